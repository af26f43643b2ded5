/*
 * Describes which server scope a search or subscription targets. selectedServerType picks one of
 * the SERVER_TYPE_* modes, openServerType narrows the cross-server mode by server opening period,
 * and server holds an explicit server for the can-buy and appointed modes. generateServerTypeInfo
 * builds an instance from condition JSON, and getServerArgs turns an instance back into serverid,
 * cross_buy_serverid or server_type keys. containServerArgs and removeServerArgs test for and
 * strip those same three keys in a Bundle. Instances cross Parcel boundaries through writeToParcel
 * and CREATOR, and most methods first offer the call to ThunderUtil when the static thunder field
 * is set.
 */
package com.netease.xyqcbg.model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Server;
import com.netease.xyqcbg.activities.ServerListBase;

import subscribe.SubscribeConditions;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 各种 模式 各种服务器 之间的切换数据
 */
public class ServerTypeInfo implements Parcelable {
    /**
     * SERVER_TYPE_NONE makes getServerArgs return an empty object and getServerId return "0".
     */
    public static final int SERVER_TYPE_NONE = 0;
    public static final int SERVER_TYPE_SELF_SERVER = 1;
    public static final int SERVER_TYPE_ALL_CAN_BUY_SERVER = 2;
    public static final int SERVER_TYPE_ALL_SERVER = 3;     //跨服
    public static final int SERVER_TYPE_APPOINTED_SERVER = 4;   //指定服
    public static Thunder thunder;
    public int selectedServerType;  // 服务器类型
    /**
     * Holds an OpenServerTypes value; the default 0 means no opening-period limit.
     */
    public int openServerType;      // 开服时间段
    public Server server;
    public boolean canBuyType;

    public ServerTypeInfo(int selectedServerType) {
        this.selectedServerType = selectedServerType;
    }

    public ServerTypeInfo(int selectedServerType, Server server) {
        this.selectedServerType = selectedServerType;
        this.server = server;
    }

    /**
     * Copies through update, so canBuyType keeps its default of false.
     */
    public ServerTypeInfo(ServerTypeInfo info) {
        update(info);
    }

