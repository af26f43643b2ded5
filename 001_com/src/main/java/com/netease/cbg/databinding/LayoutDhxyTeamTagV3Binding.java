/*
 * Binds the reduced team-tag layout, a LinearLayout root with two entrance containers and their
 * two text views and no icon views. Callers reach it through either inflate overload, which both
 * end in bind, or through bind directly on a tree they already inflated. bind requires all four
 * ids to be present and throws on the first one that is missing. On success it builds the
 * immutable holder through the private constructor.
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
 * View binding of layout/layout_dhxy_team_tag_v3.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutDhxyTeamTagV3Binding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutStableTeamEntrance;

    @NonNull
    public final LinearLayout layoutTeamEntrance;

    @NonNull
    public final TextView tvStableTeamText;

    @NonNull
    public final TextView tvTeamText;

    private LayoutDhxyTeamTagV3Binding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutStableTeamEntrance,
            @NonNull LinearLayout layoutTeamEntrance,
            @NonNull TextView tvStableTeamText,
            @NonNull TextView tvTeamText) {
        this.rootView = rootView;
        this.layoutStableTeamEntrance = layoutStableTeamEntrance;
        this.layoutTeamEntrance = layoutTeamEntrance;
        this.tvStableTeamText = tvStableTeamText;
        this.tvTeamText = tvTeamText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDhxyTeamTagV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDhxyTeamTagV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent is passed only for layout params, because the attach argument is false. When
        // attachToParent is true the root is added afterwards, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_dhxy_team_tag_v3, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDhxyTeamTagV3Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.layout_stable_team_entrance;
            // findChildViewById returns whatever type the variable asks for. A view that carries
            // this id but is of another class therefore fails with ClassCastException at this
            // assignment, not through the missing-id path.
            LinearLayout layoutStableTeamEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutStableTeamEntrance == null) {
                break missingId;
            }
            id = R.id.layout_team_entrance;
            LinearLayout layoutTeamEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutTeamEntrance == null) {
                break missingId;
            }
            id = R.id.tv_stable_team_text;
            TextView tvStableTeamText = ViewBindings.findChildViewById(rootView, id);
            if (tvStableTeamText == null) {
                break missingId;
            }
            id = R.id.tv_team_text;
            TextView tvTeamText = ViewBindings.findChildViewById(rootView, id);
            if (tvTeamText == null) {
                break missingId;
            }
            // The root is cast only after every child has been found. A root that is not a
            // LinearLayout fails with ClassCastException, not with the missing-id message.
            return new LayoutDhxyTeamTagV3Binding((LinearLayout) rootView, layoutStableTeamEntrance, layoutTeamEntrance, tvStableTeamText, tvTeamText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
