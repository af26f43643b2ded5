/*
 * Drives the panel where a seller writes a custom item description, and renders that description
 * in list rows. Building the helper shows the panel and runs initUI. initUI fills hint and limit
 * text, loads suggested tags in the background, sets up the 100-character editor and preloads any
 * existing description. setupToggleListener hooks the on/off switch, which may open a timed
 * agreement dialog and then calls updateTips to show or hide the editor views. The companion
 * object holds a process-wide flag that stops the agreement dialog from reappearing. It also has
 * stateless builders for the license layout, the license title and the list-row text.
 */
package com.netease.cbg.helper

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.ToggleButton
import com.netease.cbg.R
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.business.exposure.lifeCycleScope
import com.netease.cbg.common.EventTracker
import com.netease.cbg.common.ProductFactory
import com.netease.cbg.dialog.CountDownLicenseDialog
import com.netease.cbg.dialog.TipPopupHelper
import com.netease.cbg.http.cbgapi.SellPointsApi
import com.netease.cbg.models.Equip
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbgbase.adapter.AbsViewHolder
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.filesynchronizer.ktExt.yes
import com.netease.cbgbase.utils.ToastUtils
import com.netease.cbgbase.widget.FlowLayout
import app.darkmode.DarkModeManager
import app.ext.intDpToPx
import com.netease.cbgbase.filesynchronizer.ktExt.no
import tracking.ClickEvent

