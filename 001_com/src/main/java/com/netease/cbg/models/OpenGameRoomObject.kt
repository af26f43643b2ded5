package com.netease.cbg.models

import android.content.Context
import android.webkit.JavascriptInterface

import com.netease.cbgbase.common.LogHelper
import com.netease.loginapi.LogActions
import com.netease.loginapi.MainHandler
import com.netease.loginapi.RoomOpener
import com.netease.loginapi.Tracker

/**
 * WebView JavaScript calls these methods off the UI thread, so room opening and tracking are
 * posted through MainHandler instead of running inline.
 */
class OpenGameRoomObject(var context: Context) {

    @JavascriptInterface
    fun onOpenGameRoom(rid: Int, channelid: Int, localChannelId: Int) {
        LogHelper.h(TAG, "invoke onOpenRoomWith")
        MainHandler.get().post {
            RoomOpener.openRoom(context, rid, channelid)
            Tracker.instance().trackPage(LogActions.CC_LIVE_ROOM, " CC_page|null|null|null")
        }
    }

    @JavascriptInterface
    fun onOpenRoomWithMotive(rid: Int, channelid: Int, localChannelId: Int, options: String) {
        LogHelper.h(TAG, "invoke onOpenRoomWithMotive")
        MainHandler.get().post {
            // The page-supplied options string is passed through unchanged as the room-open
            // motive.
            RoomOpener.openRoom(context, rid, channelid, motive = options)
            Tracker.instance().trackPage(LogActions.CC_LIVE_ROOM, " CC_page|null|null|null")
        }
    }

    companion object {
        private const val TAG = "OpenGameRoomObject"
    }
}
