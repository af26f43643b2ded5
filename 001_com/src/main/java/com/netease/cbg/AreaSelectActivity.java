/*
 * Builds the area list for a server picker by reading a static JSON file of areas and turning each
 * area into an AreaItemNode for the base list screen. The base class calls getData, which
 * delegates to getDataWithException. That method runs filterDataWithWhiteList, which uses
 * getWhiteList and inJSONArray to keep only servers whose ids appear in the optional "white_list"
 * intent extra. An empty file, an IO failure or a JSON failure all surface as ServerListDataError.
 */
package com.netease.cbg;

import com.netease.cbg.common.ServerListBase;
import com.netease.cbg.util.FileUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectActivity extends ServerListBase {

    @Override
    protected ArrayList<ItemNode> getData() throws ServerListDataError {
        // IOException and JSONException are swallowed here and replaced by ServerListDataError, so
        // callers see one failure type; a ServerListDataError thrown inside passes through
        // unchanged.
        try {
            return getDataWithException();
        } catch (IOException | JSONException ignore) {
        }
        throw new ServerListDataError();
    }

    private ArrayList<ItemNode> getDataWithException() throws IOException, JSONException, ServerListDataError {
        String dataStr = FileUtil.readStaticFileString(mProductFactory.Config.getServerListJsPath(), mProductFactory.getIdentifier());
        // A null or empty file read counts as missing data rather than as an empty list.
        if (dataStr == null || "".equals(dataStr)) {
            throw new ServerListDataError();
        }
        ArrayList<ItemNode> result = new ArrayList<>();
        // Filtering runs before nodes are built, so areas that the white list empties never become
        // nodes.
        JSONObject areaInfo = filterDataWithWhiteList(new JSONObject(dataStr));
        // Node order follows the JSONObject's key iteration order, which org.json does not tie to
        // the order in the file.
        Iterator<String> iter = areaInfo.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            JSONObject areaItem = areaInfo.getJSONObject(key);
            AreaItemNode node = new AreaItemNode();
            // getString and getInt throw JSONException if any area lacks one of these fields,
            // which fails the whole list instead of skipping that area.
            node.pinyin = areaItem.getString("pinyin");
            node.pinyin_initial = areaItem.getString("pinyin_initial");
            node.areaid = areaItem.getInt("areaid");
            node.area_name = areaItem.getString("area_name");
            // The node keeps the full area object, including its servers array after any
            // filtering.
            node.data = areaItem;
            result.add(node);
        }
        return result;
    }

    /**
     * Without a white list the input is returned as is. With one, each area keeps only listed
     * servers: with white list [12, 30], an area with servers 12 and 15 keeps only 12, and an area
     * with only 15 is dropped. Kept areas are changed in place, so the input object is altered
     * too.
     */
    private JSONObject filterDataWithWhiteList(JSONObject data) throws JSONException {
        JSONArray whiteList = getWhiteList();
        if (whiteList != null) {
            JSONObject result = new JSONObject();
            Iterator<String> iter = data.keys();
            while (iter.hasNext()) {
                JSONArray filterServers = new JSONArray();
                String key = iter.next();
                JSONObject area = data.getJSONObject(key);
                JSONArray servers = area.getJSONArray("servers");
                for (int i = 0; i < servers.length(); i++) {
                    if (inJSONArray(servers.getJSONObject(i).getInt("serverid"), whiteList)) {
                        filterServers.put(servers.get(i));
                    }
                }
                if (filterServers.length() > 0) {
                    area.put("servers", filterServers);
                    result.put(key, area);
                }
            }
            data = result;
        }
        return data;
    }

    /**
     * Linear scan; if an entry can't be read as an int, getInt throws JSONException, which reaches
     * getData.
     */
    private boolean inJSONArray(int value, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (value == array.getInt(i)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null when the extra is absent, empty or not valid JSON array text, so filtering is
     * turned off rather than every area being hidden.
     */
    private JSONArray getWhiteList() {
        String whiteListStr = getIntent().getStringExtra("white_list");
        JSONArray array = null;
        if (whiteListStr != null && !"".equals(whiteListStr)) {
            try {
                array = new JSONArray(whiteListStr);
            } catch (JSONException ignore) {
            }
        }
        return array;
    }

    @Override
    protected void initView() {
        isAreaList = true;
        getCustomBar().Config.setTitle("选择区");
        mSearchTv.setHint("搜索区名、服务器名");
    }
}
