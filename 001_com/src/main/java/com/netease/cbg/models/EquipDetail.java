/*
 * Extends Equip with a reference to the JSON object it was parsed from. parse builds the instance
 * through Equip.parse and then keeps the input JSONObject in rawJson. Parceling adds nothing
 * beyond Equip, so the JSON reference does not survive a Parcel round trip. The CREATOR, parse and
 * writeToParcel first offer the call to ThunderUtil through their static thunder hooks.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import org.json.JSONException;
import org.json.JSONObject;

public class EquipDetail extends Equip {
    public static Thunder thunder;
    public static final Creator<EquipDetail> CREATOR = new Creator<EquipDetail>() {
        public static Thunder thunder;

        @Override
        public EquipDetail createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] clsArr = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, clsArr, this, thunder, false, 17360)) {
                    return (EquipDetail) ThunderUtil.drop(new Object[]{in}, clsArr, this, thunder, false, 17360);
                }
            }
            ThunderUtil.canTrace(17360);
            return new EquipDetail(in);
        }

        @Override
        public EquipDetail[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArr = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17361)) {
                    return (EquipDetail[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17361);
                }
            }
            ThunderUtil.canTrace(17361);
            return new EquipDetail[size];
        }
    };
    /**
     * Excluded from Java serialization by transient and set only in parse, so instances built by
     * the no-argument or Parcel constructor have it null.
     */
    public transient JSONObject rawJson;

    /**
     * The same JSONObject, not a copy, is stored in rawJson, so later changes to json show through
     * it.
     */
    public static EquipDetail parse(JSONObject json) throws JSONException {
        Thunder thunder = EquipDetail.thunder;
        if (thunder != null) {
            Class[] clsArr = {JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{json}, clsArr, null, thunder, true, 17289)) {
                return (EquipDetail) ThunderUtil.drop(new Object[]{json}, clsArr, null, EquipDetail.thunder, true, 17289);
            }
        }
        ThunderUtil.canTrace(17289);
        EquipDetail equipDetail = Equip.parse(json, EquipDetail.class);
        equipDetail.rawJson = json;
        return equipDetail;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Thunder thunder = EquipDetail.thunder;
        if (thunder != null) {
            Class[] clsArr = {Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, clsArr, this, thunder, false, 17288)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, clsArr, this, EquipDetail.thunder, false, 17288);
                return;
            }
        }
        ThunderUtil.canTrace(17288);
        // Only Equip's fields are written. The Parcel constructor reads only through super(in),
        // which keeps both sides aligned and leaves rawJson null after unparceling.
        super.writeToParcel(dest, flags);
    }

    public EquipDetail() {
    }

    protected EquipDetail(Parcel in) {
        super(in);
    }
}
