/*
 * Puts one role, handed in as key_role, on consignment sale. The page closes at once when the role
 * is missing. On submit, the typed price goes out in cents and the days as typed, along with the
 * role's agent_id; success closes the page with RESULT_OK.
 */
package com.netease.cbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;
import com.netease.cbg.util.MoneyFormatter;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Puts a registered role on consignment sale (寄售): the price in yuan and the days on sale, sent
 * with the role's agent id (user_trade.py agent_role).
 */
public class ConsignmentSaleActivity extends CbgBaseActivity {
    private Role role;
    private EditText priceInput;
    private EditText daysInput;

    public static void openPage(Context context, Role role) {
        openPage(context, role, null);
    }

    /**
     * The extra bundle is added after key_role, so a key_role inside it would replace the role
     * given here.
     */
    public static void openPage(Context context, Role role, Bundle extra) {
        Intent intent = new Intent(context, ConsignmentSaleActivity.class);
        intent.putExtra("key_role", role);
        if (extra != null) {
            intent.putExtras(extra);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = getIntent().getParcelableExtra("key_role");
        // Closing before setContentView means none of the fields are set up when there is no role.
        if (role == null) {
            ToastUtils.showToastText(this, "角色数据错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_consignment_sale);
        setTitle("寄售");
        ((TextView) findViewById(R.id.tv_role_name)).setText(role.nickname);
        priceInput = findViewById(R.id.et_price);
        daysInput = findViewById(R.id.et_days);
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
    }

    private void submit() {
        String price = priceInput.getText().toString().trim();
        String days = daysInput.getText().toString().trim();
        // Only emptiness after trimming is checked here; the days text is sent as typed and any
        // further rule is the server's.
        if (TextUtils.isEmpty(price) || TextUtils.isEmpty(days)) {
            ToastUtils.showToastText(this, "请输入价格和寄售天数");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", role.agent_id);
        // The price is typed in yuan and converted to cents by MoneyFormatter.parseToCents before
        // it is sent.
        params.put("price", String.valueOf(MoneyFormatter.parseToCents(price)));
        params.put("days", days);
        currentProduct.getNetworkClient().request("user_trade.py?act=agent_role", params, new BaseHttpCallback(this, "提交中...") {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                ToastUtils.showToastText(ConsignmentSaleActivity.this, "寄售成功");
                // RESULT_OK reaches only a caller that started this page for a result; openPage
                // uses startActivity.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