class DiyDescHelper(
    mView: View,
    private val mode: Int,
    private val dsc: String,
    val productFactory: ProductFactory,
    private val diyInfo: DiyPayInfo?,
    private val serverId: String,
    private val gameOrderSn: String
) {

    /**
     * Keeps a copy of the last accepted editor text. The text watcher compares against it to
     * repair spans and restores it when input goes over the limit.
     */
    val nlpHelper = NLPHelper()
    val context: Context = mView.context
    val holder: MyHolder = MyHolder(mView)

    /**
     * Looks up every view of the panel once, so the rest of the class uses fields instead of
     * repeated findViewById calls.
     */
    inner class MyHolder(mView: View) : AbsViewHolder(mView) {
        val toggleDiyDescribe: ToggleButton = mView.findViewById(R.id.toggle_diy_describe)
        val diyTimesTips: TextView = mView.findViewById(R.id.diy_times_tips)
        val diyDescribe: EditText = mView.findViewById(R.id.diy_describe)
        val diyDescribeTips: TextView = mView.findViewById(R.id.diy_describe_tips)
        val mentleTips: ImageView = mView.findViewById(R.id.mentle_tips)
        val diyQuickSelling: TextView = mView.findViewById(R.id.diy_quick_selling)
        val diyTextNumber: TextView = mView.findViewById(R.id.diy_text_number)
        val payDescribeTipsLayout: View = mView.findViewById(R.id.layout_diy_pay_describe_tips)
        val payDescribeTips: TextView = mView.findViewById(R.id.diy_pay_describe_tips)
        val payDescribeTipsTitle: TextView = mView.findViewById(R.id.diy_pay_describe_tips_title)
        val chbRule: CheckBox = mView.findViewById(R.id.chb_rule)
        val freeDescribeTipsTitle: TextView = mView.findViewById(R.id.diy_free_describe_tips_title)
        val scrollTagContainer: View = mView.findViewById(R.id.scroll_layout_diy_tag_container)
        val tagContainer: FlowLayout = mView.findViewById(R.id.layout_diy_tag_container)
        val nlpDescribeTips: TextView = mView.findViewById(R.id.nlp_diy_describe_tips)
    }

    /**
     * initUI runs inside the constructor, so every view is set up before the caller can call
     * setupToggleListener or updateTips.
     */
    init {
        mView.visibility = View.VISIBLE
        initUI()
    }

    private fun showAuditTip() {
        TipPopupHelper.showTextTip(
            holder.mentleTips,
            "未通过审核的商品描述将自动隐藏，商品描述未通过审核不影响商品正常上架"
        )
    }

    /**
     * The accept button starts disabled and grey, with a label that counts down the seconds. When
     * the 10500 ms countdown ends it becomes clickable and takes the primary colour. The extra 500
     * ms over ten seconds gives the last second time to show.
     */
    private fun showAgreeCountdownDialog() {
        val dialog = CountDownLicenseDialog(context)
        dialog.btnLeft.text = "不同意"
        dialog.btnRight.isClickable = false
        dialog.btnRight.setTextColor(
            DarkModeManager.instance.getAdaptiveColor(
                context,
                R.color.textColor3
            )
        )
        dialog.btnRight.setTimeFormator { _, _, seconds ->
            "同意(请阅读${seconds}秒)"
        }
        // The license body is built with withSummary set to true. It lists each license title and
        // content, then a closing line that names all titles joined together.
        dialog.showCustomView(createTitleLayout(context, true))
        dialog.btnRight.setOnCountEndListener {
            dialog.btnRight.text = "同意"
            dialog.btnRight.isClickable = true
            dialog.btnRight.setTextColor(
                DarkModeManager.instance.getAdaptiveColor(
                    context,
                    R.color.colorPrimary
                )
            )
        }
        dialog.btnRight.start(10500L)
        dialog.setListener(object : CountDownLicenseDialog.ButtonClickListener {
            // Accepting clears the shared flag, so no helper instance in this process shows the
            // dialog again. It also ticks the rule checkbox on the user's behalf.
            override fun onRightClick(dialog: CountDownLicenseDialog?) {
                setAutoDiyAllowed(false)
                holder.chbRule.isChecked = true
                dialog?.hide()
            }

            // Declining switches the toggle off. That fires the toggle listener again, and
            // updateTips then hides the editor views. No dialog opens, because isChecked is false.
            override fun onLeftClick(dialog: CountDownLicenseDialog?) {
                holder.toggleDiyDescribe.isChecked = false
                holder.chbRule.isChecked = false
                dialog?.hide()
            }
        })
        dialog.show()
    }

    /**
     * This is false when diyInfo is null, so a missing pay info counts as the free flow.
     */
    private val needsPayment: Boolean
        get() = diyInfo?.isPayService ?: false

    private fun createTitleLayout(context: Context, withSummary: Boolean = false): LinearLayout {
        return buildTitleLayout(context, productFactory, needsPayment, withSummary)
    }

    /**
     * The checked-change listener is installed only here. Any toggle state set in initUI before
     * this call does not trigger updateTips. The caller must refresh the views itself if it needs
     * them to match.
     */
    fun setupToggleListener() {
        CbgBaseActivity.traceView(holder.toggleDiyDescribe, ClickEvent.DIY_TOGGLE_VIEW)
        holder.toggleDiyDescribe.setOnCheckedChangeListener { _, isChecked ->
            val diyInfo = diyInfo
            if (diyInfo != null) {
                // The dialog needs all four of these: pay info present, the switch turned on, the
                // agreement flagged as required, and the shared flag still set. updateTips runs
                // either way, so the views follow the switch even while the dialog is open.
                if (isChecked && diyInfo.isShowPayAgreement && autoDiyAllowed) {
                    showAgreeCountdownDialog()
                }
            }
            updateTips()
        }
    }

    val isDiyEnabled: Boolean
        get() = holder.toggleDiyDescribe.isChecked

    val isRuleChecked: Boolean
        get() = holder.chbRule.isChecked

    /**
     * Reads the editor content through NLPHelper.getRealData instead of taking the raw EditText
     * text.
     */
    val descText: String
        get() = NLPHelper.getRealData(holder.diyDescribe.text)

    /**
     * This only changes visibility and the agreement line. It never touches the editor text, the
     * tags or the limit tip.
     */
    fun updateTips() {
        // If there are no tags yet, the tag area and its hint keep their current visibility. The
        // tag loader in initUI sets the hint once the request returns.
        if (holder.toggleDiyDescribe.isChecked) {
            (holder.tagContainer.childCount > 0).yes {
                holder.scrollTagContainer.visibility = View.VISIBLE
                holder.nlpDescribeTips.visibility = View.VISIBLE
            }

            holder.diyQuickSelling.visibility = View.VISIBLE
            holder.diyDescribe.visibility = View.VISIBLE
            holder.diyDescribeTips.visibility = View.VISIBLE
            holder.mentleTips.visibility = View.VISIBLE
            holder.diyTextNumber.visibility = View.VISIBLE
            holder.payDescribeTipsTitle.visibility = View.VISIBLE
            holder.payDescribeTipsLayout.visibility = View.VISIBLE
            // The agreement line holds a clickable span, so it needs LinkMovementMethod for taps
            // to reach it.
            holder.payDescribeTips.movementMethod = LinkMovementMethod.getInstance()

            // The leading spaces leave room at the start of the line. The clickable title is added
            // right after the agreement words.
            val freeDescribeTips = SpannableStringBuilder()
                .append("       ").append("我已同意")

            // Example: license titles 《A》 and 《B》 give the link text 《A和B》. Tapping it opens a
            // plain dialog with the license layout and no summary line.
            val title = buildTitleSummary(productFactory, needsPayment)
            val diyInfo = diyInfo
            if (needsPayment) {
                // The !! cannot fail here, because needsPayment is only true when diyInfo is not
                // null. The fee is passed to formatCents as a Long, and the unit is added after
                // formatting.
                val diyDescFee = MoneyFormatter.formatCents(diyInfo!!.diyDescFee.toLong()) + "元"
                freeDescribeTips.append(TextSpanHelper.createClickableText(title, {
                    CustomDialog.Builder(context)
                        .setCustomView(createTitleLayout(context))
                        .setPositiveText("确认") { _, _ -> }
                        .build().show()
                }))
                    .append("，并知晓商品描述为收费功能")

                // An unpaid item gets a highlighted fee notice, built as HTML and then turned into
                // spans. A paid item gets a fixed note instead.
                if (diyInfo.isFeeUnpaid) {
                    val payDescribeFormat =
                        "（每件商品在首次提交描述时需要支付%s)".format(HtmlColorUtil.wrapHighlightText(diyDescFee))
                    freeDescribeTips.append(HtmlColorUtil.toSpanned(payDescribeFormat))
                } else {
                    freeDescribeTips.append("（本商品已支付自定义描述费用）")
                }
            } else {
                freeDescribeTips.append(
                    TextSpanHelper.createClickableText(title, {
                        CustomDialog.Builder(context)
                            .setCustomView(createTitleLayout(context))
                            .setPositiveText("确认") { _, _ -> }
                            .build().show()
                    })
                )
            }
            holder.payDescribeTips.text = freeDescribeTips
        } else {
            holder.scrollTagContainer.visibility = View.GONE
            holder.nlpDescribeTips.visibility = View.GONE
            holder.diyQuickSelling.visibility = View.GONE
            holder.payDescribeTipsTitle.visibility = View.GONE
            holder.diyDescribe.visibility = View.GONE
            holder.diyDescribeTips.visibility = View.GONE
            holder.mentleTips.visibility = View.GONE
            holder.diyTextNumber.visibility = View.GONE
            holder.payDescribeTipsLayout.visibility = View.GONE
        }
    }

    private fun initUI() {

        // A null server tip leaves the title's layout visibility untouched. An empty tip hides the
        // title, and a non-empty one shows it with that text.
        val freeDescribeTipsText = productFactory.serverInfoStore.diyDescFreeTips.read()
        if (freeDescribeTipsText != null) {
            (freeDescribeTipsText.length > 0)
                .yes {
                    holder.freeDescribeTipsTitle.text = freeDescribeTipsText
                    holder.freeDescribeTipsTitle.visibility = View.VISIBLE
                }
                .no {
                    holder.freeDescribeTipsTitle.visibility = View.GONE
                }
        }

        // Tags are fetched only when the product config turns on the new description UI. The
        // request runs in a scope tied to the context's lifecycle. Otherwise the tag area and its
        // hint are hidden right away.
        productFactory.productConfig.sellerDiyDescGroup.isShowNewDiyDesc.get().yes {
            lifeCycleScope(context) {
                val jsonObject = SellPointsApi.getSellPoints(
                    productFactory,
                    gameOrderSn,
                    serverId
                )

                val jsonArray = jsonObject?.optJSONArray("data")
                val tags = mutableListOf<String>()
                jsonArray?.run {
                    for (i in 0 until this.length()) {
                        // Each element of the "data" array is turned into a string with toString.
                        // Non-string elements are turned into text and not skipped.
                        tags.add(get(i).toString())
                    }
                }

                // The hint text is shown only when there are tags and the toggle is on, matching
                // updateTips. No object or no "data" array counts as no tags.
                if ((jsonArray?.length() ?: 0) > 0 && holder.toggleDiyDescribe.isChecked) {
                    holder.nlpDescribeTips.visibility = View.VISIBLE
                } else {
                    holder.nlpDescribeTips.visibility = View.GONE
                }

                NLPHelper.fillFlowLayout(
                    holder.tagContainer,
                    tags.toTypedArray(),
                    0,
                    0,
                    R.layout.layout_diy_tag_item
                ) { view ->
                    if (view is TextView) {
                        EventTracker.getInstance().trackEvent(
                            view,
                            ClickEvent.DIY_DESC_CLICK_EXPOSURED.clone()
                                .putParam("game_ordersn", gameOrderSn)
                                .setText(view.text.toString())
                        )
                        NLPHelper.setTextWithHighlight(holder.diyDescribe, view.text as String)
                    }
                }
            }
        }.no {
            holder.scrollTagContainer.visibility = View.GONE
            holder.nlpDescribeTips.visibility = View.GONE
        }
        // The config hint replaces the layout's hint only when it is non-empty.
        val hint = productFactory.productConfig.diyDescHint.value()
        if (!TextUtils.isEmpty(hint)) {
            holder.diyDescribe.hint = hint
        }

        // 1: one more edit allowed today, 0: daily edit limit reached
        when (mode) {
            1 -> {
                holder.diyTimesTips.visibility = View.VISIBLE
                holder.diyTimesTips.text = ("今日还可修改1次")
            }

            0 -> {
                holder.diyTimesTips.visibility = View.VISIBLE
                holder.diyTimesTips.text = ("已达修改上限，请明日再来")
                // At the limit, the editor is disabled and dimmed to half opacity. The toggle and
                // checkbox stay usable.
                holder.diyDescribe.isEnabled = false
                holder.diyDescribe.alpha = 0.5f
            }

            else -> {
                // Any other mode value hides the limit tip and leaves the editor enabled.
                holder.diyTimesTips.visibility = View.GONE
            }
        }

        // The watcher is added before any preloaded text is set. This way the initial setText also
        // fills the nlpHelper snapshot and the counter.
        holder.diyDescribe.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(etString: Editable?) {
                // Input over 100 characters is undone by restoring the last accepted snapshot.
                // That setText calls this watcher again with the shorter text, which then takes
                // the normal branch. The snapshot is not updated on the rejected input.
                if (holder.diyDescribe.text.length > 100) {
                    holder.diyDescribe.setText(nlpHelper.getText())
                    ToastUtils.showToastText(
                        context,
                        "最多输入100字～"
                    )
                } else {
                    // Broken spans are repaired against the previous snapshot before the snapshot
                    // is replaced. Swapping these two calls would compare the text with itself.
                    NLPHelper.removeBrokenSpans(holder.diyDescribe, nlpHelper.getText())
                    nlpHelper.setText(SpannableStringBuilder(holder.diyDescribe.text))
                    // Example: 37 characters shows "37/100". A null Editable shows "0/100".
                    holder.diyTextNumber.text =
                        (if (etString != null) etString.length.toString() else "0") + "/100"
                }
            }
        })

        holder.diyDescribe.isFocusable = true
        holder.diyDescribe.isFocusableInTouchMode = true

        // An existing description is parsed into highlight spans with a two-colour gradient.
        // Having one turns on both the switch and the rule checkbox, since the seller has already
        // used the feature. No description leaves both off.
        if (!TextUtils.isEmpty(dsc)) {
            holder.diyDescribe.setText(
                NLPHelper.parseHighlight(dsc) {
                    GradientSpan(
                        Color.parseColor("#EA9D57"),
                        Color.parseColor("#CB7C34")
                    )
                })
            holder.toggleDiyDescribe.isChecked = true
            holder.chbRule.isChecked = true
        } else {
            holder.toggleDiyDescribe.isChecked = false
            holder.chbRule.isChecked = false
        }
        holder.mentleTips.setOnClickListener { v ->
            EventTracker.getInstance().trackEvent(v, ClickEvent.DIY_TIP_CLICK)
            showAuditTip()
        }

        holder.diyQuickSelling.setOnClickListener { v ->
            EventTracker.getInstance().trackEvent(v, ClickEvent.DIY_GUIDE_CLICK)
            // The guide link opens only when the context is a CbgBaseActivity. Any other context
            // ignores the tap after logging the click.
            if (context is CbgBaseActivity) {
                context.statsHelper.show(
                    productFactory.productConfig.payGuideUrl.value(),
                    472,
                    "速卖攻略"
                )
            }
        }

        // The guide link starts hidden. updateTips shows it when the switch is on.
        holder.diyQuickSelling.visibility = View.GONE
    }

    companion object {

        // Cleared once the user has agreed in the countdown dialog, so it is not shown again
        private var autoDiyAllowed = true

        /**
         * The flag is stored in the companion object. One instance clearing it affects every
         * helper until the process restarts or setAutoDiyAllowed(true) is called.
         */
        fun getAutoDiyAllowed(): Boolean {
            return autoDiyAllowed
        }

        fun setAutoDiyAllowed(allowed: Boolean) {
            autoDiyAllowed = allowed
        }

        /**
         * Returns a placeholder character followed by a space. The character at index 0 is covered
         * by a ReviewTagSpan. Items with description info get the description icon, and others get
         * the message icon. Both spans have an empty click action.
         */
        fun buildDiyIconText(equip: Equip, context: Context): SpannableStringBuilder {
            val reviewTagSpan: ReviewTagSpan = if (EquipDiyInfoHelper.hasDiyInfo(equip)) {
                    ReviewTagSpan(context, R.drawable.iv_diy_info) {
                    }
                } else {
                    ReviewTagSpan(context, R.drawable.ic_message) {
                    }
                }
            return SpannableStringBuilder().append("哈" + " ").apply {
                setSpan(
                    reviewTagSpan,
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        /**
         * For each license item, adds a bold, centred title with a 16 dp bottom margin. Then it
         * adds a full-width content text with a 24 dp bottom margin. The closing summary line is
         * added only when withUserHighlightTerms is true and at least one item had a non-null
         * title.
         */
        fun buildTitleLayout(
            context: Context,
            mProductFactory: ProductFactory,
            payDescribe: Boolean,
            withUserHighlightTerms: Boolean
        ): LinearLayout {
            val titleLayout = LinearLayout(context)
            titleLayout.orientation = LinearLayout.VERTICAL
            // The paid or free license list is chosen by payDescribe, the same way
            // buildTitleSummary chooses it. This keeps the dialog body and the link title on the
            // same set of licenses.
            val items = if (payDescribe) mProductFactory.productConfig.diyDescLicenseForFee.get() else mProductFactory.productConfig.diyDescLicenseForFree.get()
            val userHighlightTerms = mutableListOf<String>()
            items.forEach { item ->
                val titleTextView = TextView(context).apply {
                    setTextColor(
                        DarkModeManager.instance.getAdaptiveColor(R.color.textColor))
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_XXL)
                    )
                    paint.isFakeBoldText = true
                    text = item.title
                }
                item.title?.also { userHighlightTerms.add(it) }
                val contentTextView = TextView(context).apply {
                    setTextColor(
                        DarkModeManager.instance.getAdaptiveColor(R.color.textColor2)
                    )
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_L)
                    )
                    text = item.content
                }
                val titleParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 16.intDpToPx())
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                titleLayout.addView(titleTextView, titleParams)

                val contentParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                ).apply {
                    setMargins(0, 0, 0, 24.intDpToPx())
                }
                titleLayout.addView(contentTextView, contentParams)
            }
            val summary = StringBuilder()
                .append("您点击下方同意按钮，代表已阅读并同意")

            if (userHighlightTerms.isNotEmpty() && withUserHighlightTerms) {
                // Titles are joined with '和' and keep their own brackets. For example, 《A》 and 《B》
                // give the intro text followed by 《A》和《B》.
                userHighlightTerms.forEachIndexed { idx, term ->
                    if (idx != 0) {
                        summary.append('和')
                    }
                    summary.append(term)
                }
                TextView(context).apply {
                    setTextColor(
                        DarkModeManager.instance.getAdaptiveColor(
                            R.color.textColor3
                        )
                    )
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        context.resources.getDimension(R.dimen.text_size_L)
                    )
                    text = summary
                    titleLayout.addView(this)
                }
            }
            return titleLayout
        }

        /**
         * Builds one bracketed title from all license items. It strips every 《 and 》 from each
         * title, joins them with '和', and wraps the result in a single pair of brackets.
         */
        fun buildTitleSummary(mProductFactory: ProductFactory, payDescribe: Boolean): String {
            val summary = StringBuilder()

            val titles = when (payDescribe) {
                true -> mProductFactory.productConfig.diyDescLicenseForFee.get()
                else -> mProductFactory.productConfig.diyDescLicenseForFree.get()
            }

            summary.append('《')
            titles.forEachIndexed { idx, item ->
                if (idx != 0) {
                    summary.append('和')
                }
                item?.title?.also {
                    summary
                        .append(
                            it.replace("《", "")
                                .replace("》", "")
                        )
                }
            }
            summary.append('》')
            return summary.toString()
        }

        /**
         * Sets up a list-row TextView for an item's custom description, or hides it.
         */
        fun setListDiyDesc(view: TextView, equip: Equip) {

            // The row is hidden if the description is blocked, empty, turned off for the item's
            // product, or the item status is 0. Any one of these is enough.
            if (equip.block_diy_description || TextUtils.isEmpty(equip.diy_desc)
                || !ProductFactory.getOrCreateFactory(
                    equip.product
                ).productConfig.diyDescSwitch.get()
                || equip.status == 0
            ) {
                view.visibility = View.GONE
            } else {
                val builder = SpannableStringBuilder()
                // The status label comes first, coloured over exactly its own length. When there
                // is no status, the row starts with the space and icon.
                if (!TextUtils.isEmpty(equip.diy_desc_status)) {
                    builder.append(equip.diy_desc_status)
                    builder.setSpan(
                        ForegroundColorSpan(
                            DarkModeManager.instance.getAdaptiveColor(
                                R.color.colorPrimaryNew1
                            )
                        ), 0, equip.diy_desc_status.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                builder.append(" ")
                    .append(buildDiyIconText(equip, view.context))
                // Items with description info show the parsed text directly. Others get a
                // seller-says prefix before parsing. Both use bold spans for the highlighted
                // parts.
                if (EquipDiyInfoHelper.hasDiyInfo(equip)) {
                    builder.append(
                        NLPHelper.parseHighlight(equip.diy_desc, " ", { StyleSpan(Typeface.BOLD) })
                    )
                } else {
                    builder.append(
                        NLPHelper.parseHighlight(
                            "卖家说:" + equip.diy_desc,
                            " ",
                            { StyleSpan(Typeface.BOLD) })
                    )
                }
                view.text = builder
                view.visibility = View.VISIBLE
            }
        }

    }
}
