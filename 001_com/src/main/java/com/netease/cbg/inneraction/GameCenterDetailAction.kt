package com.netease.cbg.inneraction

import android.content.Context
import com.netease.cbg.helper.GameNavigator
import com.netease.xyqcbg.model.ActionEvent

class GameCenterDetailAction : InnerAction("game_center_detail", 10) {
    //= has_thunder

    override fun execute(context: Context, actionEvent: ActionEvent) {
        val url = actionEvent.url
        // The match is a plain substring test. If the parameter is absent, product is "".
        val product = if (url != null && url.contains("product")) {
            actionEvent.uri.getQueryParameter("product") ?: ""
        } else {
            ""
        }

        GameNavigator.openGameDetail(context, product)
    }
}
