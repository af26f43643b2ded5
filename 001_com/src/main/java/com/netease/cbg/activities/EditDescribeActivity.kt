/*
 * Lets the user edit and submit a custom description, of at most 100 characters, for one on-sale
 * item, with an optional payment step. onCreate reads the pay flags from the intent and builds the
 * agreement text, then initParams starts two loads. The item-info GET fills remainModifyTimes and
 * diyDesc and only then calls initUI, so the text watcher, submit listener and modify-limit state
 * exist only after that response. A separate coroutine fills the tag container with suggested
 * phrases, and tapping a tag inserts it highlighted. submitDescription posts the text, then either
 * starts payment for a returned order id or finishes.
 */
package com.netease.cbg.activities

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.netease.cbg.R
import com.netease.cbg.common.EventTracker
import com.netease.cbg.databinding.LayoutEditTipsBoxBinding
import com.netease.cbg.dialog.TipPopupHelper
import androidx.lifecycle.Observer
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.helper.DiyDescHelper
import com.netease.cbg.helper.NLPHelper
import com.netease.cbg.helper.RoundBackgroundSpan
import com.netease.cbg.http.cbgapi.SellPointsApi
import com.netease.cbg.pay.EpayPayHelper
import com.netease.cbg.util.HtmlColorUtil
import com.netease.cbg.util.MoneyFormatter
import com.netease.cbg.util.TextSpanHelper
import com.netease.cbgbase.common.SimpleTextWatcher
import com.netease.cbgbase.dialog.CustomDialog
import com.netease.cbgbase.utils.ToastUtils
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.pay.PayItem
import app.ext.runIfFalse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.darkmode.DarkModeManager
import tracking.ClickEvent

class EditDescribeActivity : CbgBaseActivity() {

    /**
     * Read from the intent in onCreate; it decides the pay wording on the agreement line and the
     * disabled button look for empty text.
     */
    var isNeedPay = false
        private set
    private var isPayDiy = false
    var diyDesc: String = ""

    /**
     * Overwritten by the info response before initUI reads it; a response without the key yields
     * 0, which locks editing.
     */
    var remainModifyTimes: Int = 1000
    /**
     * Raw fee value from the intent, passed to MoneyFormatter.formatCents only when payment is
     * needed.
     */
    private var payFee: String = ""

    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     */
    val binding by lazy {
        LayoutEditTipsBoxBinding.inflate(layoutInflater)
    }

    /**
     * Holds a snapshot of the last accepted editor text, used to roll back over-length input and
     * to repair spans.
     */
    val nlpHelper = NLPHelper()

