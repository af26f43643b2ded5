/*
 * Exposes the idle-equipment ad layout through typed fields: inflate builds the tree and passes
 * its root to bind, which looks up seven children by id in field order and builds the binding only
 * if each is present. The four text fields must be TextView, while the three tag views are taken
 * as plain View, so their class in the layout is free. The root is held as a LinearLayout for
 * getRoot.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_idle_equip_ad.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutIdleEquipAdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView similarPriceText;

    /**
     * One of three tag fields typed as plain View; any view class with the matching id satisfies
     * bind.
     */
    @NonNull
    public final View tagAppreciate;

    @NonNull
    public final View tagIdle;

    @NonNull
    public final View tagUpgrade;

    @NonNull
    public final TextView tvRightText;

    @NonNull
    public final TextView tvText;

    private LayoutIdleEquipAdBinding(@NonNull LinearLayout rootView,
            @NonNull TextView descText,
            @NonNull TextView similarPriceText,
            @NonNull View tagAppreciate,
            @NonNull View tagIdle,
            @NonNull View tagUpgrade,
            @NonNull TextView tvRightText,
            @NonNull TextView tvText) {
        this.rootView = rootView;
        this.descText = descText;
        this.similarPriceText = similarPriceText;
        this.tagAppreciate = tagAppreciate;
        this.tagIdle = tagIdle;
        this.tagUpgrade = tagUpgrade;
        this.tvRightText = tvRightText;
        this.tvText = tvText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutIdleEquipAdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutIdleEquipAdBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done separately below, so bind always receives this layout's own root; a
        // true flag needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_idle_equip_ad, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutIdleEquipAdBinding bind(@NonNull View rootView) {
        int id;
        // Seven lookups run in a fixed order, each setting id first, so a break reports the
        // earliest gap: if tag_idle and tv_text are both absent, the first three succeed, tag_idle
        // returns null, and only tag_idle is named while tv_text is never searched.
        missingId: {
            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }
            id = R.id.similar_price_text;
            // findChildViewById is generic, so a non-TextView with this id fails at the assignment
            // rather than returning null.
            TextView similarPriceText = ViewBindings.findChildViewById(rootView, id);
            if (similarPriceText == null) {
                break missingId;
            }
            id = R.id.tag_appreciate;
            View tagAppreciate = ViewBindings.findChildViewById(rootView, id);
            if (tagAppreciate == null) {
                break missingId;
            }
            id = R.id.tag_idle;
            View tagIdle = ViewBindings.findChildViewById(rootView, id);
            if (tagIdle == null) {
                break missingId;
            }
            id = R.id.tag_upgrade;
            View tagUpgrade = ViewBindings.findChildViewById(rootView, id);
            if (tagUpgrade == null) {
                break missingId;
            }
            id = R.id.tv_right_text;
            TextView tvRightText = ViewBindings.findChildViewById(rootView, id);
            if (tvRightText == null) {
                break missingId;
            }
            id = R.id.tv_text;
            TextView tvText = ViewBindings.findChildViewById(rootView, id);
            if (tvText == null) {
                break missingId;
            }
            // Reached only when all seven were found; the root must be a LinearLayout for the
            // cast.
            return new LayoutIdleEquipAdBinding((LinearLayout) rootView, descText, similarPriceText, tagAppreciate, tagIdle, tagUpgrade, tvRightText, tvText);
        }
        // getResourceName renders the failing id as its package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
