/*
 * Binds a seller's description of an item into a given view, either as free text or as structured
 * sell points, and picks visibility, label text and icons from the item's status, editability and
 * a product config switch. The constructor does all the work: init fills descText and statusText,
 * then bindViews sets container visibility and click handlers, and setDiyDesc renders the styled
 * text. MyHolder looks up the child views and routes their clicks to companion functions. Those
 * functions toggle expansion, open the edit page (behind a countdown agreement dialog when
 * required), or report the description through a confirm dialog that needs login. The expanded
 * flag and descText are the state these paths share.
 */
package com.netease.cbg.helper

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import app.ext.setGoneIf
import app.ext.setVisibleIf
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.EditDescribeActivity
import com.netease.cbg.activities.EditDescribeV2Activity
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.CountDownLicenseDialog
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.models.Equip
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.dialog.CustomDialog

class EquipDiyInfoHelper(
    private val view: View,
    private val equip: Equip,
    private val isEditable: Boolean,
    val activity: CbgBaseActivity,
    val payInfo: DiyPayInfo?,
    private val showSellerSay: Boolean
) {
    private val context: Context = view.context

    /**
     * Built before init runs, because Kotlin runs property initializers and init blocks in
     * declaration order; init reads holder's views.
     */
    private val holder = MyHolder(view)

    /**
     * Starts true, so the first setExpanded(true) in bindViews returns early and leaves maxLines
     * as set in the layout.
     */
    private var expanded = true

    /**
     * Text rendered by setDiyDesc after the padding character; it stays empty in sell-point mode
     * when the item has no description.
     */
    private var descText: String = ""

    private var statusText: String = ""

    /**
     * isSellPointMode is declared below but has no backing field, so reading it here is fine.
     */
    init {
        view.visibility = View.VISIBLE
        statusText = if (equip.diy_desc_status.isNullOrEmpty()) {
            ""
        } else {
            equip.diy_desc_status
        }
        // In sell-point mode the status line is hidden even when the item carries a status text.
        if (statusText.isEmpty() || isSellPointMode) {
            holder.statusView.visibility = View.GONE
        } else {
            holder.statusView.text = statusText
            holder.statusView.visibility = View.VISIBLE
        }
        if (!TextUtils.isEmpty(ProductFactory.getDefaultFactory().productConfig.sellerDiyTitle.value())) {
            holder.tipsText.text = ProductFactory.getDefaultFactory().productConfig.sellerDiyTitle.value()
        }
        if (isSellPointMode) {
            if (equip.diy_desc.isNullOrEmpty()) {
                val equipStatus = equip.status
                // Status 0 or 1 hides the whole view, and so does any unmatched sell point, even
                // for the editable owner.
                val isVisible = !equip.has_not_match_sell_points && isEditable && equipStatus != 0 && equipStatus != 1
                view.setVisibleIf(isVisible)
            } else {
                descText = equip.diy_desc
            }
        } else {
            val equipStatus = equip.status
            // An empty description that the owner may still edit gets a prompt text instead of the
            // seller label; setDiyDesc runs here and again from bindViews.
            if (equip.diy_desc.isNullOrEmpty() && isEditable && equipStatus != 0 && equipStatus != 1) {
                descText = " 添加商品描述"
                setDiyDesc()
            } else if (shouldHideTip(equip, isEditable)) {
                view.visibility = View.GONE
            } else {
                descText = " 卖家说：${equip.diy_desc}"
            }
        }
        bindViews()
    }

    private val isSellPointMode: Boolean
        get() = isSellPointEnabled(equip)

    /**
     * Wires each clickable child to a companion function that receives the owning helper, so the
     * helper is kept alive by these listeners.
     */
    inner class MyHolder(mView: View) : AbsViewHolder(mView) {
        val descView: TextView = mView.findViewById(R.id.diy_describe_View)
        val tipsContainer: View = mView.findViewById(R.id.diy_describe_tips_container)
        val tipsText: TextView = mView.findViewById(R.id.diy_describe_tips)
        val ownerTipsContainer: View = mView.findViewById(R.id.diy_describe_tips_owner_container)
        private val operationMore: View = mView.findViewById(R.id.diy_describe_operation_more)
        private val tipsIcon: View = mView.findViewById(R.id.iv_tips)
        val editPlaceholder: View = mView.findViewById(R.id.v_edit_placeholder)
        val divider: View = mView.findViewById(R.id.line)
        private val editView: View = mView.findViewById(R.id.diy_describe_edit)
        val editUpView: View = mView.findViewById(R.id.diy_describe_edit_up)
        val statusView: TextView = mView.findViewById(R.id.diy_describe_status)

        init {
            tipsIcon.setOnClickListener {
                onTipsIconClick(this@EquipDiyInfoHelper, it!!)
            }
            operationMore.setOnClickListener {
                showReportPopup(it)
            }
            editView.setOnClickListener {
                onEditClick(this@EquipDiyInfoHelper, it)
            }
            editPlaceholder.setOnClickListener {
                onEditPlaceholderClick(this@EquipDiyInfoHelper, it)
            }
        }

        // Tapping anywhere on the inflated report layout counts as choosing to report.
        private fun showReportPopup(anchor: View?) {
            val tipLayout = LayoutInflater.from(mContext).inflate(R.layout.layout_diy_desc_report, null)
            val tipWindow = TipPopupHelper.showTipWindow(anchor, tipLayout)
            tipLayout.setOnClickListener {
                onReportConfirmClick(tipWindow)
            }
        }

        private fun onReportConfirmClick(window: PopupWindow) {
            // The confirm dialog is requested before the popup is dismissed; login is checked
            // first through runIfLoggedIn.
            showReportConfirm()
            window.dismiss()
        }

        private fun showReportConfirm() {
            activity.runIfLoggedIn {
                showReportDialog(this@EquipDiyInfoHelper)
            }
        }

        // Only the positive button sends the report; the negative button just closes the dialog.
        private fun showReportDialog(helper: EquipDiyInfoHelper) {
            CustomDialog(
                mContext,
                CustomDialog.Builder(mContext).setTitle("是否确认举报?").setMessage("卖家说与商品实际情况不符、或 包含恶意推广、线下联系相关内容")
                    .setNegativeText("暂不", null).setPositiveText("确定") { di, i ->
                        submitReport(helper, di, i)
                    }
            ).show()
        }
    }

    private fun openEditPage() {
        // The agreement dialog appears only for free-text mode, while the stored auto-diy flag is
        // set, and when payInfo asks for the pay agreement; otherwise openEditor picks the screen.
        if (!isSellPointMode && DiyDescHelper.getAutoDiyAllowed() && payInfo != null && payInfo.showPayAgreement) {
            val dialog = CountDownLicenseDialog(context)
            dialog.btnLeft.text = "不同意"
            // The agree button starts unclickable and in a dimmed color; onCountdownFinished
            // enables it and recolors it.
            dialog.btnRight.isClickable = false
            dialog.btnRight.setTextColor(DarkModeManager.getAdaptiveColor(context, R.color.textColor3))
            dialog.btnRight.setTimeFormator { second, maxSecond, leftSecond ->
                buildAgreeCountdownText(second, maxSecond, leftSecond)
            }
            val helper = this
            dialog.btnRight.setOnCountEndListener {
                onCountdownFinished(dialog, helper)
            }
            // 10500 ms, about 10.5 seconds, with the label showing the seconds left through
            // buildAgreeCountdownText.
            dialog.btnRight.start(10500L)
            dialog.showCustomView(DiyDescHelper.buildTitleLayout(activity, activity.productFactory, payInfo.payService, true))
            dialog.setListener(object : CountDownLicenseDialog.ButtonClickListener {
                override fun onLeftClick(dialog: CountDownLicenseDialog?) {
                    dialog!!.dismiss()
                }

                override fun onRightClick(dialog: CountDownLicenseDialog?) {
                    dialog!!.dismiss()
                    // Clearing the flag means the condition above fails next time, so later edits
                    // skip the agreement dialog.
                    DiyDescHelper.setAutoDiyAllowed(false)
                    // Unlike openEditor, this path starts the editor for a result with request
                    // code 999 and marks the agreement as accepted.
                    activity.startActivityForResult(Intent(activity, EditDescribeActivity::class.java).apply {
                        putExtra("is_pay_diy", payInfo.payService)
                        putExtra("is_need_pay", payInfo.needPay)
                        putExtra("is_need_pay_fee", payInfo.diyDescFee)
                        putExtra("key_is_agreement_rule", true)
                        putExtra("product", activity.productFactory.productKey)
                        putExtra("key_equip_id", equip.equipid)
                        putExtra("key_game_order_sn", equip.game_ordersn)
                        putExtra("server_id", equip.serverid)
                    }, 999)
                }
            })
            dialog.show()
        } else {
            openEditor(activity, payInfo, equip.equipid, equip.diy_sell_points, equip.game_ordersn, equip.serverid, equip)
        }
    }

    /**
     * Owners see their own tip container; buyers see the general tips unless sell-point mode is
     * on.
     */
    private fun bindViews() {
        if (isEditable) {
            holder.divider.visibility = View.GONE
            holder.tipsContainer.visibility = View.GONE
            holder.ownerTipsContainer.visibility = View.VISIBLE
        } else {
            holder.ownerTipsContainer.visibility = View.GONE
            holder.tipsContainer.setGoneIf(isSellPointMode)
        }
        val equipStatus = equip.status
        // With a description, for a buyer, or at status 0, tapping the text toggles expansion;
        // otherwise the view acts as an empty-state button for the owner.
        if (!equip.diy_desc.isNullOrEmpty() || !isEditable || equipStatus == 0) {
            holder.editUpView.visibility = View.GONE
            val helper = this
            holder.descView.setOnClickListener {
                onToggleClick(helper, it)
            }
        } else {
            holder.ownerTipsContainer.visibility = View.GONE
            if (isSellPointMode) {
                // Sell-point mode swaps the description frame for a separate empty-state tip
                // layout and hides the edit-up button.
                holder.mView.findViewById<RelativeLayout>(R.id.rv_empty_seller_say_tip).visibility = View.VISIBLE
                holder.mView.findViewById<FrameLayout>(R.id.fl_diy_describe).visibility = View.GONE
                holder.editUpView.visibility = View.GONE
            } else {
                holder.editUpView.visibility = View.VISIBLE
            }
            val helper = this
            // The click is set on the whole root view, so a tap anywhere in the empty state opens
            // the edit page.
            view.setOnClickListener {
                onEmptyTipClick(helper, it)
            }
        }
        // Has no effect on first bind because expanded is already true; setDiyDesc is therefore
        // called directly next.
        setExpanded(true)
        setDiyDesc()
    }

    private fun setDiyDesc() {
        holder.descView.run {
            // the leading character is covered by the icon span below
            val padding = "${if (isSellPointMode) "" else "\u54c8"}"
            // parseHighlight splits on a single space and makes the marked parts bold with
            // BoldSpanFactory; the result must accept spans, since setSpan is called on it below.
            val text = NLPHelper.parseHighlight("$padding$descText", " ", BoldSpanFactory)
            // The info icon is used only for a filled sell-point description; every other case
            // shows the message icon.
            val icon = if (isSellPointMode && !equip.diy_desc.isNullOrEmpty()) {
                R.drawable.iv_diy_info
            } else {
                R.drawable.ic_message
            }
            // Same condition that onEditPlaceholderClick uses to choose between editing and
            // toggling.
            if (isEditable && !equip.isWaitingTaked() && equip.status != 1) {
                holder.editPlaceholder.visibility = View.VISIBLE
            } else {
                holder.editPlaceholder.visibility = View.GONE
            }
            if (isSellPointMode) {
                this.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0)
                this.compoundDrawablePadding = 3.intDpToPx()
                this.gravity = Gravity.CENTER_VERTICAL
            } else {
                // The icon span covers [0, padding.length), which is just the one padding
                // character.
                text.setSpan(ReviewTagSpan(this@EquipDiyInfoHelper.context, icon, { }), 0, padding.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            if (showSellerSay && descText.contains("卖家说：")) {
                // Offsets come from padding plus descText: with one padding character and descText
                // " 卖家说：…", indexOf gives 1, so id is 2 and endId is 6.
                val id = padding.length + descText.indexOf("卖家说：")
                val endId = id + "卖家说：".length
                text.setSpan(ForegroundColorSpan(Color.parseColor("#D2843C")), id, endId, 0)
                text.setSpan(StyleSpan(Typeface.BOLD), id, endId, 0)
            }
            setText(text)
        }
    }

    /**
     * Switches between 100 and 2 visible lines and re-renders the text; when the value is
     * unchanged it returns without work.
     */
    private fun setExpanded(value: Boolean) {
        if (expanded == value) {
            return
        }
        if (value) {
            holder.descView.maxLines = 100
            setDiyDesc()
        } else {
            holder.descView.maxLines = 2
            setDiyDesc()
        }
        expanded = value
    }

    fun showHelpTips(targetView: View, showOperation: Boolean) {
        // Showing a popup on a finishing activity is avoided by returning early.
        if (activity.isFinishing) {
            return
        }
        val tipLayout = LayoutInflater.from(context).inflate(R.layout.layout_diy_desc_help_tips, null)
        val tipWindow = TipPopupHelper.buildTipWindowByPosition(targetView, tipLayout, false)
        val checkBox = tipLayout.findViewById<CheckBox>(R.id.chb_no_remind)
        tipLayout.findViewById<View>(R.id.btn_confirm).setOnClickListener {
            onConfirmTipClick(checkBox, tipWindow, it)
        }
        // The configured tip text replaces the layout default only when it is non-empty.
        if (!TextUtils.isEmpty(ProductFactory.getDefaultFactory().productConfig.sellerDiyDescTip.value())) {
            tipLayout.findViewById<TextView>(R.id.seller_diy_desc_tip).text = ProductFactory.getDefaultFactory().productConfig.sellerDiyDescTip.value()
        }
        // The operation section stays in its layout default state unless requested;
        // onTipsIconClick passes false.
        if (showOperation) {
            tipLayout.findViewById<View>(R.id.layout_operation).visibility = View.VISIBLE
        }
    }

    companion object {

        /**
         * The helper is not returned or stored; everything it needs happens in its constructor.
         */
        fun attach(
            view: View,
            equip: Equip,
            isEditable: Boolean,
            activity: CbgBaseActivity,
            payInfo: DiyPayInfo?,
            showSellerSay: Boolean
        ) {
            EquipDiyInfoHelper(view, equip, isEditable, activity, payInfo, showSellerSay)
        }

        private fun buildAgreeCountdownText(second: Int, maxSecond: Int, leftSecond: Int): CharSequence {
            return "同意(请阅读${leftSecond}秒)"
        }

        private fun onCountdownFinished(dialog: CountDownLicenseDialog, helper: EquipDiyInfoHelper) {
            dialog.btnRight.text = "同意"
            dialog.btnRight.isClickable = true
            dialog.btnRight.setTextColor(DarkModeManager.getAdaptiveColor(helper.context, R.color.colorPrimary))
        }

        /**
         * The view argument is unused; empty-state taps and edit taps share openEditPage.
         */
        private fun onEmptyTipClick(helper: EquipDiyInfoHelper, view: View?) {
            helper.openEditPage()
        }

        private fun onEditClick(helper: EquipDiyInfoHelper, view: View?) {
            helper.openEditPage()
        }

        private fun onEditPlaceholderClick(helper: EquipDiyInfoHelper, view: View?) {
            // Owners of an item that is not waiting to be taken and not at status 1 edit it;
            // everyone else gets an expand/collapse toggle.
            if (helper.isEditable && !(helper.equip.isWaitingTaked() || helper.equip.status == 1)) {
                helper.openEditPage()
            } else {
                helper.setExpanded(!helper.expanded)
            }
        }

        private fun submitReport(helper: EquipDiyInfoHelper, dialog: DialogInterface?, which: Int) {
            // The server id goes into the form parameters as a string, next to the game order
            // number.
            val serverId = helper.equip.serverid.toString() + ""
            val gameOrderSn = helper.equip.game_ordersn
            val params = HashMap<String, String>()
            params["serverid"] = serverId
            params["game_ordersn"] = gameOrderSn
            helper.activity.productFactory.networkClient.doPost("accuse.py?act=accuse_diy_description", params, ReportCallback(helper.activity))
        }

        private fun onTipsIconClick(helper: EquipDiyInfoHelper, view: View) {
            helper.showHelpTips(view, false)
        }

        private fun onConfirmTipClick(checkBox: CheckBox, tipWindow: PopupWindow, view: View?) {
            // When "no remind" is checked, the current configured tip text is saved to the server
            // info store; the window closes either way.
            if (checkBox.isChecked) {
                ProductFactory.getDefaultFactory().serverInfoStore.equipInfoDiyDescString.write(ProductFactory.getDefaultFactory().productConfig.sellerDiyDescTip.value())
            }
            tipWindow.dismiss()
        }

        private fun onToggleClick(helper: EquipDiyInfoHelper, view: View?) {
            // When the shared link movement flag is on, this click only turns it off and leaves
            // expansion alone.
            if (!SwitchableLinkMovementMethod.helper.isEnabled) {
                helper.setExpanded(!helper.expanded)
            } else {
                SwitchableLinkMovementMethod.helper.setEnabled(false)
            }
        }

        fun openEditor(
            activity: CbgBaseActivity, payInfo: DiyPayInfo?, equipId: String, sellPoints: com.google.gson.JsonElement?, gameOrderSn: String,
            serverId: Int, equip: Equip
        ) {
            // The intent stays null when payInfo is null, so in that case no editor is started.
            var intent: Intent? = null
            if (isSellPointEnabled(equip)) {
                if (payInfo != null) {
                    // The sell-point editor also gets the current sell points as a JSON string,
                    // when there are any.
                    intent = Intent(activity, EditDescribeV2Activity::class.java).apply {
                        putExtra("is_pay_diy", payInfo.payService)
                        putExtra("is_need_pay", payInfo.needPay)
                        putExtra("is_need_pay_fee", payInfo.diyDescFee)
                        sellPoints?.let {
                            putExtra("KEY_SELECTED_TAGS_STRING", it.toString())
                        }
                    }
                }
            } else {
                if (payInfo != null) {
                    intent = Intent(activity, EditDescribeActivity::class.java).apply {
                        putExtra("is_pay_diy", payInfo.payService)
                        putExtra("is_need_pay", payInfo.needPay)
                        putExtra("is_need_pay_fee", payInfo.diyDescFee)
                    }
                }
            }
            // These common extras apply to whichever editor was chosen; the safe calls skip them
            // when no intent was built.
            intent?.putExtra("product", activity.productFactory.productKey)
            intent?.putExtra("key_equip_id", equipId)
            intent?.putExtra("key_game_order_sn", gameOrderSn)
            intent?.putExtra("server_id", serverId)
            intent?.let { activity.startActivity(it) }
        }

        /**
         * Example: a buyer (not editable) with an empty description gets true; an owner at status
         * 2 with an empty description gets false.
         */
        fun shouldHideTip(equip: Equip, isEditable: Boolean): Boolean {
            return (equip.diy_desc.isNullOrEmpty() && !isEditable) ||
                    (equip.status == 0 || equip.status == 1)
        }

        /** The seller filled in the structured sell points, not only free text. */
        fun hasDiyInfo(equip: Equip): Boolean {
            // A JsonNull element counts as not filled, the same as a missing one.
            return equip.use_sell_point && equip.diy_sell_points != null && !equip.diy_sell_points.isJsonNull
        }

        fun isSellPointEnabled(equip: Equip): Boolean {
            val sellPointConfig = ProductFactory.getDefaultFactory().productConfig.sellerDiyDescGroup
            val configSwitcher = sellPointConfig.isShowNewDiyDesc
            // The product-wide config switch and the item's own flag must both be on.
            return configSwitcher.isEnabled && equip.use_sell_point
        }
    }
}
