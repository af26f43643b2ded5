/*
 * Shows the user's wallet screen. Once the view is created it binds the layout's rows and fills
 * the coupon and red-package badges from cached user data. It then fires two requests, one for the
 * balance and one for recent trades, whose callbacks draw the balance and one row per buy or sell
 * record. One click handler sends taps on the fixed rows to card binding, the cashier, payment
 * history, withdrawal or coupon screens. A separate listener opens order or item details from
 * trade rows, using the JSON stored in each row's tag. The fragment registers itself with the
 * product's cache source when its view is created, removes itself in onDestroy, and refreshes that
 * source on each resume.
 */
package com.netease.cbg.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.activities.OrderDetailActivity;
import com.netease.cbg.activities.WithdrawalsToEpayActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.UserWalletInfo;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.EquipUtil;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.xyqcbg.activities.CouponActivity;
import com.netease.xyqcbg.activities.MyCouponActivity;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;
import device.id.DeviceIds;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletFragment extends BaseSwitchFragment implements View.OnClickListener {

    /**
     * Request code checked in onActivityResult: a result with this code and RESULT_OK triggers a
     * fresh wallet-info load.
     */
    private static int walletRequestCode = 0x01;

    private ViewGroup recordContainer;

    private View emptyRecordView;

    private View tradeRecordLayout;

    private HorizontalItem epayItem;

    private HorizontalItem withdrawItem;
    private PriceTextView balanceText;
    private HorizontalItem couponItem;
    private HorizontalItem redPackageItem;

    /**
     * Wires the fixed rows and icons to this fragment's onClick. The epay row is left out here
     * because showBalance makes it clickable only after a balance response arrives.
     */
    private void initEvents() {
        findViewById(R.id.item_my_card).setOnClickListener(this);
        findViewById(R.id.item_wallet_trade_record).setOnClickListener(this);
        findViewById(R.id.iv_question).setOnClickListener(this);
        findViewById(R.id.iv_locked).setOnClickListener(this);
        findViewById(R.id.iv_arrow).setOnClickListener(this);
        withdrawItem.setOnClickListener(this);

        couponItem.setOnClickListener(this);

        redPackageItem.setOnClickListener(this);
    }

    /**
     * Sets the badge text on the coupon and red-package rows from cached user data. Expiring
     * coupons take priority over the available count. For example, with 2 expiring and 5
     * available, both rows show the red "即将过期" badge. With 0 expiring and 3 available, the coupon
     * row shows "3张可用" and the red-package row "3个可用". With neither, both badges are hidden.
     */
    private void updateItemTips() {
        // The coupon row appears only when the product's coupon switch is on. The red-package row
        // below is updated whatever the switch says.
        if (product.getProductConfig().couponSwitch.isTrue()) {
            couponItem.setVisibility(View.VISIBLE);
            // Expiring style: white text on a red solid shape, with horizontal padding so the text
            // sits inside the shape.
            if (product.getCacheSource().getUserData().getWillExpireCouponNum() > 0) {
                couponItem.getThirdTextView().setText("即将过期");
                couponItem.getThirdTextView().setVisibility(View.VISIBLE);
                couponItem.getThirdTextView().setTextColor(ResourceUtils.getColor(R.color.white));
                couponItem.getThirdTextView().setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.padding_L), 0, ResourceUtils.getDimensionPixelSize(R.dimen.padding_L), 0);
                couponItem.getThirdTextView().setBackgroundResource(R.drawable.shape_color_solid_red);
            } else if (product.getCacheSource().getUserData().getCouponAndCardNum() > 0) {
                couponItem.getThirdTextView().setText(String.format("%d张可用", product.getCacheSource().getUserData().getCouponAndCardNum()));
                couponItem.getThirdTextView().setVisibility(View.VISIBLE);
                couponItem.getThirdTextView().setTextColor(ResourceUtils.getColor(R.color.textColor2));
                // Clears any red background left by an earlier expiring state, because this method
                // runs again on each notice change.
                couponItem.getThirdTextView().setBackgroundColor(Color.TRANSPARENT);
            } else {
                couponItem.getThirdTextView().setText("");
                couponItem.getThirdTextView().setVisibility(View.GONE);
            }
        } else {
            couponItem.setVisibility(View.GONE);
        }

        if (product.getCacheSource().getUserData().getWillExpireCouponNum() > 0) {
            redPackageItem.getThirdTextView().setText("即将过期");
            redPackageItem.getThirdTextView().setVisibility(View.VISIBLE);
            redPackageItem.getThirdTextView().setTextColor(ResourceUtils.getColor(R.color.white));
            redPackageItem.getThirdTextView().setPadding(ResourceUtils.getDimensionPixelSize(R.dimen.padding_L), 0, ResourceUtils.getDimensionPixelSize(R.dimen.padding_L), 0);
            redPackageItem.getThirdTextView().setBackgroundResource(R.drawable.shape_color_solid_red);
        } else if (product.getCacheSource().getUserData().getCouponAndCardNum() > 0) {
            redPackageItem.getThirdTextView().setText(String.format("%d个可用", product.getCacheSource().getUserData().getCouponAndCardNum()));
            redPackageItem.getThirdTextView().setVisibility(View.VISIBLE);
            redPackageItem.getThirdTextView().setTextColor(ResourceUtils.getColor(R.color.textColor2));
            redPackageItem.getThirdTextView().setBackgroundColor(Color.TRANSPARENT);
        } else {
            redPackageItem.getThirdTextView().setText("");
            redPackageItem.getThirdTextView().setVisibility(View.GONE);
        }
    }

    /**
     * Requests wallet info for this device's platform and device id. On success it passes the
     * response's "balance_data" object to showBalance.
     */
    private void loadWalletInfo() {
        Map<String, String> map = new HashMap<String, String>();
        map.put("app_type", ChannelConfig.getInstance().getPlatform());
        map.put("type", "3");
        map.put("deviceId", DeviceIds.getDeviceId(getContext()));
        map.put("deviceIdType", "EPAY_DEVICE_ID");
        BaseHttpCallback callback = new BaseHttpCallback(getActivity(), "加载中...") {
            @Override
            public void onSuccess(JSONObject result) {
                try {
                    showBalance(result.getJSONObject("balance_data"));
                } catch (JSONException e) {
                    ToastUtils.show(getContext(), "数据格式错误");
                }
            }
        };
        GlobalManualCenterConfig.getInstance().networkClient.request("wallet/get_info", map, callback);
    }

    /**
     * Loads recent trade records with no request parameters and hands the "records" array to
     * showTradeRecords.
     */
    private void loadTradeRecords() {
        BaseHttpCallback callback = new BaseHttpCallback(getActivity(), "加载中...") {
            @Override
            @SuppressLint("JSONGetValueError")
            public void onSuccess(JSONObject result) {
                try {
                    showTradeRecords(result.getJSONArray("records"));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.show(getContext(), "获取最近交易记录错误");
                }
            }
        };
        product.getHttpClient().request("user_info.py?act=get_user_trade_record", null, callback);
    }

    public WalletFragment() {
        // Required empty public constructor
    }

    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment WalletFragment.
     */
    @NonNull
    public static WalletFragment newInstance() {
        // No argument bundle is set; everything the screen needs is loaded in onViewCreated.
        WalletFragment fragment = new WalletFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_wallet, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbar();
        setDisplayHomeAsUpEnabled(true);
        setTitle("");
        setupMenuHelper();
        menuHelper.createOptionsMenu(mToolbar.getMenu());
        mToolbar.setNavigationIcon(EquipViewUtils.getBackIcon());

        // Every view field must be bound before updateItemTips and initEvents run, because both
        // dereference these fields directly.
        epayItem = (HorizontalItem) findViewById(R.id.item_epay);
        recordContainer = (ViewGroup) findViewById(R.id.layout_record_con);
        emptyRecordView = findViewById(R.id.layout_empty_record);
        tradeRecordLayout = findViewById(R.id.layout_trade_record);
        withdrawItem = (HorizontalItem) findViewById(R.id.item_money_withdraw);
        balanceText = (PriceTextView)findViewById(R.id.price_text_view);
        couponItem = (HorizontalItem)findViewById(R.id.item_coupon);
        redPackageItem = (HorizontalItem)findViewById(R.id.item_red_package);

        updateItemTips();
        // Registers this fragment for cache-source notices (see onNoticeChanged). It is paired
        // with removeListener in onDestroy.
        product.getCacheSource().addListener(this);

        initEvents();
        // The placeholder state is set before the two requests start, so the screen has a defined
        // layout until their callbacks replace it.
        showPrepareTips();
        loadWalletInfo();
        loadTradeRecords();
    }

    /**
     * Puts the screen into its pre-load state: the trade-record entry, the wallet tips block and
     * the question icon are hidden. The epay tips text is made INVISIBLE rather than GONE, so it
     * still keeps its space in the layout.
     */
    private void showPrepareTips() {
        tradeRecordLayout.setVisibility(View.VISIBLE);
        findViewById(R.id.item_wallet_trade_record).setVisibility(View.GONE);
        findViewById(R.id.layout_wallet_tips).setVisibility(View.GONE);
        findViewById(R.id.iv_question).setVisibility(View.GONE);
        findViewById(R.id.tv_epay_wallet_tips).setVisibility(View.INVISIBLE);
        String text = product.getConfigLoader().getWalletPrepareContent();
        // The prepare-tips block is shown only when the config loader returns non-empty text;
        // otherwise it keeps whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(text)){
            findViewById(R.id.layout_wallet_prepare_tips).setVisibility(View.VISIBLE);
            ((TextView)findViewById(R.id.tv_wallet_prepare_tips)).setText(text);
        }
    }

    @SuppressLint("JSONGetValueError")
    private void showTradeRecords(@NonNull JSONArray array) throws JSONException {
        tradeRecordLayout.setVisibility(View.VISIBLE);
        // Clears old rows first so a repeated call does not duplicate entries.
        recordContainer.removeAllViews();
        if (array.length() == 0) {
            recordContainer.setVisibility(View.GONE);
            emptyRecordView.setVisibility(View.VISIBLE);
        } else {
            emptyRecordView.setVisibility(View.GONE);
            recordContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String trade_type = object.getString("trade_type");
                JSONObject equip_obj = null;
                // Buy records carry the item in a nested "equip" object. Sell records are
                // themselves the item data, so the whole record is parsed.
                if ("buy".equals(trade_type)) {
                    equip_obj = object.optJSONObject("equip");
                } else if ("sell".equals(trade_type)) {
                    equip_obj = object;
                } else {
                    continue;
                }
                Equip equip = Equip.parse(equip_obj);
                View view = getLayoutInflater().inflate(R.layout.list_item_equip_trade, recordContainer, false);
                TextView equipName = (TextView) view.findViewById(R.id.equip_name);
                equipName.setText(equip.format_equip_name);

                TextView uniDesc = (TextView) view.findViewById(R.id.uni_desc);
                uniDesc.setText(equip.getDisplaySubTitle());

                TextView equipDesc = (TextView) view.findViewById(R.id.equip_desc);
                equipDesc.setText(equip.desc_sumup_short);

                // Trade rows never show an item image.
                view.findViewById(R.id.equip_img).setVisibility(View.GONE);

                TextView equipPrice = (TextView) view.findViewById(R.id.equip_price);
                equipPrice.setText(object.getString("price_desc"));
                // Sell rows also show the transfer-money note and draw the price in green.
                if ("sell".equals(object.getString("trade_type"))) {
                    TextView transferMoneyTag = (TextView) view.findViewById(R.id.equip_trade_tip);
                    transferMoneyTag.setText(object.getString("transfer_money_desc"));
                    transferMoneyTag.setVisibility(View.VISIBLE);
                    equipPrice.setTextColor(Color.parseColor("#00B266"));
                }


                // The raw record is kept as the tag so recordClickListener can parse it again on
                // tap.
                view.setTag(object);
                view.setOnClickListener(recordClickListener);
                recordContainer.addView(view);
            }
        }
    }

    @SuppressLint("JSONGetValueError")
    private void showBalance(JSONObject data) throws JSONException {
        if (data.isNull("balance")) {
            ToastUtils.show(getActivity(), "暂时无法显示余额:" + data.getString("balance_error"));
            balanceText.setPriceFen(0);
        } else {
            balanceText.setPriceFen(MoneyFormatter.parseToCents(data.getString("balance")));
        }
        epayItem.setVisibility(View.VISIBLE);
        epayItem.setOnClickListener(this);
    }

    /**
     * Opens details for a tapped trade row from the JSON in its tag. Buy records open
     * OrderDetailActivity with the parsed order. Sell records open EquipInfoActivity with the
     * parsed item. Unreadable fields produce a format-error toast.
     */
    private View.OnClickListener recordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject object = (JSONObject) v.getTag();
            try {
                if ("buy".equals(object.getString("trade_type"))) {
                    Intent intent = new Intent(getContext(), OrderDetailActivity.class);
                    intent.putExtra("extra_order_info", Order.parse(object));
                    startActivity(intent);
                } else if ("sell".equals(object.getString("trade_type"))) {
                    Intent intent = new Intent(getContext(), EquipInfoActivity.class);
                    intent.putExtra("equip_info", (Serializable) Equip.parse(object));
                    startActivity(intent);
                }
            } catch (JSONException e) {
                ToastUtils.show(getContext(), "数据格式错误");
            }
        }
    };

    @Override
    public void onNoticeChanged(UserWalletInfo walletInfo) {
        // Re-applies the row badges whenever the cache source reports a wallet notice change.
        updateItemTips();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        product.getCacheSource().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes cached user data on every resume, for example when coming back from the coupon
        // or withdrawal screens.
        product.getCacheSource().refresh(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions are required: a cancelled result, or one for another request code,
        // leaves the shown balance unchanged.
        if (requestCode == walletRequestCode && resultCode == Activity.RESULT_OK) {
            loadWalletInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the ids wired in initEvents and showBalance can reach this
        // method.
        if (v.getId() == R.id.item_my_card) {
            CbgBaseActivity.ignoreTraceView(v);
            EpayPayHelper.bindBankCardWithRefer(getActivity(), product, "walletBank");
        } else if (v.getId() == R.id.item_epay) {
            EpayPayHelper.openCashier(getContext());
        } else if (v.getId() == R.id.item_wallet_trade_record) {
            Intent intent = new Intent(getActivity(), WalletPaymentsActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.item_money_withdraw) {
            // A locked account gets the lock dialog instead of the withdrawal screen.
            if (product.getCacheSource().getUserData().isLocked()) {
                showLockDialog();
            } else {
                startActivity(new Intent(getActivity(), WithdrawalsToEpayActivity.class));
            }
        } else if (v.getId() == R.id.iv_question) {
            // A fresh popup view is inflated on each tap. Its text comes from the product config,
            // and its help link opens the help-center URL.
            View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_cbg_wallet_tips, null);
            ((TextView)rootView.findViewById(R.id.tv_tips)).setText(product.getProductConfig().walletHelpTip.getString());
            rootView.findViewById(R.id.tv_help).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String url = product.getProductConfig().guideUrlConfig.getHelpCenterUrl();
                    WebNavigator.INSTANCE.openUrl(getContext(), url, "帮助中心");
                }
            });
            TipPopupHelper.showTipWindow(v, rootView);
        } else if (v.getId() == R.id.iv_locked) {
            showLockDialog();
        } else if (v.getId() == R.id.iv_arrow) {
            // Toggle the balance detail panel and flip the arrow icon
            View container = findViewById(R.id.layout_wallet_balance_detail);
            container.setVisibility(container.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            ((ImageView) v).setImageResource(container.getVisibility() == View.VISIBLE ? R.drawable.icon_wallet_up_white : R.drawable.icon_wallet_down_white);
        } else if(v.getId() == R.id.item_coupon){
            // The coupon row opens the coupon list, while the red-package row opens CouponActivity
            // with coupon type 2.
            startActivity(new Intent(getContext(), MyCouponActivity.class));
        } else if(v.getId() == R.id.item_red_package){
            startActivity(new Intent(getContext(), CouponActivity.class).putExtra("KEY_COUPON_TYPE", 2));
        }
    }

    /**
     * Shows a dialog with the game service phone number; tapping the number logs a click event,
     * closes the dialog and dials that number.
     */
    private void showLockDialog() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_wallet_lock, null);
        TextView tvCall = rootView.findViewById(R.id.tv_call_mobile);
        tvCall.setText(String.format("%s(点击拨打)", product.getProductConfig().gameServiceMobile.getString()));
        // The dialog is built before the call listener is attached, and it is final, so that the
        // listener can dismiss it.
        final Dialog dialog = DialogHelper.builder(getContext())
                .setCustomView(rootView)
                .setButtonColor(getResources().getColor(R.color.colorPrimary))
                .setPositiveButton("我知道了", null)
                .create();
        dialog.show();
        tvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().trackEvent(view, ClickEvent.WALLET_LOCK_CALL);
                dialog.dismiss();
                EquipUtil.dialPhone(getContext(), product.getProductConfig().gameServiceMobile.getString());
            }
        });
    }

    public static Thunder patchState;
}