    /**
     * Builds a new layout on each call, because every dialog needs its own view instance.
     */
    private fun createDescView(context: Context): LinearLayout {
        return DiyDescHelper.buildTitleLayout(context, productFactory, isPayDiy, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        isNeedPay = intent.getBooleanExtra(EXTRA_IS_NEED_PAY, false)
        if (intent.hasExtra(EXTRA_IS_NEED_PAY_FEE)) {
            // Kotlin's toString on a null String gives "null", so a null extra becomes that
            // literal text.
            payFee = intent.getStringExtra(EXTRA_IS_NEED_PAY_FEE).toString()
        }
        isPayDiy = intent.getBooleanExtra(EXTRA_IS_PAY_DIY, false)
        setupToolbar()
        title = "自定义描述"
        binding.helpIcon.visibility = View.VISIBLE
        binding.agreeLayout.visibility = View.VISIBLE
        binding.descText.visibility = View.VISIBLE
        binding.descText.movementMethod = LinkMovementMethod.getInstance()
        binding.helpIcon.setOnClickListener {
            TipPopupHelper.showTextTip(
                binding.helpIcon,
                "未通过审核的商品描述将自动隐藏，商品描述未通过审核不影响商品正常上架"
            )
        }
        val span = SpannableStringBuilder()
        span.append("       ")
            .append("我已同意")
        val string = DiyDescHelper.buildTitleSummary(productFactory, isPayDiy)
        if (isPayDiy) {
            if (isNeedPay) {
                binding.submitButton.text = "支付提交"
            }
            // The summary text is clickable and opens a dialog showing the description layout; its
            // positive action is empty.
            span.append(TextSpanHelper.createClickableText(string, {
                CustomDialog.Builder(this)
                    .setCustomView(createDescView(this))
                    .setPositiveText("确认") { _, _ -> }
                    .create()
                    .show()
            }))
                .append("，并知晓商品描述为收费功能")

            // Shows the highlighted per-item fee when payment is still due, otherwise a note that
            // the fee is already paid.
            if (isNeedPay){
                val feeString = "${MoneyFormatter.formatCents(payFee.toLong())}元"
                val content = String.format("（每件商品在首次提交描述时需要支付%s)", HtmlColorUtil.wrapHighlightText(feeString))
                span.append(HtmlColorUtil.toSpanned(content))
            }
            else{
                span.append("（本商品已支付自定义描述费用）")
            }

        } else {
            span.append(TextSpanHelper.createClickableText(string, {
                CustomDialog.Builder(this)
                    .setCustomView(createDescView(this))
                    .setPositiveText("确认") { _, _ -> }
                    .create()
                    .show()
            }))
        }
        binding.descText.text = span

        // Runs after the static texts are set, because its HTTP callback later calls initUI on the
        // same binding.
        initParams()
        // Closes this page when the close event is posted
        BikeHelper.observe("is_need_close_activity", this, Observer<Any?> {
            finish()
        })
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val roleInfo = lastProduct
        if (roleInfo != null) {
            // runIfFalse runs the block only when the strategy is not empty, so the menu item
            // appears only with a product and a strategy.
            roleInfo.productConfig.sellingStrategy.isEmpty().runIfFalse {
                val item = menu!!.add(
                    Menu.NONE, R.id.id_menu_selling_strategy, Menu.NONE, "速卖攻略"
                )
                item.actionView = LayoutInflater.from(context)
                    .inflate(R.layout.layout_menu_selling_strategy, null)
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                val actionView = item.actionView
                actionView?.setOnClickListener {
                    EventTracker.getInstance().trackEvent(it, ClickEvent.sellingStrategy)
                    statsHelper.show(
                        roleInfo.productConfig.sellingStrategy.value(), 472, "速卖攻略"
                    )
                }
            }
        }
        return super.onCreateOptionsMenu(menu)
    }

    private fun initParams() {
        // A missing server id becomes "0", and a missing string extra becomes "null".
        val serverId = intent.getIntExtra("server_id", 0).toString()
        val gameOrderSn = intent.getStringExtra("key_game_order_sn").toString()
        val params = HashMap<String, String>()
        params["serverid"] = serverId
        params["equipid"] = intent.getStringExtra("key_equip_id").toString()
        params["game_ordersn"] = gameOrderSn
        mProductFactory.http.get(
            "app-api/user_trade.py?act=get_equip_onsale_info",
            params,
            object : BaseHttpCallback(this, "加载中") {
                override fun onSuccess(result: JSONObject) {
                    val data = result.optJSONObject("result")
                    // A missing key gives 0 remaining edits, which initUI turns into a locked
                    // editor.
                    remainModifyTimes = data.optInt("remain_modify_desc_times", 0)
                    diyDesc = data.optString("diy_desc", "")
                    // Called only here, so without a successful load the editor never gets its
                    // watcher or submit handler.
                    initUI()
                }
            })

        val diyDescTip = productFactory.productConfig.diyDescHint.getString()
        // The configured hint replaces the layout default only when it is non-empty.
        if (!TextUtils.isEmpty(diyDescTip)) {
            binding.editDiyDesc.hint = diyDescTip
        }
        if (!TextUtils.isEmpty(productFactory.productConfig.diyDescGuide)) {
            binding.guideIcon.visibility = View.VISIBLE
        } else {
            binding.guideIcon.visibility = View.GONE
        }

        // With a null response or no "data" array the tag list stays empty, and the flow layout is
        // still filled with zero tags.
        lifecycleScope.launch(Dispatchers.Main) {
            val responseJson = SellPointsApi.getSellPoints(productFactory!!, gameOrderSn, serverId)
            val jsonArray = responseJson?.optJSONArray("data")
            val tags = mutableListOf<String>()
            jsonArray?.let { array ->
                for (i in 0 until array.length()) {
                    // Each element is stored by its string form, so non-string entries become
                    // their JSON text.
                    tags.add(array[i].toString())
                }
            }
            NLPHelper.fillFlowLayout(
                binding.layoutDiyTagContainer,
                tags.toTypedArray(),
                0,
                0,
                R.layout.layout_diy_tag_item
            ) { v ->
                if (v is TextView) {
                    EventTracker.getInstance().trackEvent(
                        v,
                        ClickEvent.baseEvent.clone().putString("game_ordersn", gameOrderSn)
                            .setText(v.text.toString())
                    )
                    // Inserts the tapped tag as highlighted text; the watcher then applies the
                    // length limit and snapshot logic.
                    NLPHelper.setTextWithHighlight(binding.editDiyDesc, v.text as String)
                }
            }
        }
    }

    private fun initUI() {
        binding.editDiyDesc.addTextChangedListener(object : SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            override fun afterTextChanged(s: Editable?) {
                // The disabled look applies only when payment is needed and the text is empty;
                // otherwise the red selector is used.
                if (s.toString().isEmpty() && isNeedPay) {
                    binding.submitButton.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.btn_bg_round_disable_25dp
                    )
                } else {
                    binding.submitButton.background = ContextCompat.getDrawable(
                        context,
                        R.drawable.btn_bg_round_red_25dp_selector
                    )
                }
                // Over 100 characters, the editor reverts to the previous snapshot, which fires
                // this watcher again with the shorter text. Example: pasting to reach 105
                // characters restores the earlier text of 100 or fewer and shows the toast.
                if (binding.editDiyDesc.text.length > 100) {
                    binding.editDiyDesc.setText(nlpHelper.getText())
                    ToastUtils.showToastText(context, "最多输入100字～")
                } else {
                    // Compares against the previous snapshot before it is replaced on the next
                    // line, so this order matters.
                    NLPHelper.removeBrokenSpans(binding.editDiyDesc, nlpHelper.getText())
                    nlpHelper.setText(SpannableStringBuilder(binding.editDiyDesc.text))
                    binding.editDiyDesc.requestFocus()
                    if (s != null) {
                        // Example: 37 characters show "37/100".
                        binding.counterText.text = "${binding.editDiyDesc.text.length}/100"
                    } else {
                        binding.counterText.text = "0/100"
                    }
                    updateSubmitButton()
                }
            }
        })
        // The watcher is already installed, so this setText runs it once and sets the counter,
        // snapshot and button state from the loaded description.
        binding.editDiyDesc.setText(highlightedDiyDesc())
        // Places the caret after the loaded text.
        binding.editDiyDesc.setSelection(binding.editDiyDesc.text.length)


