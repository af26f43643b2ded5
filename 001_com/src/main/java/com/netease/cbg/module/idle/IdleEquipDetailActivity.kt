/*
 * Shows the detail page for one idle equipment item, identified by a serial string. The companion
 * starters pack the serial, an optional server id, a ScanAction and a PageConfig into the intent,
 * and onCreate reads them back before it requests the detail. When EquipApi answers, the equip
 * JSON is parsed. For XYQ products a second request fills a list of similar items, while
 * renderEquipDetail reports an exposure event, shows or hides page parts according to PageConfig,
 * and binds the header, description and ad views. Click handlers live in the companion and take
 * the activity as an argument, and PageConfig moves between activities as a Parcelable written by
 * hand.
 */
package com.netease.cbg.module.idle

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.cylelia.IdleAdBinder
import tracking.ClickEvent
import account.login.EquipHelper
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.UrlActionRouter
import com.netease.cbg.databinding.LayoutIdleEquipAdBinding
import com.netease.cbg.http.cbgapi.EquipApi
import com.netease.cbg.http.cbgapi.RecommendApi
import com.netease.cbg.models.Equip
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.ExposureHelper
import com.netease.xyqcbg.activities.FindSimilarActivity
import com.netease.xyqcbg.model.ActionEvent
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import com.netease.xyqcbg.viewholders.NewEquipHolder
import util.textview.setRightDrawable
import org.json.JSONObject

class IdleEquipDetailActivity : CbgBaseActivity() {

    /**
     * Assigned in readIntentExtras, which onCreate runs before the detail request starts, so the
     * render code reads it without a check.
     */
    private lateinit var pageConfig: PageConfig

    /**
     * Empty when the intent has no serial extra, and it is still sent to the detail request and
     * the exposure event.
     */
    private lateinit var equipSn: String
    /**
     * Stays null unless the intent carries server_id, and startWithServerId adds that extra only
     * for a non-null value, so null and absent mean the same here.
     */
    private var serverId: Int? = null
    /**
     * Where the user came from; reportDetailExposure falls back to ScanAction.noRefer when this is
     * null.
     */
    private var scanAction: ScanAction? = null

    // Similar recommendation views (XYQ only)
    private lateinit var layoutSimRecommendTitle: View
    /**
     * Both views are looked up in bindViews, which must run before the similar-items callback
     * touches them.
     */
    private lateinit var btnSeeMoreSim: TextView

    // ========== static methods ==========

    companion object {
        /**
         * Shortest entry: no server id and a default PageConfig, which shows the top server area
         * and hides the bottom button.
         */
        fun start(context: Context, equipSn: String, scanAction: ScanAction?) {
            startWithServerId(context, equipSn, null, scanAction)
        }

        fun startWithServerId(context: Context, equipSn: String, serverId: Int?, scanAction: ScanAction?) {
            startWithConfig(context, equipSn, serverId, scanAction, PageConfig())
        }

        /**
         * Every starter ends here, and the extra keys written below must match the ones
         * readIntentExtras reads.
         */
        fun startWithConfig(
            context: Context, equipSn: String, serverId: Int?, scanAction: ScanAction?,
            pageConfig: PageConfig
        ) {
            val intent = Intent(context, IdleEquipDetailActivity::class.java)
            intent.putExtra("key_param_equip_sn", equipSn)
            intent.putExtra("key_scan_action", scanAction)
            if (serverId != null) {
                intent.putExtra("server_id", serverId)
            }
            intent.putExtra("key_page_config", pageConfig)
            context.startActivity(intent)
        }

        /**
         * Opens the user's idle list in a container activity and logs the click against the button
         * view; the v parameter is not used.
         */
        private fun onMoreIdleClick(activity: IdleEquipDetailActivity, moreIdle: TextView, v: View) {
            ContainerActivity.showFragment(activity, MyIdleEquipListFragment::class.java)
            val tracker = EventTracker.getInstance()
            val clickEvent = ClickEvent.MINE_EQUIP_LIST
            tracker.trackEvent(moreIdle, clickEvent)
        }

        private fun onBottomButtonClick(
            pageConfig: PageConfig,
            equip: Equip,
            activity: IdleEquipDetailActivity,
            v: View
        ) {
            // The event carries the configured button text and the order serial, and then the
            // action name from PageConfig is routed through UrlActionRouter as an ActionEvent.
            val event = ClickEvent.IDLE_BOTTOM_BUTTON.clone()
                .putString("text", pageConfig.bottomText)
                .putString("game_ordersn", equip.game_ordersn)
            EventTracker.getInstance().track(event)
            UrlActionRouter.getInstance().dispatchEvent(activity.context, ActionEvent(pageConfig.actionName))
        }

        private fun onSimilarItemClick(
            activity: IdleEquipDetailActivity,
            similarEquip: Equip,
            recoAction: ScanAction,
            v: View
        ) {
            // The action passed in here already holds the list position and the reference order
            // set by renderSimilarEquips.
            EquipHelper.openEquipDetail(activity, similarEquip, recoAction)
        }
    }

