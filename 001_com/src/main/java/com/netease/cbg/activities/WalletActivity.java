/*
 * Shows the wallet screen in one of two modes, chosen by the walletSwitch config flag. With the
 * flag on, it draws the balances held in the shared UserData and redraws them when UserData
 * reports an update. With it off, it shows a preparation notice and fetches the balance and the
 * recent trade records over the network. The activity adds itself as a UserData listener in
 * onCreate, removes itself in onDestroy, and asks for fresh data in onResume. Clicks on the wired
 * views go to one onClick switch on view id, while trade record rows share a listener that reads
 * the record JSON from the row's tag.
 */
package com.netease.cbg.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.UserData;
import com.netease.cbg.config.group.EquipShowStyleConfigGroup;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.BasicAttrs;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.TipsPopupHelper;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.CbgAppUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.StatusBarUtil;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.activities.MyCouponActivity;

import device.id.DeviceIds;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each method opens with the same guard: when the static thunder field is set and
 * ThunderUtil.canDrop accepts the call, the call is passed to ThunderUtil.dropVoid and the rest of
 * the method body is skipped.
 */
public class WalletActivity extends BaseActivity implements View.OnClickListener, UserData.OnUserDataUpdateListener {
    /**
     * onActivityResult reloads the wallet info only when a result comes back with this request
     * code and RESULT_OK.
     */
    private static int refreshRequestCode = 1;
    private HorizontalItem epayItem;
    private HorizontalItem withdrawItem;
    /**
     * Total balance, fed from two sources: UserData in switch-on mode, or the wallet/get_info
     * response in switch-off mode.
     */
    private PriceTextView balanceView;
    private ViewGroup recordContainer;
    private View emptyRecordView;
    private View tradeRecordLayout;
    /**
     * Free and checking balances are only filled from UserData, so they keep their layout defaults
     * while walletSwitch is off.
     */
    private PriceTextView freeBalanceView;
    private PriceTextView checkingBalanceView;
    private HorizontalItem couponItem;
    /**
     * Small help icon beside the checking balance; showWalletInfo shows it only when a help value
     * is configured.
     */
    private View balanceCheckingHelpView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            // The argument array and the matching type array describe this call to ThunderUtil;
            // the numeric id passed with them is different in every method.
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 1206)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, thunder, false, 1206);
                return;
            }
        }

        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, and setupToolbar must run before
        // mToolbar is used.
        setContentView(R.layout.activity_wallet);

        StatusBarUtil.setLightMode(this, false);
        setupToolbar();
        setTitle("");
        mToolbar.setNavigationIcon(R.drawable.ic_back_white);

        balanceCheckingHelpView = findViewById(R.id.iv_balance_checking_help);
        epayItem = (HorizontalItem) findViewById(R.id.item_epay);
        recordContainer = (ViewGroup) findViewById(R.id.layout_record_con);
        emptyRecordView = findViewById(R.id.layout_empty_record);
        tradeRecordLayout = findViewById(R.id.layout_trade_record);
        withdrawItem = (HorizontalItem) findViewById(R.id.item_money_withdraw);
        balanceView = (PriceTextView) findViewById(R.id.price_text_view);
        freeBalanceView = (PriceTextView) findViewById(R.id.tv_wallet_balance_free);
        checkingBalanceView = (PriceTextView) findViewById(R.id.tv_wallet_balance_checking);
        couponItem = (HorizontalItem) findViewById(R.id.item_coupon);
        // Runs after couponItem is assigned, because updateCouponItem writes straight into that
        // view.
        updateCouponItem();

        // Registered before the first onUserDataUpdate call so later updates also reach this
        // screen; onDestroy removes it to balance this call.
        UserData.get().addUserDataUpdateListener((UserData.OnUserDataUpdateListener) this);
        // Needs withdrawItem and couponItem already looked up, since their listeners are set
        // directly on the fields.
        bindClickListeners();

        if (mProductFactory.Config.walletSwitch.isTrue()) {
            // Calling onUserDataUpdate directly draws the values UserData already holds, without
            // waiting for the next update notification.
            showWalletInfo();
            onUserDataUpdate(UserData.get());
        } else {
            // The two requests are independent; each owns its own loading callback and fills a
            // different part of the screen.
            showPrepareWallet();
            //查询钱包信息
            loadWalletInfo();
            loadTradeRecords();
        }
    }

    @Override
    protected void onResume() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1207)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1207);
            return;
        }

        super.onResume();
        // This activity is registered as a listener, so any refreshed data is drawn in
        // onUserDataUpdate.
        UserData.get().requestUpdate((Activity) this);
    }

    private void updateCouponItem() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1208)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1208);
            return;
        }

        // With couponSwitch off, the whole coupon row is hidden and no count is shown.
        if (mProductFactory.Config.couponSwitch.isTrue()) {
            couponItem.setVisibility(View.VISIBLE);
            // Coupons about to expire take precedence over the available count and are shown as
            // white text on a red background with horizontal padding.
            if (mProductFactory.getCacheSource().getWillExpireCouponNum() > 0) {
                couponItem.getThirdTextView().setText("即将过期");
                couponItem.getThirdTextView().setVisibility(View.VISIBLE);
                couponItem.getThirdTextView().setTextColor(ResourceUtil.getColor(R.color.white));
                couponItem.getThirdTextView().setPadding(ResourceUtil.getDimen(R.dimen.padding_L), 0, ResourceUtil.getDimen(R.dimen.padding_L), 0);
                couponItem.getThirdTextView().setBackgroundResource(R.drawable.shape_color_solid_red);
            } else {
                // Example: no expiring coupons and three coupons or cards gives the text "3张可用" in
                // the secondary text color on a transparent background.
                int couponNum = mProductFactory.getCacheSource().getUserData().getCouponAndCardNum();
                if (couponNum > 0) {
                    couponItem.getThirdTextView().setText(couponNum + "张可用");
                    couponItem.getThirdTextView().setVisibility(View.VISIBLE);
                    couponItem.getThirdTextView().setTextColor(ResourceUtil.getColor(R.color.textColor2));
                    couponItem.getThirdTextView().setBackgroundColor(Color.TRANSPARENT);
                } else {
                    // Zero available clears the text as well as hiding it, so no old count stays
                    // behind.
                    couponItem.getThirdTextView().setText("");
                    couponItem.getThirdTextView().setVisibility(View.GONE);
                }
            }
        } else {
            couponItem.setVisibility(View.GONE);
        }
    }

    private void showPrepareWallet() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1209)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1209);
            return;
        }
        // The trade record section stays visible because loadTradeRecords fills it in this mode,
        // while the epay-wallet tips and entries are hidden.
        tradeRecordLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.item_wallet_trade_record).setVisibility(View.GONE);
        findViewById(R.id.layout_wallet_tips).setVisibility(View.GONE);
        findViewById(R.id.iv_question).setVisibility(View.GONE);
        findViewById(R.id.tv_epay_wallet_tips).setVisibility(View.INVISIBLE);
        String prepareTips = mProductFactory.getConfigLoader().getWalletPrepareContent();

        // The prepare-tips block is only ever turned on here; with empty content it keeps whatever
        // visibility the layout gives it.
        if (!TextUtils.isEmpty(prepareTips)) {
            findViewById(R.id.layout_wallet_prepare_tips).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_wallet_prepare_tips)).setText(prepareTips);
        }
    }

    private void showWalletInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1210)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1210);
            return;
        }
        ((TextView) findViewById(R.id.tv_wallet_label)).setText("钱包余额（元）");
        tradeRecordLayout.setVisibility(View.GONE);
        // The lock icon follows the lock state when this method runs; clicking it opens
        // showWalletLockDialog.
        findViewById(R.id.iv_locked).setVisibility(UserData.get().isWalletLock() ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_epay_wallet_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.item_wallet_trade_record).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_question).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_wallet_tips))
                .setText(String.format("%s钱包可以展示考察期售出资金啦！" +
                                "通过考察期后，将自动为您提现至网易支付余额！",
                        mProductFactory.getGameName()));
        // The tips layout and question icon are turned on first and then hidden again below when
        // withdrawal is enabled.
        findViewById(R.id.layout_wallet_tips).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_question).setVisibility(View.VISIBLE);

        // Enabling withdraw swaps the tips for the withdraw entry, the balance-detail arrow and
        // the help button.
        if (mProductFactory.Config.enableWithdraw.isTrue()) {
            withdrawItem.setVisibility(View.VISIBLE);
            findViewById(R.id.iv_question).setVisibility(View.GONE);
            findViewById(R.id.layout_wallet_tips).setVisibility(View.GONE);
            findViewById(R.id.iv_arrow).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_help).setVisibility(View.VISIBLE);
        }

        // the lock dialog pops up by itself only once
        if (UserData.get().isWalletLock() && !AppSettings.getInstance().hasShowWalletLockedV2.isShown()) {
            // The flag is marked before the dialog opens, so the dialog does not pop up again on
            // its own even if this screen is closed right away; the lock icon can still open it.
            AppSettings.getInstance().hasShowWalletLockedV2.markShown();
            showWalletLockDialog();
        }

        // The configured value is handed to TipsPopupHelper as the popup content, and an empty
        // value hides the help icon.
        final String helpUrl = GlobalManualCenterConfig.getInstance().balanceCheckingHelp.getValue();
        if (!TextUtils.isEmpty(helpUrl)) {
            balanceCheckingHelpView.setVisibility(View.VISIBLE);
            // helpUrl is final so the click listener can capture it; the value is read once when
            // showWalletInfo runs.
            balanceCheckingHelpView.setOnClickListener(new OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] cs = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1200)) {
                            ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1200);
                            return;
                        }
                    }
                    TipsPopupHelper.INSTANCE.showTipsBelow(balanceCheckingHelpView, helpUrl);
                }
            });
        } else {
            balanceCheckingHelpView.setVisibility(View.GONE);
        }
    }

    private void openHelpPage() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1211)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1211);
            return;
        }
        try {
            // Any exception from reading the help URL or starting the page is caught and printed,
            // so a bad config does not crash the click.
            WebActivity.start(this, mProductFactory.Config.walletHelpUrl.getValue(), "帮助中心");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1212)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1212);
            return;
        }
        super.onDestroy();
        // Removing the listener stops UserData from calling back into a destroyed activity and
        // keeps UserData from holding a reference to it.
        UserData.get().removeUserDataUpdateListener((UserData.OnUserDataUpdateListener) this);
    }

    private void bindClickListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1213)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1213);
            return;
        }
        // All of these go to this activity's onClick, which routes on view id; item_epay is wired
        // separately, once a balance is shown.
        findViewById(R.id.item_my_card).setOnClickListener(this);
        findViewById(R.id.item_wallet_trade_record).setOnClickListener(this);
        findViewById(R.id.iv_question).setOnClickListener(this);
        findViewById(R.id.iv_locked).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        findViewById(R.id.btn_help).setOnClickListener(this);

        withdrawItem.setOnClickListener(this);
        couponItem.setOnClickListener(this);
    }

    private void loadWalletInfo() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1214)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1214);
            return;
        }
        // The request sends the platform from ChannelConfig, a fixed type value and this device's
        // id.
        Map<String, String> params = new HashMap<>();
        params.put("app_type", ChannelConfig.getInstance().getPlatform());
        params.put("type", "3");
        params.put("deviceId", DeviceIds.getDeviceId(this));

        // DialogJsonCallback is given this activity and a loading message; only the success path
        // is overridden here.
        DialogJsonCallback cb = new DialogJsonCallback(this, "加载中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 1201)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, thunder, false, 1201);
                        return;
                    }
                }
                try {
                    // A missing balance_data object, or a JSONException thrown inside showBalance,
                    // ends in the format-error toast.
                    showBalance(jsonObject.getJSONObject("balance_data"));
                } catch (JSONException e) {
                    ToastUtil.show(WalletActivity.this, "数据格式错误");
                }
            }
        };
        // This request goes through the network client from GlobalManualCenterConfig, while
        // loadTradeRecords uses the product factory's HTTP client.
        GlobalManualCenterConfig.getInstance().networkClient.request("wallet/get_info", params, cb);
    }

    private void loadTradeRecords() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1215)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1215);
            return;
        }
        DialogJsonCallback jsonCallback = new DialogJsonCallback(this, "加载中...") {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    Class[] cs = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, cs, this, thunder, false, 1202)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, cs, this, thunder, false, 1202);
                        return;
                    }
                }
                try {
                    // Catching Exception covers both a missing records array and any failure while
                    // building rows in showTradeRecords.
                    showTradeRecords(jsonObject.getJSONArray("records"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(WalletActivity.this, "获取最近交易记录错误");
                }
            }
        };
        mProductFactory.getHttp().get("user_info.py?act=get_user_trade_record", null, jsonCallback);
    }

    private void showTradeRecords(JSONArray records) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{records}, cs, this, thunder, false, 1216)) {
                ThunderUtil.dropVoid(new Object[]{records}, cs, this, thunder, false, 1216);
                return;
            }
        }
        // Rows already built are removed first, so a repeat call replaces the list rather than
        // appending to it.
        tradeRecordLayout.setVisibility(View.VISIBLE);
        recordContainer.removeAllViews();
        // An empty array switches to the empty-state view instead of the row container.
        if (records.length() == 0) {
            recordContainer.setVisibility(View.GONE);
            emptyRecordView.setVisibility(View.VISIBLE);
        } else {
            emptyRecordView.setVisibility(View.GONE);
            recordContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < records.length(); ++i) {
                JSONObject recordJson = records.getJSONObject(i);
                JSONObject equipJson;
                // buy records carry the equip as a nested object, sell records are the equip itself
                if ("buy".equals(recordJson.getString("trade_type"))) {
                    // optJSONObject gives no error when the nested equip is absent, unlike
                    // getString on trade_type, which throws when the key is missing.
                    equipJson = recordJson.optJSONObject("equip");
                } else if ("sell".equals(recordJson.getString("trade_type"))) {
                    equipJson = recordJson;
                } else {
                    // Records whose trade_type is neither buy nor sell are skipped and get no row.
                    continue;
                }

                Equip equip = Equip.parse(equipJson);

                // Inflated with the container as parent but not attached, so layout params apply;
                // the row is added at the end of the loop.
                View view = getLayoutInflater().inflate(R.layout.list_item_equip_trade, recordContainer, false);
                ((TextView) view.findViewById(R.id.equip_name)).setText(equip.format_equip_name);
                ((TextView) view.findViewById(R.id.uni_desc)).setText(equipJson.optString("level_desc"));
                TextView tvDesc = (TextView) view.findViewById(R.id.equip_desc);
                tvDesc.setText(equip.desc_sumup_short);

                // When the equip show style is enabled for this product, the summary line is
                // replaced by basic attributes from other_info.
                if (EquipShowStyleConfigGroup.Companion.isEnabledFor(mProductFactory)) {
                    // other_info is parsed from its string form, so it works whether the field
                    // holds a JSON string or a nested object.
                    JSONObject oriRoleInfo = new JSONObject(String.valueOf(equipJson.opt("other_info")));
                    JSONArray basicAttrs = oriRoleInfo.optJSONArray("basic_attrs");
                    List<BasicAttrs> attrsList = AttrsParser.parseBasicAttrs(basicAttrs);
                    StringBuilder basicSb = new StringBuilder();
                    // Attributes are laid out two per line. Example: [A:1, B, C:3] gives "A:1
                    // B\nC:3  ", because a value is appended only when it is non-empty.
                    for (int start = 0; start < attrsList.size(); ++start) {
                        basicSb.append(attrsList.get(start).label);
                        if (!TextUtils.isEmpty(attrsList.get(start).value)) {
                            basicSb.append(":");
                            basicSb.append(attrsList.get(start).value);
                        }
                        // An odd index closes a pair with a newline; an even index adds a
                        // two-space gap before its partner.
                        if ((start % 2) == 1) {
                            basicSb.append('\n');
                        } else {
                            basicSb.append("  ");
                        }
                    }
                    // Two lines fit the first two pairs, that is four attributes.
                    tvDesc.setMaxLines(2);
                    tvDesc.setText(basicSb.toString());
                }

                // Trade rows never show the equip image.
                view.findViewById(R.id.equip_img).setVisibility(View.GONE);

                TextView priceView = (TextView) view.findViewById(R.id.equip_price);
                priceView.setText(recordJson.getString("price_desc"));
                // Sell rows also show the transfer money text and draw the price in green; buy
                // rows keep the layout's default price color.
                if ("sell".equals(recordJson.getString("trade_type"))) {
                    TextView moneyDesc = (TextView) view.findViewById(R.id.equip_trade_tip);
                    moneyDesc.setText(recordJson.getString("transfer_money_desc"));
                    moneyDesc.setVisibility(View.VISIBLE);
                    priceView.setTextColor(Color.parseColor("#00B266"));
                }
                // The whole record JSON goes into the tag so recordClickListener can rebuild an
                // Order or Equip from it.
                view.setTag(recordJson);
                view.setOnClickListener(recordClickListener);
                recordContainer.addView(view);
            }
        }
    }

    /**
     * One shared listener for every trade row; it is assigned when the activity is created, so it
     * is ready before any row is built.
     */
    private OnClickListener recordClickListener = new OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1205)) {
                    ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1205);
                    return;
                }
            }
            // The tag always holds the JSONObject set in showTradeRecords.
            JSONObject jsonObject = (JSONObject) v.getTag();
            try {
                // Buy rows open the order detail from the whole record; sell rows open the equip
                // page from the same record, since a sell record is the equip itself.
                if ("buy".equals(jsonObject.getString("trade_type"))) {
                    Intent intent = new Intent(WalletActivity.this, OrderDetailActivity.class);
                    Order order = Order.parse(jsonObject);
                    intent.putExtra("extra_order_info", order);
                    startActivity(intent);
                } else if ("sell".equals(jsonObject.getString("trade_type"))) {
                    Intent intent = new Intent(WalletActivity.this, EquipInfoActivity.class);
                    Equip equip = Equip.parse(jsonObject);
                    intent.putExtra("equip_info", (Serializable) equip);
                    startActivity(intent);
                }
            } catch (JSONException e) {
                // A missing trade_type or an Order or Equip parse error gives a toast instead of
                // opening a page.
                ToastUtil.show(WalletActivity.this, "数据格式错误");
            }
        }
    };

    private void showBalance(JSONObject balanceData) throws JSONException {
        if (thunder != null) {
            Class[] cs = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{balanceData}, cs, this, thunder, false, 1217)) {
                ThunderUtil.dropVoid(new Object[]{balanceData}, cs, this, thunder, false, 1217);
                return;
            }
        }
        // A null balance shows the server's balance_error in a toast and draws zero; getString
        // there throws if balance_error is missing too.
        if (balanceData.isNull("balance")) {
            ToastUtil.show(this, "暂时无法显示余额:" + balanceData.getString("balance_error"));
            balanceView.setPriceFen(0L);
        } else {
            // setPriceFen takes cents, so the balance string is converted with
            // MoneyFormatter.parseToCents first.
            balanceView.setPriceFen(MoneyFormatter.parseToCents(balanceData.getString("balance")));
        }

        // The epay entry is only shown and wired once a balance has been drawn, by this method or
        // by onUserDataUpdate.
        epayItem.setVisibility(View.VISIBLE);
        epayItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1218)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1218);
                return;
            }
        }
        // Only views wired in bindClickListeners, showBalance or onUserDataUpdate reach this
        // switch; any other id falls through to default.
        switch (v.getId()) {
            case R.id.item_epay:
                EpayPayHelper.openCashier(getContext());
                break;
            case R.id.item_money_withdraw:
                // A locked wallet shows the lock dialog instead of opening the withdrawal page.
                if (UserData.get().isWalletLock()) {
                    showWalletLockDialog();
                    return;
                }
                startActivity(new Intent(this, WithdrawalsToEpayActivity.class));
                break;
            case R.id.item_my_card:
                startActivity(new Intent(this, WalletUserCardsActivity.class));
                break;
            case R.id.btn_help:
                openHelpPage();
                break;
            case R.id.item_wallet_trade_record:
                startActivity(new Intent(this, WalletPaymentsActivity.class));
                break;
            case R.id.iv_arrow:
                View balanceLayout = findViewById(R.id.layout_wallet_balance_detail);
                // Toggles the detail block, then reads its new visibility to choose the icon: up
                // when shown, down when hidden.
                balanceLayout.setVisibility(balanceLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ((ImageView) v).setImageResource(balanceLayout.getVisibility() == View.VISIBLE ?
                        R.drawable.icon_wallet_up_white : R.drawable.icon_wallet_down_white);
                break;
            case R.id.iv_locked:
                showWalletLockDialog();
                break;
            case R.id.iv_question:
                LayoutInflater inflater = LayoutInflater.from(this);
                // Inflated without a parent because the view goes into a popup window, not into
                // this layout.
                View tipsView = inflater.inflate(R.layout.layout_cbg_wallet_tips, null);
                ((TextView) tipsView.findViewById(R.id.tv_tips)).setText(mProductFactory.Config.walletTips.getValue());
                tipsView.findViewById(R.id.tv_help).setOnClickListener(new OnClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onClick(View v) {
                        if (thunder != null) {
                            Class[] cs = {View.class};
                            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1203)) {
                                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1203);
                                return;
                            }
                        }
                        // The help link inside the tip opens the help center from guideUrlConfig,
                        // not the walletHelpUrl used by btn_help.
                        String url = mProductFactory.Config.guideUrlConfig.getHelpCenterUrl();
                        WebNavigator.openUrl(WalletActivity.this.getContext(), url, "帮助中心");
                    }
                });
                // The popup is anchored to the clicked question icon.
                TipPopupHelper.showTipWindow(v, tipsView);
                break;
            case R.id.item_coupon:
                startActivity(new Intent(getContext(), MyCouponActivity.class));
                break;
            default:
                break;
        }
    }

    private void showWalletLockDialog() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 1219)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 1219);
            return;
        }

        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_wallet_lock, null);
        TextView tvCallMobile = (TextView) view.findViewById(R.id.tv_call_mobile);
        // The service phone is shown with a tap-to-call hint and read again from config when the
        // text is tapped.
        tvCallMobile.setText(String.format("%s(点击拨打)", mProductFactory.Config.servicePhone.getValue()));
        // The positive button has no listener of its own here.
        final Dialog dialog = DialogUtil.build(getContext())
                .setView(view)
                .setPositiveBtnColorRes(R.color.colorPrimary)
                .setPositiveButton("我知道了", null)
                .create();

        // The call listener is set after show; it keeps working because it sits on a view inside
        // the shown dialog.
        dialog.show();
        tvCallMobile.setOnClickListener(new OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 1204)) {
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 1204);
                        return;
                    }
                }
                // The dialog is dismissed before dialing so it is not left open behind the phone
                // app.
                dialog.dismiss();
                CbgAppUtil.callPhone(getContext(), mProductFactory.Config.servicePhone.getValue());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (thunder != null) {
            Class[] cs = {int.class, int.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{requestCode, resultCode, data}, cs, this, thunder, false, 1220)) {
                ThunderUtil.dropVoid(new Object[]{requestCode, resultCode, data}, cs, this, thunder, false, 1220);
                return;
            }
        }
        // Only this request code with RESULT_OK triggers a reload; any other result just goes to
        // the base class.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == refreshRequestCode && resultCode == Activity.RESULT_OK) {
            loadWalletInfo();
        }
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] cs = {UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, cs, this, thunder, false, 1221)) {
                ThunderUtil.dropVoid(new Object[]{userData}, cs, this, thunder, false, 1221);
                return;
            }
        }
        // Balances are only drawn from UserData when walletSwitch is on; with it off, showBalance
        // fills balanceView from the network instead.
        if (mProductFactory.Config.walletSwitch.isTrue()) {
            balanceView.setPriceFen(userData.getWalletBalance());
            freeBalanceView.setPriceFen(userData.getWalletFreeBalance());
            checkingBalanceView.setPriceFen(userData.getWalletCheckingBalance());
            epayItem.setVisibility(View.VISIBLE);
            epayItem.setOnClickListener(this);
        }

        // Coupon counts come from cached user data, so the row is refreshed on every update
        // whatever the wallet mode.
        updateCouponItem();
    }

    /**
     * Static and shared by every instance; the anonymous listeners and callbacks each declare
     * their own field with the same name, and each class's guard uses its own.
     */
    public static Thunder thunder;

}
