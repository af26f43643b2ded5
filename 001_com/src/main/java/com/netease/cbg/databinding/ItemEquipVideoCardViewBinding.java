/*
 * Wraps the item_equip_video_card_view layout, whose root LinearLayout must contain a LinearLayout
 * with id rr_video_container somewhere below it. inflate creates the tree and bind resolves that
 * single child, so a returned binding always has both root and child.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_equip_video_card_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemEquipVideoCardViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout rrVideoContainer;

    private ItemEquipVideoCardViewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout rrVideoContainer) {
        this.rootView = rootView;
        this.rrVideoContainer = rrVideoContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemEquipVideoCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root carries no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemEquipVideoCardViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is left to the addView below; a true attachToParent with a null parent throws
        // NullPointerException there.
        View root = inflater.inflate(R.layout.item_equip_video_card_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemEquipVideoCardViewBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Set before the lookup so the throw after the block can name it.
            id = R.id.rr_video_container;
            LinearLayout rrVideoContainer = ViewBindings.findChildViewById(rootView, id);
            if (rrVideoContainer == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new ItemEquipVideoCardViewBinding((LinearLayout) rootView, rrVideoContainer);
        }
        // When this line runs, the message always names rr_video_container, the only id looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
