/*
 * Turns the rows of group "android_notification_channel_config" into ChannelInfo id/name pairs and
 * hands them to PushNotifier whenever the config changes. loadChannels reads groupArray and keeps
 * only rows that have both a non-empty "channel_id" and a non-empty "channel_name". It returns
 * null when there is no array. onConfigChanged runs the base handling first and then pushes the
 * fresh list, unless the ThunderUtil hook takes over the call.
 */
package app.config2

import com.netease.cbg.common.PushNotifier
import com.netease.cbg.config.group.ConfigGroup
import com.netease.cbg.config.group.ConfigSource
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class NotificationChannelConfig(
    configSource: ConfigSource,
) : ConfigGroup(
    "android_notification_channel_config",
    configSource,
    matchAll = true
) {

    inner class ChannelInfo(val channelId: String, val channelName: String)

    private fun loadChannels(): List<ChannelInfo>? {
        val thunder = thunderCache
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 333)) {
            return ThunderUtil.drop(arrayOf<Any?>(), null, this, thunderCache, false, 333) as List<ChannelInfo>?
        }
        ThunderUtil.canTrace(333)

        val array = groupArray ?: return null
        /**
         * Example: the rows {channel_id:"a",channel_name:"A"} and {channel_id:"b"} yield one
         * ChannelInfo("a","A"). The second row is dropped because its missing name reads as an
         * empty string.
         */
        return (0.until(array.length()))
            .map {
                val channelJson = array.optJSONObject(it)
                val channelId = channelJson.optString("channel_id")
                val channelName = channelJson.optString("channel_name")
                if (!channelId.isEmpty() && !channelName.isEmpty()) {
                    ChannelInfo(channelId, channelName)
                } else null
            }
            .filterNotNull()
    }

    override fun onConfigChanged() {
        val thunder = thunderCache
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 334)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunderCache, false, 334)
            return
        }
        ThunderUtil.canTrace(334)

        super.onConfigChanged()
        // When groupArray is absent, null rather than an empty list is passed to setChannels.
        PushNotifier.setChannels(loadChannels())
    }

    companion object {
        // Patch hook checked through ThunderUtil before each guarded method
        @JvmField
        var thunderCache: Thunder? = null
    }
}
