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
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;

/**
 * View binding of layout/xyq_layout_tab_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class XyqLayoutTabItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View actionHelp;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final View toolbarBottomLine;

    @NonNull
    public final TextView tvTabItem;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ViewPager viewpager;

    private XyqLayoutTabItemBinding(@NonNull LinearLayout rootView,
            @NonNull View actionHelp,
            @NonNull ImageView ivIcon,
            @NonNull TabLayout tabLayout,
            @NonNull View toolbarBottomLine,
            @NonNull TextView tvTabItem,
            @NonNull TextView tvTitle,
            @NonNull ViewPager viewpager) {
        this.rootView = rootView;
        this.actionHelp = actionHelp;
        this.ivIcon = ivIcon;
        this.tabLayout = tabLayout;
        this.toolbarBottomLine = toolbarBottomLine;
        this.tvTabItem = tvTabItem;
        this.tvTitle = tvTitle;
        this.viewpager = viewpager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static XyqLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static XyqLayoutTabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.xyq_layout_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static XyqLayoutTabItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_help;
            View actionHelp = ViewBindings.findChildViewById(rootView, id);
            if (actionHelp == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }
            id = R.id.toolbar_bottom_line;
            View toolbarBottomLine = ViewBindings.findChildViewById(rootView, id);
            if (toolbarBottomLine == null) {
                break missingId;
            }
            id = R.id.tv_tab_item;
            TextView tvTabItem = ViewBindings.findChildViewById(rootView, id);
            if (tvTabItem == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.viewpager;
            ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
            if (viewpager == null) {
                break missingId;
            }
            return new XyqLayoutTabItemBinding((LinearLayout) rootView, actionHelp, ivIcon, tabLayout, toolbarBottomLine, tvTabItem, tvTitle, viewpager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
