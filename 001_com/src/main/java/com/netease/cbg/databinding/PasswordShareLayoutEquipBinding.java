/*
 * Binds a layout rooted in a LinearLayout that holds an ImageView, a LinearLayout and a TextView,
 * each found by id. inflate creates the tree, attaches it to parent only on request, and hands the
 * root to bind. bind looks up iv_avatar, layout_equip_container and tv_nickname in turn and
 * returns a binding only when all three are found.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/password_share_layout_equip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class PasswordShareLayoutEquipBinding implements ViewBinding {
    /**
     * This is the same object as the view given to bind, and getRoot returns it typed as a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAvatar;

    @NonNull
    public final LinearLayout layoutEquipContainer;

    @NonNull
    public final TextView tvNickname;

    private PasswordShareLayoutEquipBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView ivAvatar,
            @NonNull LinearLayout layoutEquipContainer,
            @NonNull TextView tvNickname) {
        this.rootView = rootView;
        this.ivAvatar = ivAvatar;
        this.layoutEquipContainer = layoutEquipContainer;
        this.tvNickname = tvNickname;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PasswordShareLayoutEquipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PasswordShareLayoutEquipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with attachToRoot false keeps the returned view as the layout root, which bind
        // requires, while parent still shapes its LayoutParams.
        View root = inflater.inflate(R.layout.password_share_layout_equip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PasswordShareLayoutEquipBinding bind(@NonNull View rootView) {
        int id;
        // A missing child breaks out to the throw below with id set to that child, so later
        // lookups are skipped. A present view of the wrong class throws ClassCastException at
        // assignment instead.
        missingId: {
            id = R.id.iv_avatar;
            ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
            if (ivAvatar == null) {
                break missingId;
            }
            id = R.id.layout_equip_container;
            LinearLayout layoutEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutEquipContainer == null) {
                break missingId;
            }
            id = R.id.tv_nickname;
            TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
            if (tvNickname == null) {
                break missingId;
            }
            // Casting rootView throws ClassCastException if the root is not a LinearLayout, even
            // when all three children exist.
            return new PasswordShareLayoutEquipBinding((LinearLayout) rootView, ivAvatar, layoutEquipContainer, tvNickname);
        }
        // Reached only after a break. The message appends the full resource name of the first
        // absent id, for example tv_nickname when the other two were found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
