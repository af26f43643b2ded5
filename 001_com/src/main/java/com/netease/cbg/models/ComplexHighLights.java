/*
 * Carries a highlight's name, background, border and font colors for normal and dark mode, an icon
 * type and an is_v2 flag, and moves them across a Parcel. The CREATOR methods and writeToParcel
 * first consult their static thunder hooks. They divert to ThunderUtil.drop when
 * ThunderUtil.canDrop accepts; otherwise they trace the call and run their own body.
 */
package com.netease.cbg.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

/**
 * Colors are kept as the strings received, and nothing in this class parses or checks them.
 */
public class ComplexHighLights implements Parcelable, IHighlight {
    public static Thunder thunder;

    public String name;
    public String bg_color;
    public String bg_border_color;
    public String font_color;
    /**
     * These dark-mode counterparts of bg_color, font_color and bg_border_color are parceled after
     * is_v2, not next to their light-mode fields.
     */
    public String bg_color_dark_mode;
    public String font_color_dark_mode;
    public String bg_border_color_dark_mode;
    public String icon_type;
    public boolean is_v2;

    public static final Creator<ComplexHighLights> CREATOR = new Creator<ComplexHighLights>() {
        public static Thunder thunder;

        @Override
        public ComplexHighLights createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] clsArr = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, clsArr, this, thunder, false, 17279)) {
                    return (ComplexHighLights) ThunderUtil.drop(new Object[]{in}, clsArr, this, thunder, false, 17279);
                }
            }
            ThunderUtil.canTrace(17279);
            return new ComplexHighLights(in);
        }

        @Override
        public ComplexHighLights[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArr = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17280)) {
                    return (ComplexHighLights[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17280);
                }
            }
            ThunderUtil.canTrace(17280);
            return new ComplexHighLights[size];
        }
    };

    /**
     * Declared because the Parcel constructor below removes the implicit no-argument constructor;
     * it leaves every field null or false.
     */
    public ComplexHighLights() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes name, the three light-mode colors, icon_type, is_v2 as a 1 or 0 byte, and then the
     * three dark-mode colors. The Parcel constructor must read in this same order, which differs
     * from the declaration order.
     */
    @Override
    public void writeToParcel(Parcel p, int i) {
        Thunder thunder = ComplexHighLights.thunder;
        if (thunder != null) {
            Class[] clsArr = {Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{p, new Integer(i)}, clsArr, this, thunder, false, 17371)) {
                ThunderUtil.dropVoid(new Object[]{p, new Integer(i)}, clsArr, this, ComplexHighLights.thunder, false, 17371);
                return;
            }
        }
        ThunderUtil.canTrace(17371);
        p.writeString(name);
        p.writeString(bg_color);
        p.writeString(bg_border_color);
        p.writeString(font_color);
        p.writeString(icon_type);
        p.writeByte((byte) (is_v2 ? 1 : 0));
        p.writeString(bg_color_dark_mode);
        p.writeString(font_color_dark_mode);
        p.writeString(bg_border_color_dark_mode);
    }

    /**
     * Mirrors writeToParcel step by step; is_v2 becomes true for any non-zero byte.
     */
    protected ComplexHighLights(Parcel in) {
        name = in.readString();
        bg_color = in.readString();
        bg_border_color = in.readString();
        font_color = in.readString();
        icon_type = in.readString();
        is_v2 = in.readByte() != 0;
        bg_color_dark_mode = in.readString();
        font_color_dark_mode = in.readString();
        bg_border_color_dark_mode = in.readString();
    }

    @Override
    public View createHighlight(View convertView, ViewGroup parent) {
        return null;
    }
}
