/*
 * Receives chat SDK callbacks, and only incoming messages cause work beyond logging. onMessage
 * checks the message and its JSON. It then posts to the main handler, where notifyNewMessage hands
 * the data to every function in IMSocialManager.listeners under the cbg:im:newMessage name. Those
 * functions have the same (String, JSONObject?) shape as the relays in this package.
 * Unread-channel, mail and channel-change callbacks only log, and the typing and broadcast
 * callbacks are empty.
 */
package com.netease.cbg.module.im

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.utils.ThreadUtils
import com.netease.unisdk.socialmatrix.InGameChat.bean.TypingState
import com.netease.unisdk.elmerel.InGameChat.data.Channel
import com.netease.unisdk.elmerel.InGameChat.data.ChannelMessage
import com.netease.unisdk.elmerel.InGameChat.data.ChannelSummary
import com.netease.unisdk.elmerel.InGameChat.data.Mail
import org.json.JSONObject
import callback.ChatEventListener

class ImEventListener internal constructor() : ChatEventListener {
    override fun onMessage(message: ChannelMessage?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(1)
            classes[0] = ChannelMessage::class.java
            // Each callback first offers its arguments to the thunder hook; when canDrop accepts
            // them, dropVoid handles the call and the method returns without doing its own work.
            if (ThunderUtil.canDrop(arrayOf<Any?>(message), classes, this, thunder, false, 9174)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(message), classes, this, thunder, false, 9174)
                return
            }
        }

        ThunderUtil.canTrace(9174)
        // A null message, or one without a JSONObject payload, is dropped silently with no log.
        if (message == null) {
            return
        }
        val data = message.jsonObject
        if (data == null) {
            return
        } else if (data !is JSONObject) {
            return
        }

        LogHelper.h("IMSocialManager", "onMessageReceived : " + message.message)
        // Posting moves listener dispatch onto the main thread whatever thread delivered the
        // message, so listeners can touch WebViews; the log line above still runs on the calling
        // thread.
        ThreadUtils.getMainHandler().post { notifyNewMessage(data) }
    }

    override fun onUnreadChannels(fetchId: String?, channelList: List<Channel>?, isFinishPull: Boolean) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(3)
            classes[0] = String::class.java
            // MutableList::class.java resolves to java.util.List, which is the parameter type the
            // hook is given.
            classes[1] = MutableList::class.java
            classes[2] = Boolean::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(fetchId, channelList, isFinishPull), classes, this, thunder, false, 9175)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(fetchId, channelList, isFinishPull), classes, this, thunder, false, 9175)
                return
            }
        }

        ThunderUtil.canTrace(9175)
        LogHelper.h("IMSocialManager", "onUnReadChannel,fetchId =$fetchId")
        // A null channelList is logged as size 0.
        LogHelper.h("IMSocialManager", "onUnReadChannel,channelList.size =" + if (channelList != null) channelList.size else 0)
        LogHelper.h("IMSocialManager", "onUnReadChannel,isDone =$isFinishPull")
    }

    /**
     * 邮件提醒
     */
    override fun onMail(mail: Mail?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(1)
            classes[0] = Mail::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(mail), classes, this, thunder, false, 9177)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(mail), classes, this, thunder, false, 9177)
                return
            }
        }

        ThunderUtil.canTrace(9177)
        // A null mail is ignored without logging.
        if (mail == null) {
            return
        }
        LogHelper.h("IMSocialManager", "OnMailReceived : " + mail.jsonString)
    }

    override fun onTyping(type: String?, typingState: TypingState?) {}
    override fun onChannelChange(channelId: String?, type: Int, firstSummary: ChannelSummary?, secondSummary: ChannelSummary?) {
        if (thunder != null) {
            val classes = arrayOfNulls<Class<*>>(4)
            classes[0] = String::class.java
            classes[1] = Int::class.java
            classes[2] = ChannelSummary::class.java
            classes[3] = ChannelSummary::class.java
            if (ThunderUtil.canDrop(arrayOf<Any?>(channelId, type, firstSummary, secondSummary), classes, this, thunder, false, 9176)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(channelId, type, firstSummary, secondSummary), classes, this, thunder, false, 9176)
                return
            }
        }

        ThunderUtil.canTrace(9176)
        LogHelper.h("IMSocialManager", "OnChannelChange : $channelId")
    }

    override fun onBroadcast(name: String?, code: Int, extra: String?, timestamp: Long) {}

    companion object {
        @JvmField
        var thunder: Thunder? = null

        private fun notifyNewMessage(data: JSONObject) {
            if (thunder != null) {
                val classes = arrayOfNulls<Class<*>>(1)
                classes[0] = Any::class.java
                // Because this is a companion function with no receiver, it passes null instead of
                // an instance, and true where the instance methods pass false.
                if (ThunderUtil.canDrop(arrayOf<Any?>(data), classes, null, thunder, true, 9178)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(data), classes, null, thunder, true, 9178)
                    return
                }
            }
            ThunderUtil.canTrace(9178)
            // Each listener receives the same JSONObject instance, so a listener that mutates it
            // changes what later listeners see.
            for (listener in IMSocialManager.listeners) {
                listener.invoke("cbg:im:newMessage", data)
            }
        }
    }
}
