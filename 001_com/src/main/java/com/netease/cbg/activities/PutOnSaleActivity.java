/*
 * Sells one equip, or changes its price when a subclass reuses the page. onCreate parses the equip
 * JSON and works out the ideal price and hint text, then setupViews binds the views and reads the
 * overridable hooks. Each tap on the submit button runs validateAndSubmit: the form, price and
 * trade checks come first, then a low-price dialog and an unconverted-buyer dialog. Once
 * everything passes, executeSubmit disables the button and runs submitPrice, which posts the form,
 * buyer and fixed parameters. Every rejection, and a refused request, re-enables the button. The
 * typed buyer id is converted by querySerial, and its result is stored in appointedData for the
 * request.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.netease.cbg.R;
import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Role;
import com.netease.cbg.module.onsale.BaseOnSaleViewHolder;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The sell page (上架) of one equip, handed over as detail_equip_info: its price, days on sale,
 * bargains and an appointed buyer (typed role id, converted by the server). The sale itself is
 * user_trade.py onsale. ModifyPriceActivity reuses the page to change the price of an equip on sale.
 */
public class PutOnSaleActivity extends BaseSaleActivity {

    /** What the page sends once the seller has confirmed. */
    public interface SubmitAction {
        void submit();
    }

    protected Equip equip;
    protected JSONObject detailJson;
    protected String priceText;
    protected EditText priceInput;
    protected TextView subTitleView;
    protected TextView priceHintView;
    protected TextView idealPriceView;
    protected CheckBox agentKeepOnlineCheck;
    protected String priceHint;
    protected String idealPriceText;
    protected boolean hasIdealPrice;
    protected boolean isWholeCount;
    protected long equipCount;
    /** Prices (cents) below this ask the seller to confirm; -1: never. */
    protected int priceLessThan = -1;
    protected Role currentRole;
    protected final FormFields formFields = new FormFields();
    protected final ExtraParams extraParams = new ExtraParams();
    protected PriceRangeView priceRangeView;
    protected BuyerInfoView buyerInfoView;
    protected Panel bargainPanel;
    protected Panel webPricePanel;
    protected Panel consignPanel;

    private Button submitButton;
    private TextView priceErrorView;
    private EditText serialInput;
    private ToggleButton bargainToggle;
    private SeekBar daysBar;
    private int pendingPriceChecks;
    private boolean serialPrefixDetected;
    private JSONObject appointedData;
    private final SubmitAction submitAction = this::submitPrice;

    /**
     * The H5 sell page gets the first chance. Only when openSellEquip returns false does the
     * native page open.
     */
    public static void start(Context context, JSONObject equipJson, boolean withPromotion, int requestCode) {
        if (CbgH5AppHelper.INSTANCE.openSellEquip(context, equipJson, false, false, requestCode)) {
            return;
        }
        Intent intent = new Intent(context, PutOnSaleActivity.class);
        intent.putExtra("detail_equip_info", equipJson.toString());
        intent.putExtra("key_with_promotion", withPromotion);
        // Only an Activity can deliver a result. From a plain Context the page opens without one,
        // and requestCode is ignored.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any failure here ends in the toast and finish, whether the extra cannot be parsed or
        // Equip.parse throws. The return keeps the rest of onCreate from running with a null
        // equip.
        try {
            detailJson = new JSONObject(getIntent().getStringExtra("detail_equip_info"));
            equip = Equip.parse(detailJson);
        } catch (Exception e) {
            ToastUtils.showToastText(this, "商品数据错误");
            finish();
            return;
        }
        // This role carries only the equip's server id.
        currentRole = new Role();
        currentRole.serverid = equip.serverid;
        if (getIntent().getBooleanExtra("key_with_promotion", false)) {
            extraParams.put("with_promotion", true);
        }
        // A value of 0 or less means no ideal price. In that case idealPriceText stays null and
        // the view shows nothing.
        hasIdealPrice = equip.ideal_price_fen > 0;
        idealPriceText = hasIdealPrice ? MoneyFormatter.formatCents(equip.ideal_price_fen) : null;
        priceHint = getHintText();
        // The base getUnitCount returns 1, so this is true unless a subclass counts more than one
        // unit.
        isWholeCount = getUnitCount() <= 1;
        // priceHint and idealPriceText are set before this line because setupViews reads them.
        setContentView(R.layout.activity_put_on_sale_equip);
        setupViews();
    }

