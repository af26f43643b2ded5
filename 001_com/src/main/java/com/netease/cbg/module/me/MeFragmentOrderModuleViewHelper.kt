/*
 * Builds and lays out the order and trade menu of the 'me' page. The constructor inflates one view
 * binding per entry and sorts them into a buyer-side first-row list and a seller-side second-row
 * list. Each bindItems call reruns every per-entry bind method, which sets visibility, tips and
 * red points from productFactory's config and cache and raises two shared counters. It then clears
 * both containers and re-adds the visible roots in list order, choosing either a labelled two-row
 * layout or a packed layout from those counters. Clicks go to companion functions that take the
 * helper as an argument, record a tracking event and open a page, several only after the
 * fragment's runWhenReady. Instances come only from create, and most methods first offer their
 * call to ThunderUtil when sThunder is set.
 */
package com.netease.cbg.module.me

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.netease.cbg.R
import com.netease.cbg.activities.ChooseRegisterRoleActivity
import com.netease.cbg.activities.ContainerActivity
import com.netease.cbg.activities.MyEquipActivity
import com.netease.cbg.activities.MyRegisterActivity
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.GreyManager
import com.netease.cbg.common.LoginInformation
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.compat.MessageListNavigator
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleAppointedBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleCrossServerExchangeBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleGameStorageBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMyBargainBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMyBoughtBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMyOrdersBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMyRegisterBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMySellBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMySellRoleBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleMySplitAskBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleReceiveBargainBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleReceiveSplitAskBinding
import com.netease.cbg.databinding.ItemMeFragmentOrderModuleSellSkinBinding
import com.netease.cbg.fragment.MyHistoryEquipFragment
import com.netease.cbg.fragment.OrderContainerFragment
import com.netease.cbg.fragments.CbgBaseFragment
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbg.util.AnimationUtil
import com.netease.cbg.util.NavigationUtil
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.cbgbase.utils.ToastUtils
import app.ext.intDpToPx
import androidx.core.view.isVisible
import login.LoginListener
import account.login.LoginManager
import org.json.JSONObject
import params.ParamMap
import params.paramMap
import tracking.ClickEvent

/**
 * The entry views are inflated once and reused by every bindItems call. They must therefore be
 * detached, by clearing the containers that hold them, before they can be added again.
 */