    /**
     * Assigns the server reference, so both objects share one Server. canBuyType is not copied.
     */
    public void update(ServerTypeInfo info) {
        selectedServerType = info.selectedServerType;
        openServerType = info.openServerType;
        server = info.server;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argClasses = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argClasses, this, thunder, false, 25798)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argClasses, this, thunder, false, 25798);
                return;
            }
        }
        ThunderUtil.canTrace(25798);
        dest.writeInt(this.selectedServerType);
        dest.writeInt(this.openServerType);
        // A null server is written as a null marker and comes back as null.
        dest.writeParcelable(this.server, flags);
    }

    /**
     * Reads in the order writeToParcel wrote. canBuyType is not in the parcel, so it is false
     * after unparceling.
     */
    protected ServerTypeInfo(Parcel in) {
        this.selectedServerType = in.readInt();
        this.openServerType = in.readInt();
        // Server's class loader lets the parcel find the Server class when unmarshalling.
        this.server = in.readParcelable(Server.class.getClassLoader());
    }

    public static final Creator<ServerTypeInfo> CREATOR = new Creator<ServerTypeInfo>() {
        public static Thunder thunder;

        @Override
        public ServerTypeInfo createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argClasses = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argClasses, this, thunder, false, 25751)) {
                    return (ServerTypeInfo) ThunderUtil.drop(new Object[]{source}, argClasses, this, thunder, false, 25751);
                }
            }
            ThunderUtil.canTrace(25751);
            return new ServerTypeInfo(source);
        }

        @Override
        public ServerTypeInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] argClasses = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, argClasses, this, thunder, false, 25752)) {
                    return (ServerTypeInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, argClasses, this, thunder, false, 25752);
                }
            }
            ThunderUtil.canTrace(25752);
            return new ServerTypeInfo[size];
        }
    };

    /**
     * Values for openServerType. getServerArgs sends server_type only for values above 0, so
     * TYPE_ALL_SERVER adds no key.
     */
    public static class OpenServerTypes {
        public static final int TYPE_ALL_SERVER = 0;
        public static final int TYPE_ONE_YEAR = 1;
        public static final int TYPE_ONE_TO_THREE_YEAR = 2;
        public static final int TYPE_MORE_THAN_THREE_YEAY = 3;
    }

    /**
     * Label for tracking; SERVER_TYPE_NONE and SERVER_TYPE_SELF_SERVER both fall through to
     * "search_cond".
     */
    public String getSearchTypeStringForTracker(){
        if (selectedServerType== SERVER_TYPE_ALL_CAN_BUY_SERVER){
            return "search_canbuy"; //所有可购买的服
        }
        if (selectedServerType== SERVER_TYPE_ALL_SERVER){
            return "overall_search";//跨服
        }
        if (selectedServerType==SERVER_TYPE_APPOINTED_SERVER){
            return "search_appoint";//指定服
        }
        return "search_cond";
    }

    public static boolean containServerArgs(Bundle bundle) {
        if (thunder != null) {
            Class[] argClasses = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{bundle}, argClasses, null, thunder, true, 25800)) {
                return (Boolean) ThunderUtil.drop(new Object[]{bundle}, argClasses, null, thunder, true, 25800);
            }
        }
        ThunderUtil.canTrace(25800);
        // Any one of the three keys is enough; a null bundle gives false.
        return bundle != null && (bundle.containsKey("serverid") || bundle.containsKey("cross_buy_serverid")
                || bundle.containsKey("server_type"));
    }

    public static void removeServerArgs(Bundle args) {
        if (thunder != null) {
            Class[] argClasses = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{args}, argClasses, null, thunder, true, 25799)) {
                ThunderUtil.dropVoid(new Object[]{args}, argClasses, null, thunder, true, 25799);
                return;
            }
        }
        ThunderUtil.canTrace(25799);
        // A null bundle is ignored, and removing a key that is absent changes nothing.
        if (args != null) {
            args.remove("serverid");
            args.remove("cross_buy_serverid");
            args.remove("server_type");
        }
    }

    public JSONObject getServerArgs(ServerScene scene, ProductContext pc) {
        if (thunder != null) {
            Class[] argClasses = {ServerScene.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{scene, pc}, argClasses, this, thunder, false, 25801)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{scene, pc}, argClasses, this, thunder, false, 25801);
            }
        }
        ThunderUtil.canTrace(25801);
        // Always returns an object, left empty for SERVER_TYPE_NONE or when no server id is
        // available.
        JSONObject args = new JSONObject();
        // The current server is read once up front, even in modes that do not use it.
        Server currentServer = pc.getServerInfoStore().getCurrentServer();
        try {
            switch (selectedServerType) {
                case SERVER_TYPE_NONE:
                    break;
                case SERVER_TYPE_SELF_SERVER:
                    if (currentServer != null) {
                        args.put("serverid", currentServer.serverid);
                    }
                    break;
                case SERVER_TYPE_ALL_CAN_BUY_SERVER:
                    // An explicit server wins over the current one, and an id of 0 means no key is
                    // added. For example, with server null and a current id of 12, the result is
                    // {"cross_buy_serverid":12}.
                    int serverId = 0;
                    if (server == null) {
                        if (currentServer != null) {
                            serverId = currentServer.serverid;
                        }
                    } else {
                        serverId = server.serverid;
                    }
                    if (serverId != 0) {
                        args.put("cross_buy_serverid", serverId);
                    }
                    break;
                case SERVER_TYPE_ALL_SERVER:
                    // With openServerType 2 the result is {"server_type":2}. With 0, only the
                    // SUBSCRIBE scene writes serverid 0, which generateServerTypeInfo reads back
                    // as SERVER_TYPE_ALL_SERVER; ADVANCED_FILTER gets an empty object.
                    if (openServerType > 0) {
                        args.put("server_type", openServerType);
                    } else if (scene == ServerScene.SUBSCRIBE) {
                        args.put("serverid", 0);
                    }
                    break;
                case SERVER_TYPE_APPOINTED_SERVER:
                    if (server != null) {
                        args.put("serverid", server.serverid);
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return args;
    }

    public String getServerId(ProductContext pc) {
        if (thunder != null) {
            Class[] argClasses = {ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{pc}, argClasses, this, thunder, false, 25802)) {
                return (String) ThunderUtil.drop(new Object[]{pc}, argClasses, this, thunder, false, 25802);
            }
        }
        ThunderUtil.canTrace(25802);
        // SELF_SERVER and ALL_CAN_BUY_SERVER both use the current server, ignoring the server
        // field. ALL_SERVER has no case here and falls through to "0".
        switch (selectedServerType) {
            case SERVER_TYPE_NONE:
                break;
            case SERVER_TYPE_SELF_SERVER:
            case SERVER_TYPE_ALL_CAN_BUY_SERVER:
                Server currentServer = pc.getServerInfoStore().getCurrentServer();
                // Returns the current server's id only when ServerListBase.checkEmptyServer
                // reports that server as not empty.
                if (!ServerListBase.checkEmptyServer(currentServer)) {
                    return String.valueOf(currentServer.serverid);
                }
                break;
            case SERVER_TYPE_APPOINTED_SERVER:
                if (server != null) {
                    return String.valueOf(server.serverid);
                }
                break;
        }
        return "0";
    }

    public static String getOpenServerName(int type) {
        if (thunder != null) {
            Class[] argClasses = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(type)}, argClasses, null, thunder, true, 25804)) {
                return (String) ThunderUtil.drop(new Object[]{new Integer(type)}, argClasses, null, thunder, true, 25804);
            }
        }
        ThunderUtil.canTrace(25804);
        // Any other value, including TYPE_ALL_SERVER, falls through to the all_server string.
        if (type == OpenServerTypes.TYPE_ONE_YEAR) {
            return CbgApp.getContext().getString(R.string.all_server_one_year);
        }
        if (type == OpenServerTypes.TYPE_ONE_TO_THREE_YEAR) {
            return CbgApp.getContext().getString(R.string.all_server_one_to_three_year);
        }
        if (type == OpenServerTypes.TYPE_MORE_THAN_THREE_YEAY) {
            return CbgApp.getContext().getString(R.string.all_server_more_than_three_year);
        }
        return CbgApp.getContext().getString(R.string.all_server);
    }

    public static ServerTypeInfo generateServerTypeInfo(JSONObject data, ProductContext pc) {
        if (thunder != null) {
            Class[] argClasses = {JSONObject.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{data, pc}, argClasses, null, thunder, true, 25803)) {
                return (ServerTypeInfo) ThunderUtil.drop(new Object[]{data, pc}, argClasses, null, thunder, true, 25803);
            }
        }
        ThunderUtil.canTrace(25803);
        // Returns null unless SubscribeConditions.isServerCondition accepts the data.
        boolean contain = SubscribeConditions.isServerCondition(data);
        if (!contain) {
            return null;
        }

        // Starts as SERVER_TYPE_ALL_SERVER, so data that passes the check but has none of the
        // three keys means cross-server with no filter.
        ServerTypeInfo serverTypeInfo = new ServerTypeInfo(SERVER_TYPE_ALL_SERVER);
        // When several keys are present, server_type wins over cross_buy_serverid, which wins over
        // serverid.
        if (data.has("server_type")) {
            serverTypeInfo.openServerType = data.optInt("server_type");
            serverTypeInfo.selectedServerType = SERVER_TYPE_ALL_SERVER;
        } else if (data.has("cross_buy_serverid")) {
            serverTypeInfo.selectedServerType = SERVER_TYPE_ALL_CAN_BUY_SERVER;
            // The server object is looked up by id in the order store.
            serverTypeInfo.server = pc.getOrderStore().getServerById(data.optInt("cross_buy_serverid"));
        } else if (data.has("serverid")) {
            int serverId = data.optInt("serverid");
            // A serverid of 0 is the form getServerArgs writes for a cross-server subscription, so
            // the round trip restores SERVER_TYPE_ALL_SERVER.
            if (serverId == 0) {
                serverTypeInfo.selectedServerType = SERVER_TYPE_ALL_SERVER;
            } else {
                serverTypeInfo.selectedServerType = SERVER_TYPE_APPOINTED_SERVER;
                serverTypeInfo.server = pc.getOrderStore().getServerById(serverId);
            }
        }
        return serverTypeInfo;
    }

    /**
     * The scene matters to getServerArgs only for SERVER_TYPE_ALL_SERVER with openServerType 0.
     */
    public enum ServerScene {
        ADVANCED_FILTER, SUBSCRIBE;
        public static Thunder thunder;
    }
}