    protected void setupViews() {
        setTitle("上架");
        subTitleView = findViewById(R.id.tv_sub_title);
        priceInput = findViewById(R.id.put_on_sale_price);
        priceHintView = findViewById(R.id.tv_price_hint);
        idealPriceView = findViewById(R.id.tv_ideal_price);
        priceErrorView = findViewById(R.id.tv_price_error);
        agentKeepOnlineCheck = findViewById(R.id.cb_agent_keep_online);
        serialInput = findViewById(R.id.buyer_id);
        bargainToggle = findViewById(R.id.toggle_bargain);
        daysBar = findViewById(R.id.seek_bar_on_sale_days);
        submitButton = findViewById(R.id.put_on_sale_btn);
        priceRangeView = new PriceRangeView(findViewById(R.id.txt_onsale_rule_price));
        buyerInfoView = new BuyerInfoView(findViewById(R.id.ll_appoint_buyer), findViewById(R.id.tv_appoint_buyer));
        bargainPanel = new Panel(findViewById(R.id.layout_bargain));
        webPricePanel = new Panel(findViewById(R.id.layout_last_web_price));
        consignPanel = new Panel(findViewById(R.id.layout_consign_time));

        subTitleView.setText(equip.equip_name);
        ((TextView) findViewById(R.id.tv_price_label)).setText(getPriceLabel());
        priceHintView.setText(getTipText());
        priceInput.setHint(priceHint);
        priceInput.setEnabled(isPriceEditable());
        idealPriceView.setText(idealPriceText);
        consignPanel.setShown(isDurationShown());
        // The base hooks return true for isRoleSelectable, so the buyer panel shows unless a
        // subclass turns both hooks off.
        buyerInfoView.setPanelVisibility(isRoleSelectable() || isAppointedBuyerEquip() ? View.VISIBLE : View.GONE);
        // days on sale: progress 0..13 stands for 1..14 days
        TextView daysView = findViewById(R.id.on_sale_days);
        // The bar starts at its end, which is 14 days. Moving it to progress 6 shows 7, and
        // submitPrice sends the same progress + 1.
        daysBar.setMax(13);
        daysBar.setProgress(13);
        daysView.setText("14");
        daysBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                daysView.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        serialInput.addTextChangedListener(new SerialInputWatcher(this));
        equipCount = equip.equip_count;
        // Taps always ask for the confirmations. Passing false skips the trade check and both
        // dialogs.
        submitButton.setOnClickListener(v -> validateAndSubmit(true));
    }

    /**
     * The checks short-circuit, so only the first failing check shows its error. When a dialog
     * opens, the button is re-enabled here, and the dialog's confirm disables it again through
     * executeSubmit.
     */
    protected void validateAndSubmit(boolean needConfirm) {
        clearErrors();
        if (!checkBasicInfo() || !checkPriceInput() || (needConfirm && !checkTradeCondition())) {
            onSubmitRejected();
        } else if (needConfirm && needsConfirmation(submitAction)) {
            onSubmitRejected();
        } else if (needConfirm && needsRoleCheck()) {
            onSubmitRejected();
            showVerifyDialog("指定买家", "指定买家尚未确认，是否不指定买家继续上架？", submitAction);
        } else {
            executeSubmit(submitAction);
        }
    }

    protected void clearErrors() {
        priceErrorView.setVisibility(View.GONE);
    }

