/*
 * Builds and fills an equipment detail header inside the activity's header container.
 * attachActivity inflates the layout and must run before any other member, because activity and
 * binding are lateinit. bindEquipInfo records the equip, a role-type flag and whether a video card
 * exists, then passes this object to EquipDetailHeaderHelper.bindHeaderFactory. The bind methods
 * fill sections, and optional sections are ViewStubs inflated on first use through
 * setupBindingOnViewStub. shareScreenshot hides the buyer service area, captures header views on a
 * posted task, and HeaderScreenShotCallback restores that area and saves the bitmap.
 */
package com.netease.cbg.module.equipdetail.factory

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import app.ext.intDpToPx
import app.ext.isVisible
import app.ext.setVisibleIf
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ResultCallback
import com.netease.cbg.databinding.ItemCardEquipDetailBaseInfoBinding
import com.netease.cbg.databinding.ItemViewpagerVideoV3Binding
import com.netease.cbg.databinding.LayoutEquipDetailAdditionalDescBinding
import com.netease.cbg.databinding.LayoutEquipDetailBuyerServiceAreaV3aBinding
import com.netease.cbg.databinding.LayoutEquipDetailHeaderPriceAreaBinding
import com.netease.cbg.databinding.LayoutEquipDetailHeaderTipBinding
import com.netease.cbg.databinding.LayoutEquipDetailHeaderV3aBinding
import com.netease.cbg.databinding.LayoutEquipDetailInspectionViewBinding
import com.netease.cbg.game.GameApkDownloadBarHelper
import com.netease.cbg.models.Equip
import com.netease.cbg.models.EquipDetail
import com.netease.cbg.module.equipdetail.EquipBaseInfoModuleViewHolder
import com.netease.cbg.module.equipdetail.EquipDetailBuyerServiceViewHelper
import com.netease.cbg.module.equipdetail.EquipDetailHeaderAdditionalDescViewHolder
import com.netease.cbg.module.equipdetail.EquipDetailHeaderTipUtil
import com.netease.cbg.module.equipdetail.EquipDetailOtherInfoViewHolder
import com.netease.cbg.module.equipdetail.EquipDetailViewBuilder
import com.netease.cbg.module.equipdetail.PriceInfoModuleViewHolder
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper.EquipDetailHeaderCallback
import com.netease.cbg.module.equipdetail.factory.EquipDetailHeaderHelper.EquipDetailHeaderView
import com.netease.cbg.util.ExposureHelper
import com.netease.cbg.util.captureViews
import com.netease.cbg.util.saveScreenShot
import com.netease.cbg.viewholder.EquipDetailDisplayUpgradeViewHolder
import com.netease.cbg.viewholder.EquipInfoHeaderViewHelper
import com.netease.cbg.viewholder.equipdetail.delegate.EquipVideoCardViewDelegate
import com.netease.cbg.viewholder.equipdetail.delegate.RoleBaseInfoCardViewDelegate
import com.netease.cbg.widget.RoundLinearLayout
import com.netease.cbgbase.utils.ScreenUtils
import com.netease.xyqcbg.utils.ScreenShotHelper
import dranera.MainThreadErrorCatcher
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 取出 ViewStub 上缓存的 ViewBinding；没有缓存时展开 ViewStub，
 * 通过生成的静态绑定方法创建 ViewBinding 并缓存到 tag 上
 */
private inline fun <reified T : ViewBinding> ViewStub.setupBindingOnViewStub(): T {
    // A stub can only be inflated once, because inflate detaches it from its parent and a second
    // call throws, so the cached binding is what lets later calls return the same views.
    val tag = getTag(R.id.tag_viewstub_viewbinding)
    if (tag is ViewBinding) {
        return tag as T
    }
    return runCatching {
        val view = inflate()
        // The method is invoked with a null receiver, so it must be static on the binding class;
        // the reified T is what lets the class be looked up at runtime.
        val method = T::class.java.getMethod("a", View::class.java)
        method.isAccessible = true
        val viewBinding = method.invoke(null, view) as T
        // The tag is written only after inflate and the binding call both succeed, so a failed
        // attempt leaves nothing cached.
        setTag(R.id.tag_viewstub_viewbinding, viewBinding)
        viewBinding
    }.getOrElse {
        MainThreadErrorCatcher.reportException(it)
        throw IllegalStateException("view stub \u89e3\u6790\u5931\u8d25")
    }
}

