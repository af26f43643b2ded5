/*
 * Lists the servers of one area and reuses the list and search screen of ServerListBase. getData
 * parses the "area_item" extra as JSON and passes it to getAreaChildNodes. Malformed JSON is
 * reported as ServerListDataError.
 */
package com.netease.cbg;

import com.netease.cbg.common.ServerListBase;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSelectActivity extends ServerListBase {

    @Override
    protected void initView() {
        getCustomBar().Config.setTitle("选择服务器");
        mSearchTv.setHint("搜索服务器名");
    }

    @Override
    protected ArrayList<ItemNode> getData() throws ServerListDataError {
        try {
            return getAreaChildNodes(new JSONObject(getIntent().getStringExtra("area_item")));
        } catch (JSONException e) {
            throw new ServerListDataError();
        }
    }
}
