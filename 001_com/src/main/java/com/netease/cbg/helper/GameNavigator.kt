/*
 * Launches pages of the "CBGMain" React module, with the page named by a "pageName" bundle entry:
 * a game's detail page keyed by game_id, or the game center.
 */
package com.netease.cbg.helper

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.react.ReactPageLauncher

object GameNavigator {

    fun openGameDetail(context: Context, gameId: String) {
        // An empty id has no detail page to show, so the game center opens instead.
        if (TextUtils.isEmpty(gameId)) {
            openGameCenter(context)
            return
        }
        val bundle = Bundle()
        bundle.putString("pageName", "game_detail")
        bundle.putString("game_id", gameId)
        ReactPageLauncher.startReactActivity(context, "CBGMain", bundle)
    }

    fun openGameCenter(context: Context) {
        val bundle = Bundle()
        bundle.putString("pageName", "game_center")
        ReactPageLauncher.startReactActivity(context, "CBGMain", bundle)
    }
    @JvmStatic
    var thunder: Thunder?=null
}
