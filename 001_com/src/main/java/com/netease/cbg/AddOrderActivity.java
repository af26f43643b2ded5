/*
 * Runs the order screen for one listed item, from choosing who receives it to paying for it.
 * onCreate reads the item's string map and detail params from intent extras, then fills the item
 * views, the fee notice, the server and the default receiving role. The user picks a receiving
 * role in ChoseRoleActivity (request 4), places the order through user_trade.py with act
 * add_order, and then pays through get_merge_pay_data and WalletPayActivity (request 6), or
 * cancels with cancel_order. mChoseRoleInfo and mOrderItem are the shared state: a role is
 * required before ordering unless the storage type needs no receiver, and once mOrderItem is set
 * the role is locked and the add button gives way to pay and cancel.
 */
package com.netease.cbg;

import com.netease.cbg.activities.AdvertiseWebviewActivity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ServerListBase;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the one click listener for the role area, the role tip and all four buttons, as
 * registered in initViews; onClick tells them apart by view id.
 */
public class AddOrderActivity extends NewActivityBase implements View.OnClickListener {

    private ViewGroup mLayoutChoseRole;
    private ViewGroup mLayoutRoleInfo;
    private View mLayoutRoleTip;
    private Button mBtnAddOrder;
    private ViewGroup mLayoutOrderActionArea;
    private Button mBtnCancelOrder;
    private Button mBtnPayOrder;
    private TextView mTxtTotalMoney;
    private TextView mTxtBuyerPoundage;
    private TextView mTxtFairshowPoundage;
    private Button mBtnShowLicense;

    /**
     * Copied from the "order_refer" extra and sent as a string in the add_order request.
     */
    private int mOrderRefer;

    /**
     * String map from the "detail_equip_info" extra; it holds equipid, storage_type, the area and
     * server names, the fee fields and the cross-buy settings, and Integer.parseInt on a missing
     * numeric key throws.
     */
    private Map<String, String> mDetailEquipInfo;

    private EquipInfoActivity.EquipDetailParam mEquipDetailParam;
    private ProductFactory mProductFactory;

    private String mEquipId;

    // 当前选择的收货角色
    private ChoseRoleActivity.RoleItem mChoseRoleInfo = null;
    /**
     * Built only when the detail params carry a serverid above zero; while it is null, role
     * selection stops with a toast.
     */
    private ServerListBase.ServerItem mServerInfo;

    /**
     * Null until add_order succeeds; once set, the role can no longer change and the pay and
     * cancel actions are shown.
     */
    private OrderItem mOrderItem = null;

