/*
 * Holds the classes used for the player, the media source provider and the cache manager. Each
 * getter builds a new instance through the no-argument constructor, so the matching setter must
 * run first or the !! throws.
 */
package app.media.exo

import app.player.PlayerContextAware
import app.player.PlayerProvider

object ComponentRegistry {

    private var sourceClass: Class<out PlayerProvider>? = null
    private var playerClass: Class<out ExoPlayerApi>? = null
    private var cacheManagerClass: Class<out PlayerContextAware>? = null

    fun getCacheManager() : PlayerContextAware {
        // The CacheManager object is returned as is, since an object's private constructor would
        // make newInstance fail and one shared cache map is kept.
        if (cacheManagerClass == CacheManager::class.java) {
            return CacheManager
        }
        return cacheManagerClass!!.newInstance()
    }

    fun getPlayer() : ExoPlayerApi {
        return playerClass!!.newInstance()
    }

    fun getMediaSource() : PlayerProvider {
        return sourceClass!!.newInstance()
    }

    fun setCacheManagerClass(clazz: Class<out PlayerContextAware>?) {
        cacheManagerClass = clazz
    }

    fun setPlayerClass(clazz: Class<out ExoPlayerApi>?) {
        playerClass = clazz
    }

    fun setMediaSourceClass(builder: Class<out PlayerProvider>?) {
        sourceClass = builder
    }
}