    private void showError(String msg) {
        priceErrorView.setText(msg);
        priceErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * This runs after every refusal, including a server error in PutOnSaleCallback, so the seller
     * can tap again.
     */
    protected void onSubmitRejected() {
        EquipUtil.enableButton(submitButton);
    }

    /**
     * Only form blocks that are showing are checked, and the first one that fails stops the loop.
     */
    protected boolean checkBasicInfo() {
        return equip != null && formFields.checkInput();
    }

    /**
     * The trimmed text is kept in priceText, which needsConfirmation, addPriceItems and
     * submitPrice read later. An empty price passes only when isPriceRequired is false. A text
     * that does not parse counts as 0 cents, so "abc" and "0" both get the format error.
     */
    protected boolean checkPriceInput() {
        priceText = priceInput.getText().toString().trim();
        if (TextUtils.isEmpty(priceText)) {
            if (isPriceRequired()) {
                showError("请输入价格");
                return false;
            }
            return true;
        }
        long cents;
        try {
            cents = MoneyFormatter.parseToCents(priceText);
        } catch (Exception e) {
            cents = 0;
        }
        if (cents <= 0) {
            showError("价格格式不正确");
            return false;
        }
        return true;
    }

    /** The page takes a sale once the server's terms for it have loaded. */
    protected boolean checkTradeCondition() {
        // updateSubmitState disables the button when no terms were loaded, so a disabled button
        // refuses the sale here.
        return submitButton.isEnabled();
    }

    /** Lists what will be sold and asks to confirm when the price is below the server's bound. */
    protected boolean needsConfirmation(SubmitAction action) {
        // With a bound of 10000 cents, a price that parses to 5000 cents opens the dialog. A price
        // of 10000 or more passes straight on.
        if (priceLessThan < 0 || MoneyFormatter.parseToCents(priceText) >= priceLessThan) {
            return false;
        }
        List<SaleInfoItem> items = new ArrayList<>();
        addPriceItems(items);
        StringBuilder msg = new StringBuilder("价格较低，确认上架？");
        for (SaleInfoItem item : items) {
            msg.append('\n').append(item.startText).append(' ').append(item.midText).append(' ').append(item.endText);
        }
        DialogHelper.showConfirmDialog(this, msg.toString(), "确定", "取消", (dialog, which) -> {
            if (needsRoleCheck()) {
                showVerifyDialog("指定买家", "指定买家尚未确认，是否不指定买家继续上架？", action);
            } else {
                executeSubmit(action);
            }
        });
        // Returning true makes validateAndSubmit re-enable the button and stop, so the sale is
        // sent only from the dialog.
        return true;
    }

    /** A typed buyer that the server has not converted yet. */
    protected boolean needsRoleCheck() {
        // querySerial sets appointedData back to null at each edit. It is filled only by an answer
        // that matches the current text.
        return serialInput.length() > 0 && appointedData == null;
    }

    protected void showVerifyDialog(String title, String msg, SubmitAction action) {
        // When the message is empty, the title is shown instead. Confirming sends the sale without
        // any buyer parameters, because appointedData is still null.
        DialogHelper.showConfirmDialog(this, TextUtils.isEmpty(msg) ? title : msg, "确定", "取消", (dialog, which) -> executeSubmit(action));
    }

    /**
     * The button stays disabled while the request runs. Only onSubmitRejected or updateSubmitState
     * enables it again.
     */
    protected void executeSubmit(SubmitAction action) {
        EquipUtil.disableButton(submitButton);
        action.submit();
    }

    protected void addPriceItems(List<SaleInfoItem> infoItems) {
        // The price row comes first, then the rows of the showing form blocks, in the holders'
        // order.
        infoItems.add(new SaleInfoItem(getPriceLabel(), priceText, "元"));
        formFields.addInfoItems(infoItems);
    }

    /**
     * The form blocks' parameters go in first. The converted buyer's "params" entries follow as
     * strings and replace any keys with the same name.
     */
    protected Map<String, String> buildSubmitParams() {
        HashMap<String, String> params = new HashMap<>();
        formFields.fillRequestParams(params);
        JSONObject appointed = appointedData == null ? null : appointedData.optJSONObject("params");
        if (appointed != null) {
            for (Iterator<String> keys = appointed.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, appointed.optString(key));
            }
        }
        return params;
    }

