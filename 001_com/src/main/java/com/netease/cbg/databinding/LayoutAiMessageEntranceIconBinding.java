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
import com.netease.xyqcbg.widget.CartEntranceView;
import com.netease.xyqcbg.widget.MessageMenuView;

/**
 * View binding of layout/layout_ai_message_entrance_icon.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAiMessageEntranceIconBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View actionAiAssistant;

    @NonNull
    public final CartEntranceView actionCart;

    @NonNull
    public final View actionEdit;

    @NonNull
    public final MessageMenuView actionMessage;

    @NonNull
    public final View actionMoreOption;

    @NonNull
    public final View actionPk;

    @NonNull
    public final View actionServer;

    @NonNull
    public final View actionShare;

    @NonNull
    public final View actionSwitchGame;

    @NonNull
    public final View actionTryOn;

    @NonNull
    public final View idMenuFavorite;

    @NonNull
    public final View idMenuShare;

    @NonNull
    public final ImageView ivAiEntrance;

    @NonNull
    public final TextView ivAiMsgRedDot;

    @NonNull
    public final ImageView ivGameIcon;

    @NonNull
    public final ImageView ivIcon;

    @NonNull
    public final ImageView ivMenuFavorite;

    @NonNull
    public final ImageView ivMenuShare;

    @NonNull
    public final ImageView ivMsg;

    @NonNull
    public final ImageView ivRedPoint;

    @NonNull
    public final ImageView pkView;

    @NonNull
    public final View treeClickEventIgnoreWidgetId;

    @NonNull
    public final View treeClickEventLogAction;

    @NonNull
    public final ImageView tryOnView;

    @NonNull
    public final View vAiEntranceAnim;

    @NonNull
    public final View viewMessageLocation;

    private LayoutAiMessageEntranceIconBinding(@NonNull LinearLayout rootView,
            @NonNull View actionAiAssistant,
            @NonNull CartEntranceView actionCart,
            @NonNull View actionEdit,
            @NonNull MessageMenuView actionMessage,
            @NonNull View actionMoreOption,
            @NonNull View actionPk,
            @NonNull View actionServer,
            @NonNull View actionShare,
            @NonNull View actionSwitchGame,
            @NonNull View actionTryOn,
            @NonNull View idMenuFavorite,
            @NonNull View idMenuShare,
            @NonNull ImageView ivAiEntrance,
            @NonNull TextView ivAiMsgRedDot,
            @NonNull ImageView ivGameIcon,
            @NonNull ImageView ivIcon,
            @NonNull ImageView ivMenuFavorite,
            @NonNull ImageView ivMenuShare,
            @NonNull ImageView ivMsg,
            @NonNull ImageView ivRedPoint,
            @NonNull ImageView pkView,
            @NonNull View treeClickEventIgnoreWidgetId,
            @NonNull View treeClickEventLogAction,
            @NonNull ImageView tryOnView,
            @NonNull View vAiEntranceAnim,
            @NonNull View viewMessageLocation) {
        this.rootView = rootView;
        this.actionAiAssistant = actionAiAssistant;
        this.actionCart = actionCart;
        this.actionEdit = actionEdit;
        this.actionMessage = actionMessage;
        this.actionMoreOption = actionMoreOption;
        this.actionPk = actionPk;
        this.actionServer = actionServer;
        this.actionShare = actionShare;
        this.actionSwitchGame = actionSwitchGame;
        this.actionTryOn = actionTryOn;
        this.idMenuFavorite = idMenuFavorite;
        this.idMenuShare = idMenuShare;
        this.ivAiEntrance = ivAiEntrance;
        this.ivAiMsgRedDot = ivAiMsgRedDot;
        this.ivGameIcon = ivGameIcon;
        this.ivIcon = ivIcon;
        this.ivMenuFavorite = ivMenuFavorite;
        this.ivMenuShare = ivMenuShare;
        this.ivMsg = ivMsg;
        this.ivRedPoint = ivRedPoint;
        this.pkView = pkView;
        this.treeClickEventIgnoreWidgetId = treeClickEventIgnoreWidgetId;
        this.treeClickEventLogAction = treeClickEventLogAction;
        this.tryOnView = tryOnView;
        this.vAiEntranceAnim = vAiEntranceAnim;
        this.viewMessageLocation = viewMessageLocation;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_ai_message_entrance_icon, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAiMessageEntranceIconBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.action_ai_assistant;
            View actionAiAssistant = ViewBindings.findChildViewById(rootView, id);
            if (actionAiAssistant == null) {
                break missingId;
            }
            id = R.id.action_cart;
            CartEntranceView actionCart = ViewBindings.findChildViewById(rootView, id);
            if (actionCart == null) {
                break missingId;
            }
            id = R.id.action_edit;
            View actionEdit = ViewBindings.findChildViewById(rootView, id);
            if (actionEdit == null) {
                break missingId;
            }
            id = R.id.action_message;
            MessageMenuView actionMessage = ViewBindings.findChildViewById(rootView, id);
            if (actionMessage == null) {
                break missingId;
            }
            id = R.id.action_more_option;
            View actionMoreOption = ViewBindings.findChildViewById(rootView, id);
            if (actionMoreOption == null) {
                break missingId;
            }
            id = R.id.action_pk;
            View actionPk = ViewBindings.findChildViewById(rootView, id);
            if (actionPk == null) {
                break missingId;
            }
            id = R.id.action_server;
            View actionServer = ViewBindings.findChildViewById(rootView, id);
            if (actionServer == null) {
                break missingId;
            }
            id = R.id.action_share;
            View actionShare = ViewBindings.findChildViewById(rootView, id);
            if (actionShare == null) {
                break missingId;
            }
            id = R.id.action_switch_game;
            View actionSwitchGame = ViewBindings.findChildViewById(rootView, id);
            if (actionSwitchGame == null) {
                break missingId;
            }
            id = R.id.action_try_on;
            View actionTryOn = ViewBindings.findChildViewById(rootView, id);
            if (actionTryOn == null) {
                break missingId;
            }
            id = R.id.id_menu_favorite;
            View idMenuFavorite = ViewBindings.findChildViewById(rootView, id);
            if (idMenuFavorite == null) {
                break missingId;
            }
            id = R.id.id_menu_share;
            View idMenuShare = ViewBindings.findChildViewById(rootView, id);
            if (idMenuShare == null) {
                break missingId;
            }
            id = R.id.iv_ai_entrance;
            ImageView ivAiEntrance = ViewBindings.findChildViewById(rootView, id);
            if (ivAiEntrance == null) {
                break missingId;
            }
            id = R.id.iv_ai_msg_red_dot;
            TextView ivAiMsgRedDot = ViewBindings.findChildViewById(rootView, id);
            if (ivAiMsgRedDot == null) {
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
            id = R.id.iv_menu_favorite;
            ImageView ivMenuFavorite = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuFavorite == null) {
                break missingId;
            }
            id = R.id.iv_menu_share;
            ImageView ivMenuShare = ViewBindings.findChildViewById(rootView, id);
            if (ivMenuShare == null) {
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
            id = R.id.pk_view;
            ImageView pkView = ViewBindings.findChildViewById(rootView, id);
            if (pkView == null) {
                break missingId;
            }
            id = R.id.tree_click_event_ignore_widget_id;
            View treeClickEventIgnoreWidgetId = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventIgnoreWidgetId == null) {
                break missingId;
            }
            id = R.id.tree_click_event_log_action;
            View treeClickEventLogAction = ViewBindings.findChildViewById(rootView, id);
            if (treeClickEventLogAction == null) {
                break missingId;
            }
            id = R.id.try_on_view;
            ImageView tryOnView = ViewBindings.findChildViewById(rootView, id);
            if (tryOnView == null) {
                break missingId;
            }
            id = R.id.v_ai_entrance_anim;
            View vAiEntranceAnim = ViewBindings.findChildViewById(rootView, id);
            if (vAiEntranceAnim == null) {
                break missingId;
            }
            id = R.id.view_message_location;
            View viewMessageLocation = ViewBindings.findChildViewById(rootView, id);
            if (viewMessageLocation == null) {
                break missingId;
            }
            return new LayoutAiMessageEntranceIconBinding((LinearLayout) rootView, actionAiAssistant, actionCart, actionEdit, actionMessage, actionMoreOption, actionPk, actionServer, actionShare, actionSwitchGame, actionTryOn, idMenuFavorite, idMenuShare, ivAiEntrance, ivAiMsgRedDot, ivGameIcon, ivIcon, ivMenuFavorite, ivMenuShare, ivMsg, ivRedPoint, pkView, treeClickEventIgnoreWidgetId, treeClickEventLogAction, tryOnView, vAiEntranceAnim, viewMessageLocation);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
