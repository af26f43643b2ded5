/*
 * Lets callers reach the views of R.layout.fragment_subscribe_edit through typed fields instead of
 * separate findViewById calls. Both inflate overloads build the tree and pass its root to bind.
 * bind looks up nine children by id and calls the private constructor only when all nine are
 * found, so every field of an instance is non-null. A missing child stops the lookups at once and
 * ends in a NullPointerException that names its id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.widget.ListView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_subscribe_edit.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSubscribeEditBinding implements ViewBinding {
    /**
     * The view that bind received. It is not searched for among its own children, and callers
     * reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnReset;

    @NonNull
    public final Button btnSave;

    @NonNull
    public final LinearLayout drawerLayout;

    @NonNull
    public final TextView editName;

    @NonNull
    public final ImageView imageIcon;

    @NonNull
    public final LinearLayout layoutEditActions;

    @NonNull
    public final LinearLayout layoutFilter;

    @NonNull
    public final ListView listConditions;

    @NonNull
    public final TextView textName;

    /**
     * Private, so bind is the only way to get an instance, and every argument has already passed
     * its null check.
     */
    private FragmentSubscribeEditBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnReset,
            @NonNull Button btnSave,
            @NonNull LinearLayout drawerLayout,
            @NonNull TextView editName,
            @NonNull ImageView imageIcon,
            @NonNull LinearLayout layoutEditActions,
            @NonNull LinearLayout layoutFilter,
            @NonNull ListView listConditions,
            @NonNull TextView textName) {
        this.rootView = rootView;
        this.btnReset = btnReset;
        this.btnSave = btnSave;
        this.drawerLayout = drawerLayout;
        this.editName = editName;
        this.imageIcon = imageIcon;
        this.layoutEditActions = layoutEditActions;
        this.layoutFilter = layoutFilter;
        this.listConditions = listConditions;
        this.textName = textName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Uses no parent and no attach, so the returned root is left outside any view tree until the
     * caller adds getRoot() somewhere.
     */
    @NonNull
    public static FragmentSubscribeEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is then called
     * on it.
     */
    @NonNull
    public static FragmentSubscribeEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false even when attaching, because LayoutInflater would otherwise
        // return the parent rather than the inflated view, and bind needs the inflated root.
        // parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.fragment_subscribe_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * id is set before each lookup, so on failure it holds the first id in this order that was not
     * found. Later ids are never checked.
     */
    @NonNull
    public static FragmentSubscribeEditBinding bind(@NonNull View rootView) {
        int id;
        // Each break jumps past the return to the throw below, so one error path serves all nine
        // checks.
        missingId: {
            id = R.id.btn_reset;
            Button btnReset = ViewBindings.findChildViewById(rootView, id);
            if (btnReset == null) {
                break missingId;
            }
            id = R.id.btn_save;
            Button btnSave = ViewBindings.findChildViewById(rootView, id);
            if (btnSave == null) {
                break missingId;
            }
            id = R.id.drawer_layout;
            LinearLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
            if (drawerLayout == null) {
                break missingId;
            }
            id = R.id.edit_name;
            TextView editName = ViewBindings.findChildViewById(rootView, id);
            if (editName == null) {
                break missingId;
            }
            id = R.id.image_icon;
            ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
            if (imageIcon == null) {
                break missingId;
            }
            id = R.id.layout_edit_actions;
            LinearLayout layoutEditActions = ViewBindings.findChildViewById(rootView, id);
            if (layoutEditActions == null) {
                break missingId;
            }
            id = R.id.layout_filter;
            LinearLayout layoutFilter = ViewBindings.findChildViewById(rootView, id);
            if (layoutFilter == null) {
                break missingId;
            }
            id = R.id.list_conditions;
            ListView listConditions = ViewBindings.findChildViewById(rootView, id);
            if (listConditions == null) {
                break missingId;
            }
            id = R.id.text_name;
            TextView textName = ViewBindings.findChildViewById(rootView, id);
            if (textName == null) {
                break missingId;
            }
            // The cast runs only after every lookup has succeeded. A root that is not a
            // LinearLayout fails here with ClassCastException, not with the missing-view error.
            return new FragmentSubscribeEditBinding((LinearLayout) rootView, btnReset, btnSave, drawerLayout, editName, imageIcon, layoutEditActions, layoutFilter, listConditions, textName);
        }
        // Example: if btn_save is absent, id still holds R.id.btn_save and the message ends with a
        // name of the form package:id/btn_save.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
