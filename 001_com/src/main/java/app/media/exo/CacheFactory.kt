/*
 * Builds an ExoPlayer SimpleCache in an "exo" subfolder, either of the app's cache directory or of
 * a given folder. It returns null when that folder is already locked by another SimpleCache. The
 * method is synchronized, so concurrent calls through here can't both pass the lock check for the
 * same folder.
 */
package app.media.exo

import android.content.Context
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File

class CacheFactory {

    companion object {
        @SuppressWarnings("all")
        @Synchronized
        fun createCache(context: Context, file: File? = null,
                        http: DatabaseProvider? = null): Cache? {

            var target =  getCacheDirPath(context)

            if(file != null){
                target = file.absolutePath
            }

            // For example, a cache directory ending in "/cache" gives ".../cache/exo".
            val location = target + File.separator + "exo"
            val diskPath = File(location)

            if(!SimpleCache.isCacheFolderLocked(diskPath))
            {
                // The cache is limited to 536870912 bytes (512 MiB) and evicts the least recently
                // used content first; without the http provider a StandaloneDatabaseProvider is
                // used.
                return SimpleCache(diskPath,
                    LeastRecentlyUsedCacheEvictor(536870912),
                    http ?: StandaloneDatabaseProvider(context))
            }
            return null
        }

        fun getCacheDirPath(context: Context) : String
        {
           return context.cacheDir.absolutePath
        }
    }
}
