/*
 * A filter condition that lets the user pick one or more servers, keeping the picks in
 * mServerItemList, from which every value it exposes is derived. performSelect opens
 * AreaServerSelectActivity through the host activity's result dispatcher, and onActivityResult
 * takes the chosen servers back. setArgs rebuilds the list from a comma-separated id string,
 * setLocalArgs from stored JSON, and resetArgs empties it; each of these, after changing the list,
 * refreshes the views through updateValueDesc and then calls notifyValueChanged. Each method
 * besides the constructor first checks the static thunder hook: when it is set and
 * ThunderUtil.canDrop agrees, ThunderUtil.drop handles the call and the body is skipped.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbg.activities.AreaServerSelectActivity;
import com.netease.cbg.activities.CbgBaseActivity0;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.config.ServerListConfig;
import com.netease.cbg.databinding.ConditionSelectServerBinding;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.darkmode.DarkModeManager;
import logging.CbgLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ActivityResultListener so that the dispatcher used in performSelect can deliver the
 * picker's result back to this instance's onActivityResult.
 */
public class ConditionSelectServer extends BaseConfigCondition<ConditionSelectServer.Config> implements CbgBaseActivity0.ActivityResultListener {

    /**
     * Shared by all instances; while it stays null, every method runs its own body.
     */
    public static Thunder thunder;
    private View mConditionBar;
    private ConditionSelectServerBinding mViewBinding;
    private ViewGroup mLayoutShortMode;
    private TextView mTxtTitle;
    private TextView mTxtValueDesc;

    /**
     * The current selection, in order. getArgs, getLocalArgs and getValueDesc are all derived from
     * it, and the short-mode chip shows only element 0. It starts empty, which reads as no
     * selection.
     */
    private List<Server> mServerItemList = new ArrayList<>();
    /**
     * Set only when the constructing context implements the dispatcher; if it stays null,
     * performSelect shows a toast and opens nothing.
     */
    private CbgBaseActivity0.ActivityResultDispatcher mStartActivityForResultHelper;

    private ProductContext productFactory;
    private TextView mTvOption;
    /**
     * Kept only so that performSelect can read the sibling condition value platform_type from the
     * container.
     */
    private IConditionContainer mConditionContainer;

    public ConditionSelectServer(ConditionFactory factory, Context context, JSONObject jsonData, ProductContext productFactory) {
        super(factory, context, jsonData);
        if (context instanceof CbgBaseActivity0.ActivityResultDispatcher) {
            mStartActivityForResultHelper = (CbgBaseActivity0.ActivityResultDispatcher) context;
        }
        this.productFactory = productFactory;
    }

