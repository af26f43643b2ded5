/*
 * Lists the servers of one area for the user to pick, using the list screen provided by
 * ServerListBase. The area arrives as a JSON string in the "area_item" extra; loadServerAreas
 * parses it and parseServers turns each of the area's servers into one row. A JSON parse failure
 * is turned into ServerListDataError for the base class to handle.
 */
package com.netease.cbg.activities;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerSelectActivity extends ServerListBase {
    @Override
    protected ArrayList<ServerAreaItem> loadServerAreas() throws ServerListDataError {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13664)) {
            return (ArrayList<ServerAreaItem>) ThunderUtil.drop(new Object[0], null, this, thunder, false, 13664);
        }
        ThunderUtil.canTrace(13664);
        try {
            String data = getIntent().getStringExtra("area_item");
            JSONObject json = new JSONObject(data);
            return parseServers(json);
        } catch (JSONException e) {
            // The JSON error is turned into the base class's data error, so the caller handles one
            // error type.
            throw new ServerListDataError();
        }
    }

    @Override protected void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13665)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 13665);
            return;
        }
        ThunderUtil.canTrace(13665);
        setTitle("选服务器");
        searchEdit.setHint("搜索服务器名");
    }

    /** The servers of the area that the JSON describes, one row each. */
    private ArrayList<ServerAreaItem> parseServers(JSONObject json) {
        ArrayList<ServerAreaItem> items = new ArrayList<>();
        // The JSON object is turned back into a string so JsonBundleUtils can map it to a
        // ServerArea; a null area or a missing server list gives an empty list rather than an
        // error.
        ServerArea area = JsonBundleUtils.fromJson(json.toString(), ServerArea.class);
        if (area != null && area.servers != null) {
            for (Server server : area.servers) {
                items.add(new ServerAreaItem(server));
            }
        }
        return items;
    }

    public static Thunder thunder;
}
