/*
 * Lets the user make a counter-offer on an equip. onCreate reads the Equip from "key_equip", shows
 * its current price through MoneyFormatter.formatCents, and routes the confirm button to onClick.
 * submitBargain checks the typed whole-number price, converts it to cents, and sends act=bargain
 * to user_info.py with the server id, the order sn and an optional share id. On success it shows a
 * toast and finishes the screen.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BargainActivity extends CbgBaseActivity implements View.OnClickListener {
    // Thunder patch hook
    public static Thunder patchThunder4;
    private EditText priceInput;
    /**
     * Supplies the displayed price in cents and the serverid and game_ordersn sent with the
     * bargain.
     */
    private Equip equip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder4 != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, patchThunder4, false, 12618)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, patchThunder4, false, 12618);
                return;
            }
        }
        ThunderUtil.canTrace(12618);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain);

        equip = getIntent().getParcelableExtra("key_equip");

        ((TextView) findViewById(R.id.txt_current_price)).setText(String.format("", MoneyFormatter.formatCents(equip.price)));
        findViewById(R.id.btn_confirm_bargain).setOnClickListener(this);

        priceInput = (EditText) findViewById(R.id.edit_txt_bargain);
        setupToolbar();
        setTitle("");
    }

    @Override
    public void onClick(View v) {
        if (patchThunder4 != null) {
            Class[] paramTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, paramTypes, this, patchThunder4, false, 12619)) {
                ThunderUtil.dropVoid(new Object[]{v}, paramTypes, this, patchThunder4, false, 12619);
                return;
            }
        }
        ThunderUtil.canTrace(12619);

        // Only the confirm button is handled; clicks on any other view id do nothing.
        switch (v.getId()) {
            case R.id.btn_confirm_bargain:
                EventTracker.getInstance().trackEvent(v, ClickEvent.BARGAIN_CONFIRM);
                submitBargain();
                break;
        }
    }

    private void submitBargain() {
        if (patchThunder4 != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder4, false, 12620)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder4, false, 12620);
            return;
        }
        ThunderUtil.canTrace(12620);

        String str = priceInput.getText().toString();
        // Blank or whitespace-only input is rejected with a toast before any parsing.
        if (str.trim().length() == 0) {
            ToastUtils.show(this, "还价的价格不能为空");
            return;
        }

        int price;
        try {
            // parseInt accepts only plain integers: "25" becomes 25, while "12.5" or "abc" reach
            // the catch and show the price-format toast.
            price = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.show(this, "请输入正确的价格");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("act", "bargain");
        params.put("serverid", equip.serverid + "");
        params.put("game_ordersn", equip.game_ordersn);
        // The typed price is in whole units and is sent in cents: typing 25 sends "2500", the same
        // unit formatCents displays.
        params.put("price", (price * 100) + "");

        // The share id is added only when the launching intent supplied a non-empty one.
        String from_shareid = getIntent().getStringExtra("key_from_share_id");
        if (!TextUtils.isEmpty(from_shareid)) {
            params.put("from_shareid", from_shareid);
        }

        // The request is built from params that passed every check above; onSuccess runs only when
        // the request succeeds.
        currentProduct.getHttp().request("user_info.py", params, new BaseHttpCallback(this, "") {
            // Thunder patch hook
            public static Thunder patchThunder;

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (patchThunder != null) {
                    Class[] paramTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes, this, patchThunder, false, 13604)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, patchThunder, false, 13604);
                        return;
                    }
                }
                ThunderUtil.canTrace(13604);

                ToastUtils.show(BargainActivity.this, "");
                // The screen closes only after a successful bargain; on other outcomes it stays
                // open.
                BargainActivity.this.finish();
            }
        });
    }
}
