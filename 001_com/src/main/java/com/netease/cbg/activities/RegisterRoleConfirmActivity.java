/*
 * Confirms the sale registration of the role passed as key_role, showing its nickname and server
 * name. The confirm button posts the roleid and serverid to register_role. On success, the
 * agent_id from the answer is stored on the role, the success page opens with it and the
 * quick-sell flag, and this page finishes.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Confirms registering a role for sale (user_trade.py register_role). The server answers with the
 * agent id of the registration, and the success page follows.
 */
public class RegisterRoleConfirmActivity extends CbgBaseActivity {
    private Role role;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        role = getIntent().getParcelableExtra("key_role");
        // When no role was passed, the page finishes before any view reads a null role.
        if (role == null) {
            ToastUtils.showToastText(this, "角色数据错误");
            finish();
            return;
        }
        setContentView(R.layout.activity_register_role_confirm);
        setTitle("确认登记");
        ((TextView) findViewById(R.id.tv_role_name)).setText(role.nickname);
        ((TextView) findViewById(R.id.tv_server_name)).setText(role.server_name);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> registerRole());
    }

    private void registerRole() {
        Map<String, String> params = new HashMap<>();
        params.put("roleid", role.roleid);
        params.put("serverid", String.valueOf(role.serverid));
        currentProduct.getNetworkClient().request("user_trade.py?act=register_role", params, new BaseHttpCallback(this, "登记中...") {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                // optString gives an empty string when agent_id is missing. The id is set on the
                // role before the role is handed to the success page, so the page receives it both
                // ways.
                role.agent_id = data.optString("agent_id");
                RegisterRoleSuccessActivity.show(RegisterRoleConfirmActivity.this, role.agent_id, role,
                        getIntent().getBooleanExtra("key_is_quick_sell", false));
                finish();
            }
        });
    }
}