    @Override
    protected Config createConfig(String jsonData) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{jsonData}, parameterTypes, this, thunder, false, 11890)) {
                return (Config) ThunderUtil.drop(new Object[]{jsonData}, parameterTypes, this, thunder, false, 11890);
            }
        }
        ThunderUtil.canTrace(11890);
        // Maps the condition's JSON config onto the Config fields by name.
        return JsonBundleUtils.fromJson(jsonData, Config.class);
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        if (thunder != null) {
            Class[] parameterTypes = {ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{parent}, parameterTypes, this, thunder, false, 11891)) {
                return (View) ThunderUtil.drop(new Object[]{parent}, parameterTypes, this, thunder, false, 11891);
            }
        }
        ThunderUtil.canTrace(11891);
        // Inflated without a parent, so the LayoutParams set below (-1 width, -2 height, i.e.
        // match_parent by wrap_content) are what give the row its size.
        View view = LayoutInflater.from(mContext).inflate(com.netease.cbg.R.layout.condition_select_server, null);
        mViewBinding = ConditionSelectServerBinding.a(view);
        mLayoutShortMode = view.findViewById(com.netease.cbg.R.id.layout_short_mode);
        mTxtTitle = view.findViewById(com.netease.cbg.R.id.txt_title);
        mTxtValueDesc = view.findViewById(com.netease.cbg.R.id.txt_value_desc);
        mConditionBar = view.findViewById(com.netease.cbg.R.id.layout_condition_bar);
        mTvOption = view.findViewById(com.netease.cbg.R.id.tv_option);
        mTxtTitle.setText(mConfig.label);
        // Fills the value text from the list right away, so a selection restored before the view
        // existed is shown at once.
        updateValueDesc(mTxtValueDesc);
        view.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        // Must run after the findViewById calls above, since the listeners are attached to
        // mConditionBar and mTvOption.
        initEvents();
        // Short mode (show_on_top_level false) shows the compact layout and hides the full
        // condition bar; the two are never both visible.
        if (isShortMode()) {
            mLayoutShortMode.setVisibility(View.VISIBLE);
            mConditionBar.setVisibility(View.GONE);
        } else {
            mLayoutShortMode.setVisibility(View.GONE);
            mConditionBar.setVisibility(View.VISIBLE);
        }

        // The binding's view is shown, and its tip popup wired, only when both bubble_tip and
        // label are non-empty.
        if (TextUtils.isEmpty(mConfig.bubble_tip) || TextUtils.isEmpty(mConfig.label)) {
            mViewBinding.c.setVisibility(View.GONE);
        } else {
            mViewBinding.c.setVisibility(View.VISIBLE);
            mViewBinding.c.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunder;

                @Override
                public void onClick(View v) {
                    if (thunder != null) {
                        Class[] parameterTypes = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 11859)) {
                            ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 11859);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(11859);
                    TipPopupHelper.TipOptions tipOptions = new TipPopupHelper.TipOptions();
                    tipOptions.arrowBelow = true;
                    // The popup's horizontal alignment follows which half of the screen
                    // TipPopupHelper reports the tapped view to be in.
                    tipOptions.alignLeft = TipPopupHelper.isInRightHalf(v);
                    TipPopupHelper.buildTextTipWindow(v, ConditionSelectServer.this.mConfig.bubble_tip, tipOptions);
                }
            });
        }
        // Same text as the short-mode branch of updateValueDesc: with label "Server" and picks
        // named A and B, the chip reads "Server:A" and is marked selected.
        if (isShortMode() && !CollectionUtils.isEmpty(mServerItemList)) {
            mTvOption.setText(String.format("%s:%s", getLabel(), mServerItemList.get(0).server_name));
            mTvOption.setSelected(true);
        } else {
            mTvOption.setText(getLabel());
        }
        return view;
    }

    private void initEvents() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11892)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11892);
            return;
        }
        ThunderUtil.canTrace(11892);
        // Tapping the full bar always opens the picker, whatever is already selected.
        mConditionBar.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 11863)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 11863);
                        return;
                    }
                }
                ThunderUtil.canTrace(11863);
                performSelect(v.getContext());
            }
        });

        mTvOption.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 11815)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 11815);
                        return;
                    }
                }
                ThunderUtil.canTrace(11815);
                // The chip works as a toggle. getArgs returns null when the list is empty, so a
                // tap with picks present clears them, unless is_keep_current_selected is set; in
                // every other case it opens the picker.
                if (!mConfig.is_keep_current_selected && ConditionSelectServer.this.getArgs() != null && ConditionSelectServer.this.getArgs().length() > 0) {
                    resetArgs();
                } else {
                    performSelect(v.getContext());
                }
            }
        });
    }

    public void performSelect(Context context) {
        if (thunder != null) {
            Class[] parameterTypes = {Context.class};
            if (ThunderUtil.canDrop(new Object[]{context}, parameterTypes, this, thunder, false, 11893)) {
                ThunderUtil.dropVoid(new Object[]{context}, parameterTypes, this, thunder, false, 11893);
                return;
            }
        }
        ThunderUtil.canTrace(11893);
        // A null context ends the call before anything is launched.
        if (context == null) {
            return;
        }
        if (mStartActivityForResultHelper == null) {
            ToastUtils.showToastText(mContext, "无法启动区服选择");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("product", productFactory.getProductKey());
        JSONArray jsonArray = new JSONArray();
        // The current picks are sent so the picker can preselect them. A server whose JSON cannot
        // be rebuilt is logged and left out instead of aborting the launch.
        for (Server server : mServerItemList) {
            try {
                jsonArray.put(new JSONObject(JsonBundleUtils.toJson(server)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        bundle.putBoolean("is_from_filter", true);
        bundle.putString("selected_servers", jsonArray.toString());
        // Uses the inherited key field, not mConfig.key; the flag is true only when it equals
        // "switch_to_serverid".
        bundle.putBoolean("is_can_switch_server_select", TextUtils.equals(key, "switch_to_serverid"));
        Intent intent = new Intent(mContext, AreaServerSelectActivity.class);
        intent.putExtras(bundle);

        // platform_type is forwarded only when the container implements IConditionContainerExtra
        // and its values contain that key. A non-integer value is logged and the extra is omitted.
        if (mConditionContainer != null && mConditionContainer instanceof IConditionContainerExtra) {
            IConditionContainerExtra extra = (IConditionContainerExtra) mConditionContainer;
            JSONObject jsonObject = extra.getConditionValues();
            if (jsonObject != null && jsonObject.has("platform_type")) {
                try {
                    intent.putExtra("key_platform_type", jsonObject.getInt("platform_type"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Passed as it stands, so a config without support_storage_types sends a null list.
        intent.putIntegerArrayListExtra("key_storage_type", mConfig.support_storage_types);
        intent.putExtra("key_hide_no_limit", true);
        // Selection type 2 lets the picker return several servers; 1 is single choice.
        intent.putExtra("server_select_type", mConfig.multiple_select ? 2 : 1);
        if (!TextUtils.isEmpty(mConfig.select_server_header_tip)) {
            intent.putExtra("key_select_server_header_tip", mConfig.select_server_header_tip);
        }
        // This tip is sent only for the condition whose config key is "switch_in_serverid", and
        // only when the tip text is non-empty.
        if (TextUtils.equals("switch_in_serverid", mConfig.key) && !TextUtils.isEmpty(mConfig.select_tingji_server_tip)) {
            intent.putExtra("key_select_tingji_server_tip", mConfig.select_tingji_server_tip);
        }
        if (!TextUtils.isEmpty(mConfig.select_server_header_tip_action)) {
            intent.putExtra("select_server_header_tip_action", mConfig.select_server_header_tip_action);
        }
        // Hands the intent to the host, which is expected to start it and route the result back to
        // onActivityResult on this listener.
        mStartActivityForResultHelper.dispatchResult(this, intent);
    }

    @Override
    public void onActivityResult(Intent data, int requestCode, int resultCode) {
        if (thunder != null) {
            Class[] parameterTypes = {Intent.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{data, requestCode, resultCode}, parameterTypes, this, thunder, false, 11903)) {
                ThunderUtil.dropVoid(new Object[]{data, requestCode, resultCode}, parameterTypes, this, thunder, false, 11903);
                return;
            }
        }
        ThunderUtil.canTrace(11903);
        // A result other than RESULT_OK, such as a cancel, leaves the current selection and views
        // as they were.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            // If data or its extras are null, the exception is caught below before the list is
            // touched, so the old selection survives.
            String selectedServersJson = data.getExtras().getString("selected_servers");
            List<Server> servers = JsonBundleUtils.parseList(selectedServersJson, Server[].class);
            // A null or empty returned list clears the selection, which then reads as "no limit".
            if (servers != null && servers.size() > 0) {
                mServerItemList.clear();
                mServerItemList.addAll(servers);
                // also take in the servers merged into each selected server
                if (productFactory.getProductConfig().getServerConfig().getMergeSettings().isEnabled()) {
                    for (Server server : servers) {
                        if (server.mergeServerList != null) {
                            mServerItemList.addAll(server.mergeServerList);
                        }
                    }
                }
            } else {
                mServerItemList.clear();
            }
            // Conditions that depend on this one are told about depend_on_values (converted to
            // JSON) before the value-change notification goes out.
            if (this.mConfig.depend_on_values != null) {
                notifyDependOnValueChanged(Utils.mapToJson((this.mConfig).depend_on_values));
            }
            updateValueDesc();
            notifyValueChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean isShortMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11902)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11902);
        }
        ThunderUtil.canTrace(11902);
        // Short mode is simply the inverse of show_on_top_level.
        return !mConfig.show_on_top_level;
    }

    @Override
    public void setLocalArgs(JSONObject data) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{data}, parameterTypes, this, thunder, false, 11905)) {
                ThunderUtil.dropVoid(new Object[]{data}, parameterTypes, this, thunder, false, 11905);
                return;
            }
        }
        ThunderUtil.canTrace(11905);
        // Does nothing when the stored data lacks this condition's key, so a store with no entry
        // keeps the current picks.
        if (data == null || !data.has(mConfig.key)) {
            return;
        }
        try {
            // The parsed list fully replaces the selection; a null parse result leaves it empty.
            mServerItemList.clear();
            List<Server> serversStoredServers = JsonBundleUtils.parseList(data.optString(mConfig.key), Server[].class);
            if (serversStoredServers != null) {
                mServerItemList.addAll(serversStoredServers);
            }
            updateValueDesc();
            notifyValueChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getLocalArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11904)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11904);
        }
        ThunderUtil.canTrace(11904);
        // Stores the full Server objects as a JSON string under mConfig.key, which is the form
        // setLocalArgs parses back. An empty selection yields an empty object, which setLocalArgs
        // then ignores.
        JSONObject jsonObject = new JSONObject();
        if (!mServerItemList.isEmpty()) {
            try {
                String selectedServersJson = JsonBundleUtils.toJson(mServerItemList);
                jsonObject.put(mConfig.key, selectedServersJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonObject;
    }

    @Override
    public void setConditionContainer(IConditionContainer parentView) {
        if (thunder != null) {
            Class[] parameterTypes = {IConditionContainer.class};
            if (ThunderUtil.canDrop(new Object[]{parentView}, parameterTypes, this, thunder, false, 11894)) {
                ThunderUtil.dropVoid(new Object[]{parentView}, parameterTypes, this, thunder, false, 11894);
                return;
            }
        }
        ThunderUtil.canTrace(11894);
        super.setConditionContainer(parentView);
        // Kept after the base call so that performSelect can query the container later.
        mConditionContainer = parentView;
    }

    @Override
    public void resetArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11895)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11895);
            return;
        }
        ThunderUtil.canTrace(11895);
        // Empties the selection and then runs the same refresh and notify steps as the other
        // setters, so the text falls back to "no limit".
        mServerItemList.clear();
        updateValueDesc();
        notifyValueChanged();
    }

    @Override
    public void setArgs(JSONObject args) {
        if (thunder != null) {
            Class[] parameterTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{args}, parameterTypes, this, thunder, false, 11896)) {
                ThunderUtil.dropVoid(new Object[]{args}, parameterTypes, this, thunder, false, 11896);
                return;
            }
        }
        ThunderUtil.canTrace(11896);
        if (args == null) {
            return;
        }
        try {
            // Reads the inherited key, not mConfig.key. A missing or empty value returns without
            // clearing, so the existing selection stays.
            if (!TextUtils.isEmpty(args.optString(key))) {
                mServerItemList.clear();
                // Each comma-separated part must be an integer id. A non-numeric part throws
                // during parsing, which ends the loop and skips the refresh through the catch
                // below.
                String[] serverIds = args.optString(key).split(",");
                if (CollectionUtils.isEmpty(mServerItemList)) {
                    ServerListConfig serverList = productFactory.getProductRegistry();
                    for (String serverId : serverIds) {
                        // Ids unknown to the product's registry give null and are silently
                        // dropped.
                        Server server = serverList.findServerById(Integer.parseInt(serverId));
                        if (server != null) {
                            // Duplicates are judged by Server.equals. For "12,34,12", the second
                            // 12 is only logged, giving two picks.
                            if (mServerItemList.contains(server)) {
                                CbgLog.warn("ConditionSelectServer", "serverid 重复：" + server.serverid + "," + server.server_name);
                            } else {
                                mServerItemList.add(server);
                            }
                        }
                    }
                }
                updateValueDesc();
                notifyValueChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getArgs() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11898)) {
            return (JSONObject) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11898);
        }
        ThunderUtil.canTrace(11898);
        // Returns null, not an empty object, when nothing is selected; the chip listener relies on
        // this to tell an empty selection apart.
        if (CollectionUtils.isEmpty(mServerItemList)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Only ids go into the query value: servers with ids 12 and 34 become their
            // comma-joined ids under mConfig.key. Merged servers added in onActivityResult are
            // included too.
            String serverIdList = UrlUtils.joinFiltered(mServerItemList, ",", new UrlUtils.Filter<Server>() {
                public static Thunder thunder;

                @Override
                public String filter(Server server) {
                    if (thunder != null) {
                        Class[] parameterTypes = {Server.class};
                        if (ThunderUtil.canDrop(new Object[]{server}, parameterTypes, this, thunder, false, 11869)) {
                            return (String) ThunderUtil.drop(new Object[]{server}, parameterTypes, this, thunder, false, 11869);
                        }
                    }
                    ThunderUtil.canTrace(11869);
                    return server.serverid + "";
                }
            });
            jsonObject.put(mConfig.key, serverIdList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public List<String> getValueDescList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11897)) {
            return (List<String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11897);
        }
        ThunderUtil.canTrace(11897);
        // Wraps getValueDesc; an empty description gives an empty list, not one with a blank
        // entry.
        List<String> valueDesc = new ArrayList<>(1);
        String valueDescStr = getValueDesc();
        if (!TextUtils.isEmpty(valueDescStr)) {
            valueDesc.add(valueDescStr);
        }
        return valueDesc;
    }

    @Override
    public String getValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11899)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11899);
        }
        ThunderUtil.canTrace(11899);
        // An empty selection gives "", which updateValueDesc turns into the "no limit"
        // placeholder.
        if (CollectionUtils.isEmpty(mServerItemList)) {
            return "";
        }
        String serverNames;
        // For this product, areas come from the registry's filterAreasExcluding over the current
        // picks, and picks in one of those areas collapse into a single area-name entry. If area 3
        // is in that set and area 5 is not, picks (3,S1), (3,S2) and (5,S9) become the area 3 name
        // followed by "area5name S9".
        if (productFactory.isStzb()) {
            List<Integer> areaIds = CollectionUtils.transform(productFactory.getProductRegistry().filterAreasExcluding(mServerItemList), new CollectionUtils.Transformer<ServerArea, Integer>() {
                public static Thunder thunder;

                @Override
                public Integer transfer(ServerArea item) {
                    if (thunder != null) {
                        Class[] parameterTypes = {ServerArea.class};
                        if (ThunderUtil.canDrop(new Object[]{item}, parameterTypes, this, thunder, false, 11857)) {
                            return (Integer) ThunderUtil.drop(new Object[]{item}, parameterTypes, this, thunder, false, 11857);
                        }
                    }
                    ThunderUtil.canTrace(11857);
                    return item.areaid;
                }
            });
            List<Integer> selectedAreas = new ArrayList<>();
            List<String> serverNameList = new ArrayList<>();
            for (Server server : mServerItemList) {
                // selectedAreas only ever holds ids from areaIds, so only servers in a collapsed
                // area are skipped after their first appearance.
                if (selectedAreas.contains(server.areaid)) {
                    continue;
                }
                if (areaIds.contains(server.areaid)) {
                    serverNameList.add(server.area_name);
                    selectedAreas.add(server.areaid);
                } else {
                    // Servers outside the collapsed areas each get their own "area server" entry,
                    // even when several share an area.
                    serverNameList.add(String.format("%s %s", server.area_name, server.server_name));
                }
            }
            serverNames = UrlUtils.joinNonEmpty(serverNameList, ",");
        } else {
            // For other products, the text is the selected server names joined with commas, in
            // selection order.
            serverNames = UrlUtils.joinFiltered(mServerItemList, ",", new UrlUtils.Filter<Server>() {
                public static Thunder thunder;

                @Override
                public String filter(Server server) {
                    if (thunder != null) {
                        Class[] parameterTypes = {Server.class};
                        if (ThunderUtil.canDrop(new Object[]{server}, parameterTypes, this, thunder, false, 11910)) {
                            return (String) ThunderUtil.drop(new Object[]{server}, parameterTypes, this, thunder, false, 11910);
                        }
                    }
                    ThunderUtil.canTrace(11910);
                    return server.server_name + "";
                }
            });
        }
        // In short mode, the label is put in front, e.g. "Server:A,B"; otherwise the bare names
        // are returned.
        return isShortMode() ? String.format("%s:%s", mConfig.label, serverNames) : serverNames;
    }

    @Override
    public List<String> getArgKeys() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11906)) {
            return (List<String>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11906);
        }
        ThunderUtil.canTrace(11906);
        // Reports mConfig.key as this condition's only argument key; without one, the base class
        // decides.
        if (!TextUtils.isEmpty(mConfig.key)) {
            return Arrays.asList(mConfig.key);
        }
        return super.getArgKeys();
    }

    /**
     * The refresh step shared by the setters; it updates the value text and, in short mode, the
     * chip.
     */
    private void updateValueDesc() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11901)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11901);
            return;
        }
        ThunderUtil.canTrace(11901);
        // Returns before the first onCreateView, since the view fields are still null then.
        if (!checkViewCreated()) {
            return;
        }
        updateValueDesc(mTxtValueDesc);
        // The chip shows only the first server's name and is selected exactly when the list is
        // non-empty, so a cleared selection also deselects it.
        if (isShortMode()) {
            if (CollectionUtils.isEmpty(mServerItemList)) {
                mTvOption.setText(getLabel());
                mTvOption.setSelected(false);
            } else {
                mTvOption.setText(String.format("%s:%s", getLabel(), mServerItemList.get(0).server_name));
                mTvOption.setSelected(true);
            }
        }
    }

    private void updateValueDesc(TextView textView) {
        if (thunder != null) {
            Class[] parameterTypes = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{textView}, parameterTypes, this, thunder, false, 11900)) {
                ThunderUtil.dropVoid(new Object[]{textView}, parameterTypes, this, thunder, false, 11900);
                return;
            }
        }
        ThunderUtil.canTrace(11900);
        String valueDesc = getValueDesc();
        // An empty description shows "不限" in the muted textColor3; any selection is shown in the
        // dark-mode-adapted primary color.
        if (TextUtils.isEmpty(valueDesc)) {
            textView.setText("不限");
            textView.setTextColor(mContext.getResources().getColor(R.color.textColor3));
        } else {
            textView.setText(valueDesc);
            textView.setTextColor(DarkModeManager.ColorHelper.getAdaptiveColor(com.netease.cbg.R.color.colorPrimary));
        }
    }

    /**
     * Filled from the condition's JSON by field name in createConfig. key names the argument in
     * getArgs, getLocalArgs and setLocalArgs, multiple_select picks single or multi-pick mode, and
     * show_on_top_level false means short mode. The tip strings and support_storage_types are only
     * passed on to the picker.
     */
    protected static class Config extends BaseConfig {
        String key;
        boolean multiple_select;
        ArrayList<Integer> support_storage_types;
        boolean show_on_top_level;
        String select_server_header_tip;
        String select_server_header_tip_action;
        String select_tingji_server_tip;
        boolean is_keep_current_selected;
        Map<String, Object> depend_on_values;
        String bubble_tip;
    }
}
