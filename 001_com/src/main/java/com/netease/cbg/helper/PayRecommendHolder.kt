/*
 * Drives a recommendation block that starts hidden and is revealed only when some source returns
 * content. bindPayItem fires three independent loads: recommended equipment for the order, banners
 * chosen by the item's storageTypes, and aggregated topic info. Each success path sets rootView
 * visible on its own, so any one of them is enough to show the block. fromPaySuccess picks between
 * two sets of tracking names, one for the pay-success page and one for the order-detail page.
 * Every method and listener passes through its thunder hook before its normal body.
 */
package com.netease.cbg.helper

import android.app.Activity
import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.cbg.R
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.network.CbgHttpRequest
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.WebNavigator
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import account.login.EquipHelper
import account.login.LoginManager
import account.login.MarketTopicHelper
import login.LoginListener
import org.json.JSONObject
import tracking.ClickEvent
import java.util.HashMap

/**
 * The view must contain the six ids looked up in init. fromPaySuccess should be set before
 * bindPayItem, because bindBanners reads it at once for the advertise log, while the click and
 * network callbacks read it later.
 */
class PayRecommendHolder(view: View, productFactory: ProductFactory) {
    private var productFactory: ProductFactory
    val rootView: View
    var fromPaySuccess: Boolean = false
    private val context: Context
    private val equipContainer: LinearLayout
    private val recommendTitle: TextView
    private val roleInterfaceConfig: View
    private val petBanner: View
    private val petBeastBanner: ImageView
    private val powerUpgradeGuide: View

    init {
        rootView = view
        this.productFactory = productFactory
        context = view.context
        equipContainer = rootView.findViewById(R.id.layout_equip_item_container)
        recommendTitle = rootView.findViewById(R.id.tv_recommend_title)
        roleInterfaceConfig = rootView.findViewById(R.id.layout_role_interface_config)
        petBanner = rootView.findViewById(R.id.layout_pet_banner)
        petBeastBanner = rootView.findViewById(R.id.iv_pet_beast_banner)
        powerUpgradeGuide = rootView.findViewById(R.id.layout_power_upgrade_guide)
        // Nothing in this class sets rootView back to GONE once a loader has shown it.
        rootView.visibility = View.GONE
        // The title is four characters, each wrapped in its own font color and rendered through
        // Html.fromHtml.
        recommendTitle.text = Html.fromHtml(
            "<font color='#F79B58'>猜</font>" +
                    "<font color='#F77F97'>你</font>" +
                    "<font color='#F764AA'>喜</font>" +
                    "<font color='#F64F8D'>欢</font>"
        )
    }

