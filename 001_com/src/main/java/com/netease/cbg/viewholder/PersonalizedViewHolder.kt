/*
 * Builds a home-feed section from one aggregated topic response and shows it only when the data is
 * complete. requestData hides the root and sends the query through the product's network client.
 * The answer goes to GreyStatusCallback and is bound by bindData, which fills a looping ViewPager
 * through EnhanceAdapter and its page holders, plus two right-hand cards. The pager's adapter, its
 * auto-scroll runnable and a single page-change listener are holder state reused on each rebind.
 * Clicks log an event and open a URL or page, some only after login, and a power-upgrade dialog
 * may be queued for one card.
 */
package com.netease.cbg.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.databinding.LayoutItemXyqPersonalizedBinding
import com.netease.cbg.databinding.LayoutPersonalizedRightTopCommonBinding
import com.netease.cbg.helper.CbgH5AppHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.skin.thirdwidgetcompat.HttpBgSupportForRoundLinearLayout
import com.netease.cbg.util.EquipViewUtils
import com.netease.cbg.util.WebNavigator
import com.netease.cbg.widget.DotIndicator
import com.netease.cbg.widget.PersonalizedConfigImageLayout
import com.netease.cbg.widget.PersonalizedIconLabelView
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.common.LogHelper
import com.netease.cbgbase.dialog.SafeDialog
import com.netease.cbgbase.net.ImageLoader
import com.netease.cbgbase.utils.DisplayUtil
import com.netease.cbgbase.widget.FlowLayout
import com.netease.cbgbase.widget.PriceTextView
import com.netease.xyqcbg.activities.XyqAutoTopicActivity
import ext.layoutInflater
import account.login.MarketTopicHelper
import account.login.LoginManager
import guide.GuideQueue
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONArray
import org.json.JSONObject
import login.LoginListener
import tracking.ClickEvent

/**
 * Holds the section's views and the ProductFactory used for the network client, the server info
 * store and the H5 entry. The whole section is mView: it is hidden when a request starts and made
 * visible only after bindData accepts the data.
 */
