/*
 * Binds R.layout.function_item to typed fields under a LinearLayout root. inflate builds the tree
 * and passes its root to bind. bind looks up fourteen children in a fixed order and calls the
 * private constructor only if every one is present, so no field of an instance is null. The first
 * missing child ends bind with a NullPointerException that names that id.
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
 * View binding of layout/function_item.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FunctionItemBinding implements ViewBinding {
    /**
     * Returned by getRoot. It is the view given to bind, not a child found by id.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, like actionMoreOption, actionSwitchGame, idMenuPresent,
     * treeClickEventLogAction and viewRedDot, so using subclass methods on them needs a cast.
     */
    @NonNull
    public final View actionMessage;

    @NonNull
    public final View actionMoreOption;

    @NonNull
    public final View actionSwitchGame;

    @NonNull
    public final View idMenuPresent;

    @NonNull
    public final ImageView ivFunctionIcon;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivMenuPresent;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivRedPoint;

    @NonNull
    public final View treeClickEventLogAction;

    @NonNull
    public final TextView tvFunctionName;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View viewRedDot;

    /**
     * Stores its arguments without checks; bind has already tested each one, and this constructor
     * is private so that no caller can skip those tests.
     */
    private FunctionItemBinding(@NonNull LinearLayout rootView,
            @NonNull View actionMessage,
            @NonNull View actionMoreOption,
            @NonNull View actionSwitchGame,
            @NonNull View idMenuPresent,
            @NonNull ImageView ivFunctionIcon,
            @NonNull ImageView ivGameIcon,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivMenuPresent,
            @NonNull ImageView ivMsg,
            @NonNull ImageView ivRedPoint,
            @NonNull View treeClickEventLogAction,
            @NonNull TextView tvFunctionName,
            @NonNull TextView tvName,
            @NonNull View viewRedDot) {
        this.rootView = rootView;
        this.actionMessage = actionMessage;
        this.actionMoreOption = actionMoreOption;
        this.actionSwitchGame = actionSwitchGame;
        this.idMenuPresent = idMenuPresent;
        this.ivFunctionIcon = ivFunctionIcon;
        this.ivGameIcon = ivGameIcon;
        this.ivIcon = ivIcon;
        this.ivMenuPresent = ivMenuPresent;
        this.ivMsg = ivMsg;
        this.ivRedPoint = ivRedPoint;
        this.treeClickEventLogAction = treeClickEventLogAction;
        this.tvFunctionName = tvFunctionName;
        this.tvName = tvName;
        this.viewRedDot = viewRedDot;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Equivalent to inflate(inflater, null, false): no layout params from a parent and no
     * attaching.
     */
    @NonNull
    public static FunctionItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * A null parent works only with attachToParent false. With true, parent.addView is called on
     * the null parent and fails.
     */
    @NonNull
    public static FunctionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that the inflated view, not the parent, is returned and passed
        // to bind.
        View root = inflater.inflate(R.layout.function_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fourteen checks in the order the fields are declared. id is updated before each lookup, so
     * the error names the first id in that order that is missing.
     */
    @NonNull
    public static FunctionItemBinding bind(@NonNull View rootView) {
        int id;
        // Every break below jumps out of this block to the shared throw, leaving id at the failed
        // lookup.
        missingId: {
            id = R.id.action_message;
            View actionMessage = ViewBindings.findChildViewById(rootView, id);
            if (actionMessage == null) {
                break missingId;
            }
            id = R.id.action_more_option;
            View actionMoreOption = ViewBindings.findChildViewById(rootView, id);
            if (actionMoreOption == null) {
                break missingId;
            }
            id = R.id.action_switch_game;
            View actionSwitchGame = ViewBindings.findChildViewById(rootView, id);
            if (actionSwitchGame == null) {
                break missingId;
            }
            id = R.id.id_menu_present;
            View idMenuPresent = ViewBindings.findChildViewById(rootView, id);
            if (idMenuPresent == null) {
                break missingId;
            }
            id = R.id.iv_function_icon;
            ImageView ivFunctionIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivFunctionIcon == null) {
                break missingId;
            }
            id = R.id.iv_game_icon;
            ImageView ivGameIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivGameIcon == null) {
                break missingId;
            }
            id = R.id.iv_icon;
            ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }
            id = R.id.iv_menu_present;
            ImageView ivMenuPresent = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuPresent == null) {
                break missingId;
            }
            id = R.id.iv_msg;
            ImageView ivMsg = ViewBindings.findChildViewById(rootView, id);
            if (ivMsg == null) {
                break missingId;
            }
            id = R.id.iv_red_point;
            ImageView ivRedPoint = ViewBindings.findChildViewById(rootView, id);
            if (ivRedPoint == null) {
                break missingId;
            }
            // Looked up like any other child. A layout without this id makes bind throw even if
            // all the views before it were found.
            id = R.id.tree_click_event_log_action;
            View treeClickEventLogAction = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventLogAction == null) {
                break missingId;
            }
            id = R.id.tv_function_name;
            TextView tvFunctionName = ViewBindings.findChildViewById(rootView, id);
            if (tvFunctionName == null) {
                break missingId;
            }
            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.view_red_dot;
            View viewRedDot = ViewBindings.findChildViewById(rootView, id);
            if (viewRedDot == null) {
                break missingId;
            }
            // The root is cast only here. A non-LinearLayout root passes every lookup and then
            // fails with ClassCastException.
            return new FunctionItemBinding((LinearLayout) rootView, actionMessage, actionMoreOption, actionSwitchGame, idMenuPresent, ivFunctionIcon, ivGameIcon, ivIcon, ivMenuPresent, ivMsg, ivRedPoint, treeClickEventLogAction, tvFunctionName, tvName, viewRedDot);
        }
        // Example: if iv_msg is missing, id holds R.id.iv_msg and the message ends with a name of
        // the form package:id/iv_msg.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
