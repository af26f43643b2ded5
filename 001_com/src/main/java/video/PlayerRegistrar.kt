/*
 * Hands ComponentRegistry the ExoPlayerWrapper, CacheManager and ExoMediaSourceLoader classes as
 * its player, cache-manager and media-source types; init is the only public entry and does nothing
 * else.
 */
package video

import app.media.exo.CacheManager
import app.media.exo.ComponentRegistry
import app.media.exo.ExoMediaSourceLoader
import app.media.exo.ExoPlayerWrapper

object PlayerRegistrar {
    fun init() {
        registerEvents()
    }

    private fun registerEvents() {
        val registry = ComponentRegistry
        registry.setPlayerClass(ExoPlayerWrapper::class.java)
        registry.setCacheManagerClass(CacheManager::class.java)
        registry.setMediaSourceClass(ExoMediaSourceLoader::class.java)
    }
}
