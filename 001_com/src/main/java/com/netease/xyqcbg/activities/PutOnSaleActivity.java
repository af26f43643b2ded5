/*
 * Sells one equip: onCreate parses the equip JSON from the intent, finishing with a toast if it
 * does not parse. The seek bar sets the days text, price edits trigger a delayed fee request, and
 * the sale button sends the onsale request. equipParams supplies serverid, equipid and the current
 * price to both requests. On success the page sets RESULT_OK, opens the success page and finishes.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The xyq sell page (上架): the equip handed over as key_param_equip_data, its price, days on sale
 * (1 to the product's max_onsale_days) and whether bargains are taken. The fee for a price is shown
 * as the server states it (get_poundage); the sale itself is user_trade.py onsale.
 */
public class PutOnSaleActivity extends CbgBaseActivity {
    private JSONObject equip;
    private EditText priceInput;
    private TextView daysView;
    private TextView poundageView;
    private ToggleButton bargainToggle;
    /**
     * One Runnable instance, so removeCallbacks can cancel the exact post made earlier; a fresh
     * lambda on each edit would never match the pending one.
     */
    private final Runnable poundageCheck = this::loadPoundage;

    public static void start(Context context, JSONObject equip, int requestCode) {
        Intent intent = new Intent(context, PutOnSaleActivity.class);
        intent.putExtra("key_param_equip_data", equip.toString());
        // Only an Activity can take a result, so from any other context the requestCode is unused
        // and no result comes back.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A string that does not parse as a JSON object throws here and closes the page before
            // any view is set up.
            equip = new JSONObject(getIntent().getStringExtra("key_param_equip_data"));
        } catch (Exception e) {
            ToastUtils.showToastText(this, "商品数据错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_put_on_sale);
        setTitle("上架");
        priceInput = findViewById(R.id.put_on_sale_price);
        daysView = findViewById(R.id.on_sale_days);
        poundageView = findViewById(R.id.txt_poundage);
        bargainToggle = findViewById(R.id.toggle_bargain);
        // Clamped to at least 1 so setMax(maxDays - 1) is never negative; a configured 0 gives one
        // day and a bar with max 0.
        int maxDays = Math.max(1, currentProduct.getProductConfig().maxOnsaleDays);
        ((TextView) findViewById(R.id.min_on_sale_days)).setText("1");
        ((TextView) findViewById(R.id.max_on_sale_days)).setText(String.valueOf(maxDays));
        daysView.setText(String.valueOf(maxDays));
        SeekBar daysBar = findViewById(R.id.seek_bar_on_sale_days);
        // progress 0..max-1 stands for 1..max days
        daysBar.setMax(maxDays - 1);
        daysBar.setProgress(maxDays - 1);
        daysBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // daysView's text is what putOnSale sends as days, so the bar is the only way that
                // value changes.
                daysView.setText(String.valueOf(progress + 1));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        priceInput.addTextChangedListener(new com.netease.cbgbase.common.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // the fee is asked for once the price has stayed the same for 500 ms
                ThreadUtils.getMainHandler().removeCallbacks(poundageCheck);
                // Each edit drops the pending check and posts a new one: typing 1, 10, 100 within
                // 500 ms sends one request, for 100.
                ThreadUtils.getMainHandler().postDelayed(poundageCheck, 500);
            }
        });
        Button saleButton = findViewById(R.id.put_on_sale_btn);
        saleButton.setText("确认上架");
        saleButton.setOnClickListener(v -> putOnSale());
    }

    private Map<String, String> equipParams() {
        Map<String, String> params = new HashMap<>();
        params.put("serverid", equip.optString("serverid"));
        params.put("equipid", equip.optString("equipid"));
        params.put("price", priceInput.getText().toString().trim());
        return params;
    }

    private void loadPoundage() {
        // An empty price clears the shown fee and sends no request.
        if (TextUtils.isEmpty(priceInput.getText().toString().trim())) {
            poundageView.setText(null);
            return;
        }
        currentProduct.getNetworkClient().request("user_trade.py?act=get_poundage", equipParams(), new BaseHttpCallback(this) {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                // The fee text is shown as the server returns it.
                poundageView.setText(data.optString("poundage_desc"));
            }
        });
    }

    private void putOnSale() {
        // Only an empty price is stopped here.
        if (TextUtils.isEmpty(priceInput.getText().toString().trim())) {
            ToastUtils.showToastText(this, "请输入价格");
            return;
        }
        Map<String, String> params = equipParams();
        // days comes from the text the seek bar set, 1 to maxDays.
        params.put("days", daysView.getText().toString());
        params.put("bargain", bargainToggle.isChecked() ? "1" : "0");
        params.put("device_type", "3");
        currentProduct.getNetworkClient().request("user_trade.py?act=onsale", params, new BaseHttpCallback(this, "处理中...") {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                // Set before finish so a caller that used startActivityForResult receives
                // RESULT_OK.
                setResult(RESULT_OK);
                // serverid is read as an int here, while equipParams sends it as a string.
                PutOnSaleSuccessActivity.startIntent(PutOnSaleActivity.this, equip.optInt("serverid"),
                        equip.optString("game_ordersn"), equip.optString("eid"), null, null, false, false, null);
                finish();
            }
        });
    }
}
