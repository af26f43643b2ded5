/*
 * Binds the root LinearLayout of activity_equip_detail and its favorite_text view; inflate hands
 * the new tree straight to bind.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.netease.cbg.R;

/**
 * View binding of activity_equip_detail: the xyq detail page's root and its collect text.
 */
public final class ActivityEquipDetailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView favoriteText;

    private ActivityEquipDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView favoriteText) {
        this.rootView = rootView;
        this.favoriteText = favoriteText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEquipDetailBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent, so the root gets no parent layout params and is not
        // attached.
        return bind(inflater.inflate(R.layout.activity_equip_detail, null, false));
    }

    @NonNull
    public static ActivityEquipDetailBinding bind(@NonNull View rootView) {
        // findViewById searches the root and all its descendants for favorite_text. The root must
        // be a LinearLayout or the cast throws.
        return new ActivityEquipDetailBinding((LinearLayout) rootView, rootView.findViewById(R.id.favorite_text));
    }
}