/**
 * Acts as both the callback and the view for EquipDetailHeaderHelper, keeping per-equip state
 * between the bind calls.
 */
class EquipDetailHeaderDelegate : EquipDetailHeaderCallback, EquipDetailHeaderView {

    private lateinit var binding: LayoutEquipDetailHeaderV3aBinding

    private lateinit var activity: CbgBaseActivity

    private lateinit var priceInfoModuleViewHolder: PriceInfoModuleViewHolder

    private lateinit var container: ViewGroup

    private var equip: Equip? = null

    /**
     * Created once in bindFooter and reused, so the video layout is inflated into binding.c only
     * on the first call.
     */
    private var videoCardDelegate: EquipVideoCardViewDelegate? = null

    private var additionalDescViewHolder: EquipDetailHeaderAdditionalDescViewHolder? = null

    /**
     * Set in bindEquipInfo; only Xyq and Xyqs products can make it true.
     */
    private var isRoleType = false

    /**
     * Set in bindEquipInfo from eInfo; bindDetail and captureHeaderViews read it to choose between
     * stub g and stub j, so bindEquipInfo must run first.
     */
    private var hasVideoCard = false

    private var headerInfoHelper : EquipInfoHeaderViewHelper.InfoHelper? = null

    override fun getTitle(): String {
        return "v202403_3_1"
    }

    override fun getHeaderHeight(): Int {
        // Height counts only when the video card exists and its view is visible; otherwise the
        // method returns 0 straight away.
        var height = if (videoCardDelegate?.getView2()?.isVisible() == true) {
            videoCardDelegate?.getVideoHeight()
                ?: 0
        } else {
            0
        }
        if (height == 0) return 0
        // Subtracts both system bars: for example, a video height of 800 px with a 60 px status
        // bar and a 90 px navigation bar gives 650.
        height -= ScreenUtils.getStatusBarHeight(activity)
        return height - ScreenUtils.getNavigationBarHeight(activity)
    }

    override fun attachTo(group: ViewGroup) {
        // Xyqs uses round mode 3 with 20dp corners, and other products use mode 0 with no radius;
        // the safe calls make this a no-op when the tab view is absent.
        if (activity.productFactory.isXyqs) {
            group.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.setWillNotDraw(false)
            group.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.setRoundMode(3)
            group.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.setCornerRadius(20.intDpToPx())
        } else {
            group.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.setRoundMode(0)
            group.findViewById<RoundLinearLayout>(R.id.layout_equip_detail_h5_tab)?.setCornerRadius(0.intDpToPx())
        }
    }

    override fun reset() {
        // Only the video card is hidden; other sections keep their bound state until they are
        // bound again.
        videoCardDelegate?.hide()
    }

    override fun hide() { }


    override fun bindBaseInfo(equip: Equip, eInfo: JSONObject) {
        val downloadHelper =
            activity.productFactory.asKt().gameApkDownloadHelper.downloadState
        // The tip bar is hidden when today's tip may not be shown for the "equip_detail" scene or
        // when the equip is on a channel server.
        if (!downloadHelper.canShowTodayTips(
                activity.productFactory.asKt(),
                "equip_detail"
            ) || equip.isChlServer
        ) {
            binding.o.visibility = View.GONE
            return
        }
        binding.o.visibility = View.VISIBLE
        // Clears the old bar first so that repeated binds replace the bar instead of stacking
        // copies.
        binding.o.removeAllViews()
        val tipsView =
            GameApkDownloadBarHelper.create(
                binding.o,
                activity.productFactory.asKt(),
                "equip_detail"
            ).mView
        binding.o.addView(
            tipsView
        )
    }

