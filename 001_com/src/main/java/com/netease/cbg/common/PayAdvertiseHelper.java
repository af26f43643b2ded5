package com.netease.cbg.common;

import android.text.TextUtils;
import com.netease.cbgbase.advertise.Advertise;
import java.util.List;

/**
 * Text of the pay_ad entries: each entry's type is a pay way and its "ad" the text shown for it.
 */
public class PayAdvertiseHelper {

    /** The "ad" text of the entry of the pay way value, with {total} replaced by total; null if none. */
    public static CharSequence formatText(List<Advertise> ads, String value, String total) {
        if (ads == null) {
            return null;
        }
        for (Advertise ad : ads) {
            if (TextUtils.equals(ad.type, value)) {
                String text = ad.extraConfig.getString("ad");
                return text == null || total == null ? text : text.replace("{total}", total);
            }
        }
        return null;
    }
}
