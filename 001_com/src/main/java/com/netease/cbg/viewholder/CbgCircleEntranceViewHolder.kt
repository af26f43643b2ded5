/*
 * Shows a circle entrance card on the home feed and fills it from a server config request. The
 * companion create inflates the card, registers it for exposure tracking, wraps it in padding and
 * builds the holder. initViewHolder hides the card, creates the shared request throttle and makes
 * the first request. requestCircleEntrance checks role, server and the recommend switch, consults
 * the throttle, then calls ProfileApi.queryCxqConfig. The callback's onSuccess decides visibility,
 * shows either the plain description or the new-message row with avatars, and sets the click
 * handler that opens a React page.
 */
package com.netease.cbg.viewholder

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.http.cbgapi.ProfileApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.DebugToolHelper
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.viewholder.common.ProductFactoryAbsViewHolder
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.common.ExpiringValue
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.ResourceUtils
import com.netease.cbgbase.utils.ViewLocationUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import app.exposure.ExposureTracker
import org.json.JSONArray
import org.json.JSONObject
import com.netease.cbg.react.ReactPageLauncher
import tracking.ClickEvent
import java.util.Locale

/**
 * Holder whose card visibility and content are driven only by the config response; mView here is
 * the padded FrameLayout built by create.
 */
class CbgCircleEntranceViewHolder(view: View, productFactory: ProductFactory?) :
    ProductFactoryAbsViewHolder(view, productFactory) {
    /**
     * Throttle shared by every request from this holder; initViewHolder must create it before
     * requestCircleEntrance runs, because requestCircleEntrance reads it unconditionally once the
     * role, server and switch checks pass.
     */
    private lateinit var requestInterval: ExpiringValue

    override fun initViewHolder() {
        // Every method here opens with this guard: when the static thunder is set and canDrop
        // accepts the call id, dropVoid runs instead and the body is skipped.
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 4230)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 4230)
            return
        }
        ThunderUtil.canTrace(4230)
        // The card starts hidden and only a successful response with a title and content makes it
        // visible.
        setVisibility(View.GONE, mView)
        // Created before requestCircleEntrance is called, since that call reads it.
        requestInterval = ExpiringValue("request_circle_entrance_info", 300f)
        requestCircleEntrance()
    }

    /**
     * force skips only the throttle check; the role, server and switch checks still apply.
     */
    fun requestCircleEntrance(force: Boolean = false) {
        if (thunder != null) {
            val types = arrayOf<Class<*>>(java.lang.Boolean.TYPE)
            if (ThunderUtil.canDrop(arrayOf<Any?>(force), types, this, thunder, false, 4231)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(force), types, this, thunder, false, 4231)
                return
            }
        }
        ThunderUtil.canTrace(4231)
        // Any one failure hides the card and sends nothing, for example a serverId of 0 or a
        // disabled personalized recommend switch.
        if (!LoginInformation.getInstance().hasValidRole(mProductFactory.getProductKey()) ||
            mProductFactory.serverInfoStore.serverId <= 0 || !AppSettings.getInstance().personalizedRecommendSwitch.isEnabled()
        ) {
            setVisibility(View.GONE, mView)
            return
        }
        DebugToolHelper.checkCircleEntranceInterval(requestInterval)
        // An unexpired throttle without force returns and leaves the card in whatever state the
        // last response set.
        if (!force && !requestInterval.isExpired()) {
            LogHelper.info(TAG, "requestInterval is not ok")
            return
        }
        // Refreshed before the request goes out, so a call made soon after is throttled even if
        // this request fails.
        requestInterval.refresh()
        LoginInformation.getInstance().reportSessionTimeoutRisk("request_cxq", false)
        // The stored circle read time is sent with the request; onSuccess updates it after showing
        // new messages.
        ProfileApi.queryCxqConfig(mProductFactory,
            mProductFactory.serverInfoStore.serverId,
            mProductFactory.serverInfoStore.circleReadTime.value().toLong(), object :
                BaseHttpCallback (mContext ){
                // Shadows the companion thunder for the guards inside this callback object.
                var thunder: Thunder? = null

                override fun onSuccess(result: JSONObject) {
                    if (thunder != null) {
                        val types = arrayOf<Class<*>>(JSONObject::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(result), types, this, thunder, false, 4615)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(result), types, this, thunder, false, 4615)
                            return
                        }
                    }
                    ThunderUtil.canTrace(4615)
                    // A missing is_open key reads as false and also hides the card.
                    if (!result.optBoolean("is_open")) {
                        setVisibility(View.GONE, mView)
                        return
                    }
                    val displayList = result.optJSONArray("display_list")
                    // An empty or missing list returns without touching visibility, so an
                    // initially hidden card stays hidden.
                    if (null == displayList || displayList.length( ) <=  0  ) {
                        return
                    }
                    // Only the first display entry is used.
                    val entranceInfo = displayList.getJSONObject(0)
                    val circleName = entranceInfo.optString("title")
                    val circleDesc = entranceInfo.optString("content")
                    // Both title and content are required; otherwise the card is not shown by this
                    // response.
                    if (TextUtils.isEmpty(circleName) || TextUtils.isEmpty(circleDesc)) {
                        LogHelper.warn(TAG, "circleName and circleDesc can not be null or empty")
                        return
                    }
                    setVisibility(View.VISIBLE, mView)
                    val eventNum = result.optInt("event_num")
                    val icons = result.optJSONArray("icon")
                    // The plain description is chosen when event_num is 0 or there are no icons,
                    // so event_num 5 with an empty icon array still shows the description.
                    if (eventNum == 0 || icons == null || icons.length( ) == 0  ) {
                        findViewById<View>(R.id.circle_new_msg_layout).visibility = View.GONE
                        val descTextView = findViewById(R.id.tv_circle_desc) as TextView
                        descTextView.visibility = View.VISIBLE
                        descTextView.text = circleDesc
                    } else {
                        // Stores the current time as the read time, so the next query sends this
                        // timestamp.
                        mProductFactory.serverInfoStore.circleReadTime.setValue(System.currentTimeMillis())
                        findViewById<View>(R.id.tv_circle_desc).visibility = View.GONE
                        findViewById<View>(R.id.circle_new_msg_layout).visibility = View.VISIBLE
                        val tvNewMsgDesc: TextView = findViewById(R.id.tv_circle_new_msg_desc) as TextView
                        // The event count is inserted into the fixed message text with
                        // Locale.CHINA.
                        tvNewMsgDesc.text = String.format(Locale.CHINA, "有%s条动态更新", eventNum)
                        showNewMsgAvatars(icons)
                    }
                    val nameTextView = findViewById(R.id.tv_circle_name) as TextView
                    // The name label is fixed text; the response title is used only as the React
                    // page title.
                    nameTextView.text = "藏小圈"
                    // Replaced on each success, so a click uses the title from the latest
                    // response.
                    mView.setOnClickListener { onEntranceClick(circleName, it) }
                }

                // Tracks the click, passes traffic info for the timeline page, then opens the
                // React CBGMain page with pageName circle and the title.
                private fun onEntranceClick(circleName: String, view: View) {
                    if (thunder != null) {
                        val types = arrayOf<Class<*>>(
                            CbgCircleEntranceViewHolder::class.java, javaClass, String::class.java, View::class.java
                        )
                        val args = arrayOf<Any?>(this@CbgCircleEntranceViewHolder, this, circleName, view)
                        // Unlike the other guards, this one passes null as the target and true,
                        // with the holder and the callback both in args.
                        if (ThunderUtil.canDrop(args, types, null, thunder, true, 4617)) {
                            ThunderUtil.dropVoid(args, types, null, thunder, true, 4617)
                            return
                        }
                    }
                    ThunderUtil.canTrace(4617)
                    EventTracker.getInstance().trackEvent(mView, ClickEvent.CXQ_LEVEL_1.clone().setText("default"))
                    UserPageTracingInfo.passTrafficInfoToCertainPage(view.context, "f_timeline_main")
                    ReactPageLauncher.startReactActivity(mContext, "CBGMain", Bundle().apply {
                        putString("pageName", "circle")
                        putString("title_name", circleName)
                    })
                }

                private fun showNewMsgAvatars(icons: JSONArray) {
                    if (thunder != null) {
                        val types = arrayOf<Class<*>>(JSONArray::class.java)
                        if (ThunderUtil.canDrop(arrayOf<Any?>(icons), types, this, thunder, false, 4616)) {
                            ThunderUtil.dropVoid(arrayOf<Any?>(icons), types, this, thunder, false, 4616)
                            return
                        }
                    }
                    ThunderUtil.canTrace(4616)
                    // Three avatar slots exist, so at most three icons are shown.
                    val ivNewMsgAvatars = arrayOfNulls<ImageView>(3)
                    ivNewMsgAvatars[0] = findViewById(R.id.iv_circle_new_msg_avatar1) as ImageView
                    ivNewMsgAvatars[1] = findViewById(R.id.iv_circle_new_msg_avatar2) as ImageView
                    ivNewMsgAvatars[2] = findViewById(R.id.iv_circle_new_msg_avatar3) as ImageView
                    // All slots are hidden first so avatars from an earlier response do not stay
                    // visible.
                    for (iv in ivNewMsgAvatars) {
                        iv!!.visibility = View.GONE
                    }
                    // Non-empty urls fill the avatar slots in order; extra urls are ignored
                    var shownCount = 0
                    // For icons ["a", "", "b", "c", "d"], slots show a, b and c, the empty string
                    // is skipped, and shownCount ends at 4.
                    for (i in 0 until icons.length( ) ) {
                        val iconUrl = icons.optString(i)
                        // optString yields an empty string for a missing or null entry, which is
                        // skipped here.
                        if (null == iconUrl || iconUrl.length == 0) {
                            continue
                        }
                        if (shownCount < ivNewMsgAvatars.size) {
                            ivNewMsgAvatars[shownCount]!!.visibility = View.VISIBLE
                            ImageLoader.getInstance().displayImage(ivNewMsgAvatars[shownCount], iconUrl)
                        }
                        shownCount++
                    }
                }
            })
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
        @JvmField
        var companionThunder: Thunder? = null
        /**
         * Tag used for the log lines in requestCircleEntrance and onSuccess.
         */
        private val TAG = CbgCircleEntranceViewHolder::class.java.simpleName

        @JvmStatic
        fun create(parent: ViewGroup, productFactory: ProductFactory?): CbgCircleEntranceViewHolder {
            if (companionThunder != null) {
                val types = arrayOf<Class<*>>(ViewGroup::class.java, ProductFactory::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(parent, productFactory), types, this, companionThunder, false, 5104)) {
                    return ThunderUtil.drop(
                        arrayOf<Any?>(parent, productFactory), types, this, companionThunder, false, 5104
                    ) as CbgCircleEntranceViewHolder
                }
            }
            ThunderUtil.canTrace(5104)
            val view: View = LayoutInflater.from(parent.context).inflate(
                R.layout.item_cbg_circle_entrance, parent, false
            )
            // The card is described as an advertise with id and tid cxq so the exposure helper can
            // build its event, tagged with location reco_home.
            val advertise = Advertise()
            advertise.id = "cxq"
            advertise.tid = "cxq"
            val exposureEvent = ExposureHelper.createAdExposure(advertise)
            exposureEvent.putString("exposure_loc", "reco_home")
            ExposureTracker.getInstance().setExposureTarget(view, exposureEvent)
            // The background goes on the inner view, so the wrapper's padding stays outside the
            // rounded background.
            view.setBackgroundResource(R.drawable.content_background_round)
            val padding = ResourceUtils.getDimensionPixelSize2(R.dimen.padding_L)
            // Three sides get padding_L and one gets zero; the wrapper becomes mView, so
            // visibility and clicks apply to it, padding included.
            val finalView: FrameLayout = ViewLocationUtils.wrapViewWithPadding(
                view,
                ViewLocationUtils.ViewPadding(padding, padding, 0, padding)
            )
            return CbgCircleEntranceViewHolder(finalView, productFactory)
        }
    }
}
