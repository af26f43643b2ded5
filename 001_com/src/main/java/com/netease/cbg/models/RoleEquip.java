/*
 * Carries one equipment item together with its owner Role, a raw JSON attribute tree and a nested
 * AgentRequireData holding two ingot counts, and moves them across Android Parcels. A Gson
 * JsonElement cannot go into a Parcel directly, so writeOtherInfo sends a presence byte followed
 * by the tree's JSON text, and readOtherInfo parses that text back with JsonParser. role and
 * agentRequireData travel as nested Parcelables in their own formats. As in Role, each method with
 * a thunder check lets ThunderUtil.drop take the call when the static thunder is set and canDrop
 * agrees; otherwise it traces the number and runs its body.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import json.JsonKey;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class RoleEquip implements Parcelable {
    public static Thunder thunder;
    public String equip_name;
    public String equip_sn;
    public String icon;
    /**
     * Kept as a Gson tree in memory and carried across a Parcel as its JSON text.
     */
    public JsonElement basic_attrs;
    public int storage_type;
    public int equip_level;
    public String level_desc;
    public String category;
    /**
     * Owner role, parceled through Role's own writeToParcel and CREATOR.
     */
    public Role role;
    // 是否可以裹单
    public boolean is_can_wrap;

    @JsonKey("agent_require_data")
    public AgentRequireData agentRequireData;
    // 装备数量
    public long equip_count;
    public int equip_type;

    /**
     * disabled and disabled_reason are not part of the Parcel format, so after a Parcel round trip
     * they read false and null.
     */
    public boolean disabled;
    public String disabled_reason;

    public static class AgentRequireData implements Parcelable {
        public static Thunder thunder;
        @JsonKey("cost_cash_ingot")
        public int costCashIngot;
        @JsonKey("cash_ingot")
        public int cashIngot;

        /**
         * Sets both counts to 0, the same values a new int field starts with.
         */
        public AgentRequireData() {
            costCashIngot = 0;
            cashIngot = 0;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the two counts in field order; the Parcel constructor below reads them in that
         * same order.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 17359)) {
                    ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 17359);
                    return;
                }
            }
            ThunderUtil.canTrace(17359);
            // ~thunder
            dest.writeInt(this.costCashIngot);
            dest.writeInt(this.cashIngot);
        }

        protected AgentRequireData(Parcel in) {
            this.costCashIngot = in.readInt();
            this.cashIngot = in.readInt();
        }

        public static final Creator<AgentRequireData> CREATOR = new Creator<AgentRequireData>() {
            public static Thunder thunder;
            @Override
            public AgentRequireData createFromParcel(Parcel source) {

                if (thunder != null) {
                    Class[] argTypes = new Class[]{Parcel.class};
                    if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17363)) {
                        return (AgentRequireData) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17363);
                    }
                }
                ThunderUtil.canTrace(17363);
                // ~thunder
                return new AgentRequireData(source);
            }

            @Override
            public AgentRequireData[] newArray(int size) {

                if (thunder != null) {
                    Class[] argTypes = new Class[]{int.class};
                    if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17364)) {
                        return (AgentRequireData[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17364);
                    }
                }
                ThunderUtil.canTrace(17364);
                // ~thunder
                return new AgentRequireData[size];
            }
        };
    }

    public RoleEquip() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeOtherInfo writes in the middle of the sequence, so readOtherInfo must be called at the
     * same point in RoleEquip(Parcel) for the later reads to line up.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, flags}, argTypes, this, thunder, false, 17382)) {
                ThunderUtil.dropVoid(new Object[]{dest, flags}, argTypes, this, thunder, false, 17382);
                return;
            }
        }
        ThunderUtil.canTrace(17382);
        // ~thunder
        dest.writeString(this.equip_name);
        dest.writeString(this.equip_sn);
        dest.writeString(this.icon);
        dest.writeInt(this.storage_type);
        dest.writeInt(this.equip_level);
        dest.writeString(this.level_desc);
        dest.writeString(this.category);
        // A null role is written as a null marker and reads back as null.
        dest.writeParcelable(this.role, flags);
        writeOtherInfo(dest);
        dest.writeLong(this.equip_count);
        dest.writeParcelable(this.agentRequireData, flags);
        dest.writeByte(this.is_can_wrap ? (byte) 1 : (byte) 0);
        dest.writeInt(this.equip_type);
    }

    private void writeOtherInfo(Parcel dest) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class};
            if (ThunderUtil.canDrop(new Object[]{dest}, argTypes, this, thunder, false, 17383)) {
                ThunderUtil.dropVoid(new Object[]{dest}, argTypes, this, thunder, false, 17383);
                return;
            }
        }
        ThunderUtil.canTrace(17383);
        // ~thunder
        dest.writeByte((byte) (this.basic_attrs != null ? 1 : 0));
        if (this.basic_attrs != null) {
            dest.writeString(this.basic_attrs.toString());
        }
    }

    private void readOtherInfo(Parcel in) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Parcel.class};
            if (ThunderUtil.canDrop(new Object[]{in}, argTypes, this, thunder, false, 17384)) {
                ThunderUtil.dropVoid(new Object[]{in}, argTypes, this, thunder, false, 17384);
                return;
            }
        }
        ThunderUtil.canTrace(17384);
        // ~thunder
        byte tmpBasic_attrs = in.readByte();
        try {
            if (tmpBasic_attrs == 1) {
                // readString runs before parse, so even if parsing throws, the string has already
                // been used up and the reads after readOtherInfo stay aligned; basic_attrs then
                // stays null.
                basic_attrs = new JsonParser().parse(in.readString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads in the order writeToParcel wrote, including readOtherInfo at the same place as
     * writeOtherInfo.
     */
    protected RoleEquip(Parcel in) {
        this.equip_name = in.readString();
        this.equip_sn = in.readString();
        this.icon = in.readString();
        this.storage_type = in.readInt();
        this.equip_level = in.readInt();
        this.level_desc = in.readString();
        this.category = in.readString();
        // Role's class loader is given so the nested Role can be found and rebuilt by its CREATOR.
        this.role = in.readParcelable(Role.class.getClassLoader());
        readOtherInfo(in);
        this.equip_count = in.readLong();
        this.agentRequireData = in.readParcelable(Role.class.getClassLoader());
        this.is_can_wrap = in.readByte() != 0;
        this.equip_type = in.readInt();
    }

    public static final Creator<RoleEquip> CREATOR = new Creator<RoleEquip>() {
        public static Thunder thunder;
        @Override
        public RoleEquip createFromParcel(Parcel source) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{source}, argTypes, this, thunder, false, 17203)) {
                    return (RoleEquip) ThunderUtil.drop(new Object[]{source}, argTypes, this, thunder, false, 17203);
                }
            }
            ThunderUtil.canTrace(17203);
            // ~thunder
            return new RoleEquip(source);
        }

        @Override
        public RoleEquip[] newArray(int size) {

            if (thunder != null) {
                Class[] argTypes = new Class[]{int.class};
                if (ThunderUtil.canDrop(new Object[]{size}, argTypes, this, thunder, false, 17204)) {
                    return (RoleEquip[]) ThunderUtil.drop(new Object[]{size}, argTypes, this, thunder, false, 17204);
                }
            }
            ThunderUtil.canTrace(17204);
            // ~thunder
            return new RoleEquip[size];
        }
    };
}
