/*
 * Creates a player for a path using a DataSourceConfig, and preloads a URL.
 */
package app.player

import android.content.Context

/**
 * Player Provider 接口
 */
interface PlayerProvider {

    fun createPlayer(player: Player, path: String, config: DataSourceConfig)

    fun preload(context: Context, url: String)
}
