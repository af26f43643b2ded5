/*
 * Lets the user offer a counter-price for an item. onCreate reads the product, current price and
 * item ids from intent extras, and the confirm button calls bargain. bargain validates the entered
 * amount and sends it to "user_info.py" with act=bargain. The activity closes only after the
 * response handler reports a valid result.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.netease.cbg.common.NewActivityBase;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONObject;

import java.math.BigDecimal;

public class BargainActivity extends NewActivityBase implements View.OnClickListener {


    private EditText mEditTxtBargain;
    private Bundle mArgs;
    private ProductFactory mProductFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bargain);

        mArgs = getIntent().getExtras();
        // The product identifier selects the ProductFactory whose Http client and title bar and
        // status bar styling this screen uses.
        mProductFactory = ProductFactory.getProduct(mArgs.getString("product"));
        ((TextView) findViewById(R.id.txt_current_price)).setText("¥" + mArgs.getString("price_desc"));
        ((Button) findViewById(R.id.btn_confirm_bargain)).setOnClickListener(this);
        mEditTxtBargain = (EditText) findViewById(R.id.edit_txt_bargain);

        getCustomBar().Config.setTitle("还价")
                .setShowBackButton(true)
                .setProduct(mProductFactory.getIdentifier());
        setProductStatusBar(mProductFactory.getIdentifier());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_confirm_bargain) {
            bargain();
        }
    }

    private void bargain() {
        String value = mEditTxtBargain.getText().toString();
        // Blank or whitespace-only input is rejected before any request is built.
        if (value == null || value.trim().length() == 0) {
            ViewUtils.showToast(BargainActivity.this, "还价的价格不能为空");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("act", "bargain");
        // serverid and equipid are forwarded exactly as they appear in the extras.
        params.put("serverid", mArgs.get("serverid"));
        params.put("equipid", mArgs.get("equipid"));
        // The server receives the entered amount in hundredths, e.g. 25 is sent as 2500.
        // Amounts with more than two decimal places or that are not numbers are rejected.
        int price;
        try {
            // intValueExact throws ArithmeticException when a fraction remains after the shift or
            // the result is out of int range. For example, "12.345" becomes 1234.5 and fails,
            // while "abc" throws NumberFormatException. Both are RuntimeExceptions and are caught
            // below.
            price = new BigDecimal(value.trim()).movePointRight(2).intValueExact();
        } catch (RuntimeException e) {
            ViewUtils.showToast(BargainActivity.this, "请输入有效的价格");
            return;
        }
        params.put("price", price);
        // Only the valid-result case is handled here; other outcomes are left to
        // CbgAsyncHttpResponseHandler, which shows "还价中..." while the request runs.
        mProductFactory.Http.get("user_info.py", params, new CbgAsyncHttpResponseHandler(this, "还价中...") {
            @Override
            public void onvalidResult(JSONObject response) {
                ViewUtils.showToast(BargainActivity.this, "还价成功");
                BargainActivity.this.finish();
            }
        });
    }
}
