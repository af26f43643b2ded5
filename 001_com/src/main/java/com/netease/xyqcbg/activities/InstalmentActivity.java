/*
 * Shows one instalment order and lets the user pay what is still due. onCreate takes the PayItem
 * from the intent or builds one from the order id, wires the pay button and the list, then
 * loadInstalment fetches the order detail. bindInstalment fills the amount summary, enables the
 * button by status and replaces the payment rows. When the pay screen started with REQUEST_PAY
 * returns, the detail is fetched again. payItem.title is the order id used both for launching the
 * page and for the fetch.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.GsonFactory;
import com.netease.cbg.http.cbgapi.OrderApi;
import com.netease.cbg.models.InstalmentItem;
import com.netease.cbg.pay.EpayPayHelper;
import com.netease.cbgbase.utils.StringUtil;
import com.netease.xyqcbg.adapter.InstalmentDetailAdapter;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.pay.PayItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An order paid in instalments (分期): the deposit and the balance, each payment made so far
 * (instalment_info of the order detail), and the button that pays what is still due.
 */
public class InstalmentActivity extends CbgBaseActivity {
    private static final int REQUEST_PAY = 6;
    private PayItem payItem;
    private TextView descView;
    private Button payButton;
    /**
     * The adapter holds this same list, so bindInstalment changes it in place and then notifies;
     * the field is final so it is never replaced behind the adapter's back.
     */
    private final List<InstalmentItem> items = new ArrayList<>();
    private InstalmentDetailAdapter adapter;

    public static void forward(Activity activity, String orderIdToEpay, boolean isBargain) {
        Intent intent = new Intent(activity, InstalmentActivity.class);
        intent.putExtra("key_orderid_to_epay", orderIdToEpay);
        intent.putExtra("key_is_bargain", isBargain);
        activity.startActivity(intent);
    }

    public static void forward(Context context, PayItem payItem) {
        start(context, InstalmentActivity.class, payItem);
    }

    /**
     * Takes the page class so a subclass can open itself with the same extras; key_orderid_to_epay
     * repeats payItem.title, so both launch paths carry the order id.
     */
    protected static void start(Context context, Class<? extends InstalmentActivity> page, PayItem payItem) {
        Intent intent = new Intent(context, page);
        intent.putExtra("key_pay_item", payItem);
        intent.putExtra("key_orderid_to_epay", payItem.title);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instalment);
        setTitle("分期付款");
        payItem = getIntent().getParcelableExtra("key_pay_item");
        // Launched through forward(Activity, ...) there is no parcelled PayItem, so one is built
        // from the order id and the current product, and the bargain flag becomes usePoints.
        if (payItem == null) {
            // PayItem(title, orderKey): the epay order id and the product it belongs to
            payItem = new PayItem(getIntent().getStringExtra("key_orderid_to_epay"), currentProduct.getProductKey());
            payItem.usePoints = getIntent().getBooleanExtra("key_is_bargain", false);
        }
        descView = findViewById(R.id.tv_instalment_desc);
        payButton = findViewById(R.id.btn_pay);
        payButton.setOnClickListener(v -> EpayPayHelper.startPay(this, payItem, REQUEST_PAY));
        RecyclerView listView = findViewById(R.id.rv_instalment);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new InstalmentDetailAdapter(this, items);
        listView.setAdapter(adapter);
        loadInstalment();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result of the pay screen reloads the detail, including a cancelled payment, since
        // resultCode is not checked.
        if (requestCode == REQUEST_PAY) {
            loadInstalment();
        }
    }

    private void loadInstalment() {
        OrderApi.INSTANCE.getOrderDetail(currentProduct, payItem.title, new BaseHttpCallback(this, true) {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                JSONObject order = data.optJSONObject("order");
                // When data has an "order" object, instalment_info is read only from it, with no
                // fallback to the top level; a missing info becomes an empty object, which binds
                // as zero amounts, a disabled button and no rows.
                JSONObject info = order != null ? order.optJSONObject("instalment_info") : data.optJSONObject("instalment_info");
                bindInstalment(info != null ? info : new JSONObject());
            }
        });
    }

    private void bindInstalment(JSONObject info) {
        descView.setText("订金 ¥" + StringUtil.fen2yuan(info.optLong("deposit_amount_fen"))
                + "  尾款 ¥" + StringUtil.fen2yuan(info.optLong("left_amount_fen")));
        // status 1: the order still waits for a payment
        payButton.setEnabled(info.optInt("instalment_status") == 1);
        // Cleared first so a reload after paying replaces the rows instead of appending; with no
        // pay_items the list stays empty.
        items.clear();
        JSONArray list = info.optJSONArray("pay_items");
        if (list != null) {
            List<InstalmentItem> parsed = GsonFactory.getGson().fromJson(list.toString(),
                    new TypeToken<List<InstalmentItem>>() {}.getType());
            items.addAll(parsed);
        }
        adapter.notifyDataSetChanged();
    }
}
