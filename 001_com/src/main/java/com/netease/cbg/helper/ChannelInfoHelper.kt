/*
 * Resolves a channel id and extra install details for the given package, but only on the two
 * listed device brands. A value already saved in AppSettings is returned as is. Otherwise the
 * store's content provider is queried once and its first row is copied into a JSON object. An
 * optional JSON payload may then override the channel, and the result is saved back so later calls
 * skip the query.
 */
package com.netease.cbg.helper

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.deviceBrand
import dranera.MainThreadErrorCatcher
import org.json.JSONObject

object ChannelInfoHelper {
    @SuppressLint("CatchBlockNoDeal")
    fun getChannelInfo(pkgName: String, activity: Activity): HashMap<String, String>? {
        // Every other brand gets null, so callers must handle a null map.
        if (!listOf("HUAWEI", "HONOR").contains(deviceBrand)) {
            return null
        }
        val map = HashMap<String, String>()
        // Once a channel id is saved, both entries come from settings with no query.
        if (!AppSettings.getInstance().huaweiChannelId.isEmpty()) {
            val channelId: String = AppSettings.getInstance().huaweiChannelId.value()
            map.put("channel_id", channelId)
            val additionalInfo: String = AppSettings.getInstance().additionalInfo.value()
            map.put("additional_info", additionalInfo)
            return map
        }

        val uri: Uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
        val contentResolver: ContentResolver = activity.getContentResolver()
        var cursor: Cursor? = null
        var json_callback: String? = null
        val columnList = JSONObject()

        try {
            // pkgName is passed as the selection arguments; a thrown query error is reported and
            // the method returns null.
            cursor = contentResolver.query(uri, null, null, arrayOf(pkgName), null)
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
            return null
        }

        if (cursor == null) {
            return null
        }

        try {
            // An empty cursor makes getString throw, which the catch turns into null.
            cursor.moveToFirst()
            val columnCount: Int = cursor.getColumnCount()
            // More than 4 columns also read column 4 as a JSON payload; 3 or 4 columns give only
            // the first three values; fewer columns leave columnList empty, so channel_id becomes
            // an empty string.
            if (columnCount > 4) {
                columnList.put("referrer", cursor.getString(0))
                columnList.put("enter appgallery time", cursor.getString(1))
                columnList.put("donwload time", cursor.getString(2))
                json_callback = cursor.getString(4)
            } else if (columnCount > 2) {
                columnList.put("referrer", cursor.getString(0))
                columnList.put("enter appgallery time", cursor.getString(1))
                columnList.put("donwload time", cursor.getString(2))
            }
        } catch (e: Exception) {
            MainThreadErrorCatcher.reportException(e)
            return null
        } finally {
            cursor.close()
        }

        var channelId: String = columnList.optString("referrer")

        map.put("channel_id", channelId)

        // A parseable payload's channel field replaces the referrer, which is kept if that field
        // is absent; an unparseable payload is ignored.
        if (!TextUtils.isEmpty(json_callback)) {
            try {
                val `object` = JSONObject(json_callback)
                channelId = `object`.optString("channel", channelId)
                map.put("channel_id", channelId)
                columnList.put("json callback", `object`.optString("json callback"))
                columnList.put("taskid", `object`.optString("taskid"))
            } catch (e: Exception) {
                // do nothing
            }
        }

        val additionalInfo: String = columnList.toString()
        map.put("additional_info", additionalInfo)
        AppSettings.getInstance().huaweiChannelId.setValue(map.get("channel_id"))
        AppSettings.getInstance().additionalInfo.setValue(map.get("additional_info"))


        return map
    }
}
