/*
 * Keeps one Cache per requested directory path, creating it through CacheFactory on first request
 * and reusing it afterwards. attachContext must run before the first getCache because appContext
 * is lateinit; only the application context is kept, so no activity is held.
 */
package app.media.exo

import android.annotation.SuppressLint
import android.content.Context
import app.player.PlayerContextAware
import com.google.android.exoplayer2.upstream.cache.Cache
import java.io.File
import java.util.LinkedHashMap
import java.util.concurrent.Executors

@SuppressLint("StaticFieldLeak")
object CacheManager : PlayerContextAware {

    private lateinit var appContext: Context

    override fun attachContext(context: Context) {
        this.appContext = context.applicationContext
    }

    private val executor by lazy {
        Executors.newSingleThreadExecutor()
    }

    private val extras by lazy {
        LinkedHashMap<String, Any>()
    }

    private val cacheMap: LinkedHashMap<String, Cache> by lazy {
        LinkedHashMap()
    }

    /**
     * A null result (folder already locked) is not stored, so the next call for the same path
     * tries again; the cache itself sits in an "exo" subfolder of the path.
     */
    fun getCache(cacheDirsPath: String): Cache? {
        var cache = cacheMap[cacheDirsPath]

        if (cache == null) {
            cache = CacheFactory.createCache(appContext, File(cacheDirsPath))
            if (cache != null) {
                cacheMap[cacheDirsPath] = cache
            }
        }
        return cache
    }
}
