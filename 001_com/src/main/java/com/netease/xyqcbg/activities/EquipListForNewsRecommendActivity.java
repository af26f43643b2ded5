/*
 * Shows the equipment of one recommended list, named by the "list_id" intent extra, with a radio
 * toggle that limits the query to the player's current server. onCreate reads the extras and
 * server id, wires the views and adapter, then calls loadEquipList. loadEquipList rebuilds the
 * request from the shared listId, selfServerOnly and serverId fields. onResume reloads when the
 * current server has changed while the own-server scope is active. Clicking an item opens its
 * detail page, tagged with the "view_loc" extra and the clicked position.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.CbgRequestBuilder;
import com.netease.xyqcbg.statis.action.ScanAction;
import com.netease.xyqcbg.viewholders.NewEquipHolder;

import account.login.EquipHelper;
import app.collect.EquipListAdapter;
import app.collect.SimpleEquipListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class EquipListForNewsRecommendActivity extends CbgBaseActivity implements SimpleEquipListAdapter.EquipClickListener {
    /**
     * When set, each method first asks ThunderUtil.canDrop whether to hand the call, with its
     * arguments and an integer id, to ThunderUtil.drop or dropVoid; if so, it returns that result
     * and skips its own body, otherwise it calls canTrace and runs normally.
     */
    public static Thunder sThunder;

    private View layoutRoot;
    private TextView tipsView;

    private RadioButton selfServerButton;
    private RadioButton allServerButton;

    /**
     * Current server id as text, or null when no usable server is selected; refreshed in onResume.
     */
    private String serverId;
    /**
     * Starts false, so the first load queries all servers and the all-server button gets the
     * underline.
     */
    private boolean selfServerOnly = false;

    /**
     * These three come from intent extras and stay null when the caller omits them.
     */
    private String listId;
    private String viewLoc;
    private String durType;

    private FlowListView flowListView;
    private EquipListAdapter equipAdapter;

    /**
     * Returns the current server's id as a string, or null when ServerListBase.checkEmptyServer
     * reports the current server as empty.
     */
    private String getServerId() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23674)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 23674);
        }
        ThunderUtil.canTrace(23674);
        final Server curServer = currentProduct.getServerInfoStore().getCurrentServer();
        if (!ServerListBase.checkEmptyServer(curServer)) {
            return String.valueOf(curServer.serverid);
        }
        return null;
    }

    private void initParams() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23672)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23672);
            return;
        }
        ThunderUtil.canTrace(23672);
        serverId = getServerId();

        // A null listId is still put into the request bundle by loadEquipList.
        listId = getIntent().getStringExtra("list_id");
        viewLoc = getIntent().getStringExtra("view_loc");
        durType = getIntent().getStringExtra("dur_type");
    }

    private void initViews() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23676)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23676);
            return;
        }
        ThunderUtil.canTrace(23676);
        RadioGroup rgServerScope = (RadioGroup) findViewById(R.id.rg_server_scope);
        selfServerButton = (RadioButton) findViewById(R.id.radio_btn_self_server);
        allServerButton = (RadioButton) findViewById(R.id.radio_btn_all_server);
        // Draws the underline to match the default all-server scope; the checked radio itself
        // comes from the layout.
        updateScopeButtons(false);
        rgServerScope.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public static Thunder sThunder;

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {RadioGroup.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{group, new Integer(checkedId)}, cs, this, sThunder, false, 24145)) {
                        ThunderUtil.dropVoid(new Object[]{group, new Integer(checkedId)}, cs, this, sThunder, false, 24145);
                        return;
                    }
                }
                ThunderUtil.canTrace(24145);
                // Any checked id other than the own-server button, including the all-server
                // button, switches to the all-server scope.
                selfServerOnly = checkedId == R.id.radio_btn_self_server;
                updateScopeButtons(selfServerOnly);
                loadEquipList();
            }
        });

        flowListView = (FlowListView) findViewById(R.id.flow_listview);
        // The overridden callback reads layoutRoot and tipsView, which are assigned below; this
        // works because the first page can only load after loadEquipList runs, once initViews has
        // returned.
        equipAdapter = new EquipListAdapter(getContext(), true) {
            public static Thunder sThunder;

            @Override
            protected void onFirstPageLoaded(List<Equip> items, JSONObject response) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {List.class, JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{items, response}, cs, this, thunder, false, 22887)) {
                        ThunderUtil.dropVoid(new Object[]{items, response}, cs, this, sThunder, false, 22887);
                        return;
                    }
                }
                ThunderUtil.canTrace(22887);
                // The base class handles the items first; the override only adds the tip banner.
                super.onFirstPageLoaded(items, response);
                // optString returns an empty string for a missing key, so the banner is hidden
                // when the response has no "list_desc".
                String listDesc = response.optString("list_desc");
                if (!TextUtils.isEmpty(listDesc)) {
                    layoutRoot.setVisibility(View.VISIBLE);
                    tipsView.setText(listDesc);
                } else {
                    layoutRoot.setVisibility(View.GONE);
                }
            }
        };
        equipAdapter.setListener(this);
        // Items can come from several servers, so each row shows its server name.
        equipAdapter.getAdapter().getEquipViewHolderConfig().showServerName = true;
        equipAdapter.setWithDetail(true);
        layoutRoot = findViewById(R.id.layout_root);
        tipsView = (TextView) findViewById(R.id.tv_tips1);
    }

    /**
     * Moves the red underline drawable to the bottom of the chosen scope button and clears it from
     * the other one.
     */
    private void updateScopeButtons(boolean selfServer) {
        if (sThunder != null) {
            Class[] cs = {boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(selfServer)}, cs, this, sThunder, false, 23677)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(selfServer)}, cs, this, sThunder, false, 23677);
                return;
            }
        }
        ThunderUtil.canTrace(23677);
        if (selfServer) {
            selfServerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_under_line_red);

            allServerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            allServerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ic_under_line_red);

            selfServerButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    /**
     * Each call builds a fresh request and re-applies the adapter to the list view, so a scope or
     * server change replaces the list rather than adding to it.
     */
    private void loadEquipList() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23673)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23673);
            return;
        }
        ThunderUtil.canTrace(23673);
        Bundle params = new Bundle();
        params.putString("list_id", listId);
        // The server filter is added only when both conditions hold; for example, with the
        // own-server scope on and serverId "12" the bundle holds list_id and serverid=12, but if
        // serverId is null only list_id is sent and the query spans all servers.
        if (selfServerOnly && !TextUtils.isEmpty(serverId)) {
            params.putString("serverid", serverId);
        }

        equipAdapter.setRequest(CbgRequestBuilder.newRequestFromBundle(
                currentProduct, "query.py?act=article_equips", params));
        flowListView.setConfig(equipAdapter);
        flowListView.showAllLoaded();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 23671)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, sThunder, false, 23671);
                return;
            }
        }
        ThunderUtil.canTrace(23671);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equip_list_for_news_recommend);
        setupToolbar();

        // Order matters: loadEquipList needs listId from initParams and the adapter and list view
        // from initViews.
        initParams();
        initViews();
        loadEquipList();
    }

    @Override
    protected void onResume() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23675)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23675);
            return;
        }
        ThunderUtil.canTrace(23675);
        super.onResume();
        // Example: with the own-server scope on and serverId "12", returning after switching to
        // server "15" sets serverId to "15" and reloads; in the all-server scope nothing is
        // reloaded and serverId keeps its old value.
        String currentServerId = getServerId();
        if (selfServerOnly && !TextUtils.isEmpty(currentServerId)
                && !TextUtils.equals(currentServerId, serverId)) {
            serverId = currentServerId;
            loadEquipList();
        }
    }

    @Override
    public void onEquipClick(NewEquipHolder holder, int position, Equip equip) {
        if (sThunder != null) {
            Class[] cs = {NewEquipHolder.class, int.class, Equip.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position), equip}, cs, this, sThunder, false, 23678)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position), equip}, cs, this, sThunder, false, 23678);
                return;
            }
        }
        ThunderUtil.canTrace(23678);
        // Marks the row as viewed before leaving for the detail page.
        holder.setViewed(true);
        Bundle bundle = new Bundle();
        EquipHelper.startEquipDetail(
                this,
                equip,
                new ScanAction(viewLoc, equip.equip_refer).clone().setPos(position),
                bundle);
    }

    @Override
    public Map<String, String> getExtraStatParams() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23679)) {
            return (Map<String, String>) ThunderUtil.drop(new Object[0], null, this, sThunder, false, 23679);
        }
        ThunderUtil.canTrace(23679);
        Map<String, String> values = new HashMap<>();
        // Falls back to "headline_to_list" when the "dur_type" extra is missing or empty.
        if (TextUtils.isEmpty(durType)) {
            values.put("dur_type", "headline_to_list");
        } else {
            values.put("dur_type", durType);
        }
        return values;
    }
}
