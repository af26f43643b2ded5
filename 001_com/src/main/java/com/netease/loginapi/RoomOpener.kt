package com.netease.loginapi

import android.app.Activity
import android.content.Context

import com.netease.cc.room.enter.launcher.RoomLauncher

/** Opens a live room (its room and channel) from an app page, through the live-room SDK's room launcher. */
object RoomOpener {
    @JvmStatic
    fun openRoom(context: Context, roomId: Int, channelId: Int, motive: String? = null) {
        RoomLauncher(context as Activity).setRoom(roomId, channelId).setMotive(motive).launch()
    }
}