class PersonalizedViewHolder(view: View,private val productFactory: ProductFactory): AbsViewHolder(view) {
    companion object{
        /**
         * Checked at the top of every method of the holder itself (not its listeners or nested
         * classes). When it is set and ThunderUtil.canDrop accepts the call, ThunderUtil.drop or
         * dropVoid supplies the outcome and the method body is skipped.
         */
        var thunder: Thunder? = null
        /**
         * Same role as thunder, but for the companion functions loadData, hasPetPeiziTopic,
         * parseStringArray and passTrafficInfo. create and bindDataOf do not check it.
         */
        var companionThunder: Thunder? = null

        /** Binds a grey-status answer (GreyStatusCallback) into holder. */
        fun bindDataOf(holder: PersonalizedViewHolder, json: JSONObject) = holder.bindData(json)
        /**
         * Guard field read by onLoginSuccess of the listener built in openActionUrl.
         */
        var loginListenerThunder: Thunder? = null
        /**
         * Guard field read by onPageSelected and onPageScrollStateChanged of the listener created
         * in bindPager.
         */
        var pageChangeThunder: Thunder? = null
        /**
         * Guard field read by the PowerUpgradeDialog methods.
         */
        var dialogThunder: Thunder? = null

        /**
         * The section for a list header: inflated into group's context without attaching it, its
         * data requested at once (requestData keeps it hidden until the answer shows it).
         */
        fun create(group: ViewGroup, productFactory: ProductFactory): PersonalizedViewHolder {
            // attachToRoot is false, so the caller decides where the root goes. loadData instead
            // attaches the inflated view to group directly.
            val binding = LayoutItemXyqPersonalizedBinding.inflate(LayoutInflater.from(group.context), group, false)
            return PersonalizedViewHolder(binding.root, productFactory).apply { requestData {} }
        }

        /**
         * Suspending variant of create. It inflates the section straight into group, starts a
         * request and suspends until the grey-status callback reports its Boolean, which becomes
         * the return value. Cancelling the coroutine does not cancel the network call, and a late
         * callback is ignored.
         */
        suspend fun loadData(group: ViewGroup,productFactory: ProductFactory): Boolean {
            if (companionThunder != null) {
                val cs = arrayOf<Class<*>>(
                    ViewGroup::class.java,
                    ProductFactory::class.java
                )
                // Guard shape shared by all methods here. If the Thunder field is set and
                // ThunderUtil.canDrop accepts this argument array, argument types, receiver, flag
                // and id, the value from ThunderUtil.drop is cast to the method's return type and
                // returned, and the body below never runs.
                if (ThunderUtil.canDrop(arrayOf(group, productFactory), cs, this, companionThunder, false, 4469)) {
                    return ThunderUtil.drop(
                        arrayOf(group, productFactory), cs, this, companionThunder,  false, 4469
                    )
                        .let { it as Boolean }
                }
            }
            // Reached only when the guard did not take over. It passes the same id that the guard
            // used.
            ThunderUtil.canTrace(4469)
            val context = group.context
            // If this context has no inflater, nothing is inflated or requested and the call
            // reports false at once.
            val inflater = context.layoutInflater ?: return false
            // Unlike create, the view is attached to group here, so the section is placed in the
            // layout before its data arrives. requestData then keeps it hidden.
            val binding = LayoutItemXyqPersonalizedBinding.inflate(inflater, group, true)
            // suspendCancellableCoroutine resumes at most once. The resume comes from the callback
            // that requestData hands to GreyStatusCallback.
            return suspendCancellableCoroutine { cont ->
                PersonalizedViewHolder(binding.root,productFactory).requestData {
                    // A continuation that is no longer active, for example after cancellation, is
                    // not resumed, so a late answer has no effect on the caller.
                    if (cont.isActive) {
                        cont.resume(it)
                    }
                }
            }
        }
        /**
         * A pet-peizi item qualifies only when pet_peizi_topic_info holds a topic_info object with
         * a non-empty title, a non-empty sub_title and a default_conditions object. buildItems
         * adds type 5 only in that case, which is what lets PeiziTopicHolder cast topic_info to a
         * non-null object.
         */
        private fun hasPetPeiziTopic(jo:JSONObject):Boolean{
            if (companionThunder != null) {
                val cs = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf(jo), cs, this, companionThunder, false, 4472)) {
                    return ThunderUtil.drop(
                        arrayOf(jo), cs, this, companionThunder,  false, 4472
                    )
                        .let { it as Boolean }
                }
            }
            ThunderUtil.canTrace(4472)
            val petPeiziJo=jo.optJSONObject("pet_peizi_topic_info") ?: return false
            val info2=petPeiziJo.optJSONObject("topic_info") ?: return false
            // optString gives an empty string for a missing key, so an absent title and a blank
            // title both reject the item.
            if(info2.optString("title").isEmpty()){
                return false
            }
            if(info2.optString("sub_title").isEmpty()){
                return false
            }
            return info2.optJSONObject("default_conditions") != null
        }
        /**
         * Turns a JSON array of strings into an Array<String>. A null array gives an empty array,
         * which callers read as "no highlights" and use to fall back to summary text.
         */
        private fun parseStringArray(array: JSONArray?):Array<String>{
            if (companionThunder != null) {
                val cs = arrayOf<Class<*>>(JSONArray::class.java)
                if (ThunderUtil.canDrop(arrayOf(array), cs, this, companionThunder, false, 4470)) {
                    return ThunderUtil.drop(
                        arrayOf(array), cs, this, companionThunder, false, 4470
                    )
                        .let { it as Array<String> }
                }
            }
            ThunderUtil.canTrace(4470)
            if(array==null){
                return emptyArray()
            }
            return Array(array.length()){
                array.getString(it)
            }
        }
        /**
         * Marks the traffic source with a fixed page key. It is called just before the navigations
         * started from this class's click handlers, for example onDynamicTopicClick and the market
         * and peizi page clicks.
         */
        fun passTrafficInfo(context: Context){
            if (companionThunder != null) {
                val cs = arrayOf<Class<*>>(Context::class.java)
                if (ThunderUtil.canDrop(arrayOf(context), cs, this, companionThunder, false, 4471)) {
                    return ThunderUtil.dropVoid(
                        arrayOf(context), cs, this, companionThunder, false, 4471
                    )
                }
            }
            ThunderUtil.canTrace(4471)
            UserPageTracingInfo.passTrafficInfoToCertainPage(
                context,
                "f_waist_topic"
            )
        }
    }
    /**
     * Looping pager of slot cards, filled by bindPager. Its adapter is replaced on every bind.
     */
    private val viewPager=findViewById<ViewPager>(R.id.viewpager)
    /**
     * Shows one dot per real item and is hidden when there is at most one item.
     */
    private val dotIndicator= findViewById<DotIndicator>(R.id.viewpagerIndicator)
    /**
     * Placeholder colour that loadIcon passes to loadRoundImage.
     */
    private val grayColor= ContextCompat.getColor(view.context, R.color.color_gray_1)
    //私人定制第三块：右上角
    private val rightTopLayout = view.findViewById<HttpBgSupportForRoundLinearLayout>(R.id.layout_right_top).apply {
        setRoundMode(12)
        setCornerRadius(DisplayUtil.dip2px(view.context, 10f))
    }
    /**
     * Holds either the dynamic topic's own title or one of the two fixed titles chosen in
     * bindData.
     */
    private val titleView:TextView=view.findViewById(R.id.tv_title_right_top)
    /**
     * Visible only while the right-top card shows a dynamic topic.
     */
    private val labelIcon:ImageView=view.findViewById(R.id.iv_title_right_top_label)
    //私人定制第三块：右下角
    private val rightBottomLayout= view.findViewById<RoundLinearLayout>(R.id.layout_right_bottom).apply {
        setRoundMode(14)
        setCornerRadius(DisplayUtil.dip2px(view.context, 10f))
    }
    /**
     * Status label used only when the right-top card shows latest topics. bindEquipInfo compares
     * the label it receives against this one by reference to pick the label style.
     */
    private val todayTopicLabel:PersonalizedIconLabelView=view.findViewById(R.id.tv_icon_today_topic)
    /**
     * The right-bottom counterpart of todayTopicLabel, also matched by reference in bindEquipInfo.
     */
    private val recentFollowedLabel:PersonalizedIconLabelView=view.findViewById(R.id.tv_icon_recent_followed)
    /**
     * Emptied and refilled on each right-top bind, so earlier inflated content never stays behind.
     */
    private val rightTopContainer:LinearLayout=view.findViewById(R.id.ll_right_top)
    private val recentFollowedContainer:LinearLayout=view.findViewById(R.id.ll_recent_followed)
    /**
     * Pending auto-scroll task. It is kept so bindPager can remove it before posting a new one;
     * without that, each rebind would add another 5-second loop.
     */
    private  var autoScrollRunnable: Runnable? =null
    //控制左右滑动中的自动轮播，滑动时不轮播
    private var isScrolling = false
    /**
     * Created once and kept, so rebinding does not stack listeners. The listener reads the current
     * adapter on each event instead of capturing one.
     */
    private var pageChangeListener: ViewPager.OnPageChangeListener? = null

    //给定数据是否包含实力洞察卡片或者典藏、发售卡片等,若不包含三块则隐藏
    private fun hasAnyTopic(jo:JSONObject):Boolean{
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(jo), cs, this, thunder, false, 4214)) {
                return ThunderUtil.drop(
                    arrayOf(jo), cs, this, thunder,  false, 4214
                )
                    .let { it as Boolean }
            }
        }
        ThunderUtil.canTrace(4214)
        // buildItems runs here and again in bindPager, so the item list is parsed twice per bind.
        if(buildItems(jo).isEmpty()){
            return false
        }
        // Only the entry under key "2" of dynamic_topic_info counts. bindData reads the same key,
        // and other keys are ignored.
        val dynamicTopic=jo.optJSONObject("dynamic_topic_info")?.optJSONObject("2")
        if(dynamicTopic==null && jo.optJSONObject("trans_topic_info")==null &&
            jo.optJSONObject("latest_topic_info")==null){
            return false
        }
        if(jo.optJSONObject("recent_followed_topic_info")==null){
            return false
        }
        return true
    }
    /**
     * Passes 1 and grayColor to EquipViewUtils.loadRoundImage. PowerUpgradeDialog, an inner class,
     * uses this method too.
     */
    private  fun loadIcon(view: ImageView, url: String) {
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(ImageView::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf(view, url), cs, this, thunder, false, 4223)) {
                return ThunderUtil.dropVoid(
                    arrayOf(view, url), cs, this, thunder, false, 4223
                )
            }
        }
        ThunderUtil.canTrace(4223)
        EquipViewUtils.loadRoundImage(
            view,
            url,
            1,
            grayColor
        )
    }
    //格式化插槽卡片数据，方便插槽viewpage滑动,插槽属于富文本卡片
    private fun buildItems(jo:JSONObject):ArrayList<DataItem>{
        // The list order fixes the pager order: random draw (type 3), peak (2), market (1), pet
        // (4), then pet peizi (5). The first four are added whenever their key exists; type 5 also
        // needs hasPetPeiziTopic. Example: a response with only market_topic_info and
        // pet_topic_info gives [type 1, type 4].
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(jo), cs, this, thunder, false, 4216)) {
                return ThunderUtil.drop(
                    arrayOf(jo), cs, this, thunder,  false, 4216
                )
                    .let { it as ArrayList<DataItem> }
            }
        }
        ThunderUtil.canTrace(4216)
        val dataItems = arrayListOf<DataItem>()
        if (jo.has("random_draw_topic_info")) {
            val data = jo.optJSONObject("random_draw_topic_info")
            dataItems.add(DataItem(3, data))
        }
        if (jo.has("peak_topic_info")) {
            val data = jo.optJSONObject("peak_topic_info")
            dataItems.add(DataItem(2, data))
        }
        if (jo.has("market_topic_info")) {
            val data = jo.optJSONObject("market_topic_info")
            dataItems.add(DataItem(1, data))
        }
        if (jo.has("pet_topic_info")){
            val data = jo.optJSONObject("pet_topic_info")
            dataItems.add(DataItem(4, data))
        }
        if(hasPetPeiziTopic(jo)){
            val data=jo.optJSONObject("pet_peizi_topic_info")
            dataItems.add(DataItem(5,data))
        }
        return dataItems
    }
    //根据请求结果展示私人定制各块，数据不全时隐藏
    private fun bindData(json: JSONObject) {
        // Entry point for a response. It hides the section when hasAnyTopic fails; otherwise it
        // shows the section and fills the pager, the right-top card and the right-bottom card, in
        // that order.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(json), cs, this, thunder, false, 4213)) {
                return ThunderUtil.dropVoid(
                    arrayOf(json), cs, this, thunder, false, 4213
                )
            }
        }
        ThunderUtil.canTrace(4213)
        if (!hasAnyTopic(json)) {
            mView.visibility = View.GONE
            return
        }
        mView.visibility = View.VISIBLE
        bindPager(json)
        val dynamicTopic = json.optJSONObject("dynamic_topic_info")?.optJSONObject("2")
        // Right-top source priority: the dynamic topic first, then trans_topic_info (guide title,
        // hasTransInfo true), then latest_topic_info (new-today title, hasTransInfo false).
        // hasAnyTopic has already ensured that one of the three is present.
        if (dynamicTopic != null) {
            bindDynamicTopic(dynamicTopic)
        } else if (json.has("trans_topic_info")) {
            setRightTop(json.optJSONObject("trans_topic_info"), "实力提升指南", true)
        } else {
            setRightTop(json.optJSONObject("latest_topic_info"), "今日上新", false)
        }
        // recent_followed_topic_info is present here because hasAnyTopic required it.
        setRightBottom(json.optJSONObject("recent_followed_topic_info"))
    }
    //填在实力洞察卡片上数据
    private fun bindDynamicTopic(json:JSONObject){
        // Fills the right-top card from one dynamic topic: its title and label icon, an icon and a
        // description in a freshly inflated common layout, remote normal and dark backgrounds, and
        // a click that opens action_url without a login check.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(json), cs, this, thunder, false, 4220)) {
                return ThunderUtil.dropVoid(
                    arrayOf(json), cs, this, thunder, false, 4220
                )
            }
        }
        ThunderUtil.canTrace(4220)
        // Cleared first because the inflate below attaches to this container; repeated binds would
        // otherwise stack copies.
        rightTopContainer.removeAllViews()
        labelIcon.visibility= View.VISIBLE
        // todayTopicLabel belongs only to the latest-topic style, so it is hidden here.
        // setRightTop shows it again when that style is chosen.
        todayTopicLabel.visibility= View.GONE
        titleView.text=json.optString("title")
        val binding = LayoutPersonalizedRightTopCommonBinding.inflate(
            LayoutInflater.from(mContext),
            rightTopContainer,
            true
        )
        ImageLoader.getInstance().displayWebp(binding.ivIcon, json.optString("icon_url"))
        ImageLoader.getInstance().displayWebp(labelIcon, json.optString("label_icon_url"))
        binding.tvDesc.text=json.optString("desc")
        val normalBg=json.optString("background_normal")
        val darkBg=json.optString("background_dark")
        // These background URLs stay on the layout until setRightTop clears them on a later bind.
        rightTopLayout.setBgUrls(normalBg, darkBg)
        rightTopLayout.setOnClickListener {
            onDynamicTopicClick(this@PersonalizedViewHolder,json, it)
        }
    }
    //实力洞察卡片点击：打点后跳转
    private fun onDynamicTopicClick(holder: PersonalizedViewHolder, json: JSONObject, view: View) {
        // Takes the holder explicitly, and its guard passes null as the receiver and true. The
        // steps run in order: track the click with the current title text, pass traffic info, then
        // open action_url.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                PersonalizedViewHolder::class.java,
                JSONObject::class.java,
                View::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(holder, json, view), cs, null as Any?, thunder, true, 4227)) {
                return ThunderUtil.dropVoid(
                    arrayOf(holder, json, view), cs, null as Any?, thunder, true, 4227
                )
            }
        }
        ThunderUtil.canTrace(4227)
        EventTracker.getInstance()
            .trackEvent(view, ClickEvent.T2.clone().setText(holder.titleView.text.toString()))
        passTrafficInfo(holder.mContext)
        WebNavigator.openUrl(holder.mContext, json.optString("action_url"))
    }
    //弹窗打开url请求
    private fun openActionUrl(b: JSONObject) {
        // Shared click target for the right-hand cards and the dialog's view button. The URL opens
        // only from onLoginSuccess, so a failed or abandoned login opens nothing.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(b), cs, this, thunder, false, 4217)) {
                return ThunderUtil.dropVoid(
                    arrayOf(b), cs, this, thunder, false, 4217
                )
            }
        }
        ThunderUtil.canTrace(4217)
        LoginManager.ensureLoggedIn(mContext, object : LoginListener() {
            override fun onLoginSuccess() {
                // This guard runs on the listener object itself and uses loginListenerThunder.
                if (loginListenerThunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null as Array<Class<*>?>?, this, loginListenerThunder, false, 4458)) {
                    return ThunderUtil.dropVoid(arrayOf<Any>(), null as Array<Class<*>?>?, this, loginListenerThunder, false, 4458)
                }
                ThunderUtil.canTrace(4458)
                // b is captured from the enclosing call, so the opened URL is the one from the
                // card or dialog data that was clicked.
                passTrafficInfo(mContext)
                WebNavigator.openUrl(mContext, b.optString("action_url"))
            }
        })
    }
    //填在包含典藏、发售卡片数据上
    private fun setRightBottom(json:JSONObject){
        // Always refills recentFollowedContainer, so the right-bottom card goes through the same
        // equip-info path as the latest-topic version of the right-top card.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(json), cs, this, thunder, false, 4222)) {
                return ThunderUtil.dropVoid(
                    arrayOf(json), cs, this, thunder, false, 4222
                )
            }
        }
        ThunderUtil.canTrace(4222)
        // The right-bottom card always uses the recent-followed label and RightBottomAction for click
        // logging.
        bindEquipInfo(json,recentFollowedContainer,recentFollowedLabel,rightBottomLayout,RightBottomAction)
    }
    //填在包含趋势热点卡片上
    private fun setRightTop(json:JSONObject,title:String,hasTransInfo: Boolean){
        // Resets the card to plain styling before filling it: clearBgUrls and a colour resource
        // replace any remote background left by an earlier bindDynamicTopic, and labelIcon is
        // hidden. hasTransInfo then picks bindGoodTopic (no today label, promo click action) or
        // bindEquipInfo (today label, topic click action).
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                JSONObject::class.java,
                String::class.java,
                Boolean::class.javaPrimitiveType!!
            )
            if (ThunderUtil.canDrop(arrayOf(json, title, hasTransInfo), cs, this, thunder, false, 4221)) {
                return ThunderUtil.dropVoid(
                    arrayOf(json, title, hasTransInfo), cs, this, thunder, false, 4221
                )
            }
        }
        ThunderUtil.canTrace(4221)
        titleView.text=title
        labelIcon.visibility= View.GONE
        rightTopLayout.clearBgUrls()
        rightTopLayout.setBackgroundResource(R.color.contentAreaColor)
        if(hasTransInfo){
            todayTopicLabel.visibility= View.GONE
            bindGoodTopic(json,rightTopContainer,rightTopLayout,RightTopPromoAction)
        }else{
            todayTopicLabel.visibility= View.VISIBLE
            bindEquipInfo(json,rightTopContainer,todayTopicLabel,rightTopLayout,RightTopTopicAction)
        }
    }
    //填在包含不同装备数据上部
    private fun bindEquipInfo(
        result: JSONObject,
        parentView: LinearLayout,
        statusLabel: PersonalizedIconLabelView,
        clickView: View,
        clickLogTrace: () -> Unit
    ) {
        // Fills a card's container from an equip-list JSON and sets the card's click. A non-empty
        // hook_equips wins and shows only its first equip. Otherwise default_icons needs at least
        // four entries, and exactly the first four load. With neither, the container stays empty
        // but the click is still attached.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                JSONObject::class.java,
                LinearLayout::class.java,
                PersonalizedIconLabelView::class.java,
                View::class.java,
                Function0::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(result, parentView, statusLabel, clickView, clickLogTrace), cs, this, thunder, false, 4218)) {
                return ThunderUtil.dropVoid(
                    arrayOf(result, parentView, statusLabel, clickView, clickLogTrace), cs, this, thunder, false, 4218
                )
            }
        }
        ThunderUtil.canTrace(4218)
        // Emptied first; the inflate below attaches to parentView, and the findViewById lookups
        // depend on there being only this one copy.
        parentView.removeAllViews()
        val hookEquips = result.optJSONArray("hook_equips")
        val defaultIcons = result.optJSONArray("default_icons")
        if(hookEquips!=null&&hookEquips.length()!=0){
            LayoutInflater.from(mContext).inflate(R.layout.layout_personalized_equip_info_1, parentView)
            val itemImgView = parentView.findViewById<ImageView>(R.id.iv_icon)
            val itemNameTv = parentView.findViewById<TextView>(R.id.tv_name)
            val itemDescTv = parentView.findViewById<TextView>(R.id.tv_desc)
            val itemHighlightsLayout = parentView.findViewById<FlowLayout>(R.id.layout_highlights)
            // Only entry 0 is shown, even when the list holds more equips.
            val hookEquipJo = hookEquips.getJSONObject(0)
            loadIcon(itemImgView, hookEquipJo.optString("icon"))
            itemNameTv.text=hookEquipJo.optString("equip_name")
            val highlights= parseStringArray(hookEquipJo.optJSONArray("highlights"))
            // Highlights replace the summary. With no highlights, desc_sumup_short is shown in the
            // description view instead.
            if (highlights.isNotEmpty()) {
                EquipViewUtils.bindTexts(itemHighlightsLayout, highlights)
            } else {
                itemDescTv.text = hookEquipJo.optString("desc_sumup_short")
            }
            // A reference comparison against the holder's own labels picks the style. A label that
            // matches neither gets no text set.
            if(statusLabel==todayTopicLabel){
                statusLabel.setLabel(
                    hookEquipJo.optString("selling_time_ago_desc"),
                    Color.parseColor("#FF6967"),
                    R.drawable.ic_personalized_time_red,
                    R.drawable.bg_content_pink2_round_15dp
                )
            }else if(statusLabel==recentFollowedLabel){
                recentFollowedLabel.setLabel(
                    "同类好货",
                    Color.parseColor("#A65FF8"),
                    R.drawable.ic_personalized_love,
                    R.drawable.bg_content_purple_round_15dp
                )
            }
        }else if(defaultIcons!=null&&defaultIcons.length()>=4){
            LayoutInflater.from(mContext).inflate(R.layout.layout_personalized_equip_info_2, parentView)
            val icon1 = parentView.findViewById<ImageView>(R.id.iv_img1)
            val icon2 = parentView.findViewById<ImageView>(R.id.iv_img2)
            val icon3 = parentView.findViewById<ImageView>(R.id.iv_img3)
            val icon4 = parentView.findViewById<ImageView>(R.id.iv_img4)
            loadIcon(icon1, defaultIcons.getString(0))
            loadIcon(icon2, defaultIcons.getString(1))
            loadIcon(icon3, defaultIcons.getString(2))
            loadIcon(icon4, defaultIcons.getString(3))
        }
        // The listener is replaced on each bind, so a click always uses the latest result.
        clickView.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(
                    Function0::class.java,
                    PersonalizedViewHolder::class.java,
                    JSONObject::class.java,
                    View::class.java
                )
                // This guard takes the lambda, the holder, the data and the clicked view, with a
                // null receiver and true.
                if (ThunderUtil.canDrop(arrayOf(clickLogTrace, this, result, it), cs, null as Any?, thunder, true, 4225)) {
                    ThunderUtil.dropVoid(arrayOf(clickLogTrace, this, result, it), cs, null as Any?, thunder, true, 4225)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(4225)
            // The click is logged before openActionUrl asks for login, so it is recorded even if
            // login is then abandoned.
            clickLogTrace()
            openActionUrl(result)
        }
    }
    //填在趋势热点卡片上部
    @SuppressLint("SetTextI18n")
    private fun bindGoodTopic(data:JSONObject, parentView: LinearLayout, clickView: View,clickLogTrace: () -> Unit){
        // Fills a card from data.topic_good using the equip-info layout, shows the power upgrade
        // icon, and sets a click that logs and then opens action_url after login. It may also
        // queue a PowerUpgradeDialog for the same data.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                JSONObject::class.java,
                LinearLayout::class.java,
                View::class.java,
                Function0::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(data, parentView, clickView, clickLogTrace), cs, this, thunder, false, 4219)) {
                return ThunderUtil.dropVoid(
                    arrayOf(data, parentView, clickView, clickLogTrace), cs, this, thunder, false, 4219
                )
            }
        }
        ThunderUtil.canTrace(4219)
        // Cleared for the same reason as in bindEquipInfo: the inflated layout is attached to
        // parentView and looked up by id.
        parentView.removeAllViews()
        val topicGood=data.optJSONObject("topic_good")
        LayoutInflater.from(this.mContext).inflate(R.layout.layout_personalized_equip_info_1, parentView)
        parentView.findViewById<TextView>(R.id.tv_name).text=topicGood?.optString("nickname")
        parentView.findViewById<TextView>(R.id.tv_desc).text=topicGood?.optString("school")+" | "+topicGood?.optString("level_desc")
        parentView.findViewById<View>(R.id.iv_power_upgrade_icon).visibility=View.VISIBLE
        loadIcon(parentView.findViewById<View>(R.id.iv_icon) as ImageView,topicGood?.optString("icon")?:"")
        clickView.setOnClickListener {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(
                    Function0::class.java,
                    PersonalizedViewHolder::class.java,
                    JSONObject::class.java,
                    View::class.java
                )
                if (ThunderUtil.canDrop(arrayOf(clickLogTrace, this, data, it), cs, null as Any?, thunder, true, 4226)) {
                    ThunderUtil.dropVoid(arrayOf(clickLogTrace, this, data, it), cs, null as Any?, thunder, true, 4226)
                    return@setOnClickListener
                }
            }
            ThunderUtil.canTrace(4226)
            clickLogTrace()
            openActionUrl(data)
        }
        // The dialog needs popup_window equal to 1 and isDataStale(data) to be true. Dismissing
        // the dialog calls saveDataShowHash(data) on the same server info store.
        val dialogEnable=data.optInt("popup_window")==1
        LogHelper.debug("PowerUpgrade", "dialogEnable:$dialogEnable")
        if(dialogEnable){
            if(productFactory.getServerInfoStore().isDataStale(data)){
                GuideQueue.instance.show(PowerUpgradeDialog(mContext,data))
            }
        }
    }
    //填在viewpage上
    private  fun bindPager(jo:JSONObject){
        // Builds a new adapter on every bind and removes the old pending auto-scroll first, so
        // only one 5-second loop runs per holder. With more than one item, the pager starts on
        // position 1, the indicator gets one dot per real item, and auto-scroll starts. Otherwise
        // the dots are hidden and no loop is posted.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(JSONObject::class.java)
            if (ThunderUtil.canDrop(arrayOf(jo), cs, this, thunder, false, 4215)) {
                return ThunderUtil.dropVoid(
                    arrayOf(jo), cs, this, thunder, false, 4215
                )
            }
        }
        ThunderUtil.canTrace(4215)
        val list= buildItems(jo)
        val adapter= EnhanceAdapter(list,productFactory)
        viewPager.adapter=adapter as PagerAdapter?
        if(autoScrollRunnable!=null) {
            // removeCallbacks drops the pending post. Without it, the old runnable would keep
            // reposting itself alongside the new one.
            viewPager.removeCallbacks(autoScrollRunnable)
        }
        if(adapter.count>1) {
            // The listener is registered once for the holder's lifetime. Later binds reuse it, and
            // because it reads viewPager.adapter on each event, it follows the newest adapter.
            if(pageChangeListener==null) {
                val updatePageChangeListener = object : ViewPager.OnPageChangeListener {
                    // Stays false until a page is selected, so the first idle state after binding
                    // does not cause a jump.
                    var hasOnPageSelected: Boolean = false
                    // The position the pager should rest on, already mapped from a padding page to
                    // the real page it copies.
                    var currentSelectedPosition: Int = 0

                    override fun onPageScrolled(
                        position: Int,
                        positionOffset: Float,
                        positionOffsetPixels: Int
                    ) {
                        // to do nothing
                    }

                    override fun onPageSelected(position: Int) {
                        if (pageChangeThunder != null) {
                            val cs = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            if (ThunderUtil.canDrop(arrayOf(position), cs, this, pageChangeThunder, false, 5113)) {
                                return ThunderUtil.dropVoid(arrayOf(position), cs, this, pageChangeThunder, false, 5113)
                            }
                        }
                        ThunderUtil.canTrace(5113)
                        // If the adapter is missing or is not an EnhanceAdapter, the event does
                        // nothing.
                        val currentAdapter = viewPager.adapter as? EnhanceAdapter ?: return
                        if (currentAdapter.count > 1) {
                            hasOnPageSelected = true
                            // Example with 3 items (count 5): selecting position 4 gives real
                            // position 1 and dot 0; selecting position 0 gives real position 3 and
                            // dot 2.
                            currentSelectedPosition = currentAdapter.toRealPosition(position)
                            dotIndicator.setSelectedPosition(currentSelectedPosition - 1)
                        }
                    }

                    override fun onPageScrollStateChanged(state: Int) {
                        if (pageChangeThunder != null) {
                            val cs = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                            if (ThunderUtil.canDrop(arrayOf(state), cs, this, pageChangeThunder, false, 5112)) {
                                return ThunderUtil.dropVoid(arrayOf(state), cs, this, pageChangeThunder, false, 5112)
                            }
                        }
                        ThunderUtil.canTrace(5112)
                        // Auto-scroll is held back while a drag or a settle is in progress.
                        isScrolling = (state == ViewPager.SCROLL_STATE_DRAGGING) ||
                                (state == ViewPager.SCROLL_STATE_SETTLING)
                        // Once motion stops on a padding page, the pager jumps without animation
                        // to the real page that page copies, for example from 4 to 1 with 3 items.
                        // This keeps the loop seamless.
                        if (state == ViewPager.SCROLL_STATE_IDLE && hasOnPageSelected && currentSelectedPosition != viewPager.getCurrentItem()) {
                            viewPager.setCurrentItem(currentSelectedPosition, false)
                        }
                    }
                }
                pageChangeListener=updatePageChangeListener
                viewPager.addOnPageChangeListener(updatePageChangeListener)
            }
            // The runnable calls autoScroll with this holder and this adapter. autoScroll reposts
            // holder.autoScrollRunnable, so the loop always follows whichever runnable is current.
            autoScrollRunnable= Runnable { autoScroll(this, adapter) }
            // Position 0 is the padding copy of the last item, so position 1 is the first real
            // page.
            viewPager.setCurrentItem(1)
            viewPager.postDelayed(autoScrollRunnable, 5000L)
            dotIndicator.visibility = View.VISIBLE
            dotIndicator.setSelectedColor(ContextCompat.getColor(mContext, R.color.xyq_peak_topic_dot))
            dotIndicator.setUnSelectedStyle(0, ContextCompat.getColor(mContext, R.color.xyq_peak_topic_dot))
            // topicCount is the real item count, not the padded value from getCount.
            dotIndicator.setDotCount(adapter.topicCount())
            // Dot 0 matches position 1, since a dot index is the real position minus 1.
            dotIndicator.setSelectedPosition(0)
        }else{
            dotIndicator.visibility = View.GONE
        }
    }
    //插槽自动轮播
    private fun autoScroll(holder: PersonalizedViewHolder, adapter: EnhanceAdapter){
        // Advances one page unless the user is dragging, then reposts itself after 5 seconds. The
        // modulo wraps past the end: with count 5, position 4 would move to 0. Normally
        // onPageScrollStateChanged has already moved the pager off a padding page by then.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(PersonalizedViewHolder::class.java, EnhanceAdapter::class.java)
            if (ThunderUtil.canDrop(arrayOf(holder, adapter), cs, null as Any?, thunder, true, 4224)) {
                return ThunderUtil.dropVoid(
                    arrayOf(holder, adapter), cs, null as Any?, thunder, true, 4224
                )
            }
        }
        ThunderUtil.canTrace(4224)
        if (!holder.isScrolling) {
            holder.viewPager.setCurrentItem((holder.viewPager.currentItem + 1) % adapter.count)
        }
        // The repost happens even when the advance was skipped, so the loop survives a drag. Only
        // bindPager's removeCallbacks stops it.
        holder.viewPager.postDelayed(holder.autoScrollRunnable, 5000L)
    }
    //功能入口：请求私人定制数据
    fun requestData(isGreyCallback: (Boolean)->Unit) {
        // Hides the section until the answer is bound, reports a session-timeout risk tag, then
        // sends the aggregated topic query with no parameters. GreyStatusCallback receives the
        // caller's Boolean callback, this holder and the context.
        if (thunder != null) {
            val cs = arrayOf<Class<*>>(
                Function1::class.java
            )
            if (ThunderUtil.canDrop(arrayOf(isGreyCallback), cs, this, thunder, false, 4212)) {
                return ThunderUtil.dropVoid(
                    arrayOf(isGreyCallback), cs, this, thunder, false, 4212
                )
            }
        }
        ThunderUtil.canTrace(4212)
        mView.visibility=View.GONE
        LoginInformation.getInstance()
            .reportSessionTimeoutRisk("request_xyq_aggregated_topic_info", false)
        productFactory.getNetworkClient().getApi(
            "app-api/query.py?act=query_aggregated_topic_info",
            null,
            GreyStatusCallback(isGreyCallback, this, mContext)
        )
    }
    /**
     * Looping pager adapter over DataItems. With n > 1 items it reports n + 2 pages: page 0 copies
     * the last item and page n + 1 copies the first. Each page view is built on demand by a holder
     * chosen from the item type and used as its own page key.
     */
    class EnhanceAdapter(private val items: List<DataItem>,private val productFactory: ProductFactory):PagerAdapter(){
        companion object{
            /**
             * Guard field for the adapter's own methods. The other fields guard the page holders
             * named after them.
             */
            var thunder: Thunder? = null
            var drawHolderThunder: Thunder? = null
            var marketHolderThunder: Thunder? = null
            var peakHolderThunder: Thunder? = null
            var peiziHolderThunder: Thunder? = null
        }
        //获取真正的position
        fun toRealPosition(position: Int): Int {
            // Maps a padding page to the real page it copies and leaves other positions unchanged:
            // with count 5, 0 becomes 3 and 4 becomes 1. The result is still a pager position from
            // 1 to n; instantiateItem subtracts 1 to get an item index.
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(Int::class.javaPrimitiveType!!)
                if (ThunderUtil.canDrop(arrayOf(position), cs, this, thunder, false, 5045)) {
                    return ThunderUtil.drop(
                        arrayOf(position), cs, this, thunder,  false, 5045
                    )
                        .let { it as Int }
                }
            }
            ThunderUtil.canTrace(5045)
            var realPosition = position
            realPosition = if (realPosition == 0) count - 2 else if (realPosition == count - 1) 1 else realPosition
            return realPosition
        }
        /**
         * Exposed so a PeiziTopicHolder click can pass the factory to CbgH5AppHelper.
         */
        fun getProductFactory():ProductFactory{
            return productFactory
        }
        fun topicCount():Int{
            // Real item count, without the two padding pages.
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null as Array<Class<*>?>?, this, thunder, false, 5044)) {
                return ThunderUtil.drop(arrayOf<Any>(), null as Array<Class<*>?>?, this, thunder, false, 5044) as Int
            }
            ThunderUtil.canTrace(5044)
            return items.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (thunder != null) {
                val cs =
                    arrayOf<Class<*>>(ViewGroup::class.java, Int::class.javaPrimitiveType!!, Any::class.java)
                if (ThunderUtil.canDrop(arrayOf(container, position, `object`),
                        cs,
                        this,
                        thunder,
                        false,
                        5041)
                ) {
                    return ThunderUtil.dropVoid(arrayOf(container, position, `object`),
                        cs,
                        this,
                        thunder,
                        false,
                        5041)
                }
            }
            ThunderUtil.canTrace(5041)
            // The page key is the view itself (see instantiateItem), so it can be removed
            // directly.
            container.removeView(`object` as View)
        }
        override fun getCount(): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null as Array<Class<*>?>?, this, thunder, false, 5043)) {
                return ThunderUtil.drop(arrayOf<Any>(), null as Array<Class<*>?>?, this, thunder, false, 5043) as Int
            }
            ThunderUtil.canTrace(5043)
            // Example: 3 items give 5 pages, 1 item gives 1 page, and no items give 0 pages.
            val realCount=topicCount()
            //多于一项时首尾各补一页，用于循环轮播
            return if(realCount>1) realCount+2 else realCount
        }
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (thunder != null) {
                val cs =
                    arrayOf<Class<*>>(ViewGroup::class.java, Int::class.javaPrimitiveType!!)
                if (ThunderUtil.canDrop(arrayOf(container, position),
                        cs,
                        this,
                        thunder,
                        false,
                        5040)
                )
                    return ThunderUtil.drop(arrayOf(container, position),
                        cs,
                        this,
                        thunder,
                        false,
                        5040)
            }
            ThunderUtil.canTrace(5040)
            var tempPosition=position
            // A single page has no padding, so position 0 is already the index. Otherwise the
            // position goes through toRealPosition and then loses 1: with count 5, position 0 maps
            // to 3 and index 2, and position 4 maps to 1 and index 0.
            if(count!=1) {
                tempPosition=toRealPosition(tempPosition)
                tempPosition -= 1
            }
            val holder:BaseTopicHolder
            // The type picks the layout and holder. Types 1 and 4 use the market layout with
            // MarketTopicHolder, which keeps the type so its clicks differ. Type 2 is peak, 3 is
            // draw and 5 is peizi. Any other type falls back to the market holder.
            when(items[tempPosition].type){
                1->{
                    // Inflated with a null root; the match-parent size comes from the addView call
                    // below.
                    val v = LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_enhence_market_topic, null)
                    holder=MarketTopicHolder(
                        v,
                        items[tempPosition].data,
                        items[tempPosition].type
                    )
                }
                2->{
                    val v = LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_enhence_peak_topic, null)
                    holder=PeakTopicHolder(
                        v,
                        items[tempPosition].data
                    )
                }
                3->{
                    val v = LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_enhence_draw, null)
                    holder=DrawTopicHolder(
                        v,
                        items[tempPosition].data
                    )
                }
                4->{
                    val v = LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_enhence_market_topic, null)
                    holder=MarketTopicHolder(
                        v,
                        items[tempPosition].data,
                        items[tempPosition].type
                    )
                }
                5->{
                    val v=LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_peizi_topic,null)
                    holder=PeiziTopicHolder(
                        v,
                        items[tempPosition].data
                    )
                }
                else->{
                    val v = LayoutInflater.from(container.context)
                        .inflate(R.layout.item_xyq_enhence_market_topic, null)
                    holder=MarketTopicHolder(
                        v,
                        items[tempPosition].data,
                        items[tempPosition].type
                    )
                }
            }
            // bind runs before the view is added, so each page is filled once, when it is created.
            holder.bind()
            container.addView(
                holder.imageView(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // The returned view is the key that isViewFromObject checks and destroyItem removes.
            return holder.imageView()
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(View::class.java, Any::class.java)
                if (ThunderUtil.canDrop(arrayOf(view, `object`),
                        cs,
                        this,
                        thunder,
                        false,
                        5042)
                ) {
                    return ThunderUtil.drop(arrayOf(view, `object`),
                        cs,
                        this,
                        thunder,
                        false,
                        5042)
                        .let { it as Boolean }
                }
            }
            ThunderUtil.canTrace(5042)
            // A page is identified by the view object itself.
            return view==`object`
        }
        //私人定制 插槽 包含拍卖 还有自动章节
        inner class MarketTopicHolder(itemView: View, marketTopicInfo: JSONObject, viewType: Int):BaseTopicHolder(itemView){
            //插槽类型
            private val viewType:Int = viewType
            //默认章节信息
            private val defaultTopicInfo: JSONObject? = marketTopicInfo.optJSONObject("default_topic_info")
            //可能动态自动章节信息
            private val topicInfo: JSONObject? = marketTopicInfo.optJSONObject("topic_info")
            //拍卖额外增益装备信息
            private val hookEquips: JSONArray? = marketTopicInfo.optJSONArray("hook_equips")
            //拍卖额外增益标注图标
            private val enhancedEquipIcon: String = marketTopicInfo.optString("enhanced_equip_icon")
            //拍卖额外增益标注tag
            private val enhancedEquipTag: String = marketTopicInfo.optString("enhanced_equip_tag")
            //拍卖普通默认装备图标icon
            private val defaultEquipIcon: String = marketTopicInfo.optString("default_equip_icon")
            //提升文本标题
            private  val titleView: TextView =itemView.findViewById(R.id.tv_left_title)
            //提升文本副标
            private  val subTitleView: TextView =itemView.findViewById(R.id.tv_left_sub_title)
            //详情描述
            private  val descView: TextView =itemView.findViewById(R.id.tv_left_desc)
            //装备名称
            private  val nameView: TextView =itemView.findViewById(R.id.tv_left_name)
            //装备级别
            private  val gradeView: TextView =itemView.findViewById(R.id.tv_left_grade)
            //默认关键tag
            private  val tagView: TextView =itemView.findViewById(R.id.tv_left_tag)
            //进阶装备布局
            private  val equipDataLayout: LinearLayout =itemView.findViewById(R.id.ll_left_equip_data)
            //右上角标 自动名称
            private  val iconLabel: PersonalizedIconLabelView =itemView.findViewById(R.id.tv_icon_left)
            //装备图标，单个图标或成对图标
            private  val configImageLayout: PersonalizedConfigImageLayout =itemView.findViewById(R.id.iv_personalized_config)
            //亮点描述
            private val highlightsLayout:FlowLayout=itemView.findViewById(R.id.layout_left_highlights)
            /**
             * Passes 2 and an orange colour to loadRoundImage, for the paired icons of the
             * enhanced case.
             */
            private fun loadEnhancedIcon(view: ImageView, url: String) {
                if (marketHolderThunder != null) {
                    val cs = arrayOf<Class<*>>(ImageView::class.java, String::class.java)
                    if (ThunderUtil.canDrop(arrayOf(view, url), cs, this, marketHolderThunder, false, 4503)) {
                        return ThunderUtil.dropVoid(
                            arrayOf(view, url), cs, this, marketHolderThunder, false, 4503
                        )
                    }
                }
                ThunderUtil.canTrace(4503)
                EquipViewUtils.loadRoundImage(
                    view,
                    url,
                    2,
                    Color.parseColor("#FFA65B")
                )
            }
            /**
             * Passes 0 and 0 to loadRoundImage, for single default icons.
             */
            private fun  loadDefaultIcon(view: ImageView, url: String){
                if (marketHolderThunder != null) {
                    val cs = arrayOf<Class<*>>(ImageView::class.java, String::class.java)
                    if (ThunderUtil.canDrop(arrayOf(view, url), cs, this, marketHolderThunder, false, 4504)) {
                        return ThunderUtil.dropVoid(
                            arrayOf(view, url), cs, this, marketHolderThunder, false, 4504
                        )
                    }
                }
                ThunderUtil.canTrace(4504)
                EquipViewUtils.loadRoundImage(
                    view,
                    url,
                    0,
                    0
                )
            }

            /**
             * Sets every optional view to GONE first, since a page shows only one branch.
             * topic_info wins over default_topic_info. With topic_info, the click opens a market
             * web page. With only default_topic_info, the click starts XyqAutoTopicActivity with
             * its topic_id. With neither, no click is set.
             */
            override fun bind() {
                if (marketHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(), null as Array<Class<*>?>?, this, marketHolderThunder, false, 4505)) {
                    return ThunderUtil.dropVoid(arrayOf<Any>(), null as Array<Class<*>?>?, this, marketHolderThunder, false, 4505)
                }
                ThunderUtil.canTrace(4505)
                equipDataLayout.visibility=View.GONE
                tagView.visibility=View.GONE
                subTitleView.visibility=View.GONE
                iconLabel.visibility=View.GONE
                if(topicInfo != null){
                    iconLabel.visibility=View.VISIBLE
                    // A non-empty hook_equips gives the paired-icon layout from its first entry.
                    // Otherwise a non-empty default_equip_icon gives the single-icon layout. With
                    // neither, only the icon label is shown.
                    if (hookEquips != null && hookEquips.length() > 0) {
                        val hookEquipJo = hookEquips.getJSONObject(0)
                        //多数装备图标处理
                        configImageLayout.getPairImages().let {
                            // The first image of the pair is the shared enhanced icon; the second
                            // is the hooked equip's icon, or an empty URL if it has none.
                            loadEnhancedIcon(it.first,enhancedEquipIcon)
                            loadEnhancedIcon(it.second,hookEquipJo.optString("icon",""))
                        }
                        //聚焦装备
                        titleView.text="独家配置"
                        iconLabel.setLabel(enhancedEquipTag,
                            ContextCompat.getColor(context,R.color.white),
                            R.drawable.ic_personalized_upgrade,
                            Color.parseColor("#FFA65B"))
                        nameView.text = hookEquipJo.optString("equip_name")
                        gradeView.text = "| "+hookEquipJo.optString("level_desc")
                        val highlights= parseStringArray(hookEquipJo.optJSONArray("highlights"))
                        // Highlights replace the summary. With no highlights, desc_sumup_short is
                        // shown instead.
                        if (highlights.isNotEmpty()) {
                            EquipViewUtils.bindTexts(highlightsLayout, highlights)
                        } else {
                            descView.text = hookEquipJo.optString("desc_sumup_short")
                        }
                        // Equip details appear only in this branch; bind hid them at the start.
                        equipDataLayout.visibility=View.VISIBLE
                    }else if(!TextUtils.isEmpty(defaultEquipIcon)){
                        //普通拍卖装备处理
                        titleView.text="专属进阶推荐"
                        iconLabel.setLabel("",
                            ContextCompat.getColor(context,R.color.white),
                            R.drawable.ic_personalized_upgrade,
                            Color.parseColor("#FFA65B"))
                        tagView.visibility=View.VISIBLE
                        tagView.text="立即查看"
                        loadDefaultIcon(configImageLayout.getSingleImage(),defaultEquipIcon)
                    }
                    // Type 4 (pet_topic_info) opens the web page with an item; every other type
                    // opens it without one.
                    if(viewType == 4) {
                        imageView().setOnClickListener {
                            if (marketHolderThunder != null) {
                                val cs = arrayOf<Class<*>>(MarketTopicHolder::class.java, View::class.java)
                                if (ThunderUtil.canDrop(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4506)) {
                                    ThunderUtil.dropVoid(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4506)
                                    return@setOnClickListener
                                }
                            }
                            ThunderUtil.canTrace(4506)
                            EventTracker.getInstance()
                                .trackEvent(imageView(), ClickEvent.H3.clone().setText("首页"))
                            passTrafficInfo(context)
                            // The topic JSON is passed as a string, with null for both trailing
                            // arguments.
                            MarketTopicHelper.openWebPageWithItem(
                                context,
                                topicInfo.optString("title"),
                                topicInfo.toString(),
                                null,
                                null
                            )
                        }
                    }else {
                        imageView().setOnClickListener {
                            if (marketHolderThunder != null) {
                                val cs = arrayOf<Class<*>>(MarketTopicHolder::class.java, View::class.java)
                                if (ThunderUtil.canDrop(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4507)) {
                                    ThunderUtil.dropVoid(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4507)
                                    return@setOnClickListener
                                }
                            }
                            ThunderUtil.canTrace(4507)
                            EventTracker.getInstance()
                                .trackEvent(it, ClickEvent.H3.clone().setText("首页"))
                            passTrafficInfo(context)
                            MarketTopicHelper.openWebPageWithoutItem(
                                context,
                                topicInfo.optString("title"),
                                topicInfo.toString(),
                                null
                            )
                        }
                    }
                }else if(defaultTopicInfo != null){
                    // The default branch shows tag, title, subtitle and a single icon, all taken
                    // from default_topic_info.
                    tagView.visibility=View.VISIBLE
                    subTitleView.visibility=View.VISIBLE
                    tagView.text = defaultTopicInfo.optString("tag_label")
                    titleView.text = defaultTopicInfo.optString("title")
                    subTitleView.text = defaultTopicInfo.optString("sub_title")
                    loadDefaultIcon(configImageLayout.getSingleImage(),defaultTopicInfo.optString("icon_url"))
                    imageView().setOnClickListener {
                        if (marketHolderThunder != null) {
                            val cs = arrayOf<Class<*>>(MarketTopicHolder::class.java, View::class.java)
                            if (ThunderUtil.canDrop(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4508)) {
                                ThunderUtil.dropVoid(arrayOf(this, it), cs, null as Any?, marketHolderThunder, true, 4508)
                                return@setOnClickListener
                            }
                        }
                        ThunderUtil.canTrace(4508)
                        passTrafficInfo(context)
                        // Only topic_id is read from the default topic; the last argument is null.
                        XyqAutoTopicActivity.startIntent(
                            context,
                            defaultTopicInfo.optString("topic_id"),
                            null
                        )
                    }
                }
            }

        }
        /**
         * Random-draw page with a fixed title and subtitle, plus the first hook equip's name,
         * level, price and icon. A click asks for login and hands this holder to
         * LoginTrackCallback. With no hook equips, the equip views stay unfilled and no click is
         * set.
         */
        inner class DrawTopicHolder(itemView: View, val data: JSONObject): BaseTopicHolder(itemView) {

            private fun onItemClick(holder: DrawTopicHolder, view: View){
                if (drawHolderThunder != null) {
                    val cs = arrayOf<Class<*>>(DrawTopicHolder::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf(holder, view),
                            cs,
                            null as Any?,
                            drawHolderThunder,
                            true as Boolean,
                            4595)
                    ) {
                        return ThunderUtil.dropVoid(arrayOf(holder, view),
                            cs,
                            null as Any?,
                            drawHolderThunder,
                            true as Boolean,
                            4595)
                    }
                }
                ThunderUtil.canTrace(4595)
                // Login goes through holder.context, the context of the page's own view.
                LoginManager.ensureLoggedIn(holder.context, LoginTrackCallback(holder))
            }

            private val titleView: TextView=itemView.findViewById(R.id.tv_title)
            private val subTitleView: TextView=itemView.findViewById(R.id.tv_sub_title)
            private val equipNameView: TextView=itemView.findViewById(R.id.tv_equip_name)
            private  val equipGradeView: TextView=itemView.findViewById(R.id.tv_equip_grade)
            private  val priceView: PriceTextView=itemView.findViewById(R.id.tv_equip_price)
            private  val imageLayout: PersonalizedConfigImageLayout=itemView.findViewById(R.id.iv_personalized)
            @SuppressLint("SetTextI18n")
            override fun bind() {
                if (drawHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        drawHolderThunder,
                        false,
                        4594)
                ) {
                    return ThunderUtil.dropVoid(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        drawHolderThunder,
                        false,
                        4594)
                }
                ThunderUtil.canTrace(4594)
                titleView.text="抽签商品专区"
                subTitleView.text="正在抽签中"
                val hookEquips=data.optJSONArray("hook_equips")
                if(hookEquips!=null&&hookEquips.length()>0){
                    val hookEquipJo=hookEquips.getJSONObject(0)
                    equipNameView.text=hookEquipJo.optString("equip_name")
                    equipGradeView.text="| "+hookEquipJo.optString("level_desc")
                    // setPriceFen receives a Long, which is 0 when price is missing.
                    priceView.setPriceFen(hookEquipJo.optLong("price",0))
                    EquipViewUtils.loadImage(imageLayout.getSingleImage(),hookEquipJo.optString("icon"))
                    imageView().setOnClickListener {
                        onItemClick(
                            this,
                            it
                        )
                    }
                }
            }
        }

        /**
         * Peak page showing the first hook equip. Every read of that equip uses safe calls, so
         * missing hook_equips does not throw. A click logs an event first and then asks for login
         * through LoginOpenUrlCallback.
         */
        inner class PeakTopicHolder(itemView: View, val peakTopicInfo:JSONObject): BaseTopicHolder(itemView) {
            //巅峰图标
            private val imageView: ImageView=itemView.findViewById(R.id.iv_equip_icon)
            //巅峰装备名称
            private val nameView: TextView= itemView.findViewById(R.id.tv_name)
            //巅峰装备描述
            private val descView: TextView= itemView.findViewById(R.id.tv_desc)
            //巅峰装备特点
            private val highlightsView: FlowLayout=itemView.findViewById(R.id.layout_highlights)

            private fun onItemClick(holder: PeakTopicHolder, view: View){
                if (peakHolderThunder != null) {
                    val cs = arrayOf<Class<*>>(PeakTopicHolder::class.java, View::class.java)
                    if (ThunderUtil.canDrop(arrayOf(holder, view),
                            cs, null as Any?, peakHolderThunder,
                            true as Boolean,
                            4965)
                    ) {
                        return ThunderUtil.dropVoid(arrayOf(holder, view),
                            cs, null as Any?, peakHolderThunder,
                            true as Boolean,
                            4965)
                    }
                }
                ThunderUtil.canTrace(4965)
                // The event is logged before the login request, so it is recorded whether or not
                // login succeeds.
                EventTracker.getInstance()
                    .trackEvent(view, ClickEvent.S2)
                LoginManager.ensureLoggedIn(holder.context, LoginOpenUrlCallback(holder))
            }
            override fun bind(){
                if (peakHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        peakHolderThunder,
                        false,
                        4964)
                ) {
                    return ThunderUtil.dropVoid(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        peakHolderThunder,
                        false,
                        4964)
                }
                ThunderUtil.canTrace(4964)
                val hookEquips=peakTopicInfo.optJSONArray("hook_equips")
                val hookEquips1=hookEquips?.optJSONObject(0)
                // The icon is loaded only when the first equip exists; the image view keeps its
                // previous content otherwise.
                hookEquips1?.optString("icon")?.let {
                    EquipViewUtils.loadRoundImage(
                        imageView,
                        it,
                        2,
                        ContextCompat.getColor(context,R.color.xyq_peak_topic))
                }
                nameView.text = hookEquips1?.optString("equip_name")
                descView.text = "| "+hookEquips1?.optString("level_desc")
                // parseStringArray turns a missing array into an empty one, so showTextsStyled
                // always receives an array.
                val highlights_ss= parseStringArray(hookEquips1?.optJSONArray("highlights"))
                EquipViewUtils.showTextsStyled(highlightsView,
                    highlights_ss,
                    R.drawable.bg_hightlight_for_peak_topic,
                    R.color.xyq_peak_topic,
                    0,
                    0)
                imageView().setOnClickListener {
                    onItemClick(
                        this,
                        it
                    )
                }
            }

        }
        /**
         * Pet peizi page showing the title and subtitle of topic_info. A click logs an event,
         * passes traffic info and opens the H5 app entry with the adapter's ProductFactory,
         * without asking for login.
         */
        inner class PeiziTopicHolder(itemView: View, topicJo: JSONObject):BaseTopicHolder(itemView){

            private fun onItemClick(
                holder: PeiziTopicHolder, adapter: EnhanceAdapter, view: View
            ) {
                if (peiziHolderThunder != null) {
                    val cs = arrayOf<Class<*>>(
                        PeiziTopicHolder::class.java, EnhanceAdapter::class.java, View::class.java
                    )
                    if (ThunderUtil.canDrop(arrayOf(holder, adapter, view),
                            cs,
                            null as Any?,
                            peiziHolderThunder,
                            true as Boolean,
                            5099)
                    ) {
                        return ThunderUtil.dropVoid(arrayOf(holder, adapter, view),
                            cs,
                            null as Any?,
                            peiziHolderThunder,
                            true as Boolean,
                            5099)
                    }
                }
                ThunderUtil.canTrace(5099)
                EventTracker.getInstance()
                    .trackViewEvent(view, ClickEvent.Hb)
                passTrafficInfo(holder.context)
                CbgH5AppHelper.openFromAppHome(holder.context, adapter.getProductFactory())
            }

            /**
             * The non-null cast relies on buildItems adding type 5 only after hasPetPeiziTopic
             * found topic_info. A type-5 item built from other data would throw here.
             */
            private val topicInfo:JSONObject=topicJo.optJSONObject("topic_info") as JSONObject
            private val titleView:TextView=itemView.findViewById(R.id.tv_topic_title)
            private val subTitleView:TextView=itemView.findViewById(R.id.tv_topic_sub_title)
            override fun bind() {
                if (peiziHolderThunder != null && ThunderUtil.canDrop(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        peiziHolderThunder,
                        false,
                        5098)
                ) {
                    return ThunderUtil.dropVoid(arrayOf<Any>(),
                        null as Array<Class<*>?>?,
                        this,
                        peiziHolderThunder,
                        false,
                        5098)
                }
                ThunderUtil.canTrace(5098)
                titleView.text=topicInfo.optString("title")
                subTitleView.text=topicInfo.optString("sub_title")
                imageView().setOnClickListener {
                    onItemClick(
                        this,
                        this@EnhanceAdapter,
                        it
                    )
                }
            }
        }
        /**
         * Base for page holders. Subclasses fill itemView in bind, and imageView() returns that
         * root for the adapter to add and use as the page key. A RoundLinearLayout root gets round
         * mode 2 and 10dp corners.
         */
        abstract class BaseTopicHolder(val itemView: View){
            fun imageView():View{
                return  this.itemView
            }
            abstract fun bind()
            /**
             * Declared before init, so it is already set when init converts dp to px. Kotlin runs
             * property initializers and init blocks in declaration order.
             */
            val context: Context= itemView.context
            init{
                if (itemView is RoundLinearLayout) {
                    itemView.setRoundMode(2)
                    itemView.setCornerRadius(
                        DisplayUtil.dip2px(
                            context,
                            10f
                        )
                    )
                }
            }
        }
    }
    /**
     * Type code and JSON of one pager item, as built by buildItems. Equality and hashing use both
     * fields.
     */
    class DataItem(type:Int,data:JSONObject){
        companion object{
            var thunder: Thunder? = null
        }
        val type=type
        val data=data
        override fun equals(other: Any?): Boolean {
            if (thunder != null) {
                val cs = arrayOf<Class<*>>(Any::class.java)
                if (ThunderUtil.canDrop(arrayOf(other), cs, this, thunder, false, 4599)) {
                    return ThunderUtil.drop(
                        arrayOf(other), cs, this, thunder,  false, 4599
                    )
                        .let { it as Boolean }
                }
            }
            ThunderUtil.canTrace(4599)
            if (this === other) return true
            if (other !is DataItem) return false
            if (type != other.type) return false
            if (data != other.data) return false
            return true
        }

        override fun hashCode(): Int {
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any>(),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    4598)
            ) {
                return (ThunderUtil.drop(arrayOf<Any>(),
                    null as Array<Class<*>?>?,
                    this,
                    thunder,
                    false,
                    4598) as Int)
            }
            ThunderUtil.canTrace(4598)
            var result = type.hashCode()
            // Standard 31-based combination; for example, type 3 gives 93 + data.hashCode().
            result = 31 * result + data.hashCode()
            return result
        }

        override fun toString(): String {
            return "DataItem(type=$type, data=$data)"
        }

    }
    /**
     * Dialog for the data given to bindGoodTopic. It shows topic_good's name, school and level
     * with the upgrade icon. The view button opens action_url after login, and the close button
     * only dismisses. As an inner class it uses the holder's loadIcon and openActionUrl.
     */
    inner class PowerUpgradeDialog(context: Context,private val data:JSONObject):SafeDialog(context){
        private val topicGood:JSONObject?=data.optJSONObject("topic_good")

        private fun onDialogDismiss(
            holder: PersonalizedViewHolder, dialog: PowerUpgradeDialog, dialogInterface: DialogInterface
        ) {
            if (dialogThunder != null) {
                val cs = arrayOf<Class<*>>(
                    PersonalizedViewHolder::class.java,
                    PowerUpgradeDialog::class.java,
                    DialogInterface::class.java
                )
                if (ThunderUtil.canDrop(arrayOf(holder, dialog, dialogInterface),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5109)
                ) {
                    return ThunderUtil.dropVoid(arrayOf(holder, dialog, dialogInterface),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5109)
                }
            }
            ThunderUtil.canTrace(5109)
            // Runs on every dismissal, whether from the view button, the close button or any other
            // path, so the store records this data's show hash.
            holder.productFactory.getServerInfoStore().saveDataShowHash(dialog.data)
        }
        override fun onCreate(savedInstanceState: Bundle?) {
            if (dialogThunder != null) {
                val cs = arrayOf<Class<*>>(Bundle::class.java)
                if (ThunderUtil.canDrop(arrayOf(savedInstanceState),
                        cs,
                        this,
                        dialogThunder,
                        false,
                        5107)
                ) {
                    return ThunderUtil.dropVoid(arrayOf(savedInstanceState),
                        cs,
                        this,
                        dialogThunder,
                        false,
                        5107)
                }
            }
            ThunderUtil.canTrace(5107)
            super.onCreate(savedInstanceState)
            // The window may be null, so both calls are skipped in that case; centring and a
            // transparent background apply only when a window exists.
            window?.setGravity(Gravity.CENTER)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setContentView(R.layout.dialog_power_upgrade_guide)
            initViews()
            // The holder is passed so the dismiss handler can reach the ProductFactory's server
            // info store.
            setOnDismissListener {
                onDialogDismiss(
                    this@PersonalizedViewHolder,
                    this,
                    it
                )
            }
        }
        @SuppressLint("SetTextI18n")
        private fun initViews() {
            if (dialogThunder != null && ThunderUtil.canDrop(arrayOf<Any>(),
                    null as Array<Class<*>?>?,
                    this,
                    dialogThunder,
                    false,
                    5108)
            ) {
                return ThunderUtil.dropVoid(arrayOf<Any>(),
                    null as Array<Class<*>?>?,
                    this,
                    dialogThunder,
                    false,
                    5108)
            }
            ThunderUtil.canTrace(5108)
            findViewById<TextView>(R.id.tv_name).text=topicGood?.optString("nickname")
            findViewById<TextView>(R.id.tv_desc).text=topicGood?.optString("school")+" | "+topicGood?.optString("level_desc")
            findViewById<View>(R.id.iv_power_upgrade_icon).visibility=View.VISIBLE
            loadIcon(findViewById(R.id.iv_icon),topicGood?.optString("icon")?:"")
            val view = findViewById<View>(R.id.layout_content)
            // The content is enlarged by a factor of 1.2 on both axes.
            view.scaleX = 1.2f
            view.scaleY = 1.2f
            ///展示
            findViewById<View>(R.id.btn_view).setOnClickListener { view->onViewClick(
                    this@PersonalizedViewHolder,
                    this,
                    view
                ) }
            //关闭
            findViewById<View>(R.id.iv_close).setOnClickListener { view->onCloseClick(
                    this,
                    view
                ) }
        }

        private fun onViewClick(holder: PersonalizedViewHolder, dialog: PowerUpgradeDialog, view: View) {
            if (dialogThunder != null) {
                val cs = arrayOf<Class<*>>(
                    PersonalizedViewHolder::class.java,
                    PowerUpgradeDialog::class.java,
                    View::class.java
                )
                if (ThunderUtil.canDrop(arrayOf(holder, dialog, view),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5110)
                ) {
                    return ThunderUtil.dropVoid(arrayOf(holder, dialog, view),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5110)
                }
            }
            ThunderUtil.canTrace(5110)
            // openActionUrl asks for login first. The dialog is dismissed right after without
            // waiting for the login, and that dismissal triggers the handler that saves the show
            // hash.
            holder.openActionUrl(dialog.data)
            EventTracker.getInstance().trackEvent(view, ClickEvent.R2.clone().setText("首页弹窗"))
            dialog.dismiss()
        }

        private fun onCloseClick(dialog: PowerUpgradeDialog, view: View) {
            if (dialogThunder != null) {
                val cs = arrayOf<Class<*>>(PowerUpgradeDialog::class.java, View::class.java)
                if (ThunderUtil.canDrop(arrayOf(dialog, view),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5111)
                ) {
                    return ThunderUtil.dropVoid(arrayOf(dialog, view),
                        cs,
                        null as Any?,
                        dialogThunder,
                        true as Boolean,
                        5111)
                }
            }
            ThunderUtil.canTrace(5111)
            // Dismissing here also runs onDialogDismiss, so closing records the data exactly as
            // the view button does.
            dialog.dismiss()
        }

    }
}