    protected void submitPrice() {
        Map<String, String> params = buildSubmitParams();
        // These fixed keys are put after buildSubmitParams, so they win over form or buyer keys of
        // the same name. days is progress + 1, so 1 to 14.
        params.put("serverid", equip.serverid + "");
        params.put("equipid", equip.equipid);
        params.put("price", priceText);
        params.put("days", String.valueOf(daysBar.getProgress() + 1));
        params.put("bargain", bargainToggle.isChecked() ? "1" : "0");
        params.put("device_type", "3");
        HashMap<String, Object> other = new HashMap<>();
        extraParams.fillParams(other);
        // "other" is sent only when something was put, for example {"with_promotion": true} when
        // the page was opened with promotion.
        if (!other.isEmpty()) {
            params.put("other", JsonBundleUtils.toJson(other));
        }
        PutOnSaleCallback callback = new PutOnSaleCallback(this);
        callback.setDialog("处理中...", false);
        currentProduct.getNetworkClient().post("user_trade.py?act=onsale", params, callback);
    }

    /**
     * The checkbox shows when the key is present, whatever its value is.
     */
    protected void applyPriceInfo(JSONObject result) {
        agentKeepOnlineCheck.setVisibility(result.has("is_agent_role_keep_online") ? View.VISIBLE : View.GONE);
    }

    /**
     * Null or empty ranges leave the view as it was. Otherwise ["a","b"] shows as "a" and "b" on
     * two lines.
     */
    protected void applyPriceRanges(JSONObject result, JSONArray ranges) {
        if (ranges == null || ranges.length() == 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < ranges.length(); i++) {
            text.append(i == 0 ? "" : "\n").append(ranges.optString(i));
        }
        priceRangeView.show(text);
    }

    /**
     * A null tipsInfo both hides the tips and clears their text.
     */
    protected void showExtraTips(JSONObject tipsInfo) {
        TextView tips = findViewById(R.id.tv_extra_tips);
        tips.setVisibility(tipsInfo == null ? View.GONE : View.VISIBLE);
        tips.setText(tipsInfo == null ? null : tipsInfo.optString("content"));
    }

    /**
     * This enabled state is what checkTradeCondition reads when the next submit starts.
     */
    protected void updateSubmitState(JSONObject result) {
        if (result != null) {
            EquipUtil.enableButton(submitButton);
        } else {
            EquipUtil.disableButton(submitButton);
        }
    }

    /**
     * Each subclass reports its own simple class name here.
     */
    protected String getSourcePage() {
        return getClass().getSimpleName();
    }

    /**
     * The methods below are the base page's defaults, read by onCreate, setupViews and the price
     * check.
     */
    protected int getUnitCount() {
        return 1;
    }

    protected boolean isDurationShown() {
        return true;
    }

    protected boolean isPriceRequired() {
        return true;
    }

    protected boolean isRoleSelectable() {
        return true;
    }

    protected boolean isAppointedBuyerEquip() {
        return false;
    }

    protected boolean isPriceEditable() {
        return true;
    }

    protected String getPriceLabel() {
        return "价格";
    }

    protected String getTipText() {
        return "";
    }

    protected String getHintText() {
        return "请输入价格";
    }

    /**
     * These static accessors give package code access to the page's private state.
     */
    static void setPendingPriceChecks(PutOnSaleActivity activity, int count) {
        activity.pendingPriceChecks = count;
    }

    static int getPendingPriceChecks(PutOnSaleActivity activity) {
        return activity.pendingPriceChecks;
    }

    static EditText getSerialInput(PutOnSaleActivity activity) {
        return activity.serialInput;
    }

    static void setSerialPrefixDetected(PutOnSaleActivity activity, boolean detected) {
        activity.serialPrefixDetected = detected;
    }

