/*
 * Binds the eleven id-bearing views of the time-card remind dialog layout: two recharge buttons, a
 * close icon, a title icon, a RoundCornerLayout content container, and six text views for the
 * title, user name, game, point figures and an advertising tip. Callers inflate through either
 * inflate method or pass an existing root to bind, and every path builds the object in bind. bind
 * checks the ids in the order the constructor takes them and stops at the first missing one with a
 * NullPointerException. Each public field is therefore non-null once an instance exists.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundCornerLayout;

/**
 * View binding of layout/dialog_time_card_remind.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogTimeCardRemindBinding implements ViewBinding {
    /**
     * The root is not among the public fields; getRoot returns it as a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnQuickRecharge;

    @NonNull
    public final Button btnRecharge;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivTitleTip;

    /**
     * Of the app's own RoundCornerLayout class. bind's lookup takes this type from the assignment,
     * so a view of another class under layout_content fails there with ClassCastException.
     */
    @NonNull
    public final RoundCornerLayout layoutContent;

    @NonNull
    public final TextView tvAdvertisingTips;

    @NonNull
    public final TextView tvRechargeGame;

    @NonNull
    public final TextView tvRecommendPoints;

    @NonNull
    public final TextView tvRemainingPoints;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvUserName;

    /**
     * Private; its only caller is bind, after all eleven lookups have returned non-null views.
     */
    private DialogTimeCardRemindBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnQuickRecharge,
            @NonNull Button btnRecharge,
            @NonNull ImageView ivClose,
            @NonNull ImageView ivTitleTip,
            @NonNull RoundCornerLayout layoutContent,
            @NonNull TextView tvAdvertisingTips,
            @NonNull TextView tvRechargeGame,
            @NonNull TextView tvRecommendPoints,
            @NonNull TextView tvRemainingPoints,
            @NonNull TextView tvTitle,
            @NonNull TextView tvUserName) {
        this.rootView = rootView;
        this.btnQuickRecharge = btnQuickRecharge;
        this.btnRecharge = btnRecharge;
        this.ivClose = ivClose;
        this.ivTitleTip = ivTitleTip;
        this.layoutContent = layoutContent;
        this.tvAdvertisingTips = tvAdvertisingTips;
        this.tvRechargeGame = tvRechargeGame;
        this.tvRecommendPoints = tvRecommendPoints;
        this.tvRemainingPoints = tvRemainingPoints;
        this.tvTitle = tvTitle;
        this.tvUserName = tvUserName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTimeCardRemindBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is detached
        // and has no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTimeCardRemindBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches; addView below does the attaching, so bind always receives
        // the layout's own root rather than the parent. With attachToParent true, a null parent
        // throws a NullPointerException.
        View root = inflater.inflate(R.layout.dialog_time_card_remind, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTimeCardRemindBinding bind(@NonNull View rootView) {
        int id;
        // Breaking out of this block skips the constructor call and lands on the error path. id
        // always holds the most recently looked-up id.
        missingId: {
            id = R.id.btn_quick_recharge;
            Button btnQuickRecharge = ViewBindings.findChildViewById(rootView, id);
            if (btnQuickRecharge == null) {
                break missingId;
            }
            id = R.id.btn_recharge;
            Button btnRecharge = ViewBindings.findChildViewById(rootView, id);
            if (btnRecharge == null) {
                break missingId;
            }
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }
            id = R.id.iv_title_tip;
            ImageView ivTitleTip = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleTip == null) {
                break missingId;
            }
            id = R.id.layout_content;
            RoundCornerLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.tv_advertising_tips;
            TextView tvAdvertisingTips = ViewBindings.findChildViewById(rootView, id);
            if (tvAdvertisingTips == null) {
                break missingId;
            }
            id = R.id.tv_recharge_game;
            TextView tvRechargeGame = ViewBindings.findChildViewById(rootView, id);
            if (tvRechargeGame == null) {
                break missingId;
            }
            id = R.id.tv_recommend_points;
            TextView tvRecommendPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvRecommendPoints == null) {
                break missingId;
            }
            id = R.id.tv_remaining_points;
            TextView tvRemainingPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvRemainingPoints == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tv_user_name;
            TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
            if (tvUserName == null) {
                break missingId;
            }
            // Reached only when all eleven views were found; the root must itself be a
            // LinearLayout for the cast to succeed.
            return new DialogTimeCardRemindBinding((LinearLayout) rootView, btnQuickRecharge, btnRecharge, ivClose, ivTitleTip, layoutContent, tvAdvertisingTips, tvRechargeGame, tvRecommendPoints, tvRemainingPoints, tvTitle, tvUserName);
        }
        // Example: if the first ten ids resolve but tv_user_name does not, id still holds
        // R.id.tv_user_name, and the message is the fixed prefix followed by that id's resource
        // name. getResourceName itself throws Resources.NotFoundException if the id has no name in
        // the root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