    override fun bindDetail(equip: Equip, eInfo: JSONObject) {
        // With a video card, the price area is inflated from stub g and both it and f get mode 3
        // with 12dp corners. Without one, stub j is used with mode 1 and 8dp corners.
        val priceAreaBinding = if (hasVideoCard) {
            binding.f.setRoundMode(3)
            binding.f.setCornerRadius(12.intDpToPx())
            binding.g.setupBindingOnViewStub<LayoutEquipDetailHeaderPriceAreaBinding>().apply {
                root.setRoundMode(3)
                root.setCornerRadius(12.intDpToPx())
            }
        } else {
            binding.f.setRoundMode(0)
            if (EquipDetailHeaderTipUtil.needsMigrateNotice(
                    equip,
                    activity.productFactory
                )
            ) {
                // The padding on f is removed only when a migrate notice applies.
                binding.f.setPadding(0, 0, 0, 0)
            }
            binding.j.setupBindingOnViewStub<LayoutEquipDetailHeaderPriceAreaBinding>().apply {
                root.setRoundMode(1)
                root.setCornerRadius(8.intDpToPx())
            }
        }

        // Reassigned on every bindDetail; refresh depends on this lateinit, so calling it before
        // bindDetail would throw.
        priceInfoModuleViewHolder =
            PriceInfoModuleViewHolder.create(priceAreaBinding, activity.productFactory)
        // The third argument is true when the equip is on-sale locked or the product is Xyq.
        priceInfoModuleViewHolder.bindEquip(
            equip,
            eInfo,
            isOnSaleLocked(equip) || activity.productFactory.isXyq,
            hasVideoCard
        )
        if (hasVideoCard) {
            EquipBaseInfoModuleViewHolder(binding.n, activity.productFactory).bind(equip)
        } else {
            // The role card is used only when there is no video card, the equip is a role type and
            // it is an EquipDetail instance; every other case binds the generic base info into n.
            if (isRoleType && equip is EquipDetail) {
                val baseInfo = binding.d.setupBindingOnViewStub<ItemCardEquipDetailBaseInfoBinding>()
                val roleHeaderCardViewDelegate =
                    RoleBaseInfoCardViewDelegate(baseInfo.root, activity.productFactory)
                // Padding, background and the three hidden views are applied after bindCardData,
                // so these settings are the last ones made.
                roleHeaderCardViewDelegate.mView.setPadding(12.intDpToPx(), 0.intDpToPx(), 12.intDpToPx(), 0.intDpToPx())
                roleHeaderCardViewDelegate.bindCardData(equip)
                roleHeaderCardViewDelegate.mView.setBackgroundResource(R.color.transparent)
                roleHeaderCardViewDelegate.mView.findViewById<View>(R.id.layout_platform_desc).visibility = View.GONE
                roleHeaderCardViewDelegate.mView.findViewById<View>(R.id.iv_equip_role_image_frame).visibility = View.GONE
                roleHeaderCardViewDelegate.mView.findViewById<View>(R.id.iv_equip_role_image_frame2).visibility = View.GONE
            } else {
                EquipBaseInfoModuleViewHolder(binding.n, activity.productFactory).bind(equip)
            }
        }
    }

    override fun bindExtra(equip: Equip, eInfo: JSONObject) {
        // The holder and its stub h are created once, and later calls only rebind.
        if (additionalDescViewHolder == null) {
            additionalDescViewHolder = EquipDetailHeaderAdditionalDescViewHolder(
                binding.h.setupBindingOnViewStub<LayoutEquipDetailAdditionalDescBinding>(),
                activity.productFactory
            )
        }
        additionalDescViewHolder?.bind(activity, equip, eInfo, true)
        additionalDescViewHolder?.showMigrateTips(equip)
        additionalDescViewHolder?.resetBackgrounds()
    }

