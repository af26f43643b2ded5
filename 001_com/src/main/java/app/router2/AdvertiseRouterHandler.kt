/*
 * Serves the config loader's hot activity list to router callers under the cbg_advertise group,
 * and tells whether the first entry is newer than a time stored for the current user. The object
 * owns a preference file holding one long value per user key. getHotActionTime hands that value
 * out and hasNewActivity reads it, but nothing here writes it. The single hot_activity handler
 * answers with the list or with failure.
 */
package app.router2

import android.annotation.SuppressLint
import app.router.BaseRouter
import app.router.GroupRouter
import xrouter.XRouter.RouteCallback
import xrouter.RouteRequest
import com.alibaba.fastjson.JSON
import com.netease.cbg.CbgApp
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbgbase.sp.PrefsWrapper
import com.netease.cbgbase.utils.CollectionUtils
import dranera.MainThreadErrorCatcher
import org.json.JSONObject
import app.preference.LongPref

object AdvertiseRouterHandler : GroupRouter("cbg_advertise") {

    @SuppressLint("StaticFieldLeak")
    private val settings = PrefsWrapper(CbgApp.getContext(), "cbg_default_setting")

    /**
     * The key carries the user string as a suffix, so each account gets its own stored time in the
     * shared preference file.
     */
    fun getHotActionTime(urs: String): LongPref {
        return LongPref("hot_action_time_$urs", settings)
    }

    init {
        addHandler(object : BaseRouter("hot_activity") {
            override fun handleRequest(request: RouteRequest, callback: RouteCallback?) {
                val list =
                    ProductFactory.getDefaultFactory().configLoader.hotActivityList
                // A missing or empty list reports failure with no data, not an empty array.
                if (list != null && !list.isEmpty()) {
                    // Round-tripping through a JSON string turns the objects into a fastjson
                    // array, which the callback then carries as text under hot_activity, not as a
                    // nested array.
                    val jsonArray =
                        JSON.parseArray(JSON.toJSONString(list)) //将activity转换成json
                    callback?.onResult(
                        true,
                        JSONObject().put("hot_activity", jsonArray.toString())
                    )
                } else {
                    callback?.onResult(false, null)
                }
            }
        })
    }

    // 1 when the newest advertise is later than the time stored for the current user, else 0
    fun hasNewActivity(): Int {
        try {
            val list =
                ProductFactory.getDefaultFactory().configLoader.hotActivityList ?: return 0
            val urs: String = LoginInformation.getInstance().displayName ?: return 0
            if (!CollectionUtils.isEmpty(list)) {
                // Only the first entry's time is compared: 2000 against a stored 1500 returns 1,
                // but 1500 against 1500 returns 0, since equal times do not count.
                val lastTime: Long = list[0].time.toLong()
                val pref = getHotActionTime(urs)
                if (lastTime > pref.read()) {
                    return 1
                }
            }
        } catch (e: java.lang.Exception) {
            // Any exception is reported and ends as 0, the same as no new activity.
            MainThreadErrorCatcher.reportException(e)
        }
        return 0
    }
}
