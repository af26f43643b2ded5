/*
 * Decides which equip detail header style a product shows and builds the matching header object.
 * Three inputs drive the decisions: the debug style mode from DebugToolHelper, the product flags
 * with the "is_new_equip_detail_v2" switch, and the "equip_detail_style" value of the first style
 * advertisement. Two AppSettings flags, showSwitchStyle and showNewRoleSwitchStyle, hold the
 * user's choice, and toggleSwitchStyle flips one of them. Callers ask canSwitchVersion,
 * getSwitchButtonText, isOldStyleSelected and shouldForceOldStyle to drive the switch button, and
 * createHeaderHelper picks the header class from those same answers. bindHeaderFactory fills a
 * header callback section by section in a fixed order.
 */
package com.netease.cbg.module.equipdetail.factory

import android.view.View
import android.view.ViewGroup
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.common.ProductContext
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.Equip
import com.netease.cbg.setting.AppSettings
import com.netease.cbg.util.DebugToolHelper
import com.netease.xyqcbg.utils.ScreenShotHelper
import org.json.JSONObject

object EquipDetailHeaderHelper {
    /**
     * True when the new detail layout applies to equipType; only -1 and 4 can ever give true. For
     * -1, debug mode 2 turns it on, as does an isXyq product with the v2 switch on. For 4, debug
     * mode 4 or the same product check turns it on.
     */
    private fun isNewDetailVersion(productFactory: ProductFactory, equipType: Int): Boolean {
        // Every method here starts with this prologue. When the thunder field is set and
        // ThunderUtil.canDrop accepts the arguments, their classes and the method's id, the method
        // returns what ThunderUtil.drop gives instead of running its own body. While thunder is
        // null, the body always runs.
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8307)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8307) as Boolean
        }
        ThunderUtil.canTrace(8307)
        return when (equipType) {
            -1 -> when {
                DebugToolHelper.getEquipDetailStyleMode() == 2 -> true
                productFactory.isXyq && productFactory.isSwitchOn("is_new_equip_detail_v2") -> true
                else -> false
            }
            4 -> when {
                // Inside this branch equipType is already 4, so the comparison always holds and
                // debug mode 4 alone decides; the same holds on the next line.
                DebugToolHelper.getEquipDetailStyleMode() == 4 -> equipType == 4
                productFactory.isXyq && productFactory.isSwitchOn("is_new_equip_detail_v2") && equipType == 4 -> true
                else -> false
            }
            else -> false
        }
    }

    /**
     * Only forwards to isV31StyleByAdvertise, under its own drop id.
     */
    private fun isV31StyleOrAd(productFactory: ProductFactory): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, it, false, 8306)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, this, false, 8306) as Boolean
        }
        ThunderUtil.canTrace(8306)
        return isV31StyleByAdvertise(productFactory)
    }

    /**
     * True when the v3.1 style is on, either through debug mode 3 or through the first
     * advertisement configured for the equip detail style.
     */
    private fun isV31StyleByAdvertise(productFactory: ProductFactory): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, it, false, 8305)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, this, false, 8305) as Boolean
        }
        ThunderUtil.canTrace(8305)
        if (DebugToolHelper.getEquipDetailStyleMode() == 3) {
            return true
        }
        val ad = productFactory.configLoader.equipDetailStyleAd.getFirstAdvertise()
        // With no advertisement configured, the v3.1 style is off.
        ad ?: return false
        // Only the exact string "v3.1" counts; any other value, such as "v3", leaves the style
        // off.
        return ad.extraConfig.getString("equip_detail_style") == "v3.1"
    }

    /**
     * The switch is offered when either the v3.1 style or the new detail layout applies, and never
     * for an isXyqs product, which shouldForceOldStyle always pins to the old header. Example: an
     * isXyq product with the v2 switch on gives true for equipType 4; the same product gives false
     * for equipType 2 when no v3.1 advertisement is set.
     */
    fun canSwitchVersion(productFactory: ProductFactory, equipType: Int): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8308)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8308) as Boolean
        }
        ThunderUtil.canTrace(8308)
        return (isV31StyleOrAd(productFactory) || isNewDetailVersion(productFactory, equipType))
                && !productFactory.isXyqs
    }

    /** Whether the product offers the style switch for any equip type (-1). */
    fun canSwitchVersion(productFactory: ProductContext): Boolean =
        canSwitchVersion(productFactory.asProductFactory(), -1)

    /**
     * 切换新旧版详情样式，并发送样式更新事件
     */
    fun toggleSwitchStyle(productFactory: ProductFactory) {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, it, false, 8313)
        }?.run {
            ThunderUtil.dropVoid(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, this, false, 8313)
            return
        }
        ThunderUtil.canTrace(8313)
        // The v3.1 style keeps its choice in showSwitchStyle, and the new detail layout keeps its
        // choice in showNewRoleSwitchStyle. getSwitchButtonText, isOldStyleSelected and
        // shouldForceOldStyle read back the same split, so the flag flipped here is the one they
        // see.
        if (isV31StyleOrAd(productFactory)) {
            AppSettings.getInstance().showSwitchStyle.set(!AppSettings.getInstance().showSwitchStyle.value())
        } else {
            AppSettings.getInstance().showNewRoleSwitchStyle.set(!AppSettings.getInstance().showNewRoleSwitchStyle.value())
        }
        // The event key depends on the product, so only listeners for the current product's key
        // receive the update.
        if (productFactory.isXyq) {
            BikeHelper.sendEmpty("key_update_switch_style_xyq")
        } else {
            BikeHelper.sendEmpty("key_update_switch_style_cbg")
        }
    }

    /**
     * Returns the switch button label, or an empty string when switching is not offered.
     */
    fun getSwitchButtonText(productFactory: ProductFactory, equipType: Int): String {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8309)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8309) as String
        }
        ThunderUtil.canTrace(8309)
        if (!canSwitchVersion(productFactory, equipType)) {
            return ""
        }
        // When canSwitchVersion holds, one of the two branches below always runs, so this starting
        // false is never the final answer.
        var isOldStyle = false
        if (isV31StyleOrAd(productFactory)) {
            isOldStyle = AppSettings.getInstance().showSwitchStyle.value()
        } else if (isNewDetailVersion(productFactory, equipType)) {
            isOldStyle = AppSettings.getInstance().showNewRoleSwitchStyle.value()
        }
        // A true flag gives the first label and a false flag gives the second, so each
        // toggleSwitchStyle call swaps the label.
        return if (isOldStyle) {
            "切回经典版"
        } else {
            "切回新版"
        }
    }

    /**
     * Builds the header for equip type -1 without skipping the forced-old check.
     */
    fun createDefaultHelper(activity: CbgBaseActivity): EquipDetailHeaderView {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(activity),
                    arrayOf(CbgBaseActivity::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8317)
        }?.run {
            return ThunderUtil.drop(arrayOf(activity),
                    arrayOf(CbgBaseActivity::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8317) as EquipDetailHeaderView
        }
        ThunderUtil.canTrace(8317)
        return createHeaderHelper(activity)
    }

    /**
     * Branches are tried in order and the first match wins; every branch attaches the activity
     * before returning.
     */
    fun createHeaderHelper(activity: CbgBaseActivity, equipType: Int = -1, forceOld: Boolean = false): EquipDetailHeaderView {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(activity, equipType, forceOld),
                    arrayOf(CbgBaseActivity::class.java, Int::class.java, Boolean::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8314)
        }?.run {
            return ThunderUtil.drop(arrayOf(activity, equipType, forceOld),
                    arrayOf(CbgBaseActivity::class.java, Int::class.java, Boolean::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8314) as EquipDetailHeaderView
        }
        ThunderUtil.canTrace(8314)
        // Passing forceOld as true skips this check, so the choice falls through to the
        // style-based branches below even for a product that would otherwise get
        // EquipDetailHeaderDelegate.
        if (!forceOld && shouldForceOldStyle(activity.productFactory)) {
            return EquipDetailHeaderDelegate().apply { attachActivity(activity) }
        }
        // Worked case: v3.1 on, showSwitchStyle false, equipType -1, and an isXyq product with the
        // v2 switch on make isOldStyleSelected true, which gives
        // XyqHeaderViewHelperFactoryOld(true). The same product without v3.1 and with
        // showNewRoleSwitchStyle false gives XyqHeaderViewHelperFactoryOld(false). A product that
        // is not isXyq, with no debug mode, gets EquipDetailHeaderPresenter.
        return when {
            isOldStyleSelected(activity.productFactory, equipType) ->
                XyqHeaderViewHelperFactoryOld(true).apply {
                    attachActivity(activity)
                }
            activity.productFactory.isXyq ->
                XyqHeaderViewHelperFactoryOld(false).apply {
                    attachActivity(activity)
                }
            else ->
                EquipDetailHeaderPresenter().apply {
                    attachActivity(activity)
                }
        }
    }

    /**
     * The new-style tip is allowed only when the user has not picked the old style and the product
     * is not forced to it.
     */
    fun canShowNewStyleTip(productFactory: ProductFactory, equipType: Int): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8310)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8310) as Boolean
        }
        ThunderUtil.canTrace(8310)
        return !isOldStyleSelected(productFactory, equipType) &&
                !shouldForceOldStyle(productFactory)
    }

    /**
     * Under v3.1, the old style counts as selected only when the new layout also applies and
     * showSwitchStyle is false; the case where showSwitchStyle is true belongs to
     * shouldForceOldStyle. Without v3.1, showNewRoleSwitchStyle decides, but only when the new
     * layout applies. Example: equipType 2 always gives false.
     */
    fun isOldStyleSelected(productFactory: ProductFactory, equipType: Int = -1): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8311)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory, equipType),
                    arrayOf(ProductFactory::class.java, Int::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8311) as Boolean
        }
        ThunderUtil.canTrace(8311)
        return if (isV31StyleOrAd(productFactory)) {
            isNewDetailVersion(productFactory, equipType)
                    && !AppSettings.getInstance().showSwitchStyle.value()
        } else if (isNewDetailVersion(productFactory, equipType)) {
            AppSettings.getInstance().showNewRoleSwitchStyle.value()
        } else {
            false
        }
    }

    /** The pinned tab strip stays hidden while the new-style header (with its own tabs) shows. */
    fun shouldHideSyncTab(productFactory: ProductFactory, equipType: Int): Boolean =
            isNewDetailVersion(productFactory, equipType) && !isOldStyleSelected(productFactory, equipType)

    /**
     * Forces the old header when v3.1 is on and showSwitchStyle is true, and for every isXyqs
     * product whatever the settings are.
     */
    fun shouldForceOldStyle(productFactory: ProductFactory): Boolean {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, it, false, 8312)
        }?.run {
            return ThunderUtil.drop(arrayOf(productFactory),
                    arrayOf(ProductFactory::class.java), this@EquipDetailHeaderHelper, this, false, 8312) as Boolean
        }
        ThunderUtil.canTrace(8312)
        if (isV31StyleOrAd(productFactory) && AppSettings.getInstance().showSwitchStyle.value()) {
            return true
        }
        return productFactory.isXyqs
    }

    /**
     * Runs the nine bind steps in one fixed order, base info first and price last. A null footer
     * is passed unchanged to bindFooter.
     */
    fun bindHeaderFactory(equipDetailHeaderFactory: EquipDetailHeaderCallback, equip: Equip, equipDetailJson: JSONObject, footer: String?) {
        thunder?.takeIf {
            ThunderUtil.canDrop(arrayOf(equipDetailHeaderFactory, equip, equipDetailJson, footer),
                    arrayOf(EquipDetailHeaderCallback::class.java, Equip::class.java, JSONObject::class.java, String::class.java),
                    this@EquipDetailHeaderHelper, it, false, 8315)
        }?.run {
            ThunderUtil.dropVoid(arrayOf(equipDetailHeaderFactory, equip, equipDetailJson, footer),
                    arrayOf(EquipDetailHeaderCallback::class.java, Equip::class.java, JSONObject::class.java, String::class.java),
                    this@EquipDetailHeaderHelper, this, false, 8315)
            return
        }
        ThunderUtil.canTrace(8315)
        equipDetailHeaderFactory.bindBaseInfo(equip, equipDetailJson)
        equipDetailHeaderFactory.bindImage(equip)
        equipDetailHeaderFactory.bindDetail(equip, equipDetailJson)
        equipDetailHeaderFactory.bindFooter(equipDetailJson, footer)
        equipDetailHeaderFactory.bindHeader(equip)
        equipDetailHeaderFactory.bindExtra(equip, equipDetailJson)
        equipDetailHeaderFactory.bindTags(equip, equipDetailJson)
        equipDetailHeaderFactory.bindSummary(equip, equipDetailJson)
        equipDetailHeaderFactory.bindPrice(equip, equipDetailJson)
    }

    /**
     * This is the header contract returned by createHeaderHelper and createDefaultHelper. Callers
     * attach, bind, refresh and size the header through it without knowing which class was picked.
     */
    interface EquipDetailHeaderView {
        fun hide()
        fun reset()
        fun getHeaderHeight(): Int
        fun getTitle(): String
        fun bindEquipInfo(equip: Equip, equipDetailJson: JSONObject, footer: String?)
        fun bindEquipState(equip: Equip, equipDetailJson: JSONObject, isMine: Boolean)
        fun refresh()
        fun attachTo(content: ViewGroup)
        fun shareScreenshot(view: View, callback: ScreenShotHelper.ScreenShotCallback)
    }

    /**
     * Section binders driven by bindHeaderFactory; attachActivity is the only method that
     * bindHeaderFactory does not call.
     */
    interface EquipDetailHeaderCallback {
        fun attachActivity(activity: CbgBaseActivity)
        fun bindBaseInfo(equip: Equip, equipDetailJson: JSONObject)
        fun bindImage(equip: Equip)
        fun bindDetail(equip: Equip, equipDetailJson: JSONObject)
        fun bindFooter(equipDetailJson: JSONObject, footer: String?)
        fun bindHeader(equip: Equip)
        fun bindExtra(equip: Equip, equipDetailJson: JSONObject)
        fun bindTags(equip: Equip, equipDetailJson: JSONObject)
        fun bindSummary(equip: Equip, equipDetailJson: JSONObject)
        fun bindPrice(equip: Equip, equipDetailJson: JSONObject)

        /** Binds every section, in bindHeaderFactory's order. */
        fun bindEquipInfo(equip: Equip, equipDetailJson: JSONObject, footer: String?) =
            EquipDetailHeaderHelper.bindHeaderFactory(this, equip, equipDetailJson, footer)
    }

    /**
     * Null by default, so every method above runs its own body; once set, it is consulted again on
     * each call.
     */
    @JvmField
    var thunder : Thunder? = null
}
