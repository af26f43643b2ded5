/*
 * Holds a seller promotion tip string, filled from the nested share_promotion_info JSON object and
 * carried across Android Parcels as a single string. appendParse lets the ExtraAttribute
 * superclass parse first and then reads the tip. writeToParcel and the Parcel constructor, reached
 * through CREATOR, must keep the same single-field order. Each method except describeContents
 * first offers the call to a static Thunder hook, and runs its own body only when that hook is
 * null or declines.
 */
package com.netease.cbg.models.attributes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.json.ExtraAttribute;

import org.json.JSONObject;

public class SellerEquipPromotionInfo extends ExtraAttribute implements Parcelable {
    public static Thunder thunder;
    public String can_join_promote_tips;

    static public final Creator<SellerEquipPromotionInfo> CREATOR = new Creator<SellerEquipPromotionInfo>() {
        public static Thunder thunder;

        @Override
        public SellerEquipPromotionInfo createFromParcel(Parcel source) {
            if (thunder != null) {
                Class[] cs = {Parcel.class};
                // If canDrop accepts the call, keyed by the source parcel and 17147, the object
                // built by ThunderUtil.drop is returned and the constructor is never reached.
                if (ThunderUtil.canDrop(new Object[]{source}, cs, this, thunder, false, 17147)) {
                    return (SellerEquipPromotionInfo) ThunderUtil.drop(new Object[]{source}, cs, this, thunder, false, 17147);
                }
            }
            ThunderUtil.canTrace(17147);
            return new SellerEquipPromotionInfo(source);
        }

        @Override
        public SellerEquipPromotionInfo[] newArray(int size) {
            if (thunder != null) {
                Class[] cs = {int.class};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17148)) {
                    return (SellerEquipPromotionInfo[]) ThunderUtil.drop(new Object[]{new Integer(size)}, cs, this, thunder, false, 17148);
                }
            }
            ThunderUtil.canTrace(17148);
            return new SellerEquipPromotionInfo[size];
        }
    };

    protected SellerEquipPromotionInfo(Parcel in) {
        // Reads back the one string that writeToParcel wrote; a null written there comes back as
        // null.
        can_join_promote_tips = in.readString();
    }

    @Override
    public void appendParse(JSONObject json, JsonElement stringCache) {
        if (thunder != null) {
            Class[] cs = {JSONObject.class, JsonElement.class};
            if (ThunderUtil.canDrop(new Object[]{json, stringCache}, cs, this, thunder, false, 17151)) {
                ThunderUtil.dropVoid(new Object[]{json, stringCache}, cs, this, thunder, false, 17151);
                return;
            }
        }
        ThunderUtil.canTrace(17151);
        super.appendParse(json, stringCache);
        // When share_promotion_info is absent or not an object, the tip keeps whatever value it
        // held before.
        JSONObject infoObj = json.optJSONObject("share_promotion_info");
        if (infoObj != null) {
            // optString yields an empty string if the key is missing, so
            // {"share_promotion_info":{}} sets the tip to "" rather than null.
            can_join_promote_tips = infoObj.optString("can_join_promote_tips");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (thunder != null) {
            Class[] cs = {Parcel.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17152)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, cs, this, thunder, false, 17152);
                return;
            }
        }
        ThunderUtil.canTrace(17152);
        dest.writeString(can_join_promote_tips);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