    // ========== private methods ==========

    private fun readIntentExtras() {
        // getIntExtra needs a default value, so this presence check keeps serverId null instead of
        // 0 when no id was sent.
        if (intent.hasExtra("server_id")) {
            serverId = intent.getIntExtra("server_id", 0)
        }
        equipSn = intent.getStringExtra("key_param_equip_sn") ?: ""
        scanAction = intent.getParcelableExtra("key_scan_action")

        // Falls back to a default PageConfig when the extra is missing; the extra is read once for
        // the null check and again for the cast.
        pageConfig = if (intent.getParcelableExtra<Parcelable>("key_page_config") == null) {
            PageConfig()
        } else {
            intent.getParcelableExtra<Parcelable>("key_page_config") as PageConfig
        }

        // Sets a shared flag on NetworkManager each time this page reads its extras.
        NetworkManager.idleDetailFlag = true
    }

    private fun bindViews() {
        layoutSimRecommendTitle = findViewById(R.id.layout_sim_recommend_title)
        btnSeeMoreSim = findViewById(R.id.btn_see_more_sim)
    }

    private fun loadEquipDetail() {
        val productContext = requireProduct()
        EquipApi.getIdleEquipDetail(
            productContext, equipSn, serverId,
            object : BaseHttpCallback(this, true) {
                override fun onSuccess(jsonObject: JSONObject) {
                    // Any exception while parsing or rendering the success body, including a
                    // missing equip object, leads to a toast and closes the page.
                    kotlin.runCatching {
                        val equipObject = jsonObject.getJSONObject("equip")
                        val equip = Equip.parse(equipObject)
                        // The similar request starts before rendering, so its callback can land
                        // before or after the main content appears; it touches only the
                        // similar-section views.
                        if (requireProduct().isXyq) {
                            loadSimilarEquips(equip, equipObject)
                        }
                        renderEquipDetail(equip, equipObject)
                    }.onFailure {
                        showToast("当前物品状态已变更，去看看其他的物品吧")
                        finish()
                    }
                }
            }.setNullDialogDim()
        )
    }

