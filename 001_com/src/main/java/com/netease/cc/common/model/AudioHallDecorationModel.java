/*
 * Holds one audio-hall decoration parsed from JSON, with asset URLs and timestamps. Identity
 * depends only on uid, and availability depends only on end_time.
 */
package com.netease.cc.common.model;

import com.netease.cc.utils.JsonModel;

import java.util.Objects;

public class AudioHallDecorationModel extends JsonModel {
    public int uid;
    public String name;
    public String icon_url;
    public String android_url;
    public String mobile_png_url;
    public String bg_url;
    public long expire_time;
    public long end_time;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || AudioHallDecorationModel.class != obj.getClass()) {
            return false;
        } else {
            // Only uid is compared, so two models with different names or URLs but the same uid
            // are equal; hashCode hashes the same single field to stay consistent.
            return this.uid == ((AudioHallDecorationModel)obj).uid;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.uid);
    }

    // end_time * 1000 减去当前时间
    public boolean isAvailable() {
        // end_time is treated as seconds; for example, end_time 1700 gives 1,700,000 ms. The
        // strict > makes a decoration that ends exactly now count as unavailable.
        return end_time * 1000 - System.currentTimeMillis() > 0;
    }
}
