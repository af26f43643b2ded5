package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.AlphabetView;

/**
 * View binding of layout/fragment_child_select_game_all_tab.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentChildSelectGameAllTabBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AlphabetView alphabetView;

    @NonNull
    public final ImageView ivGameFlag;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvGameName;

    @NonNull
    public final TextView tvLetterIndex;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final View viewDivider;

    private FragmentChildSelectGameAllTabBinding(@NonNull LinearLayout rootView,
            @NonNull AlphabetView alphabetView,
            @NonNull ImageView ivGameFlag,
            @NonNull ImageView ivGameIcon,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView tvGameName,
            @NonNull TextView tvLetterIndex,
            @NonNull TextView tvTips,
            @NonNull View viewDivider) {
        this.rootView = rootView;
        this.alphabetView = alphabetView;
        this.ivGameFlag = ivGameFlag;
        this.ivGameIcon = ivGameIcon;
        this.recyclerView = recyclerView;
        this.tvGameName = tvGameName;
        this.tvLetterIndex = tvLetterIndex;
        this.tvTips = tvTips;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_child_select_game_all_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChildSelectGameAllTabBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.alphabet_view;
            AlphabetView alphabetView = ViewBindings.findChildViewById(rootView, id);
            if (alphabetView == null) {
                break missingId;
            }
            id = R.id.iv_game_flag;
            ImageView ivGameFlag = ViewBindings.findChildViewById(rootView, id);
            if (ivGameFlag == null) {
                break missingId;
            }
            id = R.id.iv_game_icon;
            ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGameIcon == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.tv_game_name;
            TextView tvGameName = ViewBindings.findChildViewById(rootView, id);
            if (tvGameName == null) {
                break missingId;
            }
            id = R.id.tv_letter_index;
            TextView tvLetterIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvLetterIndex == null) {
                break missingId;
            }
            id = R.id.tv_tips;
            TextView tvTips = ViewBindings.findChildViewById(rootView, id);
            if (tvTips == null) {
                break missingId;
            }
            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }
            return new FragmentChildSelectGameAllTabBinding((LinearLayout) rootView, alphabetView, ivGameFlag, ivGameIcon, recyclerView, tvGameName, tvLetterIndex, tvTips, viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