class MeFragmentOrderModuleViewHelper private constructor(
    private val fragment: CbgBaseFragment,
    private val context: Context,
    private val productFactory: ProductFactory,
) {
    /**
     * Number of entries shown by the last bindItems run across both rows. Each bind method adds
     * one when it shows its entry, and bindMySell and bindMyOrders always add one, so it is at
     * least 2 after a run.
     */
    private var visibleCount = 0
    /**
     * Number of shown buyer-side entries. Only the bind methods for entries in firstRowBindings
     * raise it, so after a run it lies between 1 (my orders alone) and 5.
     */
    private var itemCount = 0

    /**
     * These two flags hold the last values read from inquiry_info by updateInquiryRedPoints; they
     * are written there and used at once to toggle the two inquiry red points.
     */
    private var myInquiryHasNewMsg = false
    private var receiveInquiryHasNewMsg = false
    /**
     * Set by bindItems before any view is added and read by addItemToGroup to pick the width
     * formula, so it has to be assigned before the add loops run.
     */
    private var compactLayout = false
    /**
     * Buyer-side entries in display order. bindItems walks this list rather than following the
     * order of its bind calls, so reordering the list reorders the screen.
     */
    private val firstRowBindings: ArrayList<ViewBinding> //第一行菜单布局
    /**
     * Seller-side entries in display order. In the packed layout the leading visible ones can move
     * up into the first row.
     */
    private val secondRowBindings: ArrayList<ViewBinding> //第二行菜单布局

    private val appointedBinding: ItemMeFragmentOrderModuleAppointedBinding
    private val myBargainBinding: ItemMeFragmentOrderModuleMyBargainBinding
    private val myBoughtBinding: ItemMeFragmentOrderModuleMyBoughtBinding
    /**
     * Its visibility is never changed here, so it shows whatever the layout declares while
     * bindMyOrders always counts it as visible.
     */
    private val myOrdersBinding: ItemMeFragmentOrderModuleMyOrdersBinding
    private val mySplitAskBinding: ItemMeFragmentOrderModuleMySplitAskBinding

    // 销售相关布局
    private val myRegisterBinding: ItemMeFragmentOrderModuleMyRegisterBinding
    /**
     * Like my orders, its visibility is never set here and bindMySell counts it on every run.
     */
    private val mySellBinding: ItemMeFragmentOrderModuleMySellBinding

    private val mySellRoleBinding: ItemMeFragmentOrderModuleMySellRoleBinding

    // 收还价相关布局
    private val receiveBargainBinding: ItemMeFragmentOrderModuleReceiveBargainBinding

    private val sellSkinBinding: ItemMeFragmentOrderModuleSellSkinBinding

    private val receiveSplitAskBinding: ItemMeFragmentOrderModuleReceiveSplitAskBinding
    private val gameStorageBinding: ItemMeFragmentOrderModuleGameStorageBinding
    private val crossServerExchangeBinding: ItemMeFragmentOrderModuleCrossServerExchangeBinding

    /**
     * Each entry is inflated without a parent, so every root starts with no layout params until
     * addItemToGroup supplies them. The add calls below fix which list, and which position, each
     * entry takes.
     */
    init {
        //第一行菜单布局
        firstRowBindings = ArrayList<ViewBinding>()

        myOrdersBinding =
            ItemMeFragmentOrderModuleMyOrdersBinding.inflate(LayoutInflater.from(context))
        myBargainBinding =
            ItemMeFragmentOrderModuleMyBargainBinding.inflate(LayoutInflater.from(context))
        mySplitAskBinding =
            ItemMeFragmentOrderModuleMySplitAskBinding.inflate(LayoutInflater.from(context))
        myBoughtBinding =
            ItemMeFragmentOrderModuleMyBoughtBinding.inflate(LayoutInflater.from(context))
        appointedBinding =
            ItemMeFragmentOrderModuleAppointedBinding.inflate(LayoutInflater.from(context))
        firstRowBindings.add(myOrdersBinding)
        firstRowBindings.add(myBargainBinding)
        firstRowBindings.add(mySplitAskBinding)
        firstRowBindings.add(myBoughtBinding)
        firstRowBindings.add(appointedBinding)

        //第二行菜单布局
        secondRowBindings = ArrayList<ViewBinding>()

        //销售相关布局
        myRegisterBinding =
            ItemMeFragmentOrderModuleMyRegisterBinding.inflate(LayoutInflater.from(context))
        mySellBinding = ItemMeFragmentOrderModuleMySellBinding.inflate(LayoutInflater.from(context))
        mySellRoleBinding =
            ItemMeFragmentOrderModuleMySellRoleBinding.inflate(LayoutInflater.from(context))

        receiveBargainBinding =
            ItemMeFragmentOrderModuleReceiveBargainBinding.inflate(LayoutInflater.from(context))
        sellSkinBinding =
            ItemMeFragmentOrderModuleSellSkinBinding.inflate(LayoutInflater.from(context))

        receiveSplitAskBinding =
            ItemMeFragmentOrderModuleReceiveSplitAskBinding.inflate(LayoutInflater.from(context))
        gameStorageBinding =
            ItemMeFragmentOrderModuleGameStorageBinding.inflate(LayoutInflater.from(context))
        crossServerExchangeBinding =
            ItemMeFragmentOrderModuleCrossServerExchangeBinding.inflate(LayoutInflater.from(
                context))
        secondRowBindings.add(mySellBinding)
        secondRowBindings.add(mySellRoleBinding)
        secondRowBindings.add(receiveBargainBinding)
        secondRowBindings.add(receiveSplitAskBinding)
        secondRowBindings.add(sellSkinBinding)
        secondRowBindings.add(myRegisterBinding)
        secondRowBindings.add(gameStorageBinding)
        secondRowBindings.add(crossServerExchangeBinding)
    }

    /**
     * Exposes the my-orders entry to code outside this helper; it is the same binding object that
     * bindItems places in the first row.
     */
    fun getMyOrdersBinding(): ItemMeFragmentOrderModuleMyOrdersBinding {
        return myOrdersBinding
    }

    /**
     * 根据返回结果中的 inquiry_info 更新红点
     */
    fun updateInquiryRedPoints(result: JSONObject) {
        // Guard used by most methods here. With sThunder unset the body always runs; when it is
        // set and ThunderUtil.canDrop accepts the arguments and this method's id, the call goes to
        // ThunderUtil.dropVoid instead and the body is skipped.
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(result),
                arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9233)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(result),
                arrayOf<Class<*>>(JSONObject::class.java), this, thunder, false, 9233)
            return
        }
        // Reached only when the call was not redirected; the same id is passed to canTrace before
        // the real work starts.
        ThunderUtil.canTrace(9233)
        // A missing inquiry_info object or a missing key yields false, so a result without inquiry
        // data hides both red points.
        myInquiryHasNewMsg = result.optJSONObject("inquiry_info")
            ?.optBoolean("my_inquiry_has_new_msg") ?: false
        receiveInquiryHasNewMsg = result.optJSONObject("inquiry_info")
            ?.optBoolean("receive_inquiry_has_new_msg") ?: false
        // bindItems never touches these two red points, so they keep their state until the next
        // call here or until a click on the entry hides them.
        if (myInquiryHasNewMsg) {
            mySplitAskBinding.root.showRedPoint()
        } else {
            mySplitAskBinding.root.hideRedPoint()
        }
        if (receiveInquiryHasNewMsg) {
            receiveSplitAskBinding.root.showRedPoint()
        } else {
            receiveSplitAskBinding.root.hideRedPoint()
        }
    }

    /**
     * 刷新各条目后，根据可见条目数量决定分买家/卖家两行展示，还是把卖家条目补进第一行
     */
    fun bindItems(
        firstRowContainer: ViewGroup,
        secondRowContainer: ViewGroup,
        buyerSideTextView: TextView,
        sellerSideTextView: TextView,
    ) {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(
                firstRowContainer,
                secondRowContainer,
                buyerSideTextView,
                sellerSideTextView),
                arrayOf<Class<*>>(ViewGroup::class.java, ViewGroup::class.java,
                    TextView::class.java, TextView::class.java),
                this, thunder, false, 9231)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(
                firstRowContainer,
                secondRowContainer,
                buyerSideTextView,
                sellerSideTextView),
                arrayOf<Class<*>>(ViewGroup::class.java, ViewGroup::class.java,
                    TextView::class.java, TextView::class.java),
                this, thunder, false, 9231)
            return
        }
        ThunderUtil.canTrace(9231)
        // Both counters are reset and then rebuilt by the bind calls below. Every bind has to run
        // before the layout choice, because that choice reads their totals.
        itemCount = 0
        visibleCount = 0
        bindMySell()
        bindMyRegister()
        bindMyOrders()
        bindMyBargain()
        bindAppointed()
        bindMyBought()
        bindMySellRole()
        bindMySellSkin()
        bindReceiveBargain()
        bindMySplitAsk()
        bindReceiveSplitAsk()
        bindGameStorage()
        bindCrossServerExchange()
        // Two labelled rows need at least 3 buyer entries and at least 5 entries in total.
        // Example: orders, bargain and split ask shown (itemCount 3) plus sell and register gives
        // visibleCount 5 and takes this branch. Two buyer entries with 6 in total do not.
        if (itemCount >= 3 && visibleCount >= 5) {
            // Clearing first is required because the entry roots are reused, and adding a view
            // that still has a parent throws IllegalStateException.
            firstRowContainer.removeAllViews()
            secondRowContainer.removeAllViews()
            // Assigned before the loops so that addItemToGroup sizes every entry with the compact
            // widths.
            compactLayout = true
            buyerSideTextView.visibility = View.VISIBLE
            sellerSideTextView.visibility = View.VISIBLE
            firstRowContainer.visibility = View.VISIBLE
            secondRowContainer.visibility = View.VISIBLE
            for (binding in firstRowBindings) {
                // isVisible is true only for VISIBLE, so entries that their bind method set to
                // GONE are skipped.
                if (binding.root.isVisible) {
                    addItemToGroup(binding, firstRowContainer)
                }
            }
            // In this layout seller entries always stay in the second row, under their own label.
            for (binding in secondRowBindings) {
                if (binding.root.isVisible) {
                    addItemToGroup(binding, secondRowContainer)
                }
            }
        } else {
            // Without labels, buyer entries come first and seller entries fill the first row until
            // it holds four; the rest spill into the second row.
            compactLayout = false
            buyerSideTextView.visibility = View.GONE
            sellerSideTextView.visibility = View.GONE
            // Counts the seller entries moved up into the first row.
            var i = 0
            // The second row is needed only with 5 or more entries. With 4 or fewer, all of them
            // fit in the first row and the second row stays empty.
            if (visibleCount >= 5) {
                firstRowContainer.visibility = View.VISIBLE
                secondRowContainer.visibility = View.VISIBLE
            } else {
                firstRowContainer.visibility = View.VISIBLE
                secondRowContainer.visibility = View.GONE
            }
            // Cleared for the same reason as in the labelled branch: the reused roots must lose
            // their old parent before being added.
            firstRowContainer.removeAllViews()
            secondRowContainer.removeAllViews()
            for (binding in firstRowBindings) {
                if (binding.root.isVisible) {
                    addItemToGroup(binding, firstRowContainer)
                }
            }
            for (binding in secondRowBindings) {
                if (binding.root.isVisible) {
                    // Example: itemCount 2 and four visible seller entries. i goes from 0 to 1 to
                    // 2, so the first two seller entries join the first row (2 + 2 = 4) and the
                    // other two go to the second row.
                    if (i + itemCount < 4) {
                        i++
                        addItemToGroup(binding, firstRowContainer)
                    } else {
                        addItemToGroup(binding, secondRowContainer)
                    }
                }
            }
        }
    }

    // 按屏幕宽度计算条目宽度后加入容器
    private fun addItemToGroup(binding: ViewBinding, group: ViewGroup) {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(binding, group),
                arrayOf<Class<*>>(ViewBinding::class.java, ViewGroup::class.java),
                this, thunder, false, 9232)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(binding, group),
                arrayOf<Class<*>>(ViewBinding::class.java, ViewGroup::class.java),
                this, thunder, false, 9232)
            return
        }
        ThunderUtil.canTrace(9232)
        // Roots inflated without a parent have no layout params before their first add, so
        // WRAP_CONTENT params are created. Later runs reuse the params left by the previous add.
        var params = binding.root.layoutParams
        if (params == null) {
            params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        // Widths come from the screen width minus a dp margin. Example on a 1080 px screen at
        // density 3: compact with 5 buyer entries gives (1080 - 180) / 4.5 = 200 px; compact with
        // fewer gives 225 px; the packed layout gives (1080 - 60) / 4 = 255 px.
        if (compactLayout) {
            // The choice depends only on the buyer count, so second-row entries get the same width
            // as first-row entries whatever their own number.
            if (itemCount >= 5) {
                params.width =
                    ((ScreenUtils.getScreenWidth(context) - intDpToPx(60)) / 4.5).toInt()
            } else {
                params.width = (ScreenUtils.getScreenWidth(context) - intDpToPx(60)) / 4
            }
        } else {
            params.width = (ScreenUtils.getScreenWidth(context) - intDpToPx(20)) / 4
        }
        // Assigning the params back matters on the first add, where they were newly created;
        // group.addView then lays the root out with them.
        binding.root.layoutParams = params
        group.addView(binding.root)
    }

    /**
     * Sends one tracking event for the view. It uses the second event when productFactory.isXyq is
     * true and the first event otherwise.
     */
    private fun trackClick(view: View, clickEvent: ClickEvent, clickEventOnXyq: ClickEvent) {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, clickEvent, clickEventOnXyq),
                arrayOf<Class<*>>(View::class.java, ClickEvent::class.java, ClickEvent::class.java),
                this, thunder, false, 9247)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(view, clickEvent, clickEventOnXyq),
                arrayOf<Class<*>>(View::class.java, ClickEvent::class.java, ClickEvent::class.java),
                this, thunder, false, 9247)
            return
        }
        ThunderUtil.canTrace(9247)
        EventTracker.getInstance()
            .trackEvent(view, if (productFactory.isXyq) clickEventOnXyq else clickEvent)
    }

    private fun bindAppointed() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9244)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9244)
            return
        }
        ThunderUtil.canTrace(9244)
        // Shown only for products where productConfig.isXy2 or productFactory.isXyq is true; any
        // other product hides it without counting it.
        if (!productFactory.productConfig.isXy2 && !productFactory.isXyq) {
            appointedBinding.root.visibility = View.GONE
        } else {
            // When either tips config is enabled, the entry also needs isPriceAgreedTip from
            // storage. With both configs disabled it is shown for those products without that
            // check.
            val isEnabled =
                productFactory.productConfig.tipsConfig.primary.isEnabled || productFactory.productConfig.tipsConfig.secondary.isEnabled
            if (isEnabled) {
                val priceAgreedTip = productFactory.cacheSource.storage.isPriceAgreedTip
                if (priceAgreedTip) {
                    // When shown, it counts as a buyer entry, and its tip number is the cache's
                    // unseen appointed count, refreshed on each bind.
                    appointedBinding.root.visibility = View.VISIBLE
                    visibleCount++
                    itemCount++
                    appointedBinding.root.setTipsNumber(productFactory.cacheSource.getUnseenAppointedCount())
                } else {
                    appointedBinding.root.visibility = View.GONE
                }
            } else {
                appointedBinding.root.visibility = View.VISIBLE
                visibleCount++
                itemCount++
                appointedBinding.root.setTipsNumber(productFactory.cacheSource.getUnseenAppointedCount())
            }
        }
        // The listener is attached even when the entry is hidden; the click path checks the
        // product again.
        appointedBinding.root.setOnClickListener { view -> onAppointedClick(this, view) }
    }

    //置换专区
    private fun bindCrossServerExchange() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9237)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9237)
            return
        }
        ThunderUtil.canTrace(9237)
        // A hidden subscribe config takes precedence over coupon support. Both hiding paths return
        // before the listener is set. When shown, the entry raises visibleCount only, as it sits
        // in the second row.
        if (productFactory.productConfig.configSubscribeConfig.config.isHidden) {
            crossServerExchangeBinding.root.visibility = View.GONE
            return
        }
        if (productFactory.cacheSource.isSupportTimeLockExchangeCoupon()) {
            crossServerExchangeBinding.root.visibility = View.VISIBLE
            visibleCount++
        } else {
            crossServerExchangeBinding.root.visibility = View.GONE
            return
        }
        crossServerExchangeBinding.root.setOnClickListener { view -> onCrossServerExchangeClick(this, view) }
    }

    //个人仓库
    private fun bindGameStorage() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9236)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9236)
            return
        }
        ThunderUtil.canTrace(9236)
        // Without storage the entry is hidden and gets no listener. When shown it counts toward
        // visibleCount only.
        if (!productFactory.cacheSource.storage.hasStorage()) {
            gameStorageBinding.root.visibility = View.GONE
            return
        }
        visibleCount++
        gameStorageBinding.root.visibility = View.VISIBLE
        gameStorageBinding.root.setOnClickListener { view -> onGameStorageClick(this, view) }
    }

    //我的议价
    private fun bindMyBargain() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9243)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9243)
            return
        }
        ThunderUtil.canTrace(9243)
        // A disabled bargain feature hides the entry without counting it. When shown, it counts
        // both as a buyer entry and as a visible one.
        if (!productFactory.productConfig.isBargainEnabled) {
            myBargainBinding.root.visibility = View.GONE
        } else {
            myBargainBinding.root.visibility = View.VISIBLE
            itemCount++
            visibleCount++
            val view = myBargainBinding.root
            // The accepted-bargain tip has priority and replaces the red point. Otherwise a red
            // point appears when the buyer has unseen bargains or the seller has unreplied ones.
            // The tip is cleared so text from an earlier bind does not stay on the reused view.
            if (productFactory.cacheSource.hasAcceptedBargain()) {
                view.setNewTip("同意还价")
                view.hideRedPoint()
            } else {
                if (productFactory.cacheSource.getBuyerUnseenBargainCount() > 0 || productFactory.cacheSource.getSellerUnrepliedBargainCount() > 0) {
                    view.setNewTip("")
                    view.showRedPoint()
                } else {
                    view.setNewTip("")
                    view.hideRedPoint()
                }
            }
        }
        myBargainBinding.root.setOnClickListener { view -> onMyBargainClick(this, view) }
    }

    private fun bindMyBought() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9239)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9239)
            return
        }
        ThunderUtil.canTrace(9239)
        // Visibility follows the grey key show_my_goods_scene for this product, and the red point
        // follows showFinishedTradeRedDot from the cache.
        if (GreyManager.isGreyKeyEnabled("show_my_goods_scene", productFactory)) {
            myBoughtBinding.root.visibility = View.VISIBLE
            itemCount++
            visibleCount++
            if (productFactory.cacheSource.showFinishedTradeRedDot()) {
                myBoughtBinding.root.showRedPoint()
            } else {
                myBoughtBinding.root.hideRedPoint()
            }
        } else {
            myBoughtBinding.root.visibility = View.GONE
        }
        myBoughtBinding.root.setOnClickListener { view -> onMyBoughtClick(this, view) }
    }

    private fun bindMySplitAsk() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9234)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9234)
            return
        }
        ThunderUtil.canTrace(9234)
        // A hidden split-equip config hides the entry and returns before the listener is set. Its
        // red point is driven by updateInquiryRedPoints, not here.
        if (productFactory.productConfig.splitEquipConfig.config.isHidden) {
            mySplitAskBinding.root.visibility = View.GONE
            return
        }
        visibleCount++
        itemCount++
        mySplitAskBinding.root.visibility = View.VISIBLE
        mySplitAskBinding.root.setOnClickListener { view -> onMySplitAskClick(this, view) }
    }

    //我的订单
    private fun bindMyOrders() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9242)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9242)
            return
        }
        ThunderUtil.canTrace(9242)
        // Counted on every bind, so after bindItems both itemCount and visibleCount are at least
        // 1.
        visibleCount++
        itemCount++
        if (productFactory.cacheSource.getWaitPayNum() > 0) {
            myOrdersBinding.root.setNewTip("待支付")
        } else {
            myOrdersBinding.root.setNewTip("")
        }
        myOrdersBinding.root.setOnClickListener { view -> onMyOrdersClick(this, view) }
    }

    //收到还价
    private fun bindReceiveBargain() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9238)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9238)
            return
        }
        ThunderUtil.canTrace(9238)
        // Uses the same isBargainEnabled flag as my bargain, so the two entries show or hide
        // together. Only visibleCount is raised, since this is a seller-side entry.
        if (productFactory.productConfig.isBargainEnabled) {
            receiveBargainBinding.root.visibility = View.VISIBLE
            visibleCount++
        } else {
            receiveBargainBinding.root.visibility = View.GONE
        }
        receiveBargainBinding.root.setOnClickListener { view -> onReceiveBargainClick(this, view) }
    }

    private fun bindReceiveSplitAsk() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9235)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9235)
            return
        }
        ThunderUtil.canTrace(9235)
        // Hidden by the same config as my split ask, so both inquiry entries appear together. When
        // shown, it adds to visibleCount only.
        if (productFactory.productConfig.splitEquipConfig.config.isHidden) {
            receiveSplitAskBinding.root.visibility = View.GONE
            return
        }
        visibleCount++
        receiveSplitAskBinding.root.visibility = View.VISIBLE
        receiveSplitAskBinding.root.setOnClickListener { view -> onReceiveSplitAskClick(this, view) }
    }

    //我的登记
    private fun bindMyRegister() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9245)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9245)
            return
        }
        ThunderUtil.canTrace(9245)
        // Hidden when bargainConfig is disabled or the cache marks registering as disabled.
        // Otherwise the red point follows isRegisterReady, the same check that makes a click open
        // the register list.
        if (!productFactory.productConfig.bargainConfig.isEnabled || productFactory.cacheSource.isRegisterDisabled) {
            myRegisterBinding.root.visibility = View.GONE
        } else {
            myRegisterBinding.root.visibility = View.VISIBLE
            if (productFactory.cacheSource.isRegisterReady()) {
                myRegisterBinding.root.showRedPoint()
            } else {
                myRegisterBinding.root.hideRedPoint()
            }
            visibleCount++
        }
        myRegisterBinding.root.setOnClickListener { view -> onMyRegisterClick(this, view) }
    }

    //我的卖
    private fun bindMySell() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9246)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9246)
            return
        }
        ThunderUtil.canTrace(9246)
        // Counted as visible on every bind, whatever tip it ends up showing.
        val view = mySellBinding.root
        visibleCount++

        if (LoginInformation.getInstance().hasUrsAccount() && productFactory.cacheSource.getNewEquipOfferCount() > 0) {
            view.setNewTip("有报价")
            view.hideRedPoint()
            val tvTip = view.findViewById<View>(R.id.tv_item_tips)
            AnimationUtil.startBlinkAnimation(tvTip, productFactory)
        } else if (LoginInformation.getInstance()
                .hasUrsAccount() && productFactory.cacheSource.hasReasonableBargain()
        ) {
            view.setNewTip("合理还价")
            view.hideRedPoint()
            val tvTip = view.findViewById<View>(R.id.tv_item_tips)
            AnimationUtil.startBlinkAnimation(tvTip, productFactory)
        } else if (LoginInformation.getInstance()
                .hasUrsAccount() && productFactory.cacheSource.getWaitOnsaleNum() > 0
        ) {
            view.setNewTip("待上架")
            view.hideRedPoint()
            val tvTip = view.findViewById<View>(R.id.tv_item_tips)
            AnimationUtil.startBlinkAnimation(tvTip, productFactory)
        } else {
            // Clearing the animation stops a blink started by an earlier bind on this reused view.
            // The red point then marks items on sale or in store.
            val tvTip = view.findViewById<View>(R.id.tv_item_tips)
            tvTip.clearAnimation()
            view.setNewTip("")
            if (productFactory.cacheSource.getOnsaleNum() > 0 || productFactory.cacheSource.getStoreEquipNum() > 0) {
                view.showRedPoint()
            } else {
                view.hideRedPoint()
            }
        }
        mySellBinding.root.setOnClickListener { view1 -> onMySellClick(this, view1) }
    }

    private fun bindMySellRole() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9240)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9240)
            return
        }
        ThunderUtil.canTrace(9240)
        // Shown when the sell-role-group config is enabled, and counted in visibleCount only.
        if (productFactory.productConfig.mineSceneSupportSellRoleGroup.config.isEnabled) {
            mySellRoleBinding.root.visibility = View.VISIBLE
            visibleCount++
        } else {
            mySellRoleBinding.root.visibility = View.GONE
        }
        mySellRoleBinding.root.setOnClickListener { v -> onMySellRoleClick(this, v) }
    }

    private fun bindMySellSkin() {
        val thunder = sThunder
        if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9241)) {
            ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9241)
            return
        }
        ThunderUtil.canTrace(9241)
        // Follows the grey key my_sell_skin. When the key is off, the method returns before
        // setting the listener.
        if (GreyManager.isGreyKeyEnabled("my_sell_skin", productFactory)) {
            sellSkinBinding.root.visibility = View.VISIBLE
            visibleCount++
        } else {
            sellSkinBinding.root.visibility = View.GONE
            return
        }
        sellSkinBinding.root.setOnClickListener { v -> onMySellSkinClick(this, v) }
    }

    /**
     * Lets RoleLoginListener, which holds only the helper, reach the context.
     */
    fun getContext(): Context {
        return context
    }

    /**
     * Holds the helper so that a successful login started by the sell-role click can open the role
     * chooser. The cast in onLoginSuccess requires the helper's context to be an Activity.
     */
    private class RoleLoginListener(
        private val helper: MeFragmentOrderModuleViewHelper,
    ) : LoginListener() {
        override fun onLoginSuccess() {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(), null, this, thunder, false, 9268)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(), null, this, thunder, false, 9268)
                return
            }
            ThunderUtil.canTrace(9268)
            ChooseRegisterRoleActivity.open(helper.getContext() as Activity, "role")
        }
    }

    companion object {
        /**
         * Static and null by default. While it is null, every guard in this class is skipped and
         * each body runs directly.
         */
        @JvmField
        var sThunder: Thunder? = null

        /**
         * The only way to build a helper, and it inflates all entries at once. It takes the
         * context from fragment.requireContext(), which throws IllegalStateException when the
         * fragment is not attached.
         */
        fun create(
            fragment: CbgBaseFragment,
            productFactory: ProductFactory,
        ): MeFragmentOrderModuleViewHelper {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(fragment, productFactory),
                    arrayOf<Class<*>>(CbgBaseFragment::class.java, ProductFactory::class.java),
                    this, thunder, false, 9230)) {
                // Unlike the void methods, a redirected call here returns a value, which is cast
                // to the helper type.
                return ThunderUtil.drop(arrayOf<Any?>(fragment, productFactory),
                    arrayOf<Class<*>>(CbgBaseFragment::class.java, ProductFactory::class.java),
                    this,
                    thunder,
                    false,
                    9230) as MeFragmentOrderModuleViewHelper
            }
            ThunderUtil.canTrace(9230)
            return MeFragmentOrderModuleViewHelper(fragment,
                fragment.requireContext(),
                productFactory)
        }

        /**
         * Click handlers are companion functions that receive the helper explicitly. This one only
         * defers its work to the fragment's runWhenReady.
         */
        private fun onAppointedClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9263)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9263)
                return
            }
            ThunderUtil.canTrace(9263)
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openAppointMe(MeFragmentOrderModuleViewHelper)
            }
        }

        private fun openAppointMe(MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java),
                    null, thunder, true, 9262)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java),
                    null, thunder, true, 9262)
                return
            }
            ThunderUtil.canTrace(9262)
            // Tracking uses the appointed root rather than the clicked view, and trackClick picks
            // the product-specific event.
            MeFragmentOrderModuleViewHelper.trackClick(MeFragmentOrderModuleViewHelper.appointedBinding.root,
                ClickEvent.CLICK_MINE_APPOINT_ME,
                ClickEvent.APP_MINE_APPOINTED)
            // Checks the same products as bindAppointed; any other product gets a not-supported
            // toast carrying the game name.
            if (MeFragmentOrderModuleViewHelper.productFactory.productConfig.isXy2
                || MeFragmentOrderModuleViewHelper.productFactory.isXyq
            ) {
                NavigationUtil.openAppointedPage(MeFragmentOrderModuleViewHelper.context,
                    MeFragmentOrderModuleViewHelper.productFactory)
            } else {
                ToastUtils.showToastText(MeFragmentOrderModuleViewHelper.context,
                    MeFragmentOrderModuleViewHelper.productFactory.gameName + "暂不支持此功能")
            }
        }

        private fun onCrossServerExchangeClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View?,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9251)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9251)
                return
            }
            ThunderUtil.canTrace(9251)
            // The text is set on the result of clone() rather than on the
            // CLICK_CROSS_SERVER_EXCHANGE field itself. The exchange list H5 path is then opened
            // with the helper's context.
            EventTracker.getInstance()
                .trackViewEvent(v, ClickEvent.CLICK_CROSS_SERVER_EXCHANGE.clone().apply {
                    setText("时间锁置换入口")
                })
            MeFragmentOrderModuleViewHelper.productFactory.productConfig.h5AppPath
                .exchangeList.builder().open(MeFragmentOrderModuleViewHelper.context)
        }

        private fun onGameStorageClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9250)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9250)
                return
            }
            ThunderUtil.canTrace(9250)
            // Tracks the click and opens the agentBox H5 path straight away, without going through
            // runWhenReady.
            EventTracker.getInstance().trackViewEvent(v, ClickEvent.CLICK_GAME_STORAGE)
            MeFragmentOrderModuleViewHelper.productFactory.productConfig.h5AppPath
                .agentBox.builder().open(MeFragmentOrderModuleViewHelper.context)
        }

        private fun onMyBargainClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9261)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9261)
                return
            }
            ThunderUtil.canTrace(9261)
            // The lambda captures the clicked view so that openMyBargain can track on it.
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openMyBargain(v,
                    MeFragmentOrderModuleViewHelper)
            }
        }

        private fun openMyBargain(
            v: View,
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9260)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(v, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9260)
                return
            }
            ThunderUtil.canTrace(9260)
            EventTracker.getInstance().trackEvent(v, ClickEvent.APP_MINE_MY_BARGAIN)
            // The red point is hidden locally before navigating. The next bindItems may show it
            // again from the cache counts.
            if (MeFragmentOrderModuleViewHelper.productFactory.productConfig.isBargainEnabled) {
                MeFragmentOrderModuleViewHelper.myBargainBinding.root.hideRedPoint()
                // Passes the page tag f_haggle as traffic info before opening the bargain page.
                UserPageTracingInfo.passTrafficInfoToCertainPage(MeFragmentOrderModuleViewHelper.context, "f_haggle")
                NavigationUtil.openBargainPage(MeFragmentOrderModuleViewHelper.context,
                    MeFragmentOrderModuleViewHelper.productFactory)
            } else {
                ToastUtils.showToastText(MeFragmentOrderModuleViewHelper.context,
                    MeFragmentOrderModuleViewHelper.productFactory.gameName + "暂不支持此功能")
            }
        }

        private fun onMyBoughtClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9255)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9255)
                return
            }
            ThunderUtil.canTrace(9255)
            // Defers to runWhenReady; openMyHistory then shows MyHistoryEquipFragment inside
            // ContainerActivity.
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openMyHistory(v,
                    MeFragmentOrderModuleViewHelper)
            }
        }

        private fun openMyHistory(
            view: View,
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9254)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9254)
                return
            }
            ThunderUtil.canTrace(9254)
            EventTracker.getInstance().trackEvent(view, ClickEvent.APP_MINE_MY_HISTORY)
            ContainerActivity.showFragment(MeFragmentOrderModuleViewHelper.context,
                MyHistoryEquipFragment::class.java)
        }

        private fun onMySplitAskClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9248)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9248)
                return
            }
            ThunderUtil.canTrace(9248)
            // Hides the red point and stores the visit time in whole seconds (for example, 12345
            // ms becomes 12) before opening the sent-inquiry H5 page with inquiry_loc set to
            // my_inquiry.
            EventTracker.getInstance().trackViewEvent(v, ClickEvent.CLICK_MY_SPLIT_ASK)
            MeFragmentOrderModuleViewHelper.mySplitAskBinding.root.hideRedPoint()
            MeFragmentOrderModuleViewHelper.productFactory.serverInfoStore.inquiryVisit
                .set(System.currentTimeMillis() / 1000)
            MeFragmentOrderModuleViewHelper.productFactory.productConfig.h5AppPath.inquirySent
                .builder()
                .addQueryParam("inquiry_loc", "my_inquiry")
                .open(MeFragmentOrderModuleViewHelper.context)
        }

        private fun onMyOrdersClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9259)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9259)
                return
            }
            ThunderUtil.canTrace(9259)
            // Unlike the other deferred handlers, tracking happens at once and only the navigation
            // waits for runWhenReady.
            EventTracker.getInstance().trackEvent(MeFragmentOrderModuleViewHelper
                .myOrdersBinding.root, ClickEvent.CLICK_MY_ORDERS)
            MeFragmentOrderModuleViewHelper.fragment
                .runWhenReady { openOrderContainer(MeFragmentOrderModuleViewHelper) }
        }

        private fun openOrderContainer(MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java),
                    null, thunder, true, 9258)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java),
                    null, thunder, true, 9258)
                return
            }
            ThunderUtil.canTrace(9258)
            // key_show_in_home is false for the OrderContainerFragment shown in ContainerActivity.
            val fragmentArgs = Bundle()
            fragmentArgs.putBoolean("key_show_in_home", false)
            ContainerActivity.showFragment(MeFragmentOrderModuleViewHelper.context,
                OrderContainerFragment::class.java,
                fragmentArgs)
        }

        private fun onReceiveBargainClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9253)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9253)
                return
            }
            ThunderUtil.canTrace(9253)
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openReceiveBargain(v,
                    MeFragmentOrderModuleViewHelper)
            }
        }

        private fun openReceiveBargain(
            view: View,
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(view, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9252)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(view, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9252)
                return
            }
            ThunderUtil.canTrace(9252)
            EventTracker.getInstance().trackEvent(view, ClickEvent.CLICK_RECEIVE_BARGAIN)
            UserPageTracingInfo.passTrafficInfoToCertainPage(MeFragmentOrderModuleViewHelper.context,
                "f_receive_haggle")
            // Opens the message list with fragment.activity, the host activity at the time of the
            // call.
            MessageListNavigator.openMessageList(MeFragmentOrderModuleViewHelper.fragment.activity,
                MeFragmentOrderModuleViewHelper.productFactory)
        }

        private fun onReceiveSplitAskClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9249)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9249)
                return
            }
            ThunderUtil.canTrace(9249)
            // Mirrors my split ask: it hides the red point, records receiveInquiryVisit in seconds
            // and opens the msg14 H5 path with msg_type_list set to 110.
            EventTracker.getInstance().trackViewEvent(v, ClickEvent.CLICK_RECEIVE_SPLIT_ASK)
            MeFragmentOrderModuleViewHelper.receiveSplitAskBinding.root.hideRedPoint()
            MeFragmentOrderModuleViewHelper.productFactory.serverInfoStore
                .receiveInquiryVisit.set(System.currentTimeMillis() / 1000)
            MeFragmentOrderModuleViewHelper.productFactory.productConfig.h5AppPath.msg14
                .builder()
                .addQueryParam("msg_type_list", "110")
                .open(MeFragmentOrderModuleViewHelper.context)
        }

        private fun onMyRegisterClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9265)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9265)
                return
            }
            ThunderUtil.canTrace(9265)
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openMyRegister(v,
                    MeFragmentOrderModuleViewHelper)
            }
        }

        private fun openMyRegister(
            v: View,
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(v, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9264)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(v, MeFragmentOrderModuleViewHelper),
                    arrayOf<Class<*>>(View::class.java, MeFragmentOrderModuleViewHelper::class.java),
                    null,
                    thunder,
                    true,
                    9264)
                return
            }
            ThunderUtil.canTrace(9264)
            // Tracks with the tag mine, then continues only when bargainConfig is enabled, the
            // same flag that controls the entry's visibility.
            EventTracker.getInstance().trackEventWithTag(v, ClickEvent.CLICK_MINE_REGISTER, "mine")
            if (MeFragmentOrderModuleViewHelper.productFactory.productConfig
                    .bargainConfig.isEnabled
            ) {
                // By default the register activity opens with restore 0 and no selected view; a
                // ready register changes these to 2 and register_list.
                var restore = 0
                var selectView: String? = null
                if (MeFragmentOrderModuleViewHelper
                        .productFactory.cacheSource.isRegisterReady()
                ) {
                    val registerList =
                        MeFragmentOrderModuleViewHelper.productFactory.cacheSource.registerList
                    // The list is written to registerListPref as its JSON string only when it
                    // holds at least one element. A null or empty list leaves the stored value as
                    // it was.
                    if (registerList != null && registerList.length() > 0) {
                        MeFragmentOrderModuleViewHelper.productFactory
                            .serverInfoStore.registerListPref
                            .write(MeFragmentOrderModuleViewHelper.productFactory
                                .cacheSource.registerList!!.toString())
                    }
                    restore = 2
                    selectView = "register_list"
                }
                // fragment.host is null when the fragment is detached, and in that case nothing
                // opens.
                val activity = MeFragmentOrderModuleViewHelper.fragment.host
                if (activity != null) {
                    // The title comes from the fragment's my_register string resource.
                    MyRegisterActivity.start(MeFragmentOrderModuleViewHelper.context,
                        MeFragmentOrderModuleViewHelper.fragment.getString(R.string.my_register),
                        selectView,
                        restore)
                }
            } else {
                ToastUtils.showToastText(MeFragmentOrderModuleViewHelper.context,
                    MeFragmentOrderModuleViewHelper.productFactory.gameName + "暂不支持此功能")
            }
        }

        private fun onMySellClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9267)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9267)
                return
            }
            ThunderUtil.canTrace(9267)
            // The click only schedules openMyEquips through runWhenReady; tracking and navigation
            // both happen there.
            MeFragmentOrderModuleViewHelper.fragment.runWhenReady {
                openMyEquips(MeFragmentOrderModuleViewHelper, v)
            }
        }

        private fun openMyEquips(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9266)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9266)
                return
            }
            ThunderUtil.canTrace(9266)
            MeFragmentOrderModuleViewHelper.trackClick(v,
                ClickEvent.CLICK_MINE_SALE,
                ClickEvent.APP_MINE_MY_EQUIPS)
            // Selects view 1 when any item waits to go on sale and 0 otherwise, matching the
            // waiting tip that bindMySell shows.
            val selectView =
                if (MeFragmentOrderModuleViewHelper.productFactory
                        .cacheSource.getWaitOnsaleNum() > 0
                ) 1 else 0
            // As in openMyRegister, nothing opens when the fragment has no host.
            val activity = MeFragmentOrderModuleViewHelper.fragment.host
            if (activity != null) {
                MyEquipActivity.start(MeFragmentOrderModuleViewHelper.context, selectView)
            }
        }

        private fun onMySellRoleClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9256)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9256)
                return
            }
            ThunderUtil.canTrace(9256)
            // Goes through LoginManager.ensureLoggedIn; the role chooser is opened by
            // RoleLoginListener.onLoginSuccess, not here.
            LoginManager.ensureLoggedIn(MeFragmentOrderModuleViewHelper.context,
                RoleLoginListener(MeFragmentOrderModuleViewHelper))
        }

        private fun onMySellSkinClick(
            MeFragmentOrderModuleViewHelper: MeFragmentOrderModuleViewHelper,
            v: View,
        ) {
            val thunder = sThunder
            if (thunder != null && ThunderUtil.canDrop(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9257)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(MeFragmentOrderModuleViewHelper, v),
                    arrayOf<Class<*>>(MeFragmentOrderModuleViewHelper::class.java, View::class.java),
                    null, thunder, true, 9257)
                return
            }
            ThunderUtil.canTrace(9257)
            // Opens registerIntroCopy with fixed query params built in a paramMap block, using the
            // clicked view's context rather than the helper's.
            MeFragmentOrderModuleViewHelper.productFactory.productConfig.h5AppPath
                .registerIntroCopy.builder()
                .setQueryParams(paramMap {
                    // The block receives the ParamMap as this and has its own guard. A redirected
                    // call returns the ParamMap produced by ThunderUtil.drop in place of the three
                    // puts.
                    val paramThunder = sThunder
                    if (paramThunder != null && ThunderUtil.canDrop(arrayOf<Any?>(this),
                            arrayOf<Class<*>>(ParamMap::class.java), null, paramThunder, false, 9229)) {
                        return@paramMap ThunderUtil.drop(arrayOf<Any?>(this),
                            arrayOf<Class<*>>(ParamMap::class.java), null, paramThunder, false,
                            9229) as ParamMap
                    }
                    ThunderUtil.canTrace(9229)
                    put("type", "equip")
                    put("category", "normal_equip")
                    put("register_with_onsale", "1")
                })
                .open(v.context)
        }
    }
}