    /**
     * Checked against the product's orderNoReceiverStorageTypes to decide whether a receiving role
     * is needed.
     */
    private int mStorageType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);

        Bundle bundle = getIntent().getExtras();
        mEquipDetailParam = EquipInfoActivity.EquipDetailParam.parseBundle(bundle.getBundle("equip_detail_param"));
        mDetailEquipInfo = (Map<String, String>) bundle.getSerializable("detail_equip_info");
        mEquipId = mDetailEquipInfo.get("equipid");
        mOrderRefer = bundle.getInt("order_refer");
        // Throws NumberFormatException if storage_type is missing or not an integer, so onCreate
        // cannot finish.
        mStorageType = Integer.parseInt(mDetailEquipInfo.get("storage_type"));
        mProductFactory = ProductFactory.getProduct(mEquipDetailParam.product);

        // Order matters: initViews assigns the fields that initFairshowInfo and
        // initDefaultChoseRole use, and initServerInfo must set mServerInfo before
        // initDefaultChoseRole reads it; initEquipInfo only uses findViewById, so it can run
        // first.
        initEquipInfo();
        initViews();
        initFairshowInfo();
        initServerInfo();
        initDefaultChoseRole();

        getCustomBar().Config.setTitle("下单").setShowBackButton(true).setProduct(mProductFactory.getIdentifier());
        setProductStatusBar(mProductFactory.getIdentifier());
    }

    /**
     * True when this storage type is configured as needing no receiving role; the role views are
     * then hidden and addOrder skips the role check.
     */
    private boolean isOrderNoReceiver(){
        return mProductFactory.Config.orderNoReceiverStorageTypes.contains(mStorageType);
    }
    private void initServerInfo() {
        // A serverid of zero or less leaves mServerInfo null, and a missing areaid makes parseInt
        // throw.
        if (mEquipDetailParam.serverid > 0) {
            mServerInfo = new ServerListBase.ServerItem();
            mServerInfo.serverid = mEquipDetailParam.serverid;
            mServerInfo.areaid = Integer.parseInt(mDetailEquipInfo.get("areaid"));
            mServerInfo.area_name = mDetailEquipInfo.get("area_name");
            mServerInfo.server_name = mDetailEquipInfo.get("server_name");
        }
    }

    private void initDefaultChoseRole() {
        // Hides the role views and their separator lines and returns before the default lookup, so
        // mChoseRoleInfo stays null for these orders.
        if(isOrderNoReceiver()){
            mLayoutChoseRole.setVisibility(View.GONE);
            mLayoutRoleInfo.setVisibility(View.GONE);

            findViewById(R.id.topline_role_info).setVisibility(View.GONE);
            findViewById(R.id.bottomline_role_info).setVisibility(View.GONE);
            return;
        }

        if (mServerInfo == null) {
            ViewUtils.showToast(this, "数据不完整，无法设置收货角色");
            return;
        }

        // The default role is stored per product identifier and serverid by onActivityResult; a
        // null result leaves the chooser prompt showing.
        ChoseRoleActivity.RoleItem item = MpayWraper.LoginInformation.getInstance().getDefaultChoseRole(mProductFactory.getIdentifier(), mServerInfo.serverid);
        initChoseRoleInfo(item);


    }

    private void initViews() {
        mLayoutChoseRole = (ViewGroup) findViewById(R.id.layout_chose_role);
        mLayoutRoleInfo = (ViewGroup) findViewById(R.id.layout_role_info);
        mLayoutRoleTip = (View) findViewById(R.id.layout_role_tip);
        mBtnAddOrder = (Button) findViewById(R.id.btn_add_order);
        mLayoutOrderActionArea = (ViewGroup) findViewById(R.id.layout_order_action_area);
        mBtnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        mBtnPayOrder = (Button) findViewById(R.id.btn_pay);
        mTxtTotalMoney = (TextView) findViewById(R.id.txt_total_money);
        mTxtBuyerPoundage = (TextView) findViewById(R.id.txt_buyer_poundage);
        mTxtFairshowPoundage = (TextView) findViewById(R.id.txt_fair_show_poundage);
        mBtnShowLicense = (Button) findViewById(R.id.btn_show_license);
        // setPaintFlags replaces all paint flags with just the underline flag.
        mBtnShowLicense.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);


        mLayoutChoseRole.setOnClickListener(this);
        mLayoutRoleTip.setOnClickListener(this);
        mBtnAddOrder.setOnClickListener(this);
        mBtnCancelOrder.setOnClickListener(this);
        mBtnPayOrder.setOnClickListener(this);
        mBtnShowLicense.setOnClickListener(this);
    }

    private void initEquipInfo() {
        // res_ids and info_keys are parallel arrays: the key at index i fills the view at index i,
        // so "price_desc" goes into equip_price, and both must keep the same length and order.
        int[] res_ids = new int[]{
                R.id.equip_name, R.id.equip_price, R.id.equip_tips, R.id.uni_desc,
        };

        String[] info_keys = new String[]{
                "equip_name", "price_desc", "desc_sumup_short", "level_desc"
        };

        for (int i = 0; i < res_ids.length; ++i) {
            int res_id = res_ids[i];
            String key = info_keys[i];

            TextView tv = (TextView) findViewById(res_id);
            tv.setText(mDetailEquipInfo.get(key));
        }

        ImageLoader.getInstance().displayImage(
                mDetailEquipInfo.get("icon"), (ImageView) findViewById(R.id.equip_img));


        // Only the exact string "0" shows the mark; null or any other value hides it.
        String pass_fair_show = mDetailEquipInfo.get("pass_fair_show");
        if ("0".equals(pass_fair_show)) { // 未过公示期
            findViewById(R.id.mark_gongshi).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mark_gongshi).setVisibility(View.GONE);
        }

        findViewById(R.id.bottom_line1).setVisibility(View.GONE);
    }


    /**
     * A null item shows the chooser prompt and hides the role info; otherwise it fills icon,
     * nickname and summary, and when serverInfo is present writes "area-server", so area "A" and
     * server "B" give "A-B".
     */
    private void initChoseRoleInfo(ChoseRoleActivity.RoleItem item) {
        mChoseRoleInfo = item;
        if (item == null) {
            mLayoutChoseRole.setVisibility(View.VISIBLE);
            mLayoutRoleInfo.setVisibility(View.GONE);

        } else {
            ImageLoader.getInstance().displayImage(item.icon_img, (ImageView) findViewById(R.id.role_icon));
            ((TextView) findViewById(R.id.nickname)).setText(item.nickname);
            ((TextView) findViewById(R.id.desc_sumup)).setText(item.desc_sumup);

            if (mChoseRoleInfo.serverInfo != null) {
                TextView txt_server_info = (TextView) findViewById(R.id.txt_server_info);
                txt_server_info.setText(String.format("%s-%s", mChoseRoleInfo.serverInfo.area_name, mChoseRoleInfo.serverInfo.server_name));
            }

            mLayoutChoseRole.setVisibility(View.GONE);
            mLayoutRoleInfo.setVisibility(View.VISIBLE);
        }
    }

    private void initFairshowInfo() {
        String fair_show_poundage = mDetailEquipInfo.get("fair_show_poundage");
        // The notice appears only when fair_show_poundage is present and parses to a non-zero
        // value, so "500" shows it while "0" or a missing key leaves the view as the layout set
        // it; non-numeric text throws.
        if (fair_show_poundage != null && Integer.parseInt(fair_show_poundage) != 0) {
            String txt = String.format("注意：此物品还未过公示期，需要加收<font color='red'>%s</font>信息费",
                    mDetailEquipInfo.get("fair_show_poundage_desc"));
            // Html.fromHtml turns the font tag into a red span around the fee description.
            mTxtFairshowPoundage.setText(Html.fromHtml(txt), TextView.BufferType.SPANNABLE);
            mTxtFairshowPoundage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Filled by Gson from the add_order response JSON, so its field names must match the response
     * keys.
     */
    private class OrderItem {
        public String orderid_to_epay;
        public String orderid_from_epay;
        public String total_money_desc;
        public String buyer_poundage_desc;
        public String poundage_tip;
    }

    /**
     * Null restores the add button; non-null shows the action area and the total, and hides the
     * fee line when buyer_poundage_desc is null or empty, otherwise wraps it in the bracketed
     * text.
     */
    private void setOrderInfo(OrderItem orderInfo) {
        mOrderItem = orderInfo;
        if (mOrderItem == null) {
            mBtnAddOrder.setVisibility(View.VISIBLE);
            mLayoutOrderActionArea.setVisibility(View.GONE);
        } else {
            mBtnAddOrder.setVisibility(View.GONE);
            mLayoutOrderActionArea.setVisibility(View.VISIBLE);
            mTxtTotalMoney.setText(mOrderItem.total_money_desc);
            if (mOrderItem.buyer_poundage_desc == null || "".equals(mOrderItem.buyer_poundage_desc)) {
                mTxtBuyerPoundage.setText("");
                mTxtBuyerPoundage.setVisibility(View.GONE);
            } else {
                mTxtBuyerPoundage.setText(String.format("(包含信息费%s)", mOrderItem.buyer_poundage_desc));
                mTxtBuyerPoundage.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * The role is locked once an order exists, and the chooser cannot be opened without
     * mServerInfo.
     */
    private void selectUserRole() {
        // 已经添加了订单不可再修改收货人角色信息
        if (mOrderItem != null) {
            return;
        }

        if (mServerInfo == null) {
            ViewUtils.showToast(this, "数据不完整，无法设置收货角色");
            return;
        }

        gotoChoseRole();
    }

    private void gotoChoseRole() {
        // 弹出选择收货人的页面
        Intent intent = new Intent(this, ChoseRoleActivity.class);
        intent.putExtra("product", mEquipDetailParam.product);
        intent.putExtra("server_info", GsonFactory.getGson().toJson(mServerInfo));
        // Boolean.parseBoolean gives false for null or any text other than "true" in any case, so
        // the server id list is only sent when cross-buy is explicitly on.
        boolean allowCrossBuy = Boolean.parseBoolean(mDetailEquipInfo.get("allow_cross_buy"));
        intent.putExtra("allow_cross_buy", allowCrossBuy);
        if (allowCrossBuy) {
            intent.putExtra("cross_buy_serverid_list", mDetailEquipInfo.get("cross_buy_serverid_list"));
        }
        if (mChoseRoleInfo != null) {
            intent.putExtra("last_chose_role", GsonFactory.getGson().toJson(mChoseRoleInfo));
        }

        // Request code 4 is matched in onActivityResult to read the chosen role.
        startActivityForResult(intent, 4);
    }

    private void addOrder() {
        // A role is required unless isOrderNoReceiver holds; for those storage types the buyer
        // fields below are left out.
        if (!isOrderNoReceiver() && mChoseRoleInfo == null) {
            ViewUtils.showToast(this, "请先选择角色");
            return;
        }

        RequestParams params = new RequestParams();
        int serverId = mEquipDetailParam.serverid;
        params.put("act", "add_order");
        params.put("serverid", serverId);
        params.put("equipid", mEquipId);
        params.put("device_type", "3");
        params.put("order_refer", String.valueOf(mOrderRefer));
        if (mChoseRoleInfo != null) {
            // The buyer server comes from the chosen role's serverInfo, separate from the item's
            // serverid sent above.
            params.put("buyer_serverid", mChoseRoleInfo.serverInfo.serverid);
            params.put("roleid", mChoseRoleInfo.roleid);
        }

        mProductFactory.Http.get("user_trade.py", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {
                    @Override
                    public void onvalidResult(JSONObject ret) {
                        // On success the role area is disabled, the response becomes the
                        // OrderItem, RESULT_OK is set before payment starts, and confirmPay runs
                        // at once.
                        mLayoutChoseRole.setEnabled(false);
                        OrderItem orderInfo = GsonFactory.getGson().fromJson(ret.toString(), OrderItem.class);
                        setOrderInfo(orderInfo);
                        setResult(RESULT_OK);

                        confirmPay();
                    }
                }
        );
    }

    private void confirmPay() {
        // With no poundage_tip the order is paid at once; otherwise a dialog asks first, where the
        // left button does nothing and the right one calls payOrder.
        if (mOrderItem.poundage_tip == null || "".equals(mOrderItem.poundage_tip)) {
            payOrder();
            return;
        }
        String msg = String.format("需要收取%s，点确定继续购买", mOrderItem.poundage_tip);
        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "确认", msg, "取消", "确定", false);
        dialog.setClickListener(new CbgConfirmDialog.CbgConfirmDialogClickListener() {
            public void onLeftButtonClick() {
            }

            public void onRightButtonClick() {
                payOrder();
            }
        });
        dialog.show();
    }

    private void payOrder() {
        // The order key joins the product identifier and orderid_to_epay with an underscore, so
        // identifier "p" and order "123" give "p_123".
        final String order = String.format("%s_%s", mProductFactory.getIdentifier(), mOrderItem.orderid_to_epay);
        RequestParams params = new RequestParams();
        params.put("order", order);
        // This request goes through the global root client, not the product's Http used for
        // add_order and cancel_order.
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("get_merge_pay_data", params,
                new CbgAsyncHttpResponseHandler(this, "处理中...") {
                    @Override
                    public void onvalidResult(JSONObject result) {
                        String epay_url;
                        String orderid_from_epay;
                        int price_fen;
                        // If any of the three fields is missing, getString or getInt throws
                        // JSONException; a toast is shown and the wallet screen is not opened. The
                        // price is in fen.
                        try {
                            epay_url = result.getString("epay_url");
                            orderid_from_epay = result.getString("orderid_from_epay");
                            price_fen = result.getInt("total_price_fen");
                        } catch (JSONException e) {
                            ViewUtils.showToast(AddOrderActivity.this, "获取支付信息失败");
                            return;
                        }

                        Intent intent = new Intent(AddOrderActivity.this, WalletPayActivity.class);
                        intent.putExtra("orderid_from_epay", orderid_from_epay);
                        intent.putExtra("price_fen", price_fen);
                        intent.putExtra("epay_url", epay_url);

                        // Request code 6: onActivityResult finishes this screen only on RESULT_OK.
                        startActivityForResult(intent, 6);
                    }
                }
        );
    }

    private void confirmDeleteOrder() {
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {

            public void onLeftButtonClick() {
            }

            public void onRightButtonClick() {
                deleteOrder();
            }
        };

        CbgConfirmDialog dialog = new CbgConfirmDialog(this, "提示", "确定删除订单？", "取消", "确定");
        dialog.setClickListener(confirmDialogListener);
        dialog.show();
    }

    /**
     * The order is cancelled by its orderid_to_epay as order_sn; on success RESULT_CANCELED
     * replaces the earlier RESULT_OK and the screen closes.
     */
    private void deleteOrder() {
        RequestParams params = new RequestParams();
        params.put("act", "cancel_order");
        params.put("serverid", mEquipDetailParam.serverid);
        params.put("order_sn", mOrderItem.orderid_to_epay);

        CbgAsyncHttpResponseHandler delOrderHandler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject result) {
                ViewUtils.showToast(AddOrderActivity.this, "删除成功");
                setResult(RESULT_CANCELED);
                finish();
            }
        };
        delOrderHandler.setDialog("处理中...", false);
        mProductFactory.Http.get("user_trade.py", params, delOrderHandler);
    }

    /**
     * The pay and cancel buttons are visible only after setOrderInfo received an order, so
     * mOrderItem is set when they are pressed; btn_pay goes straight to payOrder without the fee
     * prompt.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.layout_chose_role || view.getId() == R.id.layout_role_tip) {
            selectUserRole();
        } else if (view.getId() == R.id.btn_add_order) {
            addOrder();
        } else if (view.getId() == R.id.btn_cancel_order) {
            confirmDeleteOrder();
        } else if (view.getId() == R.id.btn_pay) {
            payOrder();
        } else if (view.getId() == R.id.btn_show_license) {
            // Opens the product's configured license URL in the web view screen.
            String url = mProductFactory.Config.licenseUrl;
            Intent intent = new Intent(this, AdvertiseWebviewActivity.class);
            intent.putExtra("title", "查看协议");
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // For request 4 the "role" extra is parsed from JSON and shown, and it becomes the saved
        // default only when its server matches the item's server; for request 6 only RESULT_OK
        // closes the screen, and any other result keeps the order on screen so it can be paid
        // again or cancelled.
        switch (requestCode) {
            case 4:
                if (resultCode == RESULT_OK) {
                    ChoseRoleActivity.RoleItem roleInfo = GsonFactory.getGson().fromJson(intent.getStringExtra("role"), ChoseRoleActivity.RoleItem.class);
                    initChoseRoleInfo(roleInfo);
                    if (roleInfo.serverInfo.serverid == mServerInfo.serverid) {
                        MpayWraper.LoginInformation.getInstance().setDefaultChoseRole(mProductFactory.getIdentifier(), mServerInfo.serverid, roleInfo);
                    }
                }
                break;
            case 6:
                if (resultCode == RESULT_OK) {
                    finish();
                }
        }
    }
}
