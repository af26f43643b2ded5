/*
 * Drives the screen for changing the price of an item already on sale, reusing the put-on-sale
 * form of PutOnSaleActivity and hiding the parts a price change does not use. start first offers
 * the item to CbgH5AppHelper and launches this activity for result only when that call returns
 * false; onCreate prefills the price, and setupViews hides panels and fetches the current on-sale
 * info. Submitting runs validateAndSubmit, then checkPriceRange through submitAction, then
 * submitPrice and submitPriceWithCode, which posts change_price. ChangePriceCallback handles the
 * reply: success sets RESULT_OK and finishes, while an error on the Xyq product may go to
 * SdkContext, which can call back with a code to resubmit. Most methods begin with a guard: when
 * the static thunder is set and ThunderUtil.canDrop returns true, ThunderUtil.dropVoid runs and
 * the body is skipped.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.dialog.PraiseDialog;
import com.netease.cbg.helper.CbgH5AppHelper;
import com.netease.cbg.helper.SdkContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.xyqcbg.net.check.RequestCheckHelper;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ModifyPriceActivity extends PutOnSaleActivity {
    /**
     * When null, every guard skips straight to ThunderUtil.canTrace and the method body runs as
     * written.
     */
    public static Thunder thunder;
    /**
     * Created in onCreate and released in onDestroy; read only on the Xyq product, by
     * onActivityResult and by ChangePriceCallback's error handling.
     */
    private RequestCheckHelper requestCheckHelper;

    /**
     * First listener given to showDialogWithButtons in checkPriceRange: submits at the entered
     * price even though it is outside the draw range, so the item no longer enters the draw
     * period.
     */
    private void onKeepPriceConfirm(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
            // Arguments are boxed into an Object array matching argTypes; instance methods pass
            // false with this as receiver, while both start overloads pass true with a null
            // receiver.
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 13324)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 13324);
                return;
            }
        }
        ThunderUtil.canTrace(13324);
        submitPrice();
    }

    /**
     * Second dialog listener: sends no request and only reports the submission as rejected.
     */
    private void onCancelPriceConfirm(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 13323)) {
                ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 13323);
                return;
            }
        }
        ThunderUtil.canTrace(13323);
        onSubmitRejected();
    }

    /**
     * Handed to needsConfirmation, showVerifyDialog and executeSubmit, so a path that runs it goes
     * through checkPriceRange before anything is posted.
     */
    private final SubmitAction submitAction = () -> checkPriceRange();

    // Asks for confirmation when the new price falls outside the random-draw price range.
    private void checkPriceRange() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13322)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13322);
            return;
        }
        ThunderUtil.canTrace(13322);
        // Only items in the random-draw period are checked; other items, or a detail without a
        // range object, are submitted at once.
        if (equip.is_random_draw_period) {
            JSONObject openBidRandomDrawPriceRange = detailJson.optJSONObject("open_bid_random_draw_price_range");
            if (openBidRandomDrawPriceRange != null) {
                // optLong gives 0 for an absent key, so with no max_open_price every non-negative
                // price takes the dialog branch.
                long priceMax = openBidRandomDrawPriceRange.optLong("max_open_price");
                long priceMin = openBidRandomDrawPriceRange.optLong("min_open_price");
                // Both bounds are in cents. With min_open_price 10000 and max_open_price 50000, a
                // parsed 60000 shows the dialog, 50000 does too because the upper test is >=, and
                // 30000 submits directly.
                long cents = MoneyFormatter.parseToCents(priceText);
                if (cents < priceMin || cents >= priceMax) {
                    // Nothing is submitted until the user picks a button; the two listeners decide
                    // between submitPrice and onSubmitRejected.
                    DialogHelper.showDialogWithButtons(this,
                            String.format("您改价后的价格不在%1$s<=售价<=%2$s范围内，"
                                    + "此物品上架后将不再进入抽签期，是否继续改价上架？", MoneyFormatter.formatCents(priceMin), MoneyFormatter.formatCents(priceMax)),
                            "", "", (dialog, which) -> onKeepPriceConfirm(dialog, which), (dialog, which) -> onCancelPriceConfirm(dialog, which));
                } else {
                    submitPrice();
                }
            } else {
                submitPrice();
            }
        } else {
            submitPrice();
        }
    }

    /**
     * Delegates with modify_price 0, which leaves the price field empty because onCreate prefills
     * only positive values.
     */
    public static void start(Activity activity, JSONObject equip, boolean isAgentLoginRole) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, equip, new Boolean(isAgentLoginRole)}, argTypes, null, thunder, true, 13320)) {
                ThunderUtil.dropVoid(new Object[]{activity, equip, new Boolean(isAgentLoginRole)}, argTypes, null, thunder, true, 13320);
                return;
            }
        }
        ThunderUtil.canTrace(13320);
        ModifyPriceActivity.start(activity, equip, 0, isAgentLoginRole);
    }

    /**
     * The extras are read back by this class: key_modify_price in onCreate and is_agent_login_role
     * in validateAndSubmit and needsRoleCheck; detail_equip_info carries the equip JSON as a
     * string.
     */
    public static void start(Activity activity, JSONObject equip, int modify_price, boolean isAgentLoginRole) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class, Integer.TYPE, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{activity, equip, new Integer(modify_price), new Boolean(isAgentLoginRole)}, argTypes, null, thunder, true, 13321)) {
                ThunderUtil.dropVoid(new Object[]{activity, equip, new Integer(modify_price), new Boolean(isAgentLoginRole)}, argTypes, null, thunder, true, 13321);
                return;
            }
        }
        ThunderUtil.canTrace(13321);
        // A true result means the H5 helper took over, so no native screen opens; the same request
        // code 21 is passed to it.
        if (CbgH5AppHelper.INSTANCE.openSellEquip(activity, equip, isAgentLoginRole, true, 21)) {
            return;
        }
        Intent intent = new Intent(activity, ModifyPriceActivity.class);
        intent.putExtra("detail_equip_info", equip.toString());
        intent.putExtra("key_modify_price", modify_price);
        intent.putExtra("is_agent_login_role", isAgentLoginRole);
        activity.startActivityForResult(intent, 21);
    }

    @Override
    protected void validateAndSubmit(boolean needConfirm) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(needConfirm)}, argTypes, this, thunder, false, 13314)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(needConfirm)}, argTypes, this, thunder, false, 13314);
                return;
            }
        }
        ThunderUtil.canTrace(13314);
        clearErrors();
        if (!checkBasicInfo()) {
            onSubmitRejected();
        } else if (!checkPriceInput()) {
            onSubmitRejected();
        } else if (needConfirm) {
            if (!checkTradeCondition()) {
                onSubmitRejected();
            } else if (needsConfirmation(submitAction)) {
                onSubmitRejected();
            } else if (getIntent().getBooleanExtra("is_agent_login_role", false) && needsRoleCheck()) {
                onSubmitRejected();
                showVerifyDialog("", "", submitAction);
            } else {
                executeSubmit(submitAction);
            }
        } else {
            submitPrice();
        }
    }

    @Override
    protected void addPriceItems(List<SaleInfoItem> infoItems) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{infoItems}, argTypes, this, thunder, false, 13313)) {
                ThunderUtil.dropVoid(new Object[]{infoItems}, argTypes, this, thunder, false, 13313);
                return;
            }
        }
        ThunderUtil.canTrace(13313);
        // The trimmed price entry is listed before the items the form fields add.
        infoItems.add(new SaleInfoItem("", priceInput.getText().toString().trim(), ""));
        formFields.addInfoItems(infoItems);
    }

    /** Only an agent login role has its typed buyer checked here. */
    @Override
    protected boolean needsRoleCheck() {
        return getIntent().getBooleanExtra("is_agent_login_role", false) && super.needsRoleCheck();
    }

    /**
     * Together these overrides set the shared form up for a price change: no duration, a required
     * and editable price, and no role choice.
     */
    @Override
    protected boolean isDurationShown() {
        return false;
    }

    @Override
    protected boolean isPriceRequired() {
        return true;
    }

    @Override
    protected boolean isRoleSelectable() {
        return false;
    }

    @Override
    protected boolean isAppointedBuyerEquip() {
        // Whether the buyer is appointed comes from the item itself, not from anything chosen on
        // this screen.
        return equip.is_appointed_buyer_equip;
    }

    @Override
    protected boolean isPriceEditable() {
        return true;
    }

    @Override
    protected String getPriceLabel() {
        return "";
    }

    @Override
    protected String getTipText() {
        return "";
    }

    @Override
    protected String getHintText() {
        return "";
    }

    /**
     * Posts the item's serverid and equipid to get_equip_onsale_info; the reply fills the price
     * condition, price info, keep-online switch, range views, tips and submit state.
     */
    protected void loadOnsaleInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13311)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13311);
            return;
        }
        ThunderUtil.canTrace(13311);
        Map<String, String> params = new HashMap();
        params.put("serverid", equip.serverid + "");
        params.put("equipid", equip.equipid);
        currentProduct.getNetworkClient().post("app-api/user_trade.py?act=get_equip_onsale_info", params, new BaseHttpCallback(this, "") {
            // The anonymous callback has its own static thunder, so its guards are independent of
            // the activity's.
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse error) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 12598)) {
                        ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 12598);
                        return;
                    }
                }
                ThunderUtil.canTrace(12598);
                super.onError(error);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 12597)) {
                        ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunder, false, 12597);
                        return;
                    }
                }
                ThunderUtil.canTrace(12597);
                JSONObject result = json.optJSONObject("result");
                try {
                    // price_less_than defaults to -1 when absent; if show_price_confirm_condition
                    // itself is missing, the exception is caught and priceLessThan keeps its
                    // previous value.
                    priceLessThan = result.optJSONObject("show_price_confirm_condition").optInt("price_less_than", -1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                applyPriceInfo(result);
                // optBoolean yields false for an absent key, so the keep-online switch is cleared
                // in that case.
                boolean keepOnline = result.optBoolean("is_agent_role_keep_online");
                agentKeepOnlineCheck.setChecked(keepOnline);
                priceRangeView.bindOnsaleInfo(result);
                // optJSONArray returns null when price_range is absent, and that null is passed on
                // as is.
                applyPriceRanges(result, result.optJSONArray("price_range"));
                showExtraTips(result.optJSONObject("extra_tips_info"));
                updateSubmitState(result);
            }
        });
    }

    /**
     * Inner, not static, so it reads the activity's detailJson, priceText and requestCheckHelper;
     * a new one is created for every submission.
     */
    private class ChangePriceCallback extends PutOnSaleCallback {
        public static Thunder thunder;
        public SdkContext sdkContext;

        public ChangePriceCallback(Activity activity) {
            super(activity);

            // SdkContext takes priceText as it is when the callback is built, that is, at the
            // moment of this submission.
            sdkContext = new SdkContext(activity, getSourcePage(), detailJson, priceText);
            // A code entered through the SDK flow leads to a fresh submission carrying that code.
            sdkContext.setCallback(code -> onVerifyCodeEntered(code));
        }

        private void onVerifyCodeEntered(String code) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{String.class};
                if (ThunderUtil.canDrop(new Object[]{code}, argTypes, this, thunder, false, 13051)) {
                    ThunderUtil.dropVoid(new Object[]{code}, argTypes, this, thunder, false, 13051);
                    return;
                }
            }
            ThunderUtil.canTrace(13051);
            // submitPriceWithCode replaces the activity's callback field, so this callback is no
            // longer the one onStop cancels.
            submitPriceWithCode(code);
        }

        @Override
        public void onErrorWithoutIntercepted(JSONObject error) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 13050)) {
                    ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 13050);
                    return;
                }
            }
            ThunderUtil.canTrace(13050);
            // On Xyq, SdkContext gets the first chance to handle the error with
            // requestCheckHelper; the default handling runs only when it returns false, and always
            // on other products.
            if (ProductContext.getDefaultFactory().isXyq()) {
                if (!sdkContext.handleError(error, requestCheckHelper, this)) {
                    super.onErrorWithoutIntercepted(error);
                }
            } else {
                super.onErrorWithoutIntercepted(error);
            }
        }

        @Override
        public void onSuccess(JSONObject json) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{JSONObject.class};
                if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 13049)) {
                    ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunder, false, 13049);
                    return;
                }
            }
            ThunderUtil.canTrace(13049);
            ToastUtils.showToastText(getContext(), "");
            // The result is set before finish so the caller that started this activity for result
            // with code 21 receives RESULT_OK.
            ModifyPriceActivity.this.setResult(RESULT_OK);
            LocalBroadcastUtil.sendBroadcast2(getContext(), new Intent(ActionBroadcasts.deprecatedLoginStatusInvalidAction));
            PraiseDialog.Companion.showDelayed("4");
            ModifyPriceActivity.this.finish();
        }
    }

    /**
     * submitPrice passes null for code; sms_code is sent only for a non-empty code, that is, on a
     * resubmission from the SDK flow.
     */
    protected void submitPriceWithCode(String code) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{code}, argTypes, this, thunder, false, 13316)) {
                ThunderUtil.dropVoid(new Object[]{code}, argTypes, this, thunder, false, 13316);
                return;
            }
        }
        ThunderUtil.canTrace(13316);
        clearErrors();

        // Parameters from buildSubmitParams come first and are overwritten by the identifiers and
        // price put after them.
        Map<String, String> params = buildSubmitParams();
        params.put("serverid", equip.serverid + "");
        params.put("equipid", equip.equipid);
        params.put("price", priceText);
        params.put("device_type", "3");
        if (!TextUtils.isEmpty(code)) {
            params.put("sms_code", code);
        }
        HashMap<String, Object> other = new HashMap<>();
        extraParams.fillParams(other);
        // extraParams values go out as one JSON string under other, and only when at least one was
        // filled.
        if (!other.isEmpty()) {
            params.put("other", JsonBundleUtils.toJson(other));
        }
        // Kept in a field so onStop can cancel the request of its SdkContext.
        callback = new ChangePriceCallback(this);
        callback.setDialog("", false);
        HashMap additionParams = new HashMap();
        // game_ordersn is attached to error logs only; it is not a request parameter.
        additionParams.put("game_ordersn", equip.game_ordersn);
        callback.setAdditionErrorLogParams(additionParams);

        currentProduct.getNetworkClient().post("user_trade.py?act=change_price", params, callback);
    }
    /**
     * Null until the first submission, which onStop checks for.
     */
    ChangePriceCallback callback;

    @Override
    protected void submitPrice() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13315)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13315);
            return;
        }
        ThunderUtil.canTrace(13315);
        submitPriceWithCode(null);
    }

    @Override
    protected void setupViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13310)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13310);
            return;
        }
        ThunderUtil.canTrace(13310);
        // super.setupViews must run first so the views hidden and filled below exist.
        super.setupViews();
        setTitle("");
        subTitleView.setText("");
        buyerInfoView.setPanelVisibility(View.GONE);

        findViewById(R.id.ll_appoint_buyer).setVisibility(View.GONE);
        findViewById(R.id.ll_appoint_buyer_account).setVisibility(View.GONE);
        findViewById(R.id.layout_tip_disable_role_server).setVisibility(View.GONE);
        findViewById(R.id.layout_bargain).setVisibility(View.GONE);
        findViewById(R.id.layout_last_web_price).setVisibility(View.GONE);
        findViewById(R.id.layout_consign_time).setVisibility(View.GONE);
        bargainPanel.hide();
        webPricePanel.setShown(false);
        consignPanel.setShown(false);

        int firstOnSalePrice = detailJson.optInt("first_onsale_price");
        // The first on-sale price row is shown only for a positive value; 0 or an absent key
        // leaves it as the layout set it.
        if (firstOnSalePrice > 0) {
            findViewById(R.id.layout_first_on_sale_price).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.first_on_sale_price)).setText(UrlUtils.formatSize(firstOnSalePrice));
        }
        if (!TextUtils.isEmpty(priceHint)) {
            priceHintView.setVisibility(View.VISIBLE);
        } else {
            priceHintView.setText(null);
        }
        // The ideal price wins only when enabled, non-zero in fen and non-empty as text; otherwise
        // the hint is shown, and with no hint the view is cleared.
        if (hasIdealPrice
                && equip.ideal_price_fen != 0
                && !TextUtils.isEmpty(idealPriceText)) {
            idealPriceView.setText(idealPriceText);
        } else {
            if (!TextUtils.isEmpty(priceHint)) {
                idealPriceView.setText(priceHint);
            } else {
                idealPriceView.setText(null);
            }
        }

        if (isWholeCount) {
            equipCount = equip.equip_count;
        } else {
            // Integer division: an equip_count of 10 with a unit count of 3 gives 3; a unit count
            // of 0 would throw ArithmeticException.
            equipCount = equip.equip_count / getUnitCount();
        }

        // Loaded last so the reply updates views that setupViews has already configured.
        loadOnsaleInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE, Integer.TYPE, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13318)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, argTypes, this, thunder, false, 13318);
                return;
            }
        }
        ThunderUtil.canTrace(13318);
        // When the helper consumes the result on Xyq, nothing else runs and the superclass never
        // sees it.
        if (ProductContext.getDefaultFactory().isXyq() && requestCheckHelper.onActivityResult(requestCode, resultCode, data)) {
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13309)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 13309);
                return;
            }
        }
        ThunderUtil.canTrace(13309);
        // super.onCreate runs before priceInput is used and before the helper is created.
        super.onCreate(savedInstanceState);
        this.requestCheckHelper = new RequestCheckHelper(this);
        int modify_price = getIntent().getIntExtra("key_modify_price", 0);
        // Only a positive amount in cents is formatted into the field; 0, the default, leaves it
        // untouched.
        if (modify_price > 0) {
            priceInput.setText(MoneyFormatter.formatCentsWithComma(modify_price, false));
        }
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13319)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13319);
            return;
        }
        ThunderUtil.canTrace(13319);
        super.onDestroy();
        // The helper is null when the onCreate guard skipped its body.
        if (this.requestCheckHelper != null) {
            this.requestCheckHelper.release();
        }
    }

    @Override
    protected void onStop() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13317)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13317);
            return;
        }
        ThunderUtil.canTrace(13317);
        super.onStop();
        // Stopping cancels a pending SDK request of the latest submission; before any submission
        // callback is null and nothing is done.
        if (callback != null && callback.sdkContext.getRequest() != null) {
            callback.sdkContext.getRequest().cancel();
        }
    }
}
