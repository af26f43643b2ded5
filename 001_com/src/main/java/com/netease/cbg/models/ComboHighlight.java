/*
 * Holds one combo label (a prefix text, a suffix text, a color key and a flag for whether the
 * suffix is shown), moves it across a Parcel and renders it as an Android view in createHighlight,
 * reusing a passed-in convertView when one is given. writeToParcel and the Parcel constructor must
 * keep the same field order. Except for describeContents and the constructor, each method first
 * checks a static thunder hook. When the hook is set and ThunderUtil.canDrop accepts the call, the
 * result of ThunderUtil.drop is returned instead of the body. Otherwise ThunderUtil.canTrace is
 * called with the same numeric id and the body runs.
 */
package com.netease.cbg.models;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.netease.cbg.R;
import com.netease.cbg.databinding.ItemComboHighlightBinding;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Objects;

import app.ext.DimensionExtKt;

import app.darkmode.DarkModeManager;

/**
 * 组合标签
 */
public class ComboHighlight implements Parcelable, IHighlight {
    /**
     * Shared by all instances and null unless assigned from outside this class; while it is null,
     * no instance method is diverted to ThunderUtil.drop.
     */
    public static Thunder thunder;
    public static final Creator<ComboHighlight> CREATOR = new Creator<ComboHighlight>() {
        // A separate hook from ComboHighlight.thunder; inside the two methods below, this field
        // shadows the outer one.
        public static Thunder thunder;

        @Override
        public ComboHighlight createFromParcel(Parcel in) {
            if (thunder != null) {
                Class[] clsArr = {Parcel.class};
                if (ThunderUtil.canDrop(new Object[]{in}, clsArr, this, thunder, false, 17300)) {
                    return (ComboHighlight) ThunderUtil.drop(new Object[]{in}, clsArr, this, thunder, false, 17300);
                }
            }
            ThunderUtil.canTrace(17300);
            return new ComboHighlight(in);
        }

        @Override
        public ComboHighlight[] newArray(int size) {
            if (thunder != null) {
                Class[] clsArr = {Integer.TYPE};
                if (ThunderUtil.canDrop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17301)) {
                    return (ComboHighlight[]) ThunderUtil.drop(new Object[]{new Integer(size)}, clsArr, this, thunder, false, 17301);
                }
            }
            ThunderUtil.canTrace(17301);
            return new ComboHighlight[size];
        }
    };

    /**
     * createHighlight hides the view when this, suffix_name or color_type is null or empty.
     */
    public String prefix_name;
    public String suffix_name;
    /**
     * Only color_type_red, color_type_green, color_type_blue and color_type_gray produce a visible
     * label; any other value hides the view.
     */
    public String color_type;
    /**
     * When true, the suffix is drawn as a white, outlined right half joined to a prefix rounded
     * only on its left; when false, the suffix is hidden and the prefix is rounded on all corners.
     */
    public boolean is_complete_show;

    /**
     * Reads the three strings and is_complete_show in the order writeToParcel writes them.
     */
    protected ComboHighlight(Parcel in) {
        prefix_name = in.readString();
        suffix_name = in.readString();
        color_type = in.readString();
        // A 0 byte reads as false and any other byte as true, matching the 1 or 0 that
        // writeToParcel writes.
        is_complete_show = in.readByte() != 0;
    }

    /**
     * Returns the new or recycled view, with its visibility telling whether a label could be
     * drawn. A GONE view means nothing was drawn. parent may be null only when convertView is
     * supplied, since a fresh binding needs parent.getContext().
     */
    @Override
    public View createHighlight(View convertView, ViewGroup parent) {
        Thunder thunder = ComboHighlight.thunder;
        if (thunder != null) {
            Class[] clsArr = {View.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{convertView, parent}, clsArr, this, thunder, false, 17336)) {
                return (View) ThunderUtil.drop(new Object[]{convertView, parent}, clsArr, this, ComboHighlight.thunder, false, 17336);
            }
        }
        ThunderUtil.canTrace(17336);
        View view = convertView;
        ItemComboHighlightBinding itemComboHighlightBinding = null;

        // A null convertView gets a new binding built from parent's context. Otherwise the
        // recycled view is rebound with ItemComboHighlightBinding.a; if that throws, the view is
        // set GONE and the binding stays null, so the method later returns that view hidden.
        if (Objects.isNull(convertView)) {
            itemComboHighlightBinding = ItemComboHighlightBinding.c(
                    LayoutInflater.from(parent.getContext()), parent, false);
            view = itemComboHighlightBinding.getRoot();
            view.setVisibility(View.VISIBLE);
        } else {
            try {
                itemComboHighlightBinding = ItemComboHighlightBinding.a(convertView);
                convertView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                convertView.setVisibility(View.GONE);
            }
        }
        // TextUtils.isEmpty treats null as empty, so passing this check also guarantees color_type
        // is non-null before the string switch below, which would otherwise throw.
        if (TextUtils.isEmpty(prefix_name) || TextUtils.isEmpty(suffix_name) || TextUtils.isEmpty(color_type)) {
            view.setVisibility(View.GONE);
            return view;
        }
        if (Objects.isNull(itemComboHighlightBinding)) return view;

        itemComboHighlightBinding.b.setText(prefix_name);
        itemComboHighlightBinding.c.setText(suffix_name);

        final int colorRes;
        // cornerF is whatever DimensionExtKt.intDpToPx returns for 4, and it is used for every
        // rounded corner below.
        float cornerF = DimensionExtKt.intDpToPx(4);
        // Maps the key to a color resource, with -1 marking an unknown key. For example,
        // color_type_yellow lands in default, hides the view and returns before any drawable is
        // built.
        switch (color_type) {
            case "color_type_red":
                colorRes = R.color.colorPrimaryNew1;
                break;
            case "color_type_green":
                colorRes = R.color.equip_combo_highlight_label_prefix_bg_color_green;
                break;
            case "color_type_blue":
                colorRes = R.color.equip_combo_highlight_label_prefix_bg_color_blue;
                break;
            case "color_type_gray":
                colorRes = R.color.equip_combo_highlight_label_prefix_bg_color_gray;
                break;
            default:
                view.setVisibility(View.GONE);
                colorRes = -1;
                break;
        }

        if (colorRes == -1) return view;

        GradientDrawable passBG = new GradientDrawable();
        if (is_complete_show) {
            // Radii come as x and y pairs for the top-left, top-right, bottom-right and
            // bottom-left corners, so only the left corners are rounded and the right edge stays
            // square to meet the suffix.
            passBG.setCornerRadii(new float[]{cornerF, cornerF, 0, 0, 0, 0, cornerF, cornerF});
        } else {
            passBG.setCornerRadius(cornerF);
        }
        passBG.setColor(DarkModeManager.INSTANCE.getAdaptiveColor(colorRes));
        itemComboHighlightBinding.b.setBackground(passBG);

        // The suffix takes the mirrored shape, rounded only on its right. It gets a white fill and
        // a 1 px outline in the same adaptive color used for its text and for the prefix fill.
        if (is_complete_show) {
            itemComboHighlightBinding.c.setVisibility(View.VISIBLE);
            itemComboHighlightBinding.c.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(colorRes));

            GradientDrawable autoBG = new GradientDrawable();
            autoBG.setCornerRadii(new float[]{0, 0, cornerF, cornerF, cornerF, cornerF, 0, 0});
            autoBG.setColor(Color.WHITE);
            autoBG.setStroke(1, DarkModeManager.INSTANCE.getAdaptiveColor(colorRes));
            itemComboHighlightBinding.c.setBackground(autoBG);
        } else {
            // Set explicitly because a recycled convertView may still show a suffix from an
            // earlier bind.
            itemComboHighlightBinding.c.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the three strings and then the flag as a single 1 or 0 byte. Changing this order
     * without changing the Parcel constructor misaligns every later read.
     */
    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Thunder thunder = ComboHighlight.thunder;
        if (thunder != null) {
            Class[] clsArr = {Parcel.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{dest, new Integer(flags)}, clsArr, this, thunder, false, 17335)) {
                ThunderUtil.dropVoid(new Object[]{dest, new Integer(flags)}, clsArr, this, ComboHighlight.thunder, false, 17335);
                return;
            }
        }
        ThunderUtil.canTrace(17335);
        dest.writeString(prefix_name);
        dest.writeString(suffix_name);
        dest.writeString(color_type);
        dest.writeByte((byte) (is_complete_show ? 1 : 0));
    }
}
