/*
 * Describes a server area, with its ids, names, position and the list of servers in it, passed
 * between Android components as a Parcel. writeToParcel and the protected Parcel constructor move
 * the fields in the same order, and the server list is written and rebuilt through Server's own
 * parcel code. Each parcel method first checks the static thunder hook, which can divert the call
 * before the normal body runs.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.List;

public class ServerArea implements Parcelable {

    public static Thunder thunder;

    public int areaid;
    public String area_name;
    public String pinyin_initial;
    public String pinyin;
    public String position;
    public List<Server> servers;

    /**
     * These group defaults apply only to the no-argument constructor; the Parcel constructor
     * overwrites both with whatever was written.
     */
    public int area_group_id = 9999;
    public String area_group_name = "其他";

    public ServerArea() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 17334)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, argTypes, this, thunder, false, 17334);
                return;
            }
        }
        ThunderUtil.canTrace(17334);
        dest.writeInt(this.areaid);
        dest.writeString(this.area_name);
        dest.writeString(this.pinyin_initial);
        dest.writeString(this.pinyin);
        dest.writeString(this.position);
        // Each Server is written through its own writeToParcel, and the reader rebuilds them with
        // Server.CREATOR, so Server's field order also governs this layout.
        dest.writeTypedList(this.servers);
        dest.writeInt(this.area_group_id);
        dest.writeString(this.area_group_name);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; used only by CREATOR.createFromParcel.
     */
    protected ServerArea(Parcel in) {
        this.areaid = in.readInt();
        this.area_name = in.readString();
        this.pinyin_initial = in.readString();
        this.pinyin = in.readString();
        this.position = in.readString();
        this.servers = in.createTypedArrayList(Server.CREATOR);
        this.area_group_id = in.readInt();
        this.area_group_name = in.readString();
    }

    /**
     * Like the class, the creator has its own thunder field and checks it before building
     * instances or arrays.
     */
    public static final Creator<ServerArea> CREATOR = new Creator<ServerArea>() {
        public static Thunder thunder;
        @Override
        public ServerArea createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17155)) {
                    return (ServerArea) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17155);
                }
            }
            ThunderUtil.canTrace(17155);
            return new ServerArea(source);
        }

        @Override
        public ServerArea[] newArray(int size) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17156)) {
                    return (ServerArea[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17156);
                }
            }
            ThunderUtil.canTrace(17156);
            return new ServerArea[size];
        }
    };
}
