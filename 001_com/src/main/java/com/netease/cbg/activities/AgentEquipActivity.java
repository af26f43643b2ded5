package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.CgiActions;
import com.netease.cbg.models.RoleEquip;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The agent sale (寄售) of a role's item, which the item choice (SaleEquipActivity) and its confirm
 * page start with the item under "key_role_equip": the server takes the item from the role
 * (agent.py agent_role_equip); then the chain's pages hear agentEquipSuccessAction (the confirm
 * page closes) and the success page shows the days on sale, its second button back at the choice.
 */
public class AgentEquipActivity extends CbgBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RoleEquip roleEquip = getIntent().getParcelableExtra("key_role_equip");
        Map<String, String> params = new HashMap<>();
        params.put("serverid", String.valueOf(roleEquip.role.serverid));
        params.put("roleid", roleEquip.role.roleid);
        params.put("equip_sn", roleEquip.equip_sn);
        currentProduct.getNetworkClient().request(CgiActions.ACT_CONSIGN_ROLE_EQUIP, params, new BaseHttpCallback(this, "寄售中...") {
            @Override
            protected void onSuccess(@NonNull JSONObject data) {
                LocalBroadcastUtil.sendBroadcast2(AgentEquipActivity.this, new Intent(ActionBroadcasts.agentEquipSuccessAction));
                startActivity(new Intent(AgentEquipActivity.this, PutOnSaleSuccessActivity.class)
                        .putExtra("key_on_sale_day", data.optString("onsale_days"))
                        .putExtra("key_next_action", 0));
                finish();
            }
        });
    }
}
