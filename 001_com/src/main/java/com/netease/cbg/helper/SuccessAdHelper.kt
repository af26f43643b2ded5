/*
 * Requests a scene-specific ad after a user action and shows the first one the popup can draw.
 * getAd builds a query from the scene's event value plus any caller params and sends it through
 * the current product's HTTP client. GetAdHandler parses the "ad" array in onSuccess and passes
 * one item to AdPopupManager, and releaseAd dismisses whatever popup AdPopupManager currently
 * shows. Every method body first checks its class's static thunder field; if ThunderUtil.canDrop
 * accepts the call, ThunderUtil.dropVoid handles it and the method returns without running its own
 * code.
 */
package com.netease.cbg.helper

import android.app.Activity
import account.login.AdPopupManager
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.common.UserScopedStore
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.advertise.Advertise
import com.netease.xyqcbg.net.BaseHttpCallback
import org.json.JSONObject

class SuccessAdHelper {

    companion object {

        /**
         * Shorthand that always shows request progress, by delegating to the four-argument
         * overload with showProgress set to true.
         */
        fun getAd(activity: Activity?, type: SCENETYPE, params: Map<String, String>?) {
            if (thunder != null) {
                val clsArr = arrayOf<Class<*>>(Activity::class.java, SCENETYPE::class.java, Map::class.java)
                val args = arrayOf<Any?>(activity, type, params)
                if (ThunderUtil.canDrop(args, clsArr, this, thunder, false, 9158)) {
                    ThunderUtil.dropVoid(args, clsArr, this, thunder, false, 9158)
                    return
                }
            }
            getAd(activity, type, params, true)
        }

        fun getAd(
            activity: Activity?,
            type: SCENETYPE,
            params: Map<String, String>?,
            showProgress: Boolean
        ) {
            if (thunder != null) {
                val clsArr = arrayOf<Class<*>>(
                    Activity::class.java,
                    SCENETYPE::class.java,
                    Map::class.java,
                    java.lang.Boolean.TYPE
                )
                val args = arrayOf<Any?>(activity, type, params, showProgress)
                if (ThunderUtil.canDrop(args, clsArr, this, thunder, false, 9159)) {
                    ThunderUtil.dropVoid(args, clsArr, this, thunder, false, 9159)
                    return
                }
            }
            // A missing or finishing activity stops the call before any query, request or handler
            // is created.
            if (activity == null || activity.isFinishing) {
                return
            }
            val queryMap = HashMap<String, String>()
            queryMap["event"] = type.value
            params?.let {
                if (it.isNotEmpty()) {
                    // The event key is written before the caller's params, so a param named event
                    // overrides the scene value, e.g. PAY with params {event=x} sends event=x.
                    queryMap.putAll(it)
                }
            }
            // Without a current product no request is made and nothing is reported.
            ProductFactory.getCurrent()?.getHttpClient()?.request(
                "app-api/user_info.py?act=event_ad",
                queryMap,
                GetAdHandler(type, activity, showProgress)
            )
        }

        fun releaseAd() {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9160)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9160)
                return
            }
            AdPopupManager.dismissCurrent()
        }

        /**
         * Keeps the scene and activity so the response is parsed for that scene and shown on the
         * screen that asked; showProgress is only passed on to BaseHttpCallback.
         */
        class GetAdHandler(
            private val scene: SCENETYPE,
            private val activity: Activity,
            showProgress: Boolean
        ) : BaseHttpCallback(activity, showProgress) {

            override fun onSuccess(result: JSONObject) {
                if (thunder != null) {
                    val clsArr = arrayOf<Class<*>>(JSONObject::class.java)
                    val args = arrayOf<Any?>(result)
                    if (ThunderUtil.canDrop(args, clsArr, this, thunder, false, 9161)) {
                        ThunderUtil.dropVoid(args, clsArr, this, thunder, false, 9161)
                        return
                    }
                }
                val arrayAd = result.optJSONArray("ad")
                // A missing or empty ad array ends quietly with no popup.
                if (arrayAd == null || arrayAd.length() == 0) {
                    return
                }
                // Only ads the popup can draw are kept.
                val adItems = Advertise.parseList(arrayAd, scene.value)
                    .filter { AdPopupManager.supportedUiTypes.contains(AdPopupManager.getUiType(it)) }
                if (adItems.isEmpty()) {
                    return
                }
                // Only the first ad left after filtering is shown; its store is named from the
                // scene, e.g. success_pay for PAY.
                AdPopupManager.showAds(activity, adItems[0], null, UserScopedStore("success_" + scene.value), true, false)
            }

            /**
             * Static hook for onSuccess; while null, responses are always handled by the code
             * above.
             */
            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }

        /**
         * Static hook checked by getAd and releaseAd; while null, they always run their own
         * bodies.
         */
        @JvmField
        var thunder: Thunder? = null
    }

    /**
     * Each constant carries the string sent as the event query parameter and used to parse and
     * store the ads for that scene.
     */
    enum class SCENETYPE(value: String) {
        PAY("pay"), //用来支付
        ON_SALE("onsale"), //用来发布
        CHANGE_PRICE("change_price"), //用来变价
        REGISTER("register"), //用来注册
        ;

        /**
         * Because value is a var on a shared enum constant, assigning it changes the event string
         * for every later request of that scene.
         */
        var value: String = value
            set(value) {
                if (thunder != null) {
                    val clsArr = arrayOf<Class<*>>(String::class.java)
                    val args = arrayOf<Any?>(value)
                    if (ThunderUtil.canDrop(args, clsArr, this, thunder, false, 9155)) {
                        ThunderUtil.dropVoid(args, clsArr, this, thunder, false, 9155)
                        return
                    }
                }
                field = value
            }

        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }
}
