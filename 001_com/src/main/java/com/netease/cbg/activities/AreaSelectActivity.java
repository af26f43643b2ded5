/*
 * Lets the user pick a server area, built on ServerListBase. loadServerAreas turns the product
 * order store's JSON into ServerAreaItem entries, narrowed to the server ids in an optional
 * "white_list" extra. The data goes from buildServerAreas to filterWhiteListServers, which uses
 * parseWhiteList and isServerInWhiteList, and then to filterServers for each area; areas left with
 * no servers are dropped. On back in multi-select mode (selectType 2) it returns the chosen
 * servers as JSON along with a joined name description. onCreate jumps straight into the first
 * area for products flagged isNoArea, and shows or hides the server tip.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.common.GsonHolder;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.utils.JsonBundleUtils;

import dranera.MainThreadErrorCatcher;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectActivity extends ServerListBase {
    // Thunder patch hook
    public static Thunder patchThunder;

    @Override
    protected void initView() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 13080)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 13080);
            return;
        }
        ThunderUtil.canTrace(13080);

        // onCreate reads finishOnly after super.onCreate to decide whether to open the first area
        // automatically.
        finishOnly = true;
        setTitle("");
        searchEdit.setHint("");
    }

    @Override
    @SuppressLint("CatchBlockNoDeal")
    protected ArrayList<ServerAreaItem> loadServerAreas() throws ServerListDataError {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 13075)) {
            return (ArrayList<ServerAreaItem>) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 13075);
        }
        ThunderUtil.canTrace(13075);

        // A JSONException becomes the same ServerListDataError used for missing data, so callers
        // only handle one failure type.
        try {
            return buildServerAreas();
        } catch (JSONException e) {

        }
        throw new ServerListDataError();
    }

    private ArrayList<ServerAreaItem> buildServerAreas() throws JSONException, ServerListDataError {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 13076)) {
            return (ArrayList<ServerAreaItem>) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 13076);
        }
        ThunderUtil.canTrace(13076);

        JSONObject jsonArea = currentProduct.getOrderStore().getData();
        // Null or key-less store data is an error, not an empty list.
        if (jsonArea == null || jsonArea.length() == 0) {
            throw new ServerListDataError();
        }
        ArrayList<ServerAreaItem> itemList = new ArrayList<>();
        JSONObject jsonFiltered = filterWhiteListServers(jsonArea);
        Iterator<String> it = jsonFiltered.keys();
        String key;
        while (it.hasNext()) {
            key = it.next();
            // Each area value is turned back into a string and mapped to ServerArea. filterServers
            // may then trim it further, and only areas with at least one remaining server become
            // items.
            ServerArea serverArea = JsonBundleUtils.fromJson(jsonFiltered.getJSONObject(key).toString(), ServerArea.class);
            filterServers(serverArea);
            if (serverArea.servers != null && serverArea.servers.size() > 0) {
                itemList.add(new ServerAreaItem(serverArea));
            }
        }
        return itemList;
    }

    private JSONObject filterWhiteListServers(JSONObject jsonOriginal) throws JSONException {
        if (patchThunder != null) {
            Class[] paramTypes = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonOriginal}, paramTypes, this, patchThunder, false, 13077)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{jsonOriginal}, paramTypes, this, patchThunder, false, 13077);
            }
        }
        ThunderUtil.canTrace(13077);

        JSONArray jsonWhiteList = parseWhiteList();
        if (jsonWhiteList == null) {
            // A missing or malformed white list means no filtering: the store data is used as is.
            return jsonOriginal;
        }
        // The object is copied through its string form, so replacing "servers" below does not
        // change the store's own JSON.
        JSONObject newJsonObject = new JSONObject(jsonOriginal.toString());
        JSONObject filteredJson = new JSONObject();
        Iterator<String> it = newJsonObject.keys();
        while (it.hasNext()) {
            JSONArray filteredServers = new JSONArray();
            String areaId = it.next();
            JSONObject serverArea = newJsonObject.getJSONObject(areaId);
            JSONArray servers = serverArea.optJSONArray("servers");
            // Areas whose "servers" array is missing or empty are skipped.
            if (JsonBundleUtils.isEmpty(servers)) {
                continue;
            }

            //只保留白名单中的服务器
            for (int i = 0; i < servers.length(); i++) {
                JSONObject serverJson = servers.optJSONObject(i);
                // Non-object entries are skipped, and a missing "serverid" reads as 0 through
                // optInt. Example: with white list [101, 205], an area with servers 101 and 102
                // keeps only 101, and an area with only 102 is dropped.
                if (serverJson != null && isServerInWhiteList(serverJson.optInt("serverid"), jsonWhiteList)) {
                    filteredServers.put(servers.get(i));
                }
            }
            if (filteredServers.length() > 0) {
                serverArea.put("servers", filteredServers);
                filteredJson.put(areaId, serverArea);
            }
        }
        return filteredJson;
    }

    private JSONArray parseWhiteList() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 13079)) {
            return (JSONArray) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 13079);
        }
        ThunderUtil.canTrace(13079);

        String white_list = getIntent().getStringExtra("white_list");
        // A null or empty extra means no white list; JSON that fails to parse is reported to
        // MainThreadErrorCatcher and treated the same way.
        if (white_list == null || "".equals(white_list)) {
            return null;
        }

        try {
            return new JSONArray(white_list);
        } catch (JSONException e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return null;
    }

    private boolean isServerInWhiteList(int serverId, JSONArray whiteListArray) throws JSONException {
        if (patchThunder != null) {
            Class[] paramTypes = {int.class, JSONArray.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId), whiteListArray}, paramTypes, this, patchThunder, false, 13078)) {
                return (boolean) ThunderUtil.drop(new Object[]{new Integer(serverId), whiteListArray}, paramTypes, this, patchThunder, false, 13078);
            }
        }
        ThunderUtil.canTrace(13078);

        // A linear scan over the list. getInt throws JSONException on a non-numeric entry, and
        // loadServerAreas turns that into ServerListDataError.
        for (int i = 0; i < whiteListArray.length(); ++i) {
            if (serverId == (whiteListArray.getInt(i))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 13081)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 13081);
            return;
        }
        ThunderUtil.canTrace(13081);

        // Only multi-select mode writes a result: the selected servers as Gson JSON, type 2, and
        // their names joined into one description.
        if (this.selectType == 2) {
            Intent res = new Intent();
            res.putExtra("selected_servers", GsonHolder.getGson().toJson(adapter.getSelectedServers()));
            res.putExtra("server_select_type", 2);
            res.putExtra("select_server_desc", joinServerNames(adapter.getSelectedServers()).toString());
            setResult(Activity.RESULT_OK, res);
        }
        // setResult has to come before super.onBackPressed so the result is attached before the
        // activity closes.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Class[] paramTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, patchThunder, false, 13074)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, patchThunder, false, 13074);
                return;
            }
        }
        ThunderUtil.canTrace(13074);

        super.onCreate(savedInstanceState);

        // For products without areas, the area step is skipped by opening the first item's server
        // list; with no items nothing is opened.
        if (finishOnly && currentProduct.getConfig().isNoArea) {
            if (items != null && items.size() > 0) {
                openServerSelect(items.get(0));
            }
        }

        // An empty serverSelectTip hides the tip view; otherwise its value is shown.
        if (currentProduct.getConfig().serverSelectTip.isEmpty()) {
            serverTipsView.setVisibility(View.GONE);
        } else {
            serverTipsView.setVisibility(View.VISIBLE);
            serverTipsView.setText(currentProduct.getConfig().serverSelectTip.getValue());
        }
    }
}
