/*
 * Loads a product's server list from a static JSON config file into areas, each holding its
 * servers, and answers lookups over them. loadContent rebuilds the list after the base class has
 * read the file into mData, stamping each server with its area's name and id. The find methods
 * scan areas in order and return the first server that matches, or null. getServer prefers a
 * master-named server over any other with the same id, and hasCrossServer combines the product's
 * current server with these lookups. Each method except the constructor starts with the patchState
 * guard, which can hand the call to ThunderUtil instead of running the body.
 */
package account.login;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.ProductResourceHandler;
import com.netease.cbg.config.StaticFileConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.ServerListBase;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public class ServerAreaList extends StaticFileConfig {

    /**
     * Starts as an empty list, so lookups before the first load return null rather than failing.
     * loadContent replaces the whole list instead of editing it.
     */
    public List<ServerArea> areas = new ArrayList<>();
    /**
     * Read only by hasCrossServer, to reach the product's current server.
     */
    private String productName;

    public ServerAreaList(String productName) {
        // The config path is resolved per product for the file name app_server_list2.json.
        super(ProductResourceHandler.instance.getConfigPath(productName, "app_server_list2.json"));
        this.productName = productName;
        // Called last, after productName is stored.
        start();
    }

    @Override
    public void loadContent() throws JSONException, IOException {
        if (patchState != null && ThunderUtil.canDrop(new Object[0], null, this, patchState, false, 25526)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchState, false, 25526);
        } else {
            ThunderUtil.canTrace(25526);
            super.loadContent();
            // Built in a local list and assigned only at the end. If getString or parsing throws
            // partway, the previous areas list stays in place and the exception leaves the method.
            List<ServerArea> areas = new ArrayList<>();
            // Each top-level value is one area as a JSON string. The keys themselves are not used,
            // and area order follows mData.keys().
            Iterator<String> iterator = mData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                ServerArea area = JsonBundleUtils.fromJson(mData.getString(key), ServerArea.class);
                // Copies the area fields onto each server, so a server found later by id still
                // carries its area name and id.
                for (Server server : area.servers) {
                    server.area_name = area.area_name;
                    server.areaid = area.areaid;
                }
                areas.add(area);
            }
            this.areas = areas;
        }
    }

    /**
     * Example: id 7 appears first as a plain server in area 1 and later as a master-named server
     * in area 2. The area 2 server is returned. The first plain match wins only when there is no
     * master match.
     */
    public Server getServer(int serverId) {
        if (patchState != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25531)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25531);
            }
        }
        ThunderUtil.canTrace(25531);
        Server server = findMasterServer(serverId);
        if (server != null) {
            return server;
        }
        return findServerById(serverId);
    }

    public Server findMasterServer(int serverId) {
        if (patchState != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25530)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25530);
            }
        }
        ThunderUtil.canTrace(25530);
        for (ServerArea area : areas) {
            for (Server server : area.servers) {
                // Both the id and is_master_name must hold; a non-master server with the id is
                // skipped here.
                if (serverId == server.serverid && server.is_master_name) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * Only servers inside areas with the given areaid are checked. If several areas share that id,
     * they are searched in list order.
     */
    @Nullable
    public Server findServerInArea(int areaid, int serverId) {
        if (patchState != null) {
            Class[] types = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(areaid), new Integer(serverId)}, types, this, patchState, false, 25529)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(areaid), new Integer(serverId)}, types, this, patchState, false, 25529);
            }
        }
        ThunderUtil.canTrace(25529);
        for (ServerArea area : areas) {
            if (area.areaid == areaid) {
                for (Server server : area.servers) {
                    if (server.serverid == serverId) {
                        return server;
                    }
                }
            }
        }
        return null;
    }

    public Server findServerById(int serverId) {
        if (patchState != null) {
            Class[] types = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25527)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverId)}, types, this, patchState, false, 25527);
            }
        }
        ThunderUtil.canTrace(25527);
        // Guards against areas having been set to null from outside, since the field is public.
        if (areas == null) {
            return null;
        }
        for (ServerArea area : areas) {
            for (Server server : area.servers) {
                if (serverId == server.serverid) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * Both must match. TextUtils.equals treats two nulls as equal, so a null name matches a server
     * whose server_name is null.
     */
    public Server findServerByIdAndName(int serverId, String serverName) {
        if (patchState != null) {
            Class[] types = {int.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(serverId), serverName}, types, this, patchState, false, 25528)) {
                return (Server) ThunderUtil.drop(new Object[]{new Integer(serverId), serverName}, types, this, patchState, false, 25528);
            }
        }
        ThunderUtil.canTrace(25528);
        if (areas == null) {
            return null;
        }
        for (ServerArea area : areas) {
            for (Server server : area.servers) {
                if (serverId == server.serverid && TextUtils.equals(serverName, server.server_name)) {
                    return server;
                }
            }
        }
        return null;
    }

    /**
     * Returns false when checkEmptyServer reports the current server as empty, when the server is
     * not in this list, or when its cross_serverids is null or empty.
     */
    public boolean hasCrossServer() {
        if (patchState != null && ThunderUtil.canDrop(new Object[0], null, this, patchState, false, 25532)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, patchState, false, 25532);
        }
        ThunderUtil.canTrace(25532);
        Server server = ProductFactory.getOrCreateFactory(productName).getServerInfoStore().getCurrentServer();
        if (ServerListBase.checkEmptyServer(server)) {
            return false;
        }
        // Example: for current server 12, cross_serverids [12] gives false, while [12, 15] or [15]
        // give true.
        Server serverInfo = findServerById(server.serverid);
        // a cross list holding only the current server itself does not count
        return serverInfo != null && serverInfo.cross_serverids != null && serverInfo.cross_serverids.size() != 0
                && !(serverInfo.cross_serverids.size() == 1 && serverInfo.cross_serverids.get(0) == server.serverid);
    }

    // hotfix patch hook
    public static Thunder patchState;
}