    /**
     * A null or title-less item still triggers the topic request, while the other two loads return
     * early.
     */
    fun bindPayItem(payItem: PayItem?) {
        val classes = arrayOf<Class<*>>(PayItem::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(payItem), classes, this, thunder, false, 3494)) {
            ThunderUtil.canTrace(3494)
            requestRecommendByOrder(payItem)
            bindBanners(payItem)
            requestTopicInfo()
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(payItem), classes, this, thunder, false, 3494)
        }
    }

    /**
     * The only parameter is is_pay_page=1. The reply goes to TopicInfoCallback, which keeps this
     * holder so it can change the holder's private views.
     */
    private fun requestTopicInfo() {
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3497)) {
            ThunderUtil.canTrace(3497)
            val params = HashMap<String, String>()
            params["is_pay_page"] = "1"
            productFactory.networkClient.getApi(
                "app-api/query.py?act=query_aggregated_topic_info",
                params,
                TopicInfoCallback(this, context)
            )
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3497)
        }
    }

    private fun bindBanners(payItem: PayItem?) {
        val classes = arrayOf<Class<*>>(PayItem::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(payItem), classes, this, thunder, false, 3495)) {
            ThunderUtil.canTrace(3495)
            // title is what requestRecommendByOrder sends as orderid_to_epay_list, and both
            // methods skip an item that lacks it.
            if (payItem == null || TextUtils.isEmpty(payItem.title)) {
                return
            }

            // A storageTypes value of 4 loads the role topic into roleInterfaceConfig, and the
            // cast requires the view's context to be an Activity. The listener on the shared
            // MarketTopicHelper reveals the block only on success, and a failure leaves visibility
            // unchanged.
            if (payItem.storageTypes.contains(4)) {
                MarketTopicHelper.getInstance()
                    .loadRoleMarketTopic(
                        productFactory,
                        context as Activity,
                        roleInterfaceConfig,
                        payItem
                    )
                MarketTopicHelper.getInstance()
                    .setListener { isSuccess ->
                        val listenerClasses = arrayOf<Class<*>>(PayRecommendHolder::class.java, Boolean::class.java)
                        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(this, isSuccess), listenerClasses, null, thunder, true, 3499)) {
                            ThunderUtil.canTrace(3499)
                            if (isSuccess) {
                                rootView.visibility = View.VISIBLE
                            }
                        } else {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this, isSuccess), listenerClasses, null, thunder, true, 3499)
                        }
                    }
            }

            // A storageTypes value of 2 shows the pet banner when the config provides one, and
            // both branches can run for the same item. With no banner config, only the banner is
            // hidden and rootView is left as it is.
            if (payItem.storageTypes.contains(2)) {
                val config = productFactory.configLoaderCompat.guessULikePetBanner
                if (config != null) {
                    rootView.visibility = View.VISIBLE
                    petBanner.visibility = View.VISIBLE
                    ImageLoader.getInstance().displayRounded(petBeastBanner, config.icon)
                    // The click launches the advertise and tracks a click whose event is chosen by
                    // fromPaySuccess at click time.
                    petBeastBanner.setOnClickListener { view ->
                        val clickClasses = arrayOf<Class<*>>(PayRecommendHolder::class.java, Advertise::class.java, View::class.java)
                        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(this, config, view), clickClasses, null, thunder, true, 3500)) {
                            ThunderUtil.canTrace(3500)
                            AdLauncher.getInstance().launch(context, config)
                            EventTracker.getInstance()
                                .trackEvent(view, if (fromPaySuccess) ClickEvent.PET_BANNER_PAY_SUCCESS else ClickEvent.PET_BANNER_ORDER_DETAIL)
                        } else {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this, config, view), clickClasses, null, thunder, true, 3500)
                        }
                    }
                    // Exposure is logged once per bind, on a clone of the advertise log, with from
                    // set according to fromPaySuccess.
                    EventTracker.getInstance().track(
                        EventTracker.createAdvertiseLog(config).clone()
                            .putString(
                                "from",
                                if (fromPaySuccess) "reco_pay_succ_skillbook" else "reco_order_detail_skillbook"
                            )
                    )
                } else {
                    petBanner.visibility = View.GONE
                }
            }
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(payItem), classes, this, thunder, false, 3495)
        }
    }

    private fun requestRecommendByOrder(item: PayItem?) {
        val classes = arrayOf<Class<*>>(PayItem::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(item), classes, this, thunder, false, 3496)) {
            ThunderUtil.canTrace(3496)
            if (item == null || TextUtils.isEmpty(item.title)) {
                return
            }
            val params = HashMap<String, String>()
            params["orderid_to_epay_list"] = item.title
            CbgHttpRequest(
                productFactory.productConfig.getRecommdHttpUrl("recommend.py?act=recommd_by_order"),
                params,
                object : BaseHttpCallback(context) {
                    override fun onSuccess(data: JSONObject) {
                        val successClasses = arrayOf<Class<*>>(JSONObject::class.java)
                        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(data), successClasses, this, thunder, false, 3630)) {
                            ThunderUtil.canTrace(3630)
                            // A null or empty list leaves the block as it is. Otherwise the list
                            // is rendered with the ScanAction that matches the current page.
                            val equipList = EquipHelper.parseEquipList(data)
                            if (!CollectionUtils.isEmpty(equipList)) {
                                rootView.visibility = View.VISIBLE
                                renderEquips(
                                    equipContainer,
                                    equipList!!,
                                    if (fromPaySuccess) ScanAction.recoPaySuccList else ScanAction.recoOrderDetailList
                                )
                            }
                        } else {
                            ThunderUtil.dropVoid(arrayOf<Any?>(data), successClasses, this, thunder, false, 3630)
                        }
                    }

                    override fun onError(error: ApiResponse) {
                        val errorClasses = arrayOf<Class<*>>(ApiResponse::class.java)
                        // Errors are ignored, so the block stays hidden unless another load
                        // reveals it.
                        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(error), errorClasses, this, thunder, false, 3631)) {
                            ThunderUtil.canTrace(3631)
                        } else {
                            ThunderUtil.dropVoid(arrayOf<Any?>(error), errorClasses, this, thunder, false, 3631)
                        }
                    }
                }).execute()
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(item), classes, this, thunder, false, 3496)
        }
    }

    /**
     * Clears the container first, so repeated calls replace the rows instead of appending. For
     * each equip it inflates a row, binds it through NewEquipHolder, wraps it for exposure
     * tracking with its index and the action's rawKey, and adds a divider after it. Exposure is
     * checked once, after every row is in place.
     */
    fun renderEquips(
        container: ViewGroup,
        equips: List<Equip>,
        action: ScanAction?
    ) {
        val classes = arrayOf<Class<*>>(ViewGroup::class.java, List::class.java, ScanAction::class.java)
        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(container, equips, action), classes, this, thunder, false, 3498)) {
            ThunderUtil.canTrace(3498)
            container.removeAllViews()
            val size = equips.size
            for (i in 0 until size) {
                val equip = equips[i]
                val equipView = LayoutInflater.from(container.context)
                    .inflate(R.layout.list_item_equip_new, container, false)
                NewEquipHolder.createHolder(equipView).setEquip(equip, false)
                // Each row carries two tags: the equip under the layout-id key and the action as
                // the plain tag. The click listener reads both back.
                equipView.setTag(R.layout.list_item_equip_new, equip)
                equipView.tag = action
                equipView.setOnClickListener { view ->
                    val clickClasses = arrayOf<Class<*>>(View::class.java, ScanAction::class.java, PayRecommendHolder::class.java, View::class.java)
                    if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(equipView, action, this, view), clickClasses, null, thunder, true, 3501)) {
                        ThunderUtil.canTrace(3501)
                        // The clicked view is equipView itself, so the keyed tag yields this row's
                        // equip.
                        val clickedEquip = view.getTag(R.layout.list_item_equip_new) as Equip
                        val scanAction = equipView.tag as ScanAction
                        var tab = ""
                        var page = ""
                        // Only the two known actions pass tab and page traffic info. Any other
                        // ScanAction goes straight to the detail page.
                        if (action == ScanAction.recoPaySuccList) {
                            tab = "f_reco_pay_succ_list"
                            page = "c_reco_pay_succ_list"
                        } else if (action == ScanAction.recoOrderDetailList) {
                            tab = "f_reco_order_detail_list"
                            page = "c_reco_order_detail_list"
                        }

                        if (tab.isNotEmpty()) {
                            UserPageTracingInfo.passTrafficInfoToCertainPage(
                                context,
                                tab,
                                page
                            )
                        }
                        EquipHelper.openEquipDetail(
                            context,
                            clickedEquip,
                            scanAction
                        )
                    } else {
                        ThunderUtil.dropVoid(arrayOf<Any?>(equipView, action, this, view), clickClasses, null, thunder, true, 3501)
                    }
                }
                container.addView(
                    ExposureHelper.wrapExposureView(
                        equipView,
                        ExposureHelper.createEquipExposure(
                            equip,
                            i,
                            action?.rawKey
                        )
                    )
                )
                // Inflating with container as root attaches the divider directly, so it follows
                // the row just added, and the last row gets one too.
                LayoutInflater.from(container.context)
                    .inflate(R.layout.divider_line_content, container)
            }
            ExposureHelper.checkExposure(container)
        } else {
            ThunderUtil.dropVoid(arrayOf<Any?>(container, equips, action), classes, this, thunder, false, 3498)
        }
    }

    /**
     * Has its own thunder hook, separate from the holder's.
     */
    class TopicInfoCallback(
        private val holder: PayRecommendHolder,
        context: Context
    ) : BaseHttpCallback(context, false) {

        override fun onSuccess(result: JSONObject) {
            val classes = arrayOf<Class<*>>(JSONObject::class.java)
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, thunder, false, 3479)) {
                ThunderUtil.canTrace(3479)
                // The guide appears only when is_grey is true and trans_topic_info is present. In
                // every other case only the guide is hidden.
                if (result.optBoolean("is_grey", false) && result.optJSONObject("trans_topic_info") != null) {
                    holder.rootView.visibility = View.VISIBLE
                    holder.powerUpgradeGuide.visibility = View.VISIBLE
                    // A click requires login first, and the topic's action_url is opened only when
                    // LoginSuccessCallback runs.
                    holder.powerUpgradeGuide.setOnClickListener { view ->
                        val clickClasses = arrayOf<Class<*>>(TopicInfoCallback::class.java, JSONObject::class.java, View::class.java)
                        if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(this, result, view), clickClasses, null, thunder, true, 3481)) {
                            ThunderUtil.canTrace(3481)
                            LoginManager.ensureLoggedIn(
                                mContext,
                                LoginSuccessCallback(view, this, result)
                            )
                        } else {
                            ThunderUtil.dropVoid(arrayOf<Any?>(this, result, view), clickClasses, null, thunder, true, 3481)
                        }
                    }
                } else {
                    holder.powerUpgradeGuide.visibility = View.GONE
                }
            } else {
                ThunderUtil.dropVoid(arrayOf<Any?>(result), classes, this, thunder, false, 3479)
            }
        }

        override fun onError(error: ApiResponse) {
            val classes = arrayOf<Class<*>>(ApiResponse::class.java)
            // Errors are ignored, and the guide's visibility is not changed.
            if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(error), classes, this, thunder, false, 3480)) {
                ThunderUtil.canTrace(3480)
            } else {
                ThunderUtil.dropVoid(arrayOf<Any?>(error), classes, this, thunder, false, 3480)
            }
        }

        /**
         * Holds the clicked view, the callback (for its mContext) and the reply. The reply must
         * contain trans_topic_info, which onSuccess checks before wiring the click.
         */
        class LoginSuccessCallback(
            private val view: View,
            private val topicCallback: TopicInfoCallback,
            private val result: JSONObject
        ) : LoginListener() {

            override fun onLoginSuccess() {
                if (thunder == null || !ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 3685)) {
                    ThunderUtil.canTrace(3685)
                    EventTracker.getInstance()
                        .trackEvent(view, ClickEvent.POWER_UPGRADE_GUIDE.clone().putString("page_name", "支付成功页"))
                    // Relies on trans_topic_info being present, as checked before the click was
                    // wired. A missing action_url yields optString's default value.
                    WebNavigator.open(
                        topicCallback.mContext,
                        result.optJSONObject("trans_topic_info").optString("action_url")
                    )
                } else {
                    ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 3685)
                }
            }

            companion object {
                @JvmField
                var thunder: Thunder? = null
            }
        }
        companion object {
            @JvmField
            var thunder: Thunder? = null
        }
    }


    companion object {
        // Hotfix hook: when set, calls may be redirected before the normal body runs.
        @JvmField
        var thunder: Thunder? = null
    }
}
