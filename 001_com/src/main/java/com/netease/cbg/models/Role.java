/*
 * Holds one game role's account, server, trade and status fields, builds it from several role-info
 * sources through the static from overloads, turns a subset into a JSONObject, and moves every
 * field across Android Parcels. The from overloads (except the LoginRole one),
 * toMainInfoJsonObject and writeToParcel first check the static thunder field. When thunder is set
 * and ThunderUtil.canDrop agrees for that method's number, ThunderUtil.drop handles the call and
 * its result is returned instead of running the body. Otherwise ThunderUtil.canTrace is called
 * with the same number and the body runs. writeToParcel and the Parcel constructor must keep one
 * field order and one type per field, because a Parcel carries no field names.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonKey;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.account.SelectedRoleInfo;
import com.netease.cbg.product.party.PartyInventoryInfo;
import com.netease.cbg.product.yjwujian.YjWuJianPresentRoleInfo;

import dranera.MainThreadErrorCatcher;

import org.json.JSONObject;

public class Role implements Parcelable {
    /**
     * Static hook read at the start of the guarded methods; while it stays null, each of them
     * always runs its own body.
     */
    public static Thunder thunder;
    public int status;
    public String server_name;
    public String area_name;
    public int platform_type;
    public int user_level;
    public String user_level_desc;
    public String agent_id;
    @JsonKey(value = "serverid",alternate = "server_id")
    public int serverid;
    public boolean is_review_reject;
    public String nickname;
    @JsonKey(value = "roleid", alternate = "receiver_short_game_id")
    public String roleid;
    public boolean disabled;
    public String disabled_reason;
    public String agent_left_time_desc;
    public String register_left_time_desc;
    public String icon;
    public boolean disabled_status_success;
    public String agent_time_desc;
    public String agenting_msg;
    public String game_channel;
    // 角色描述
    public String desc;
    public boolean is_auto_agent;
    // 卖家收款账号
    public String receive_income_account_name;
    public long price;
    public String equip_sn;
    public int equip_type;
    public int equip_count;
    public int storage_type;
    public String enable_hint;
    public boolean is_advance_trade;
    public boolean is_flash_sell;
    @JsonKey(value = "channel")
    public String thirdLoginChannel;

    public String nid;
    public boolean is_want_to_buy;

    public Role() {
    }

    /**
     * Copies the server id, area name and server name from roleInfo.getServer(), plus the role id,
     * nickname and icon; all other fields keep their defaults (0, false or null). roleInfo and its
     * server must be non-null, or the first copy throws NullPointerException.
     */
    public static Role from(SelectedRoleInfo roleInfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{SelectedRoleInfo.class};
            // When canDrop returns true, the Role built by ThunderUtil.drop is returned and none
            // of the copying below happens.
            if (ThunderUtil.canDrop(new Object[]{roleInfo}, argTypes, null, thunder, true, 17190)) {
                return (Role) ThunderUtil.drop(new Object[]{roleInfo}, argTypes, null, thunder, true, 17190);
            }
        }
        ThunderUtil.canTrace(17190);
        // ~thunder
        Role role = new Role();
        role.serverid = roleInfo.getServer().serverid;
        role.area_name = roleInfo.getServer().area_name;
        role.server_name = roleInfo.getServer().server_name;
        role.roleid = roleInfo.getRoleId();
        role.nickname = roleInfo.getNikeName();
        role.icon = roleInfo.getIcon();
        return role;
    }

    /** The logged-in role (LoginInformation's current role) as a Role of this package; null when none. */
    public static Role from(com.netease.xyqcbg.model.LoginRole loginRole) {
        if (loginRole == null || loginRole.role == null || loginRole.server == null) {
            return null;
        }
        Role role = new Role();
        role.roleid = loginRole.role.roleid;
        role.nickname = loginRole.role.nickname;
        role.icon = loginRole.role.icon;
        role.serverid = loginRole.server.serverid;
        role.server_name = loginRole.server.server_name;
        role.area_name = loginRole.server.area_name;
        return role;
    }

    /**
     * Fills only the role id, nickname, server id and thirdLoginChannel, so server_name and
     * area_name stay null on a Role built here.
     */
    public static Role from(YjWuJianPresentRoleInfo roleinfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{YjWuJianPresentRoleInfo.class};
            if (ThunderUtil.canDrop(new Object[]{roleinfo}, argTypes, null, thunder, true, 17191)) {
                return (Role) ThunderUtil.drop(new Object[]{roleinfo}, argTypes, null, thunder, true, 17191);
            }
        }
        ThunderUtil.canTrace(17191);
        // ~thunder
        Role role = new Role();
        role.roleid = roleinfo.getRoleId();
        role.nickname = roleinfo.getNickname();
        role.serverid = roleinfo.getServerId();
        role.thirdLoginChannel = roleinfo.getChannel();
        return role;
    }

    /**
     * Fills nid, nickname, game_channel and icon only; roleid stays null and serverid stays 0.
     */
    public static Role from(PartyInventoryInfo inventoryInfo) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{PartyInventoryInfo.class};
            if (ThunderUtil.canDrop(new Object[]{inventoryInfo}, argTypes, null, thunder, true, 17192)) {
                return (Role) ThunderUtil.drop(new Object[]{inventoryInfo}, argTypes, null, thunder, true, 17192);
            }
        }
        ThunderUtil.canTrace(17192);
        // ~thunder
        Role role = new Role();
        role.nid = inventoryInfo.getNid();
        role.nickname = inventoryInfo.getNickname();
        role.game_channel = inventoryInfo.getChannel();
        role.icon = inventoryInfo.getIcon();
        return role;
    }


    /**
     * Copies seven display fields into a new JSONObject. Android's JSONObject.put drops the key
     * when the value is null, so a null field such as icon is absent from the result rather than
     * present as null.
     */
    public static JSONObject toMainInfoJsonObject(Role role) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, argTypes, null, thunder, true, 17193)) {
                return (JSONObject) ThunderUtil.drop(new Object[]{role}, argTypes, null, thunder, true, 17193);
            }
        }
        ThunderUtil.canTrace(17193);
        // ~thunder
        JSONObject roleObj = new JSONObject();
        // A null role makes the first put throw NullPointerException. The catch reports it, so the
        // caller gets an empty or partly filled object instead of an exception.
        try {
            roleObj.put("roleid", role.roleid);
            roleObj.put("server_name", role.server_name);
            roleObj.put("area_name", role.area_name);
            roleObj.put("nickname", role.nickname);
            // serverid is a primitive int, so this key is always present; it holds 0 for a Role
            // built from PartyInventoryInfo.
            roleObj.put("serverid", role.serverid);
            roleObj.put("icon", role.icon);
            roleObj.put("user_level_desc", role.user_level_desc);
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }
        return roleObj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field in declaration order. A new field needs a write here and a read
     * at the same position in Role(Parcel), or every later value is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 17189)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 17189);
                return;
            }
        }
        ThunderUtil.canTrace(17189);
        // ~thunder
        dest.writeInt(this.status);
        dest.writeString(this.server_name);
        dest.writeString(this.area_name);
        dest.writeInt(this.platform_type);
        dest.writeInt(this.user_level);
        dest.writeString(this.user_level_desc);
        dest.writeString(this.agent_id);
        dest.writeInt(this.serverid);
        // Each boolean goes out as one byte, 1 for true and 0 for false, matching the readByte()
        // != 0 reads in the Parcel constructor.
        dest.writeByte(this.is_review_reject ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickname);
        dest.writeString(this.roleid);
        dest.writeByte(this.disabled ? (byte) 1 : (byte) 0);
        dest.writeString(this.disabled_reason);
        dest.writeString(this.agent_left_time_desc);
        dest.writeString(this.register_left_time_desc);
        dest.writeString(this.icon);
        dest.writeByte(this.disabled_status_success ? (byte) 1 : (byte) 0);
        dest.writeString(this.agent_time_desc);
        dest.writeString(this.agenting_msg);
        dest.writeString(this.game_channel);
        dest.writeString(this.desc);
        dest.writeByte(this.is_auto_agent ? (byte) 1 : (byte) 0);
        dest.writeString(this.receive_income_account_name);
        // price is the only long, so it must be read back with readLong at this same position.
        dest.writeLong(this.price);
        dest.writeString(this.equip_sn);
        dest.writeInt(this.equip_type);
        dest.writeInt(this.equip_count);
        dest.writeInt(this.storage_type);
        dest.writeString(this.enable_hint);
        dest.writeByte(this.is_advance_trade ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_flash_sell ? (byte) 1 : (byte) 0);
        dest.writeString(this.thirdLoginChannel);
        dest.writeString(this.nid);
        dest.writeByte(this.is_want_to_buy ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; any nonzero byte reads
     * as true. This constructor has no thunder check.
     */
    protected Role(Parcel in) {
        this.status = in.readInt();
        this.server_name = in.readString();
        this.area_name = in.readString();
        this.platform_type = in.readInt();
        this.user_level = in.readInt();
        this.user_level_desc = in.readString();
        this.agent_id = in.readString();
        this.serverid = in.readInt();
        this.is_review_reject = in.readByte() != 0;
        this.nickname = in.readString();
        this.roleid = in.readString();
        this.disabled = in.readByte() != 0;
        this.disabled_reason = in.readString();
        this.agent_left_time_desc = in.readString();
        this.register_left_time_desc = in.readString();
        this.icon = in.readString();
        this.disabled_status_success = in.readByte() != 0;
        this.agent_time_desc = in.readString();
        this.agenting_msg = in.readString();
        this.game_channel = in.readString();
        this.desc = in.readString();
        this.is_auto_agent = in.readByte() != 0;
        this.receive_income_account_name = in.readString();
        this.price = in.readLong();
        this.equip_sn = in.readString();
        this.equip_type = in.readInt();
        this.equip_count = in.readInt();
        this.storage_type = in.readInt();
        this.enable_hint = in.readString();
        this.is_advance_trade = in.readByte() != 0;
        this.is_flash_sell = in.readByte() != 0;
        this.thirdLoginChannel = in.readString();
        this.nid = in.readString();
        this.is_want_to_buy = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild Role objects and Role arrays from a Parcel. Its own static
     * thunder field is separate from Role.thunder and guards only these two methods.
     */
    public static final Creator<Role> CREATOR = new Creator<Role>() {
        public static Thunder thunder;

        @Override
        public Role createFromParcel(Parcel source) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17266)) {
                    return (Role) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17266);
                }
            }
            // With no drop, the Role is rebuilt field by field by the protected Parcel
            // constructor.
            ThunderUtil.canTrace(17266);
            // ~thunder
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17267)) {
                    return (Role[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17267);
                }
            }
            // With no drop, the result is an array of the given size with every slot null.
            ThunderUtil.canTrace(17267);
            // ~thunder
            return new Role[size];
        }
    };
}
