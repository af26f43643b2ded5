/*
 * Exposes two JavaScript-callable methods that let a WebView page open a live room by room id and
 * channel id. Each call posts to the main handler, opens the room through RoomOpener and tracks a
 * live-room click with a fixed text. The second method also passes its options string along as the
 * motive.
 */
package com.netease.cbg.models

import android.content.Context
import android.webkit.JavascriptInterface

import com.netease.cbg.common.EventTracker
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.HandlerUtil
import com.netease.loginapi.RoomOpener
import tracking.ClickEvent

class OpenGameRoomObject(var context: Context) {

    @JavascriptInterface
    fun onOpenGameRoom(rid: Int, channelid: Int, localChannelId: Int) {
        LogHelper.h(TAG, "invoke onOpenRoomWith")
        // JavascriptInterface methods run on a background thread, so the room opening is posted to
        // the main-thread handler.
        HandlerUtil.getMainHandler().post {
            RoomOpener.openRoom(context, rid, channelid)
            EventTracker.getInstance().track(ClickEvent.CC_LIVE_ROOM.clone().setText(" CC_page|null|null|null"))
        }
    }

    @JavascriptInterface
    fun onOpenRoomWithMotive(rid: Int, channelid: Int, localChannelId: Int, options: String) {
        LogHelper.h(TAG, "invoke onOpenRoomWithMotive")
        HandlerUtil.getMainHandler().post {
            RoomOpener.openRoom(context, rid, channelid, motive = options)
            EventTracker.getInstance().track(ClickEvent.CC_LIVE_ROOM.clone().setText(" CC_page|null|null|null"))
        }
    }

    companion object {
        private const val TAG = "OpenGameRoomObject"
    }
}
