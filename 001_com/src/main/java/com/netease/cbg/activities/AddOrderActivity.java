package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Order;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;

/**
 * The buy page of one equip (下单): shows the equip the detail page hands over
 * (detail_equip_info) with the total the server previews for it, creates the order (add_order,
 * with the offer price and the chosen bargain) and goes on to the order confirm page.
 */
public class AddOrderActivity extends CbgBaseActivity {
    private static final String KEY_SELECT_BARGAIN_ID = "key_select_bargainid";

    private Equip equip;
    private TextView totalMoneyView;
    private boolean needsRefresh;
    private boolean pendingResume;

    /** The bargain the order is made at: its agreed price is what the order costs. */
    public static void addIntentExtraSelectBargainIdParams(Intent intent, String bargainId) {
        intent.putExtra(KEY_SELECT_BARGAIN_ID, bargainId);
    }

    /** Set when a page opened from here may change the order's terms: the preview reloads on return. */
    public void setNeedsRefresh(boolean needsRefresh) {
        this.needsRefresh = needsRefresh;
    }

    /** Set when a bank card is being added for the pay: the preview reloads on return. */
    public void setPendingResume(boolean pendingResume) {
        this.pendingResume = pendingResume;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_order);
        setTitle("下单");
        try {
            equip = Equip.parse(new JSONObject(getIntent().getStringExtra("detail_equip_info")));
        } catch (Exception e) {
            ToastUtils.showToastText(this, "商品数据错误");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.equip_name)).setText(equip.equip_name);
        ((TextView) findViewById(R.id.equip_price)).setText("¥" + StringUtil.fen2yuan(equip.price));
        totalMoneyView = (TextView) findViewById(R.id.txt_total_money);
        Button addOrderButton = (Button) findViewById(R.id.btn_add_order);
        addOrderButton.setText("立即下单");
        addOrderButton.setOnClickListener(v -> addOrder());
        previewOrder();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (equip != null && (needsRefresh || pendingResume)) {
            needsRefresh = false;
            pendingResume = false;
            previewOrder();
        }
    }

    private HashMap<String, String> orderParams() {
        HashMap<String, String> params = new HashMap<>();
        long offerPrice = getIntent().getLongExtra("key_offer_price", 0);
        if (offerPrice > 0) {
            params.put("offer_price", String.valueOf(offerPrice));
        }
        String bargainId = getIntent().getStringExtra(KEY_SELECT_BARGAIN_ID);
        if (!TextUtils.isEmpty(bargainId)) {
            params.put("bargainid", bargainId);
        }
        return params;
    }

    private String viewLoc() {
        return getIntent().getStringExtra("key_view_loc");
    }

    private void previewOrder() {
        Bundle extras = new Bundle();
        for (java.util.Map.Entry<String, String> entry : orderParams().entrySet()) {
            extras.putString(entry.getKey(), entry.getValue());
        }
        OrderApi.INSTANCE.previewOrder(currentProduct, equip.serverid, equip.eid, viewLoc(), null, extras,
                new BaseHttpCallback(this, true) {
                    @Override
                    protected void onSuccess(@NonNull JSONObject data) {
                        JSONArray orders = data.optJSONArray("orders");
                        JSONObject order = orders != null ? orders.optJSONObject(0) : null;
                        long total = order != null ? order.optLong("price_total", equip.price) : equip.price;
                        totalMoneyView.setText("¥" + StringUtil.fen2yuan(total));
                    }
                });
    }

    private void addOrder() {
        OrderApi.INSTANCE.addOrder(currentProduct, equip, viewLoc(), orderParams(), new BaseHttpCallback(this, "下单中...") {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                try {
                    List<Order> orders = Order.parseList(data.getJSONArray("orders"));
                    OrderConfirmActivity.Companion.start(AddOrderActivity.this, orders);
                    finish();
                } catch (Exception e) {
                    ToastUtils.showToastText(AddOrderActivity.this, "下单失败");
                }
            }
        });
    }
}
