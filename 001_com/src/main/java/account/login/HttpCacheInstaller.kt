/*
 * Installs a process-wide HTTP response cache of 128 MiB under the svga_cache folder of the
 * external cache directory when the object is first accessed; failures are only printed.
 */
package account.login

import android.content.Context
import android.net.http.HttpResponseCache
import app.thunder.ThunderInitializer
import java.io.File

object HttpCacheInstaller {

    init {
        install(ThunderInitializer.getAppContext())
    }

    fun install(context: Context) {
        try {
            val cacheDir = File(context.applicationContext.externalCacheDir, "svga_cache")
            HttpResponseCache.install(cacheDir, 128L * 1024 * 1024)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
