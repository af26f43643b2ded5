/*
 * Finds a seller-side ad in the enterprise-wechat service entrance config and shows it, either as
 * link text in a TextView or as a confirm/cancel popup anchored to a view. findAdvertise keeps the
 * matched ads whose show_scene equals the requested scene and whose two-value price_fen_range
 * contains the price, then takes the first. A show is recorded with AdvertiseSetting only when
 * such an ad has content. In the popup, confirm launches the ad and records a click, while cancel
 * only dismisses. When the static thunder is set, each method first offers its call to ThunderUtil
 * and returns if it is taken.
 */
package com.netease.cbg.helper

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductContext
import com.netease.cbg.databinding.LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.widget.LinkTextHelper
import com.netease.cbgbase.advertise.Advertise
import com.netease.cbgbase.advertise.AdvertiseSetting
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.ThreadUtils
import app.ext.intDpToPx
import app.ext.setVisibleIf
import tracking.ClickEvent

object SellerAdvertiseHelper {
  @JvmStatic
  var thunder: Thunder? = null

  val statusTexts = arrayListOf<String>("待卖家处理", "被拒绝", "还价失败", "卖家未处理")

  /**
   * Uses the fixed scene "on_sale_success". The TextView is hidden when no ad matches or the ad's
   * content is null or empty.
   */
  fun showOnSaleSuccessTip(textView: TextView, price: Long, productFactory: ProductContext) {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        TextView::class.java,
        Long::class.javaPrimitiveType,
        ProductContext::class.java
      )
      val thunderArgValues = arrayOf<Any?>(textView, price, productFactory)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder!!, false, 3903)) {
        ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, this, thunder!!, false, 3903)
        return
      }
    }
    ThunderUtil.canTrace(3903)
    // price must be in the same unit as the ad's price_fen_range bounds, since the two are
    // compared directly.
    val advertise = findAdvertise(price, productFactory, "on_sale_success")
    if (advertise == null || advertise.content.isNullOrEmpty()) {
      textView.setVisibleIf(false)
    } else {
      textView.setVisibleIf(true)
      LinkTextHelper.buildLinkText(advertise.content,
        textView.context, productFactory, null).into(textView)
      AdvertiseSetting.getInstance().recordAdvertiseShow(advertise, null)
    }
  }

  /**
   * Returns true only when an ad with content was found. The popup itself appears 100 ms later,
   * while the show is recorded and true returned at once.
   */
  fun showSceneAdvertise(anchorView: View, price: Long, productFactory: ProductContext, context: Context, scene: String): Boolean {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        View::class.java,
        Long::class.javaPrimitiveType,
        ProductContext::class.java,
        Context::class.java,
        String::class.java
      )
      val thunderArgValues = arrayOf<Any?>(anchorView, price, productFactory, context, scene)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder!!, false, 3904)) {
        return ThunderUtil.drop(
          thunderArgValues,
          thunderArgTypes,
          this,
          thunder!!,
          false,
          3904
        ) as Boolean
      }
    }
    ThunderUtil.canTrace(3904)
    // The layout is inflated and its buttons wired before the ad is checked, so these are built
    // even when the method then returns false.
    val viewBinding = LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding.inflate(LayoutInflater.from(context))
    // This one holder is shared by both button handlers and showPopup, so the buttons dismiss the
    // window that showPopup builds.
    val popupWindowProxy = TipPopupHelper.PopupWindowHolder()
    val advertise = findAdvertise(price, productFactory, scene)
    binding(viewBinding).buttonConfirm.setOnClickListener {
      onConfirmClicked(popupWindowProxy, context, advertise, it)
    }
    viewBinding.buttonCancel.setOnClickListener { onCancelClicked(popupWindowProxy, it) }
    // The confirm button is hidden when the ad is null or has no url, leaving only cancel.
    viewBinding.buttonConfirm.setVisibleIf(!advertise?.url.isNullOrEmpty())
    if (advertise == null || advertise.content.isNullOrEmpty()) {
      return false
    }
    LinkTextHelper.buildLinkText(advertise.content,
      context, productFactory, null).into(viewBinding.contentText)

    ThreadUtils.getMainHandler().postDelayed({ showPopup(anchorView, viewBinding, popupWindowProxy) }, 100L)
    AdvertiseSetting.getInstance().recordAdvertiseShow(advertise, null)
    return true
  }

  /**
   * Returns its argument unchanged.
   */
  private fun binding(
    viewBinding: LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding
  ): LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding = viewBinding

  /**
   * Returns null when nothing matches. For example, with scene "x" and price 5000, an ad with
   * show_scene "x" and range [1000, 10000] matches, and the first match in config order wins.
   */
  private fun findAdvertise(price: Long, productFactory: ProductContext, scene: String): Advertise? {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        Long::class.javaPrimitiveType,
        ProductContext::class.java,
        String::class.java
      )
      val thunderArgValues = arrayOf<Any?>(price, productFactory, scene)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder!!, false, 3905)) {
        return ThunderUtil.drop(
          thunderArgValues,
          thunderArgTypes,
          this,
          thunder!!,
          false,
          3905
        ) as Advertise?
      }
    }
    ThunderUtil.canTrace(3905)
    val advertiseList = productFactory.configLoader.enterpriseWechatServiceEntrance.getMatchedAdvertises()
    val showSceneFilter = ShowSceneFilter(scene, price)
    val list = CollectionUtils.filter(advertiseList) { advertise -> filterByScene(showSceneFilter, advertise) }
    return if (list.size > 0) {
      list[0]
    } else {
      null
    }
  }

  /**
   * Only delegates to the filter's own predicate.
   */
  private fun filterByScene(showSceneFilter: ShowSceneFilter, advertise: Advertise): Boolean {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        ShowSceneFilter::class.java,
        Advertise::class.java
      )
      val thunderArgValues = arrayOf<Any?>(showSceneFilter, advertise)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3909)) {
        return ThunderUtil.drop(
          thunderArgValues,
          thunderArgTypes,
          null,
          thunder!!,
          true,
          3909
        ) as Boolean
      }
    }
    ThunderUtil.canTrace(3909)
    return showSceneFilter.filter(advertise)
  }

  /**
   * Holds the scene and price one findAdvertise call matches against.
   */
  private class ShowSceneFilter(val scene: String, val price: Long): CollectionUtils.Predicate<Advertise> {
    companion object {
      @JvmStatic
      var thunder: Thunder? = null
    }
    override fun filter(advertise: Advertise): Boolean {
      return isMatchingScene(advertise)
    }

    private fun isMatchingScene(advertise: Advertise): Boolean {
      if (thunder != null) {
        val thunderArgTypes = arrayOf(Advertise::class.java)
        val thunderArgValues = arrayOf<Any?>(advertise)
        if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, this, thunder!!, false, 3686)) {
          return ThunderUtil.drop(
            thunderArgValues,
            thunderArgTypes,
            this,
            thunder!!,
            false,
            3686
          ) as Boolean
        }
      }
      ThunderUtil.canTrace(3686)
      if (advertise.extraConfig.getString("show_scene") != scene) {
        return false
      }
      // A null json object, a missing array, or an array of any length other than two rejects the
      // ad; [1000] is rejected, for example.
      val priceFenRange = advertise.extraConfig.json?.optJSONArray("price_fen_range")
      if (priceFenRange == null || priceFenRange.length() != 2) {
        return false
      }

      // The range holds the lower and upper price bound, both inclusive
      return price in priceFenRange.optLong(0)..priceFenRange.optLong(1)
    }

  }

  /**
   * The click is traced and the popup dismissed before the ad launches.
   */
  private fun onConfirmClicked(
    popupWindowProxy: TipPopupHelper.PopupWindowHolder,
    context: Context,
    advertise: Advertise?,
    view: View,
  ) {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        TipPopupHelper.PopupWindowHolder::class.java,
        Context::class.java,
        Advertise::class.java,
        View::class.java
      )
      val thunderArgValues = arrayOf<Any?>(popupWindowProxy, context, advertise, view)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3906)) {
        ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3906)
        return
      }
    }
    ThunderUtil.canTrace(3906)
    ClickEvent.ADVERTISE_CONFIRM.trace(view)
    popupWindowProxy.dismiss()
    AdLauncher.getInstance().launch(context, advertise)
    // A null advertise is skipped by the safe call; the click is recorded without a display name.
    advertise?.recordClickOneTime(null)
  }

  /**
   * Only traces the click and dismisses; no click is recorded on the ad.
   */
  private fun onCancelClicked(
    popupWindowProxy: TipPopupHelper.PopupWindowHolder,
    view: View
  ) {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        TipPopupHelper.PopupWindowHolder::class.java,
        View::class.java,
      )
      val thunderArgValues = arrayOf<Any?>(popupWindowProxy, view)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3907)) {
        ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3907)
        return
      }
    }
    ThunderUtil.canTrace(3907)
    ClickEvent.ADVERTISE_CANCEL.trace(view)
    popupWindowProxy.dismiss()
  }

  /**
   * Runs from the 100 ms post in showSceneAdvertise.
   */
  private fun showPopup(
    anchorView: View,
    viewBinding: LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding,
    popupWindowProxy: TipPopupHelper.PopupWindowHolder,
  ) {
    if (thunder != null) {
      val thunderArgTypes = arrayOf(
        View::class.java,
        LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding::class.java,
        TipPopupHelper.PopupWindowHolder::class.java
      )
      val thunderArgValues = arrayOf<Any?>(anchorView, viewBinding, popupWindowProxy)
      if (ThunderUtil.canDrop(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3908)) {
        ThunderUtil.dropVoid(thunderArgValues, thunderArgTypes, null, thunder!!, true, 3908)
        return
      }
    }
    ThunderUtil.canTrace(3908)
    val rootView = viewBinding.root
    // Options come from the anchor view. When alignLeft is set, 20 dp of right content padding is
    // added, and the shared holder is attached so the buttons can dismiss this window.
    val options = TipPopupHelper.TipOptions.fromView(anchorView).apply {
      if (alignLeft) {
        contentPaddingRight = 20.intDpToPx()
      }
      windowHolder = popupWindowProxy
    }
    TipPopupHelper.buildTipWindow(
      anchorView,
      rootView,
      options,
    )
  }
}