    override fun bindFooter(content: JSONObject, sourceTag: String?) {
        // c is shown on every call, even when only the existing card is rebound.
        binding.c.visibility = View.VISIBLE
        //视频卡片
        if (videoCardDelegate == null) {
            val inflate = LayoutInflater.from(activity)
            val videoBinding = ItemViewpagerVideoV3Binding.inflate(inflate, binding.c, true)
            videoCardDelegate = EquipVideoCardViewDelegate(videoBinding, activity.productFactory)
        }
        videoCardDelegate?.bindEquipData(content)
        // The scan value comes from the activity intent and is null when that extra is absent.
        videoCardDelegate?.bindSource(sourceTag, activity.intent.getStringExtra("key_scan_value"))
    }

    override fun bindHeader(equip: Equip) {
        // Stub k is inflated on the first call, and later calls reuse the cached binding.
        val tipBinding = binding.k.setupBindingOnViewStub<LayoutEquipDetailHeaderTipBinding>()
        EquipDetailHeaderTipUtil.bindHeaderTip(tipBinding, activity.productFactory, equip)
    }

    override fun bindEquipInfo(
        e: Equip,
        eInfo: JSONObject,
        sourceTag: String?
    ) {
        // State is stored before bindHeaderFactory runs, so any bind method called from it sees
        // the current equip, isRoleType and hasVideoCard.
        container.visibility = View.VISIBLE
        equip = e
        isRoleType =
            (activity.productFactory.isXyq || activity.productFactory.isXyqs) && e.isRoleType
        hasVideoCard = EquipVideoCardViewDelegate.hasVideoCard(eInfo, activity)

        EquipDetailHeaderHelper.bindHeaderFactory(this, e, eInfo, sourceTag)
    }

    override fun refresh() {
        // Does nothing until an equip has been bound.
        val boundEquip = equip ?: return
        priceInfoModuleViewHolder.bindCollectCount(boundEquip)
    }

    override fun bindEquipState(
        equip: Equip,
        eInfo: JSONObject,
        isShowShowReason: Boolean
    ) {
        // e is rebuilt from scratch on every call so that rows are not duplicated.
        binding.e.removeAllViews()
        val viewList = EquipDetailViewBuilder.buildViews(
            activity, equip, eInfo, isShowShowReason, 46.intDpToPx()
        )
        for (index in viewList.indices) {
            val view = viewList[index]
            val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 46.intDpToPx()
            )
            layoutParams.gravity = android.view.Gravity.CENTER_VERTICAL
            binding.e.addView(view, layoutParams)
            // A divider follows every row except the last, so three views give view, divider,
            // view, divider, view.
            if (viewList.isNotEmpty() && index != viewList.size - 1) {
                val inflate = LayoutInflater.from(activity)
                // Passing binding.e as the root attaches the inflated divider directly to it.
                inflate.inflate(R.layout.divider_line_content, binding.e)
            }
        }
        // An empty list leaves e hidden, and exposure is checked only after the rows are attached.
        binding.e.setVisibleIf(viewList.isNotEmpty())

