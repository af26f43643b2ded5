/*
 * Loads a game's server list from a JSON static file and answers lookups over it. The path joins
 * the game name with a file chosen by getServerListFile. loadConfig turns each top-level entry
 * into a ServerArea and stamps the area's name and id onto each of its servers. The lookups walk
 * serverData area by area and return the first match. While nothing is loaded they return null,
 * except getAllSelectedArea, which returns an empty list, and getServer with a name, which builds
 * a fallback.
 */
package com.netease.cbg.config;

import com.netease.cbg.common.AppType;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.cbg.models.ServerArea;
import com.netease.cbgbase.staticfiles.BaseStaticConfig;
import com.netease.cbgbase.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;

public class ServerListData extends BaseStaticConfig {
    /**
     * Null until loadConfig runs; the areas keep the order in which mData.keys() yields them.
     */
    public List<ServerArea> serverData;

    public ServerListData(String game) {
        // Example: the game "stzb" gives the path "stzb/config/app_game_compete_server_list.json".
        super(game + getServerListFile(game));
        init();
    }

    public static String getServerListFile(String game) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{game}, new Class[]{String.class}, null, thunder,
                true, 2078)) {
            return (String) ThunderUtil.drop(new Object[]{game}, new Class[]{String.class}, null, thunder, true,
                    2078);
        }
        // The stzb check comes first, so it applies even in a channel app.
        if ("stzb".equals(game)) {
            return "/config/app_game_compete_server_list.json";
        }
        if (AppType.getInstance().isChannelApp()) {
            return "/config/app_server_list2.json";
        }
        return "/config/app_server_list.json";
    }

    @Override
    public void loadConfig() throws JSONException {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2079)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2079);
        } else {
            super.loadConfig();
            List<ServerArea> data = new ArrayList<ServerArea>();
            Iterator<String> keys = mData.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is turned back into JSON text with getString and then parsed into a
                // ServerArea.
                ServerArea area = JsonUtil.parse(mData.getString(key), ServerArea.class);
                // Copying the area fields onto each server lets a Server returned by a lookup
                // report its area without its ServerArea.
                for (Server s : area.servers) {
                    s.area_name = area.area_name;
                    s.areaid = area.areaid;
                }
                data.add(area);
            }
            // Assigned only after every area has parsed, so a JSONException leaves the previous
            // list in place.
            this.serverData = data;
        }
    }

    public Server getServerById(int serverId) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverId}, new Class[]{int.class}, this, thunder,
                false, 2080)) {
            return (Server) ThunderUtil.drop(new Object[]{serverId}, new Class[]{int.class}, this, thunder, false,
                    2080);
        }
        if (serverData == null) {
            return null;
        }
        for (ServerArea area : serverData) {
            for (Server s : area.servers) {
                if (serverId == s.serverid) {
                    return s;
                }
            }
        }
        return null;
    }

    public Server getServerByBirthPlace(int serverId, int birthPlace) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverId, birthPlace},
                new Class[]{int.class, int.class}, this, thunder, false, 2081)) {
            return (Server) ThunderUtil.drop(new Object[]{serverId, birthPlace}, new Class[]{int.class, int.class},
                    this, thunder, false, 2081);
        }
        if (serverData == null) {
            return null;
        }
        for (ServerArea area : serverData) {
            for (Server s : area.servers) {
                // Both the birth place and the server id must match.
                if (birthPlace == s.birth_place && s.serverid == serverId) {
                    return s;
                }
            }
        }
        return null;
    }


    // Areas whose servers are all contained in the given list
    public List<ServerArea> getAllSelectedArea(List<Server> selectedServer) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{selectedServer}, new Class[]{List.class}, this,
                thunder, false, 2082)) {
            return (List<ServerArea>) ThunderUtil.drop(new Object[]{selectedServer}, new Class[]{List.class}, this,
                    thunder, false, 2082);
        }
        // Ids go into a set so that each server check is a single lookup. Example: with areas
        // A{1,2} and B{3,4} and servers 1, 2 and 3 selected, the result is [A]. An area with no
        // servers is always included.
        Set<Integer> selectedServerIds = new HashSet<Integer>();
        List<ServerArea> result = new ArrayList<ServerArea>();
        if (selectedServer == null || serverData == null) {
            return result;
        }
        for (Server server : selectedServer) {
            selectedServerIds.add(server.serverid);
        }
        for (ServerArea area : serverData) {
            boolean hasUnselectedServer = false;
            for (Server server : area.servers) {
                if (!selectedServerIds.contains(server.serverid)) {
                    hasUnselectedServer = true;
                    break;
                }
            }
            if (!hasUnselectedServer) {
                result.add(area);
            }
        }
        return result;
    }

    public Server getMasterServerById(int serverId) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{serverId}, new Class[]{int.class}, this, thunder,
                false, 2083)) {
            return (Server) ThunderUtil.drop(new Object[]{serverId}, new Class[]{int.class}, this, thunder, false,
                    2083);
        }
        if (serverData == null) {
            return null;
        }
        for (ServerArea area : serverData) {
            for (Server s : area.servers) {
                if (serverId == s.serverid) {
                    // A server with this id but is_master_name false is passed over, and the
                    // search continues.
                    if (s.is_master_name) {
                        return s;
                    }
                }
            }
        }
        return null;
    }


    public static Thunder thunder;

    public Server findServerById(int serverId) {
        return getServerById(serverId);
    }

    public Server getServer(int serverId) {
        return getServerById(serverId);
    }

    /** The server with this id; one known only by its id and name when the list has none. */
    public Server getServer(int serverId, String serverName) {
        // On a miss, the fallback is built new each time and is not added to serverData.
        Server server = getServerById(serverId);
        return server != null ? server : new Server(serverId, serverName);
    }

    public Server findServer(int areaId, int serverId) {
        if (serverData == null) {
            return null;
        }
        for (ServerArea area : serverData) {
            // Only areas with the given area id are searched, so the same server id in another
            // area is ignored.
            if (area.areaid != areaId) {
                continue;
            }
            for (Server s : area.servers) {
                if (s.serverid == serverId) {
                    return s;
                }
            }
        }
        return null;
    }

    /** A server merged into another is found as the server it was merged into. */
    public Server searchServerById(int serverId) {
        if (serverData == null) {
            return null;
        }
        for (ServerArea area : serverData) {
            for (Server s : area.servers) {
                // Servers without a merge list are skipped. A server that matches only by its own
                // id is not returned here; only the server whose merge list holds the id is.
                if (s.mergeServerList == null) {
                    continue;
                }
                for (Server merged : s.mergeServerList) {
                    if (merged.serverid == serverId) {
                        return s;
                    }
                }
            }
        }
        return null;
    }
}