    private fun renderEquipDetail(equip: Equip, jsonObject: JSONObject) {
        // The exposure is reported from the equip JSON before any view changes.
        reportDetailExposure(jsonObject)
        findViewById<TextView>(R.id.btn_more_idle).apply {
            visibility = View.VISIBLE
            setOnClickListener { onMoreIdleClick(this@IdleEquipDetailActivity, this, it) }
        }
        // When the bottom button is shown the more-idle link is hidden, so at most one of the two
        // is visible.
        findViewById<TextView>(R.id.btn_more_idle).visibility =
            if (pageConfig.showBottomButton) View.GONE else View.VISIBLE
        if (pageConfig.showTopServerArea) {
            findViewById<View>(R.id.top_divider).visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.ll_top_server_area).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.top_divider).visibility = View.GONE
            findViewById<LinearLayout>(R.id.ll_top_server_area).visibility = View.GONE
        }
        findViewById<TextView>(R.id.btn_bottom).apply {
            if (pageConfig.showBottomButton) {
                this.text = pageConfig.bottomText
                this.setOnClickListener {
                    onBottomButtonClick(
                        pageConfig,
                        equip,
                        this@IdleEquipDetailActivity,
                        it
                    )
                }
                visibility = View.VISIBLE
            } else {
                visibility = View.GONE
            }
        }
        // The content layout becomes visible only here, after a successful parse.
        findViewById<View>(R.id.layout_content).visibility = View.VISIBLE

        // Header binding is shared by all products, and bindEquipSummary then restyles it for yys
        // only.
        val headHolder =
            IdleEquipHeaderHolder(this, findViewById(R.id.layout_equip_detail))
        headHolder.bindEquip(equip)
        bindEquipSummary(headHolder, equip)

        renderEquipDesc(equip, jsonObject)

        // Idle equipment ad
        IdleAdBinder.bindIdleEquipAd(
            LayoutIdleEquipAdBinding.bind(findViewById(R.id.container_idle_equip_ad)),
            "idle_equip_detail",
            equip
        )
    }

    private fun bindEquipSummary(holder: IdleEquipHeaderHolder, equip: Equip) {
        // Only yys changes the header: a bold 16dp subtitle, the short description shown, and the
        // idle, appreciate, upgrade and similar-price tags hidden. Other products keep what
        // bindEquip set.
        if ("yys" == productFactory.productKey) {
            holder.also {
                it.subtitleText.text = equip.displaySubTitle
                it.tagIdle.visibility = View.GONE
                it.subtitleText.setTypeface(null, Typeface.BOLD)
                it.subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
                it.tagAppreciate.visibility = View.GONE
                it.descText.text = equip.desc_sumup_short
                it.descText.visibility = View.VISIBLE
                it.tagUpgrade.visibility = View.GONE
                it.similarPriceText.visibility = View.GONE
            }
        }
    }

    private fun renderEquipDesc(equip: Equip, jsonObject: JSONObject) {
        val equipDescContainer = findViewById<FrameLayout>(R.id.equip_desc_container)
        // Cleared first so that a repeated render does not stack descriptions. XYQ uses
        // EquipDescView, and every other product uses EquipDescBuilder, which also receives the
        // main layout.
        equipDescContainer.removeAllViews()
        if (requireProduct().isXyq) {
            EquipDescView(this, requireProduct().asProductFactory())
                .showEquipDesc(equip, jsonObject, equipDescContainer)
        } else {
            EquipDescBuilder(requireProduct().asProductFactory())
                .bindEquipDesc(equip, jsonObject, findViewById(R.id.layout_main), equipDescContainer)
        }
    }

    private fun loadSimilarEquips(equip: Equip, equipJsonObject: JSONObject) {
        // Passes false as the callback's second argument, whereas the detail request passes true.
        RecommendApi.requestUnusedRecommend(
            requireProduct(), equip, ScanAction.recoSameIdle.rawKey,
            object : BaseHttpCallback(this, false) {

                override fun onSuccess(jsonObject: JSONObject) {
                    // A parse failure counts as no results, which hides the title and clears the
                    // rows.
                    val equipList = try {
                        EquipHelper.parseEquipListFromObject(jsonObject, true)
                    } catch (e: Exception) {
                        emptyList()
                    }

                    // The title and the see-more button follow the full parsed list, while the
                    // rows below are built only from entries whose isRealEquip is true.
                    if (equipList.isNotEmpty()) {
                        layoutSimRecommendTitle.visibility = View.VISIBLE
                        val imgId = R.drawable.ic_arrow_right
                        // The arrow is tinted with the text color resolved for the current
                        // dark-mode setting.
                        val argb = DarkModeManager.getAdaptiveColor(
                            this.context, R.color.textColor
                        )
                        btnSeeMoreSim.setRightDrawable(imgId, argb)
                        btnSeeMoreSim.setOnClickListener { handleSimilarClick(equip, it) }
                    } else {
                        layoutSimRecommendTitle.visibility = View.GONE
                    }
                    renderSimilarEquips(
                        equipJsonObject = equipJsonObject,
                        similarEquipList = equipList.filter { it.isRealEquip })
                }

                // Passes the c_reco_sim_idle traffic tag before opening the similar list, then
                // logs a click with text bottom on the tapped view.
                private fun handleSimilarClick(equip: Equip, v: View) {
                    UserPageTracingInfo.passTrafficInfoToCertainPage(
                        this.context, "", "c_reco_sim_idle"
                    )
                    FindSimilarActivity.startIdle(
                        this.context, equip, null, ScanAction.recoSameIdle
                    )
                    val eventTracker = EventTracker.getInstance()
                    val clickEvent = ClickEvent.SIMILAR_RECOMMEND_CLICK.clone()
                    clickEvent.putString("text", "bottom")
                    eventTracker.trackEvent(v, clickEvent)
                }
            }
        )
    }

    private fun renderSimilarEquips(
        equipJsonObject: JSONObject,
        similarEquipList: List<Equip>
    ) {
        val layoutSimContainer = findViewById<LinearLayout>(R.id.layout_sim_container)
        layoutSimContainer.removeAllViews()
        // One leading divider is added only when there is at least one row.
        if (similarEquipList.isNotEmpty()) {
            layoutSimContainer.addView(
                layoutInflater
                    .inflate(R.layout.divider_line_content, layoutSimContainer, false)
            )
        }
        for (index in similarEquipList.indices) {
            val equip = similarEquipList[index]
            // Passing the container as root attaches this divider directly, so each row has its
            // own divider before it. For two items the container holds divider, divider, row,
            // divider, row.
            layoutInflater.inflate(R.layout.divider_line_content, layoutSimContainer)
            val newEquipView = layoutInflater
                .inflate(R.layout.list_item_equip_new, layoutSimContainer, false)
            NewEquipHolder.createHolder(newEquipView).setEquip(equip, false)
            // Each row gets its own action from clone(), carrying the reference order serial, the
            // server id and the row index; for example, the third row has pos 2.
            val action = ScanAction.recoSameIdle.clone().also {
                it.putString("ref_ordersn", equipJsonObject.optString("game_ordersn"))
                it.putString("ref_equip_serversn ", equipJsonObject.optString("game_serverid"))
                it.setPos(index)
            }
            newEquipView.setOnClickListener { onSimilarItemClick(this, equip, action, it) }
            // Each row is wrapped for exposure tracking with its index and the my_equip_detail
            // location before it is added.
            val equipExposure = ExposureHelper
            layoutSimContainer.addView(
                equipExposure.attachExposureView(
                    newEquipView,
                    equipExposure.createEquipExposure(equip, index, "my_equip_detail")
                )
            )
        }
    }

    private fun reportDetailExposure(jsonObject: JSONObject) {
        // The log name is set on the incoming ScanAction, or on noRefer, and the tracked event is
        // built from its clone plus the field map below.
        val my_equip_detail = scanAction ?: ScanAction.noRefer
        my_equip_detail.setLog("show_game_equip_detail")
        val hashMap: HashMap<String, String> = hashMapOf<String, String>().apply {
            put("view_loc", my_equip_detail.rawKey)
            put("product", requireProduct().productKey)
            put("equip_sn", equipSn)
            put("equip_serversn", jsonObject.optString("game_serverid"))
            put("equip_type", jsonObject.optString("equip_type"))
            put("equip_level", jsonObject.optString("equip_level"))
            put("seller_roleid", jsonObject.optString("owner_roleid"))
            put("price", jsonObject.optString("price_desc"))
            // Numeric fields use optInt, so a missing status, kindid or serverid is reported as 0,
            // and missing string fields become empty through optString.
            put("status", jsonObject.optInt("status").toString())
            put("create_time", jsonObject.optString("create_time"))
            put("selling_time", jsonObject.optString("selling_time"))
            put("kindid", jsonObject.optInt("kindid").toString())
            put("highlight", jsonObject.optString("highlight"))
            put("storage_type", jsonObject.optString("storage_type"))
            // The boolean is encoded as 1 or 0.
            put("is_same_server", if (jsonObject.optBoolean("is_same_server")) "1" else "0")
            put("equip_serverid", jsonObject.optInt("serverid").toString())
            // The school field comes from the cached user JSON, not from the equip.
            val statusStore =
                requireProduct().cacheSource.getUserJson()
            put("school", statusStore.optString("school"))
        }
        EventTracker.getInstance()
            .track(my_equip_detail.clone().addStringParams(hashMap as Map<String, String>))
    }

    // ========== override methods ==========

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_idle_equip_detail)
        setupToolbar()
        title = "物品详情"
        // readIntentExtras and bindViews must run before loadEquipDetail, whose callbacks use the
        // serial, the config and the similar-section views.
        readIntentExtras()
        bindViews()
        loadEquipDetail()
    }

    /**
     * Controls optional page parts. By default it shows the top server area and hides the bottom
     * button, with an empty action and empty text.
     */
    class PageConfig() : Parcelable {

        var showTopServerArea = true
        var showBottomButton = false
        var actionName: String = ""
        var bottomText: String = ""

        /**
         * Reads in the same order that writeToParcel writes, two flag bytes and then two strings;
         * a null string read back becomes the text null through toString.
         */
        constructor(parcel: Parcel) : this() {
            showTopServerArea = parcel.readByte() != 0.toByte()
            showBottomButton = parcel.readByte() != 0.toByte()
            actionName = parcel.readString().toString()
            bottomText = parcel.readString().toString()
        }

        /**
         * Each boolean is stored as a byte, 1 or 0.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeByte(if (showTopServerArea) 1 else 0)
            parcel.writeByte(if (showBottomButton) 1 else 0)
            parcel.writeString(actionName)
            parcel.writeString(bottomText)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Named CREATOR so the Android Parcelable framework finds it as the static creator field.
         */
        companion object CREATOR : Parcelable.Creator<PageConfig> {

            override fun createFromParcel(parcel: Parcel): PageConfig {
                return PageConfig(parcel)
            }

            override fun newArray(size: Int): Array<PageConfig?> {
                return arrayOfNulls(size)
            }
        }
    }
}
