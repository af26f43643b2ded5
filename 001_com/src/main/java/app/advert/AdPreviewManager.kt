/*
 * Keeps one advertisement preview for ten minutes and splices it into fetched advertisement data.
 * savePreview stamps the JSON with the current time, caches it and persists it through
 * AppSettings. isPreviewActive loads the persisted copy once and checks its age, and attachPreview
 * relies on that check before inserting the preview under its tid. Each method first offers the
 * call to ThunderUtil when thunder is set, and runs its own body only when canDrop declines.
 */
package app.advert

import com.netease.cbg.CbgApp
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.setting.AppSettings
import com.netease.cbgbase.utils.ToastUtils
import org.json.JSONArray
import org.json.JSONObject

object AdPreviewManager {
    @JvmField
    var thunder: Thunder? = null
    private var previewData: JSONObject? = JSONObject()
    /**
     * Guards the lazy load in isPreviewActive. savePreview leaves it untouched, so a check that
     * has not loaded yet still reads back from AppSettings after a save.
     */
    private var previewLoaded: Boolean = false

    // 预览数据保存后10分钟内有效
    val isPreviewActive: Boolean
        get() {
            if (thunder != null && ThunderUtil.canDrop(
                    arrayOf<Any>(),
                    null, this, thunder, false, 612
                )
            ) {
                return ThunderUtil.drop(arrayOf<Any>(), null, this, thunder, false, 612) as Boolean
            }
            ThunderUtil.canTrace(612)
            if (!previewLoaded) {

                previewData = AppSettings.getInstance().previewAdvertiseJson.getValue()
                previewLoaded = true
            }
            val preview = previewData
            // Age is an absolute difference, so a clock set backwards still counts. Example: saved
            // at T, a check at T+540000 ms is active and one at T+660000 ms is not. A missing
            // preview_start_time reads as 0, so that preview is never active.
            return preview != null && Math.abs(
                System.currentTimeMillis() - preview.optLong(
                    "preview_start_time"
                )
            ) < 600000
        }

    fun attachPreview(result: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(result),
                arrayOf(JSONObject::class.java), this, thunder, false, 614
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(result),
                arrayOf(JSONObject::class.java), this, thunder, false, 614
            )
        } else {
            ThunderUtil.canTrace(614)
            if (!isPreviewActive) return
            val preview = previewData ?: return
            val tid = preview.optString("tid") ?: return
            var list: JSONArray? = result.optJSONArray(tid)
            if (list == null) {
                list = JSONArray()
            }
            // put(0, …) sets index 0, which replaces any first entry already in the list rather
            // than shifting it; an empty list gets the preview as its only entry.
            list.put(0, preview)
            result.put(tid, list)
            ToastUtils.showToastText(CbgApp.getContext(), "广告预览预加载成功")
        }
    }

    fun savePreview(json: JSONObject) {
        if (thunder != null && ThunderUtil.canDrop(
                arrayOf(json),
                arrayOf(JSONObject::class.java), this, thunder, false, 613
            )
        ) {
            ThunderUtil.dropVoid(
                arrayOf(json),
                arrayOf(JSONObject::class.java), this, thunder, false, 613
            )
        } else {
            ThunderUtil.canTrace(613)
            json.put("preview_start_time", System.currentTimeMillis())
            previewData = json
            AppSettings.getInstance().previewAdvertiseJson.setValue(previewData)
        }
    }
}