    /** Converts the typed buyer role id on the server; an empty one clears the buyer. */
    static void querySerial(PutOnSaleActivity activity, String serial, String serverid, boolean prefixDetected) {
        // The old buyer is cleared before the new query, so a stale conversion can never be sent
        // with the sale. An empty id stops after the clearing.
        activity.appointedData = null;
        activity.buyerInfoView.setBuyer(null);
        if (TextUtils.isEmpty(serial)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("serverid", serverid);
        params.put("appointed_role", serial);
        activity.currentProduct.getNetworkClient().post("appointed_roleid.py?act=convert_appointed_role", params,
                new BaseHttpCallback(activity) {
                    @Override
                    protected void onSuccess(JSONObject json) {
                        // an answer for text that has changed since is dropped
                        if (serial.equals(activity.serialInput.getText().toString())) {
                            activity.appointedData = json;
                            activity.buyerInfoView.setBuyer(serial);
                        }
                    }
                });
    }

    /** Answers the sale request: done closes the page with RESULT_OK, a refusal lets the seller retry. */
    public class PutOnSaleCallback extends BaseHttpCallback {
        public PutOnSaleCallback(Activity activity) {
            super(activity);
        }

        @Override
        public void onErrorWithoutIntercepted(JSONObject error) {
            // The base callback handles the error first, then the button is re-enabled for another
            // try.
            super.onErrorWithoutIntercepted(error);
            onSubmitRejected();
        }

        @Override
        public void onSuccess(JSONObject json) {
            ToastUtils.showToastText(getContext(), "上架成功");
            // RESULT_OK reaches the caller that opened the page with startActivityForResult.
            setResult(RESULT_OK);
            finish();
        }
    }

    /** The optional blocks of the page (BaseOnSaleViewHolder): their rows, parameters and checks. */
    public static class FormFields {
        /**
         * When the list is empty, the loops do nothing and checkInput returns true.
         */
        final List<BaseOnSaleViewHolder> holders = new ArrayList<>();

        public void addInfoItems(List<SaleInfoItem> items) {
            for (BaseOnSaleViewHolder holder : holders) {
                // Hidden blocks add no rows, parameters or checks.
                if (holder.isShowing()) {
                    holder.fillSaleInfoList(items);
                }
            }
        }

        void fillRequestParams(HashMap<String, String> params) {
            for (BaseOnSaleViewHolder holder : holders) {
                if (holder.isShowing()) {
                    holder.putExtraParams(params);
                }
            }
        }

        boolean checkInput() {
            for (BaseOnSaleViewHolder holder : holders) {
                if (holder.isShowing() && !holder.checkInput()) {
                    return false;
                }
            }
            return true;
        }
    }

    /** Values sent together as the request's "other" JSON. */
    public static class ExtraParams {
        private final Map<String, Object> values = new HashMap<>();

        /**
         * Putting a key again replaces its earlier value.
         */
        void put(String key, Object value) {
            values.put(key, value);
        }

        public void fillParams(Map<String, Object> other) {
            other.putAll(values);
        }
    }

    /** The price rules of the server (price_range of the onsale info). */
    public static class PriceRangeView {
        private final TextView view;

        PriceRangeView(TextView view) {
            this.view = view;
        }

        /**
         * This sets only the visibility. The text is set by show.
         */
        public void bindOnsaleInfo(JSONObject onsaleInfo) {
            JSONArray ranges = onsaleInfo == null ? null : onsaleInfo.optJSONArray("price_range");
            view.setVisibility(ranges == null || ranges.length() == 0 ? View.GONE : View.VISIBLE);
        }

        void show(CharSequence text) {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /** The appointed buyer panel: the typed role id and whether the server knows it. */
    public static class BuyerInfoView {
        private final View panel;
        private final TextView buyerView;

        BuyerInfoView(View panel, TextView buyerView) {
            this.panel = panel;
            this.buyerView = buyerView;
        }

        public void setPanelVisibility(int visibility) {
            panel.setVisibility(visibility);
        }

        void setBuyer(String roleId) {
            // A null role id clears the text.
            buyerView.setText(roleId == null ? null : "指定买家：" + roleId);
        }
    }

    /** One optional section of the page. */
    public static class Panel {
        private final View view;

        Panel(View view) {
            this.view = view;
        }

        public void setShown(boolean shown) {
            // GONE also frees the section's space in the layout.
            view.setVisibility(shown ? View.VISIBLE : View.GONE);
        }

        public void hide() {
            setShown(false);
        }
    }
}
