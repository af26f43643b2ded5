/*
 * Describes one game server: its ids, names, area, flags and related server id lists, passed
 * between Android components as a Parcel. writeToParcel and the protected Parcel constructor must
 * move fields in exactly the same order, and CREATOR calls that constructor. Equality and the hash
 * use only serverid and server_name, so two servers with the same id and name count as equal
 * whatever their other fields hold. Most methods first check the static thunder hook, which can
 * divert the call before the normal body runs; hashCode does not.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;

public class Server implements Parcelable {

    /**
     * When set, the guarded methods below ask ThunderUtil.canDrop with their arguments and a fixed
     * number, and return what ThunderUtil.drop gives instead of running their body if canDrop
     * agrees.
     */
    public static Thunder thunder;

    public int serverid;
    public String server_name;
    public String pinyin;
    public String pinyin_initial;
    public String game_serverid;

    /**
     * Not written by writeToParcel, so after an instance is rebuilt from a Parcel this list is
     * null.
     */
    public List<String> platform;


    public String area_name;
    public int areaid;
    public int areaGroupId;

    public String merge_server_id;

    //是否是经典服
    public boolean is_classic_server;
    public String server_icon;
    public boolean is_chl_server;

    public String filter_condition_target;
    public boolean is_tingji_server;

    public List<String> game_channels;

    public List<Integer> cross_serverids;

    public List<Integer> storage_type;
    /**
     * First field in the parcel layout; the Parcel constructor must read it first too.
     */
    public String selectedServerId;

    public int birth_place;

    public boolean is_master_name;

    /**
     * Not written by writeToParcel, so after an instance is rebuilt from a Parcel this list is
     * null.
     */
    public List<Server> mergeServerList;

    public Server() {
    }

    /**
     * Sets just the two fields that equals and hashCode compare.
     */
    public Server(int serverid, String server_name) {
        this.serverid = serverid;
        this.server_name = server_name;
    }

    public static final Creator<Server> CREATOR = new Creator<Server>() {
        public static Thunder thunder;

        @Override
        public Server createFromParcel(Parcel parcel) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{parcel}, argTypes, this, thunder, false, 17344)) {
                    return (Server) ThunderUtil.drop(new Object[]{parcel}, argTypes, this, thunder, false, 17344);
                }
            }
            ThunderUtil.canTrace(17344);
            return new Server(parcel);
        }

        @Override
        public Server[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17345)) {
                    return (Server[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17345);
                }
            }
            ThunderUtil.canTrace(17345);
            return new Server[size];
        }
    };

    @Override
    public boolean equals(Object object) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Object.class};
            if (ThunderUtil.canDrop(new Object[]{object}, argTypes, this, thunder, false, 17328)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{object}, argTypes, this, thunder, false, 17328)).booleanValue();
            }
        }
        ThunderUtil.canTrace(17328);
        if (object == null) {
            return false;
        }
        if (!(object instanceof Server)) {
            return false;
        }
        Server server = (Server) object;
        if (this.serverid != server.serverid || !TextUtils.equals(this.server_name, server.server_name)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals so equal servers hash alike, with a null name
        // counting as 0; for serverid 3 and a null name the hash is 31 * 3 + 0 = 93.
        return 31 * serverid + (server_name == null ? 0 : server_name.hashCode());
    }

    @Override
    @NonNull
    public String toString() {
        // Takes no arguments, so null is passed as the argument type array.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17329)) {
            return (String) ThunderUtil.drop(new Object[0], null, this, thunder, false, 17329);
        }
        ThunderUtil.canTrace(17329);
        // For serverid 12, name "A" and no merge id this gives "serverid=12, server_name=A,
        // merge_server_id=null".
        return "serverid=" + this.serverid + ", server_name=" + this.server_name
                + ", merge_server_id=" + this.merge_server_id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{parcel, new Integer(i)}, argTypes, this, thunder, false, 17330)) {
                ThunderUtil.dropVoid(new Object[]{parcel, new Integer(i)}, argTypes, this, thunder, false, 17330);
                return;
            }
        }
        ThunderUtil.canTrace(17330);
        // The order below is the wire layout; the Parcel constructor reads the same fields in the
        // same sequence, so any added field must go in at the same place on both sides.
        parcel.writeString(selectedServerId);
        parcel.writeInt(areaid);
        parcel.writeString(area_name);
        parcel.writeInt(serverid);
        parcel.writeString(server_name);
        parcel.writeString(pinyin);
        parcel.writeString(pinyin_initial);
        parcel.writeString(game_serverid);
        parcel.writeInt(birth_place);
        // Booleans are stored as one byte, 1 or 0; the reader treats any nonzero byte as true.
        parcel.writeByte(is_master_name ? (byte) 1 : (byte) 0);
        parcel.writeStringList(game_channels);
        parcel.writeList(cross_serverids);
        parcel.writeList(storage_type);
        parcel.writeString(filter_condition_target);
        parcel.writeByte(is_classic_server ? (byte) 1 : (byte) 0);
        parcel.writeByte(is_chl_server ? (byte) 1 : (byte) 0);
        parcel.writeInt(areaGroupId);
        parcel.writeString(merge_server_id);
        parcel.writeString(server_icon);
        parcel.writeByte(is_tingji_server ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; platform and mergeServerList are left
     * null.
     */
    protected Server(Parcel parcel) {
        selectedServerId = parcel.readString();
        areaid = parcel.readInt();
        area_name = parcel.readString();
        serverid = parcel.readInt();
        server_name = parcel.readString();
        pinyin = parcel.readString();
        pinyin_initial = parcel.readString();
        game_serverid = parcel.readString();
        birth_place = parcel.readInt();
        is_master_name = parcel.readByte() != 0;
        game_channels = parcel.createStringArrayList();
        // The two Integer lists are created here before readList fills them, so these fields are
        // never null after unparceling.
        cross_serverids = new ArrayList<>();
        parcel.readList(cross_serverids, Integer.class.getClassLoader());
        storage_type = new ArrayList<>();
        parcel.readList(storage_type, Integer.class.getClassLoader());
        filter_condition_target = parcel.readString();
        is_classic_server = parcel.readByte() !=0;
        is_chl_server = parcel.readByte() !=0;
        areaGroupId = parcel.readInt();
        merge_server_id = parcel.readString();
        server_icon = parcel.readString();
        is_tingji_server = parcel.readByte() != 0;
    }
}