        binding.submitButton.setOnClickListener {
            EventTracker.getInstance().trackEvent(it, ClickEvent.submitButton)
            submitDescription()
        }

        // 0 locks the editor and button, 1 shows a last-edit notice, and any other value,
        // including negatives, hides the notice.
        when (remainModifyTimes) {
            0 -> {
                binding.submitButton.text = "提交"
                binding.remainText.text = "已达修改上限，请明日再来"
                binding.editDiyDesc.isEnabled = false
                binding.editDiyDesc.setTextColor(
                    DarkModeManager.getAdaptiveColor(R.color.textColor3)
                )
                binding.submitButton.isEnabled = false
            }
            1 -> {
                binding.remainText.text = "今日还可修改1次"
            }
            else -> {
                binding.remainText.visibility = View.GONE
            }
        }

        // Pre-checked when a description already exists or the caller passed the agreement flag.
        binding.agreeCheck.isChecked = diyDesc.isNotEmpty() || intent.getBooleanExtra("key_is_agreement_rule", false)
    }

    private fun updateSubmitButton() {
        // Requires at least one remaining edit and non-empty text, so a locked page stays disabled
        // even when the watcher runs.
        binding.submitButton.isEnabled =
            remainModifyTimes > 0 && binding.editDiyDesc.text.toString().isNotEmpty()
    }

    private fun submitDescription() {
        // The agreement check comes first, then the empty-text check, which applies only when
        // payment is needed.
        if (!binding.agreeCheck.isChecked) {
            ToastUtils.showToastText(this, "开启自定义描述需勾选同意相关说明")
            return
        }
        if (isNeedPay && binding.editDiyDesc.editableText.toString().isEmpty()) {
            ToastUtils.showToastText(context, "请输入自定义描述")
            return
        }
        val serverId = intent.getIntExtra("server_id", 0).toString()
        // Despite its name, this holds the key_game_order_sn extra, sent as game_ordersn.
        val equipId = intent.getStringExtra("key_game_order_sn").toString()
        val params = mapOf(
            "serverid" to serverId,
            "game_ordersn" to equipId,
            "diy_description" to NLPHelper.getRealData(binding.editDiyDesc.text),
        )
        mProductFactory.http.post("user_trade.py?act=change_diy_description", params, object :
            BaseHttpCallback(this, true) {
            override fun onSuccess(result: JSONObject) {
                // Result is set before branching, so the caller sees RESULT_OK whether payment
                // starts or the page finishes.
                setResult(Activity.RESULT_OK)
                val orderId = result.optString("orderid_to_epay")
                // Payment starts only with a non-empty order id and an Activity context; otherwise
                // the page closes right away.
                if (!TextUtils.isEmpty(orderId) && mContext is Activity) {
                    val payItem = PayItem(orderId, mProductFactory.identifier)
                    payItem.channel = 1
                    payItem.payTitle = orderId
                    payItem.isTrial = true
                    EpayPayHelper.startPayFromOrder(mContext as Activity, payItem, Activity.RESULT_OK)
                } else {
                    finish()
                }
            }
        })
    }

    /** The loaded description with its highlights, as the editor shows it. */
    private fun highlightedDiyDesc() = NLPHelper.parseHighlight(diyDesc) {
        // The lambda builds a new span each time it is invoked, so no span instance is shared
        // between highlights.
        RoundBackgroundSpan(
            Color.parseColor("#EA9D57"),
            Color.parseColor("#CB7C34")
        )
    }

    override fun onBackPressed() {
        // Compares plain strings, so a difference only in spans does not trigger the discard
        // prompt; the loaded text is re-parsed on each press.
        if (highlightedDiyDesc().toString() != binding.editDiyDesc.text.toString()) {
            CustomDialog(this, CustomDialog.Builder(this).setTitle("继续此操作")
                .setMessage("已编辑的商品描述将被取消")
                .setNegativeButton("暂不", null)
                .setPositiveButton("确定") { _, _ -> super.onBackPressed() }).show()
        } else {
            super.onBackPressed()
        }
    }

    companion object {
        /**
         * Intent keys read in onCreate; the other extras are read by literal key.
         */
        private const val EXTRA_IS_NEED_PAY = "is_need_pay"
        private const val EXTRA_IS_NEED_PAY_FEE = "is_need_pay_fee"
        private const val EXTRA_IS_PAY_DIY = "is_pay_diy"

    }
}
