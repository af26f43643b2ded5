/*
 * Carries two seller-side display flags for the highlight setting entry and moves them through
 * Android Parcels: writeToParcel writes each as one byte, and the Parcel constructor, reached
 * through CREATOR, reads them back in the same order. JSON parsing is left wholly to the
 * ExtraAttribute superclass. Each method except describeContents first offers the call to the
 * static Thunder hook, and runs its own body only when that hook is null or ThunderUtil.canDrop
 * declines.
 */
package com.netease.cbg.models.attributes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.json.ExtraAttribute;

import org.json.JSONObject;

public class SellerEquipHighlightSettingButtonInfo extends ExtraAttribute implements Parcelable {
    /**
     * Shared by all instances; while it is null, every hook check below is skipped and each method
     * runs its own body.
     */
    public static Thunder thunder;
    // 是否展示重点设置入口
    public boolean showHighlightSetting;
    // 重点设置列表按钮下方设置生效提示文本
    public boolean showHighlightSettingWaitingActiveTips;

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel; it
     * keeps its own separate Thunder hook.
     */
    static public final Creator<SellerEquipHighlightSettingButtonInfo> CREATOR = new Creator<SellerEquipHighlightSettingButtonInfo>() {
        public static Thunder thunder;

        @Override
        public SellerEquipHighlightSettingButtonInfo createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                // When canDrop accepts the call, keyed by its arguments, their types and the
                // integer 17153, the value from ThunderUtil.drop is returned instead of a new
                // object.
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder, false, 17153)) {
                    return (SellerEquipHighlightSettingButtonInfo) ThunderUtil.drop(new Object[]{source}, cs, this, thunder, false, 17153);
                }
            }
            ThunderUtil.canTrace(17153);
            return new SellerEquipHighlightSettingButtonInfo(source);
        }

        @Override
        public SellerEquipHighlightSettingButtonInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17154)) {
                    return (SellerEquipHighlightSettingButtonInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17154);
                }
            }
            ThunderUtil.canTrace(17154);
            return new SellerEquipHighlightSettingButtonInfo[size];
        }
    };

    protected SellerEquipHighlightSettingButtonInfo(Parcel in) {
        // A byte other than zero reads as true; the two reads must stay in the order writeToParcel
        // writes them, or the flags swap.
        showHighlightSetting = in.readByte() != 0;
        showHighlightSettingWaitingActiveTips = in.readByte() != 0;
    }

    @Override
    public void appendParse(JSONObject json, JsonElement stringCache) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{json, stringCache}, cs, this, thunder, false, 17149)) {
                ThunderUtil.dropVoid(new Object[]{json, stringCache}, cs, this, thunder, false, 17149);
                return;
            }
        }
        ThunderUtil.canTrace(17149);
        // Adds no parsing of its own, so the two flags are not filled from JSON here.
        super.appendParse(json, stringCache);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17150)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17150);
                return;
            }
        }
        ThunderUtil.canTrace(17150);
        // Each flag goes out as 1 or 0; a new field needs its read added to the constructor at the
        // same position.
        dest.writeByte((byte) (showHighlightSetting ? 1 : 0));
        dest.writeByte((byte) (showHighlightSettingWaitingActiveTips ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
