/*
 * Shows one order's details and, for orders with status 1, lets the user cancel or pay it. The
 * order map arrives as the serializable "equip_info" extra, and its "product" entry picks a
 * ProductFactory whose Http client fetches the order. The fetched JSON is tagged with the product
 * id and name, then handed to an embedded web page through getLoadJS. Cancelling asks for
 * confirmation, calls the server, sends a local broadcast and closes the screen. Paying fetches
 * payment data, opens WalletPayActivity, and a successful result from it reloads the order.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;
import com.netease.cbg.widget.CbgAlertDialog;
import com.netease.cbg.widget.CbgConfirmDialog;
import com.netease.cbg.widget.ClientWebView;

import java.io.Serializable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends NewActivityBase implements View.OnClickListener {

    /**
     * Looked up from the "product" entry of mOrderInfo; when it is null, onCreate only shows an
     * error dialog and no request is ever sent.
     */
    private ProductFactory mProductFactory;
    /**
     * Entries read here are product, equip_serverid and order_sn; the same map is also passed on
     * unchanged to the equipment detail screen.
     */
    private Map<String, String> mOrderInfo;
    /**
     * Set only by a successful get_order_detail response; holds the server's "order" object plus
     * the added product and product_name keys.
     */
    private JSONObject mOrderDetailData;

    private ClientWebView mWebView;
    private ViewGroup mLayoutContainer;
    private View mLayoutBtnArea;
    private TextView mTxtTotalMoney;
    private TextView mTxtBuyerPoundage;
    private Button mBtnCancelOrder;
    private Button mBtnPayOrder;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        mLayoutContainer = (ViewGroup) findViewById(R.id.layout_con);

        // Must run after mLayoutContainer is found, because initWebView inserts the web view into
        // that container.
        initWebView();

        mLayoutBtnArea = findViewById(R.id.layout_btn_area);
        mTxtTotalMoney = (TextView) findViewById(R.id.txt_total_money);
        mTxtBuyerPoundage = (TextView) findViewById(R.id.txt_buyer_poundage);
        mBtnCancelOrder = (Button) findViewById(R.id.btn_cancel_order);
        mBtnPayOrder = (Button) findViewById(R.id.btn_pay_order);

        // Unchecked cast: the extra is assumed to be a map from string to string.
        mOrderInfo = (Map<String, String>) getIntent().getExtras().getSerializable("equip_info");

        mProductFactory = ProductFactory.getProduct(mOrderInfo.get("product"));

        if (mProductFactory == null) {
            CbgAlertDialog dialog = new CbgAlertDialog(this, "提示", "获取产品配置错误",
                    "确定");
            dialog.show();
        } else {
            getCustomBar().Config.setTitle("订单详情").setShowBackButton
                    (true);
            getCustomBar().Config.setProduct(mProductFactory.getIdentifier());

            setProductStatusBar(mProductFactory.getIdentifier());
            loadData();
        }
    }

    private void loadData() {
        RequestParams params = new RequestParams();
        params.put("act", "get_order_detail");
        params.put("serverid", mOrderInfo.get("equip_serverid"));
        params.put("orderid_to_epay", mOrderInfo.get("order_sn"));
        // On a valid response the order is stored, the button area is set up, and then the page is
        // loaded; a JSONException at any step shows a toast and skips the steps after it.
        mProductFactory.Http.get("user_info.py", params, new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                try {
                    mOrderDetailData = response.getJSONObject("order");
                    mOrderDetailData.put("product", mProductFactory.getIdentifier());
                    mOrderDetailData.put("product_name", mProductFactory.getGameName());
                    setOrderBtnArea();
                    // Loaded only after mOrderDetailData is set, because the JS getter serializes
                    // that object into the page's setup call.
                    mWebView.loadFile("www/order_detail.html", null);
                } catch (JSONException e) {
                    ViewUtils.showToast(OrderDetailActivity.this, "获取订单信息错误");
                }
            }
        });
    }

    private void initWebView() {
        mWebView = new ClientWebView(this);
        // The web view gets the script to run from this getter, which wraps the current order data
        // in a call to android_setup.
        mWebView.setLoadeJSGetter(new ClientWebView.LoadedJavascriptGetter() {
            @Override
            public String getLoadedJS() {
                return OrderDetailActivity.this.getLoadJS();
            }
        });

        mWebView.setOnJsMethodListener(new ClientWebView.OnJsMethodListener() {
            @Override
            public void onCallMethod(String method, JSONObject json) {
                // Only this method name is handled; the whole order map is sent to
                // EquipInfoActivity under the same "equip_info" key it arrived with.
                if ("show_equip_detail".equals(method)) {
                    Bundle argsBunlde = new Bundle();

                    argsBunlde.putSerializable("equip_info", (Serializable) mOrderInfo);

                    Intent intent = new Intent(OrderDetailActivity.this, EquipInfoActivity.class);
                    intent.putExtras(argsBunlde);
                    startActivity(intent);
                }
            }
        });

        mWebView.setVerticalScrollBarEnabled(false);

        // Index 0 puts the web view ahead of the container's existing children.
        mLayoutContainer.addView(mWebView.getClientRootView(), 0);
    }

    /**
     * Status 1 shows the button area with the total and, when buyer_poundage_desc is present and
     * not null, the fee line; any other status hides the area. Click listeners are attached only
     * in the status 1 case, and a missing key throws JSONException back to loadData.
     */
    private void setOrderBtnArea() throws JSONException {
        if (mOrderDetailData.getInt("status") == 1) {
            mLayoutBtnArea.setVisibility(View.VISIBLE);
            mTxtTotalMoney.setText(mOrderDetailData.getString("total_money_desc"));
            if (!mOrderDetailData.isNull("buyer_poundage_desc")) {
                mTxtBuyerPoundage.setText(String.format("(包含信息费%s)", mOrderDetailData.getString("buyer_poundage_desc")));
                mTxtBuyerPoundage.setVisibility(View.VISIBLE);
            } else {
                mTxtBuyerPoundage.setVisibility(View.GONE);
            }
            mBtnCancelOrder.setOnClickListener(this);
            mBtnPayOrder.setOnClickListener(this);
        } else {
            mLayoutBtnArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; only the two order buttons are registered with this listener.
        if (v.getId() == R.id.btn_cancel_order) {
            tipDeleteOrder();
        } else if (v.getId() == R.id.btn_pay_order) {
            payOrder();
        }
    }

    private void tipDeleteOrder() {
        // The left button ("取消") does nothing beyond closing the dialog; only the right button
        // ("删除") runs deleteOrder.
        CbgConfirmDialog confirmDialog = new CbgConfirmDialog(this, "提示", "您确定要删除该订单吗?", "取消", "删除");
        CbgConfirmDialog.CbgConfirmDialogClickListener confirmDialogListener = new CbgConfirmDialog.CbgConfirmDialogClickListener() {
            @Override
            public void onLeftButtonClick() {

            }

            @Override
            public void onRightButtonClick() {
                deleteOrder();
            }
        };
        confirmDialog.setClickListener(confirmDialogListener);
        confirmDialog.show();
    }

    private void deleteOrder() {
        RequestParams params = new RequestParams();
        params.put("act", "cancel_order");
        params.put("serverid", mOrderInfo.get("equip_serverid"));
        params.put("order_sn", mOrderInfo.get("order_sn"));
        CbgAsyncHttpResponseHandler delOrderHandler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                // LocalBroadcastManager delivers this inside the app process only, to receivers
                // registered for UnpaidOrderFragment's invalid-order action, before the screen
                // closes.
                LocalBroadcastManager
                        .getInstance(OrderDetailActivity.this)
                        .sendBroadcast(new Intent(
                                UnpaidOrderFragment.ACTION_UNPAID_ORDER_INVALID));
                ViewUtils.showToast(OrderDetailActivity.this, "删除成功");
                OrderDetailActivity.this.finish();
            }
        };
        delOrderHandler.setDialog("处理中...", false);
        mProductFactory.Http.get("user_trade.py", params, delOrderHandler);
    }

    private void payOrder() {
        RequestParams params = new RequestParams();
        // The order key joins product and order number with an underscore, e.g. product "xy" and
        // order_sn "123" give "xy_123"; this request goes through the global root client, not the
        // product's own client.
        params.put("order", String.format("%s_%s", mOrderInfo.get("product"), mOrderInfo.get("order_sn")));
        CbgAsyncHttpResponseHandler payOrderHandler = new CbgAsyncHttpResponseHandler(this) {
            @Override
            public void onvalidResult(JSONObject response) {
                String epayUrl = null;
                String orderIdFromEpay = null;
                int priceFen = 0;
                // All three fields are required; if any one is missing, a toast is shown and the
                // wallet screen is not opened.
                try {
                    epayUrl = response.getString("epay_url");
                    orderIdFromEpay = response.getString("orderid_from_epay");
                    priceFen = response.getInt("total_price_fen");
                } catch (JSONException e) {
                    ViewUtils.showToast(OrderDetailActivity.this, "解析数据失败");
                    return;
                }

                Intent intent = new Intent(OrderDetailActivity.this, WalletPayActivity.class);
                intent.putExtra("orderid_from_epay", orderIdFromEpay);
                intent.putExtra("price_fen", priceFen);
                intent.putExtra("epay_url", epayUrl);
                // Request code 6 is the one onActivityResult checks to refresh the order after
                // payment.
                startActivityForResult(intent, 6);
            }
        };
        payOrderHandler.setDialog("处理中...", false);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp
                .get("get_merge_pay_data", params, payOrderHandler);
    }

    private String getLoadJS() {
        // The JSON text becomes the literal argument of android_setup, e.g. {"status":1} yields
        // javascript:android_setup({"status":1});.
        return String.format("javascript:android_setup(%s);", mOrderDetailData.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 6:
                // Only RESULT_OK triggers a reload, which runs setOrderBtnArea again with the new
                // status and reloads the page.
                if (resultCode == RESULT_OK) {
                    loadData();
                }
                break;
        }
    }
}
