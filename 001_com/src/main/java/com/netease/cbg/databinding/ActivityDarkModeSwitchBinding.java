/*
 * Gives typed access to the root FrameLayout and eight views of activity_dark_mode_switch: a
 * Switch, three LinearLayouts, three ImageViews and one FrameLayout. inflate builds the tree, and
 * bind finds each view by id in a fixed order from switch_follow_system to iv_screenshot, throwing
 * a NullPointerException at the first id not found. Each field is final and set once, so the
 * binding stays tied to one tree.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/activity_dark_mode_switch.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityDarkModeSwitchBinding implements ViewBinding {
    /**
     * A FrameLayout, so the layout's root element must be a FrameLayout for bind's cast to
     * succeed.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Switch switchFollowSystem;

    @NonNull
    public final LinearLayout layoutModeOptions;

    @NonNull
    public final LinearLayout layoutLightMode;

    @NonNull
    public final ImageView lightModeChecked;

    @NonNull
    public final LinearLayout layoutDarkMode;

    @NonNull
    public final ImageView darkModeChecked;

    @NonNull
    public final FrameLayout layoutRevealMask;

    @NonNull
    public final ImageView ivScreenshot;

    private ActivityDarkModeSwitchBinding(@NonNull FrameLayout rootView,
            @NonNull Switch switchFollowSystem,
            @NonNull LinearLayout layoutModeOptions,
            @NonNull LinearLayout layoutLightMode,
            @NonNull ImageView lightModeChecked,
            @NonNull LinearLayout layoutDarkMode,
            @NonNull ImageView darkModeChecked,
            @NonNull FrameLayout layoutRevealMask,
            @NonNull ImageView ivScreenshot) {
        this.rootView = rootView;
        this.switchFollowSystem = switchFollowSystem;
        this.layoutModeOptions = layoutModeOptions;
        this.layoutLightMode = layoutLightMode;
        this.lightModeChecked = lightModeChecked;
        this.layoutDarkMode = layoutDarkMode;
        this.darkModeChecked = darkModeChecked;
        this.layoutRevealMask = layoutRevealMask;
        this.ivScreenshot = ivScreenshot;
    }

    /**
     * Narrows the View return type of ViewBinding.getRoot to FrameLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDarkModeSwitchBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attaching: the root comes back detached and without parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDarkModeSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attach false so the result is the layout root and not the parent; the
        // parent still shapes its layout params.
        View root = inflater.inflate(R.layout.activity_dark_mode_switch, parent, false);
        // When true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDarkModeSwitchBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup assigns id first, so on a break id names the view that was not found and
        // later lookups are skipped.
        missingId: {
            id = R.id.switch_follow_system;
            Switch switchFollowSystem = ViewBindings.findChildViewById(rootView, id);
            if (switchFollowSystem == null) {
                break missingId;
            }
            id = R.id.layout_mode_options;
            LinearLayout layoutModeOptions = ViewBindings.findChildViewById(rootView, id);
            if (layoutModeOptions == null) {
                break missingId;
            }
            id = R.id.layout_light_mode;
            LinearLayout layoutLightMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutLightMode == null) {
                break missingId;
            }
            id = R.id.light_mode_checked;
            ImageView lightModeChecked = ViewBindings.findChildViewById(rootView, id);
            if (lightModeChecked == null) {
                break missingId;
            }
            id = R.id.layout_dark_mode;
            LinearLayout layoutDarkMode = ViewBindings.findChildViewById(rootView, id);
            if (layoutDarkMode == null) {
                break missingId;
            }
            id = R.id.dark_mode_checked;
            ImageView darkModeChecked = ViewBindings.findChildViewById(rootView, id);
            if (darkModeChecked == null) {
                break missingId;
            }
            id = R.id.layout_reveal_mask;
            // Looked up among the descendants, not taken from the root, even though it shares the
            // root's class. The view under layout_reveal_mask must be a FrameLayout or the
            // assignment throws ClassCastException.
            FrameLayout layoutRevealMask = ViewBindings.findChildViewById(rootView, id);
            if (layoutRevealMask == null) {
                break missingId;
            }
            id = R.id.iv_screenshot;
            ImageView ivScreenshot = ViewBindings.findChildViewById(rootView, id);
            if (ivScreenshot == null) {
                break missingId;
            }
            // The root must be a FrameLayout; a root of any other class fails this cast.
            return new ActivityDarkModeSwitchBinding((FrameLayout) rootView, switchFollowSystem, layoutModeOptions, layoutLightMode, lightModeChecked, layoutDarkMode, darkModeChecked, layoutRevealMask, ivScreenshot);
        }
        // Example: a missing light_mode_checked stops binding after the first three lookups, and
        // the message ends with id/light_mode_checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
