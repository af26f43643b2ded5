/*
 * Builds the area picker. initData reads the product's app_server_list.json and reshapes it with
 * olderLayout into the nested-array layout this page parses. If the intent carries a whitelist of
 * server ids, only those servers are kept. The text then goes to loadServers, which first collects
 * one index key per area (area pinyin + area key) and then runs the parent's loading. parseServers
 * turns the same text into one Bundle per area and per server. Tapping an area bundle opens
 * ServerListActivity with that area's servers, and tapping a server bundle is left to the parent.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.netease.cbg.util.FileUtil;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.widget.AlphabetView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaListActivity extends ServerListActivity {
    /**
     * Area pinyin + area key for each area, in JSON key order; filled by loadServers and read by
     * initAlphabetBar and filterServers.
     */
    private String[] indexKeys = null;

    @Override
    protected void initData() {
        setTitleText("选择服务区");

        currentServerId = CbgApp.serverInfo.id;
        currentServerName = CbgApp.serverInfo.name;

        // Starting from "{}" means a failed read or reshape still loads an empty list after the
        // toast.
        String areas = "{}";
        try {
            String path = "updatable/" + CbgApp.productName + "/config/app_server_list.json";
            // A missing file and a missing field both land in the catch below, and areas keeps
            // "{}".
            areas = olderLayout(FileUtil.readFile(path, this));
        } catch (IOException | JSONException e) {
            ToastUtil.show(this, "加载服务器列表信息出错");
        }

        // Without the "server_white_list" extra every server is shown; if filtering fails, the
        // method returns before loadServers, so nothing is loaded.
        List<Integer> spec_servers = (List) getIntent().getSerializableExtra("server_white_list");
        if (spec_servers != null) {
            try {
                areas = filterWhiteList(areas, spec_servers);
            } catch (JSONException e) {
                ToastUtil.show(this, "服务器列表过滤失败");
                return;
            }
        }
        loadServers(areas);
    }

    /**
     * The served file's areas ({key: {areaid, area_name, pinyin, servers: [{serverid, server_name,
     * pinyin}]}}, as the newer pages read it) in the layout that this page reads
     * ({key: [[name, "", "", pinyin, id], [[serverid, name, "", pinyin], ...]]}).
     */
    private static String olderLayout(String served) throws JSONException {
        JSONObject in = new JSONObject(served);
        JSONObject out = new JSONObject();
        for (Iterator i = in.keys(); i.hasNext(); ) {
            String key = (String) i.next();
            JSONObject area = in.getJSONObject(key);
            JSONArray servers = new JSONArray();
            for (int j = 0; j < area.getJSONArray("servers").length(); j++) {
                JSONObject s = area.getJSONArray("servers").getJSONObject(j);
                servers.put(new JSONArray().put(s.getInt("serverid")).put(s.getString("server_name")).put("").put(s.getString("pinyin")));
            }
            // Worked example:
            // {"areaid":3,"area_name":"A","pinyin":"a","servers":[{"serverid":7,"server_name":"S","pinyin":"s"}]}
            // becomes [["A","","","a",3],[[7,"S","","s"]]]; index 3 is read as pinyin, area index
            // 4 as area id and server index 0 as server id by the methods below.
            JSONArray info = new JSONArray().put(area.getString("area_name")).put("").put("").put(area.getString("pinyin")).put(area.getInt("areaid"));
            out.put(key, new JSONArray().put(info).put(servers));
        }
        return out.toString();
    }

    /**
     * Index keys are built before the parent loads. The empty-search result then replaces
     * filteredKeys, so the first list shows areas only. A key such as "huabei12" (pinyin "huabei",
     * area key "12") matches the area bundle's key in parseServers, while server keys carry a "_"
     * suffix and are never in indexKeys.
     */
    @Override
    protected void loadServers(String jsonData) {
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            List<String> areaKeys = new ArrayList<String>();
            for (Iterator i = jsonObj.keys(); i.hasNext(); ) {
                String areaKey = (String) i.next();
                JSONArray argArray = jsonObj.getJSONArray(areaKey);
                String py = argArray.getJSONArray(0).getString(3);
                areaKeys.add(py + areaKey);
            }
            // On a JSONException indexKeys keeps its earlier value, the exception is ignored and
            // super.loadServers still runs.
            indexKeys = areaKeys.toArray(new String[0]);
        } catch (JSONException e) {

        }

        super.loadServers(jsonData);
        ((TextView) findViewById(R.id.search_tv)).setHint("搜索区名、服务器名");

        filteredKeys = filterServers("");
    }

    @Override
    protected void initAlphabetBar() {
        // The bar appears only from 15 areas up, the same threshold filterServers uses; below it,
        // visibility is left as the layout sets it.
        if (indexKeys.length >= 15) {
            alphabetView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
            String[] sections = (String[]) extractSections(indexKeys).toArray(new String[0]);
            alphabetView.setAlphabet(sections);
            alphabetView.setOnAlphabetTouchedListener(this);
            alphabetView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null on any JSONException. Area bundles carry "servers", which onItemClick uses to
     * tell them from server bundles. Server bundles lack it but carry area_id and area_cn of their
     * area.
     */
    @Override
    protected Bundle parseServers(String jsonData) {
        Bundle bundles = new Bundle();
        try {
            JSONObject jsonObj = new JSONObject(jsonData);
            for (Iterator i = jsonObj.keys(); i.hasNext(); ) {
                String areaKey = (String) i.next();
                JSONArray argArray = jsonObj.getJSONArray(areaKey);

                Bundle b = new Bundle();

                String py = argArray.getJSONArray(0).getString(3);
                String cn = argArray.getJSONArray(0).getString(0);
                int id = argArray.getJSONArray(0).getInt(4);
                // getString(1) yields the server array as JSON text, passed on unparsed to
                // ServerListActivity.
                String serverStr = argArray.getString(1);

                b.putString("py", py);
                b.putString("cn", cn);
                b.putInt("id", id);
                b.putString("servers", serverStr);
                // Area entries are keyed pinyin + area key, and server entries are keyed server
                // pinyin + area key + "_" + index within the area. An equal key replaces the earlier bundle.
                bundles.putBundle(py + areaKey, b);

                JSONArray serverArray = argArray.getJSONArray(1);
                for (int j = 0; j < serverArray.length(); j++) {
                    JSONArray urlArray = serverArray.getJSONArray(j);
                    String spy = urlArray.getString(3);
                    String scn = urlArray.getString(1);
                    int sid = urlArray.getInt(0);

                    Bundle serverBundle = new Bundle();
                    serverBundle.putInt("area_id", id);
                    serverBundle.putString("area_cn", cn);
                    serverBundle.putString("py", spy);
                    serverBundle.putString("cn", scn);
                    serverBundle.putInt("id", sid);

                    // Example: area key "12" whose second server has pinyin "s" gives the key
                    // "s12_1".
                    bundles.putBundle(spy + areaKey + "_" + j, serverBundle);
                }
            }
            return bundles;
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> av, View view, int position, long l) {
        Bundle b = (Bundle) adapter.getItem(position);
        String servers = b.getString("servers");
        if (servers == null) {
            // 如果servers为空，则表示点击的项是服务器，用父类处理跳转
            super.onItemClick(av, view, position, l);
        } else {
            // 如果有servers字段，则表示点击了区项，跳转到区项下的服务器列表
            Intent intent = new Intent(this, ServerListActivity.class);
            intent.putExtra("servers", servers);
            // The area's id and Chinese name go along, and need_return_result and show_anony_login
            // are passed on from this page's own values.
            intent.putExtra("area_id", b.getInt("id"));
            intent.putExtra("back_title", b.getString("cn"));
            intent.putExtra("need_return_result", getNeedReturnResult());
            intent.putExtra("show_anony_login",getShowAnonyLogin());
            startActivityForResult(intent, 0);
        }
    }

    @Override
    protected String[] filterServers(String searchText) {
        // 搜索文本为空时，返回所有区的索引值，（如果索引太少则全部返回）
        if ("".equals(searchText)) {
            return indexKeys.length < 15
                    ? indexKeys
                    : buildIndexKeys(indexKeys);
        } else {
            // Non-empty text is searched by the parent, so matches can be servers as well as
            // areas.
            return super.filterServers(searchText);
        }
    }

    /**
     * Keeps each area's info array and only the servers whose id (index 0) is in the list. Areas
     * left with no servers are dropped. Example: with whitelist [7], an area with servers 7 and 8
     * keeps only 7, and an area holding only 8 disappears. contains(sid) boxes the int to Integer
     * for the comparison.
     */
    private String filterWhiteList(String areas, List<Integer> serverWhiteList) throws JSONException {
        JSONObject jsonObject = new JSONObject(areas);
        JSONObject filteredAreas = new JSONObject();
        for (Iterator i = jsonObject.keys(); i.hasNext(); ) {
            String areaKey = (String) i.next();
            JSONArray areaJsonArray = jsonObject.getJSONArray(areaKey);
            JSONArray filteredAreaJsonArray = new JSONArray();
            JSONArray serverJsonArray = areaJsonArray.getJSONArray(1);
            JSONArray filteredServerJsonArray = new JSONArray();
            for (int j = 0; j < serverJsonArray.length(); j++) {
                JSONArray urlArray = serverJsonArray.getJSONArray(j);
                int sid = urlArray.getInt(0);
                if (serverWhiteList.contains(sid)) {
                    filteredServerJsonArray.put(urlArray);
                }
            }
            if (filteredServerJsonArray.length() > 0) {
                filteredAreaJsonArray.put(areaJsonArray.getJSONArray(0));
                filteredAreaJsonArray.put(filteredServerJsonArray);
                filteredAreas.put(areaKey, filteredAreaJsonArray);
            }
        }
        return filteredAreas.toString();
    }
}
