/*
 * Loads a product's server list file into ServerArea objects and answers lookups over them.
 * readContent chooses the text: either the base file or, when the channel server switch allows it,
 * a merge of the base and channel lists. parseContent and loadContent turn that text into
 * serverAreas, one ServerArea per top-level key, with each server tagged with its area's name and
 * id. The lookup methods walk serverAreas in list order and return the first match. Each method
 * with a patchThunder check first offers the call to that hook and returns its result when the
 * hook takes it.
 */
package com.netease.cbg.config;

import android.text.TextUtils;

import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbg.util.ServerAreaUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;

public class ServerListConfig extends StaticFileConfig {

    public static Thunder patchThunder;

    private String productKey;
    /**
     * Filled by loadContent; null before the first load and an empty list when the file text was
     * empty.
     */
    public List<ServerArea> serverAreas;

    ProductFactoryKt productFactory;

    /**
     * readContent and loadContent read productKey and productFactory, so both are assigned before
     * start() is called.
     */
    public ServerListConfig(String productKey, ProductFactoryKt productFactory) {
        super(getServerListPath(productKey));
        this.productKey = productKey;
        this.productFactory = productFactory;
        start();
    }

    /**
     * "stzb" uses its own file; every other product key resolves to app_server_list2.json under
     * that product.
     */
    public static String getServerListPath(String productKey) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{productKey}, paramTypes, null, thunder, true, 11635)) {
                return (String) ThunderUtil
                        .drop(new Object[]{productKey}, paramTypes, null, patchThunder, true, 11635);
            }
        }
        ThunderUtil.canTrace(11635);
        if ("stzb".equals(productKey)) {
            return ProductResourceHandler.instance
                    .getConfigPath(productKey, "app_game_compete_server_list.json");
        }
        if (ChannelConfig.getInstance().isGameChannel()) {
            return ProductResourceHandler.instance.getConfigPath(productKey, "app_server_list2.json");
        }
        return ProductResourceHandler.instance.getConfigPath(productKey, "app_server_list2.json");
    }

    @Override
    protected void parseContent(String readContent) throws JSONException {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{readContent}, paramTypes, this, thunder, false, 11637)) {
                ThunderUtil.dropVoid(new Object[]{readContent}, paramTypes, this, patchThunder, false, 11637);
                return;
            }
        }
        ThunderUtil.canTrace(11637);
        // Empty text becomes an empty object rather than a parse error, so loadContent finds no
        // keys and serverAreas becomes an empty list.
        if (TextUtils.isEmpty(readContent)) {
            setJson(new JSONObject());
            return;
        }
        super.parseContent(readContent);
    }

    @Override
    public void loadContent() throws JSONException, IOException {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11638)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 11638);
            return;
        }
        ThunderUtil.canTrace(11638);
        super.loadContent();
        List<ServerArea> areaList = new ArrayList<>();
        // Each value is read with getString, which yields the area object's JSON text for fromJson
        // to deserialize.
        Iterator<String> iterator = getJson().keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String areaJson = getJson().getString(key);
            ServerArea serverArea = JsonBundleUtils.fromJson(areaJson, ServerArea.class);
            for (Server server : serverArea.servers) {
                // The area name and id are copied onto every server so they can be read from a
                // Server alone, without its ServerArea.
                server.area_name = serverArea.area_name;
                server.areaid = serverArea.areaid;
                // For a Dh2 product, the copied area name is replaced by one fixed label for all
                // servers; areaid is still copied.
                if (productFactory.isDh2()){
                    server.area_name="常规服";
                }
            }
            areaList.add(serverArea);
        }
        // Assigned only after every area has been parsed, so an exception midway leaves the
        // earlier list in place.
        this.serverAreas = areaList;
    }

    @Override
    public String readContent() throws IOException {
        Thunder thunder = patchThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11641)) {
            return (String) ThunderUtil
                    .drop(new Object[0], null, this, patchThunder, false, 11641);
        }
        ThunderUtil.canTrace(11641);
        try {
            // The main and channel server lists are merged only when the channel server switch is on,
            // the channel is the normal type, and both texts are non-empty. Otherwise, or after a
            // reported exception, the base file content is used.
            if (productFactory.getProductConfig().getChlServerConfigGroup().getChlServerEnable().isEnabled()
                    && ChannelConfig.getInstance().isNormalType()) {
                String mainText = ProductResourceHandler.instance.loadConfigText(resourcePath);
                // The channel list is looked up under the same product key as the base file.
                String chlServerPath = ProductResourceHandler.instance
                        .getConfigPath(productKey, "app_chl_server_list2.json");
                String chlText
                        = ProductResourceHandler.instance.loadConfigText(chlServerPath);
                if (!TextUtils.isEmpty(mainText) && !TextUtils.isEmpty(chlText)) {
                    return ServerAreaUtil.INSTANCE
                            .mergeServerJson(new JSONObject(mainText), new JSONObject(chlText))
                            .toString();
                }
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return super.readContent();
    }

    // Keeps only the areas whose servers are all contained in the given list
    public List<ServerArea> filterAreasExcluding(List<Server> servers) {
        Thunder thunder = patchThunder;
        if (thunder != null) {
            Class[] paramTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{servers}, paramTypes, this, thunder, false, 11640)) {
                return (List) ThunderUtil
                        .drop(new Object[]{servers}, paramTypes, this, patchThunder, false, 11640);
            }
        }
        ThunderUtil.canTrace(11640);
        Set<Integer> serverIdSet = new HashSet<>();
        List<ServerArea> areas = new ArrayList<>();
        if (servers == null) {
            return areas;
        }

        for (Server s : servers) {
            serverIdSet.add(s.serverid);
        }

        for (ServerArea area : this.serverAreas) {
            boolean hasUnlistedServer = false;
            for (Server server : area.servers) {
                if (!serverIdSet.contains(server.serverid)) {
                    hasUnlistedServer = true;
                    break;
                }
            }
            if (!hasUnlistedServer) {
                areas.add(area);
            }
        }
        return areas;
    }

    public Server findMasterServer(int serverid) {
        if (patchThunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverid)}, paramTypes, this, patchThunder, false, 11636)) {
                return (Server) ThunderUtil
                        .drop(new Object[]{new Integer(serverid)}, paramTypes, this, patchThunder, false, 11636);
            }
        }
        ThunderUtil.canTrace(11636);
        for (ServerArea area : this.serverAreas) {
            for (Server server : area.servers) {
                // Only servers flagged is_master_name match, so an id whose server lacks the flag
                // returns null even though that server exists.
                if (serverid == server.serverid && server.is_master_name) {
                    return server;
                }
            }
        }
        return null;
    }

    public Server findServerById(int serverid) {
        if (patchThunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverid)}, paramTypes, this, patchThunder, false, 11639)) {
                return (Server) ThunderUtil
                        .drop(new Object[]{new Integer(serverid)}, paramTypes, this, patchThunder, false, 11639);
            }
        }
        ThunderUtil.canTrace(11639);
        // Returns null when the list has not been loaded; otherwise it returns the first server
        // with that id across all areas.
        if (this.serverAreas == null) {
            return null;
        }
        for (ServerArea area : this.serverAreas) {
            for (Server server : area.servers) {
                if (serverid == server.serverid) {
                    return server;
                }
            }
        }
        return null;
    }

    /** Loads the server list again. */
    public void loadServers() {
        restart();
    }

    /**
     * The position of the selected server in the list (areas in order), or -1 when it is not in
     * the list or the list is not loaded.
     */
    public int getServerIndex() {
        // The index runs across areas: if the first area has 3 servers, the second server of the
        // second area is at index 4.
        int serverId = productFactory.getServerInfoStore().getServerId();
        if (this.serverAreas == null) {
            return -1;
        }
        int index = 0;
        for (ServerArea area : this.serverAreas) {
            for (Server server : area.servers) {
                if (server.serverid == serverId) {
                    return index;
                }
                index++;
            }
        }
        return -1;
    }
}