        ExposureHelper.checkExposure(binding.e)
    }

    override fun bindTags(equip: Equip, eInfo: JSONObject) {
        // Stub i is never inflated for the user's own equip; shareScreenshot and
        // HeaderScreenShotCallback test the same condition.
        if (equip.is_my_equip) {
            return
        }
        val binding: LayoutEquipDetailBuyerServiceAreaV3aBinding = binding.i.setupBindingOnViewStub()
        EquipDetailBuyerServiceViewHelper.bind(activity, binding, equip, eInfo)
    }

    override fun bindSummary(equip: Equip, eInfo: JSONObject) {
        EquipDetailOtherInfoViewHolder(binding.m).bind(activity.productFactory, equip, eInfo)
    }

    override fun bindPrice(equip: Equip, eInfo: JSONObject) {
        // The helper is created once and reused for every bindPrice call.
        if(headerInfoHelper == null){
            headerInfoHelper = EquipInfoHeaderViewHelper.InfoHelper()
        }
        headerInfoHelper?.bindInfo(equip, binding.b)
    }

    override fun bindImage(equip: Equip) {
        // Stub l is inflated only when the entrance should be shown, so otherwise it stays an
        // empty stub.
        if (EquipDetailDisplayUpgradeViewHolder.shouldShowEntrance(equip)) {
            EquipDetailDisplayUpgradeViewHolder(
                binding.l.setupBindingOnViewStub<LayoutEquipDetailInspectionViewBinding>(),
                activity.productFactory
            ).bind(equip)
        }
    }

    companion object {

        private fun isOnSaleLocked(equip: Equip): Boolean {
            // True only when no review seconds remain and the status is neither 0 nor 7. For
            // example, 0 seconds with status 2 gives true, while status 7 gives false.
            return equip.onsale_reviewing_remain_seconds <= 0 && equip.status != 0 && equip.status != 7
        }

        private fun captureHeaderViews(
            delegate: EquipDetailHeaderDelegate,
            videoView: View,
            callback: HeaderScreenShotCallback
        ) {
            // With a video card, the capture order is the price area root from stub g, then f,
            // then the passed view. Stub g is normally already inflated by bindDetail, so the
            // cached binding is returned.
            if (delegate.hasVideoCard) {
                val priceArea =
                    delegate.binding.g.setupBindingOnViewStub<LayoutEquipDetailHeaderPriceAreaBinding>()
                captureViews(
                    arrayOf<View?>(
                        priceArea.root,
                        delegate.binding.f,
                        videoView
                    ), callback
                )
            } else {
                captureViews(
                    arrayOf<View?>(
                        delegate.binding.f,
                        videoView
                    ), callback
                )
            }
        }
    }

    override fun shareScreenshot(view: View, callback: ScreenShotHelper.ScreenShotCallback) {
        // This mutable holder is shared with the callback and records whether the buyer area was
        // visible before it was hidden. For a null or own equip it stays false, so nothing is
        // restored.
        val isBuyerVisible = Ref.BooleanRef()
        val secureCallback = HeaderScreenShotCallback(isBuyerVisible, this, callback)
        if (equip?.is_my_equip == false) {
            val buyerView =
                binding.i.setupBindingOnViewStub<LayoutEquipDetailBuyerServiceAreaV3aBinding>().root
            isBuyerVisible.element = buyerView.isVisible()
            // The buyer area is hidden so that it stays out of the captured image.
            buyerView.visibility = View.GONE
        }
        // Posting queues the capture on the view's message queue, so it runs after the current
        // pass and the GONE change can take effect first.
        binding.root.post {
            captureHeaderViews(
                this,
                view,
                secureCallback
            )
        }
    }

    class HeaderScreenShotCallback(
        private val isBuyerVisible: Ref.BooleanRef,
        private val delegate: EquipDetailHeaderDelegate,
        private val callback: ScreenShotHelper.ScreenShotCallback
    ) : ResultCallback<Bitmap?> {
        override fun onResult(success: Boolean, bitmap: Bitmap?) {
            // The buyer area is restored only if it was visible before capture and the equip is
            // still someone else's.
            if (isBuyerVisible.element && delegate.equip != null &&
                !delegate.equip!!.is_my_equip
            ) {
                delegate.binding.i.setupBindingOnViewStub<LayoutEquipDetailBuyerServiceAreaV3aBinding>()
                    .root.visibility = View.VISIBLE
            }
            // Saving runs whatever the success flag says, passing along a bitmap that may be null.
            saveScreenShot(
                delegate.activity,
                bitmap,
                callback
            )
        }
    }

    override fun attachActivity(activity: CbgBaseActivity) {
        this.activity = activity

        // The container is cleared before inflating with attach set to true, so calling this again
        // leaves a single header layout.
        container = activity.findViewById(R.id.container_equip_detail_header)
        container.removeAllViews()
        val inflater = LayoutInflater.from(container.context)
        binding = LayoutEquipDetailHeaderV3aBinding.inflate(inflater, container, true)
    }
}
