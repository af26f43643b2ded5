/*
 * Gives callers direct references to the eight id-bearing child views of the layout_order_pay_type
 * layout, so they need no repeated findViewById calls. Both inflate overloads lead into bind. bind
 * looks up each child below the root in a fixed order and builds the object only when all eight
 * are present; otherwise it throws, naming the first absent id. An instance holds nothing but
 * these final view references, and getRoot hands back the LinearLayout root.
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
 * View binding of layout/layout_order_pay_type.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutOrderPayTypeBinding implements ViewBinding {
    /**
     * Cast from the view given to bind, so a layout whose top element is not a LinearLayout throws
     * ClassCastException there, after every child lookup has already succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as plain View, so any view class under ic_arrow_right passes. The other fields need
     * their exact class or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final View icArrowRight;

    @NonNull
    public final ImageView ivPasswdFreeTip;

    @NonNull
    public final LinearLayout layoutPayType;

    /**
     * Its id starts with layout, yet it is bound as a TextView, so the layout must declare that id
     * on a TextView.
     */
    @NonNull
    public final TextView layoutPayTypeDesc;

    @NonNull
    public final TextView tvPayTypeDesc;

    @NonNull
    public final TextView tvPayTypeLabel;

    @NonNull
    public final TextView tvPromotionInfo;

    @NonNull
    public final TextView tvPromotionInfo2;

    /**
     * Private, so instances come only from bind, which has already checked that every argument is
     * non-null.
     */
    private LayoutOrderPayTypeBinding(@NonNull LinearLayout rootView,
            @NonNull View icArrowRight,
            @NonNull ImageView ivPasswdFreeTip,
            @NonNull LinearLayout layoutPayType,
            @NonNull TextView layoutPayTypeDesc,
            @NonNull TextView tvPayTypeDesc,
            @NonNull TextView tvPayTypeLabel,
            @NonNull TextView tvPromotionInfo,
            @NonNull TextView tvPromotionInfo2) {
        this.rootView = rootView;
        this.icArrowRight = icArrowRight;
        this.ivPasswdFreeTip = ivPasswdFreeTip;
        this.layoutPayType = layoutPayType;
        this.layoutPayTypeDesc = layoutPayTypeDesc;
        this.tvPayTypeDesc = tvPayTypeDesc;
        this.tvPayTypeLabel = tvPayTypeLabel;
        this.tvPromotionInfo = tvPromotionInfo;
        this.tvPromotionInfo2 = tvPromotionInfo2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOrderPayTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOrderPayTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false makes inflate return this layout's own root rather than parent, which bind
        // needs. The parent still supplies the root's layout params.
        View root = inflater.inflate(R.layout.layout_order_pay_type, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOrderPayTypeBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block while id still holds the id just
        // searched, so the code after the block knows which view was absent.
        missingId: {
            // For example, if the first three views exist but layout_pay_type_desc does not, the
            // break leaves id at R.id.layout_pay_type_desc and the last four ids are never
            // searched.
            id = R.id.ic_arrow_right;
            View icArrowRight = ViewBindings.findChildViewById(rootView, id);
            if (icArrowRight == null) {
                break missingId;
            }
            id = R.id.iv_passwd_free_tip;
            ImageView ivPasswdFreeTip = ViewBindings.findChildViewById(rootView, id);
            if (ivPasswdFreeTip == null) {
                break missingId;
            }
            id = R.id.layout_pay_type;
            LinearLayout layoutPayType = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayType == null) {
                break missingId;
            }
            id = R.id.layout_pay_type_desc;
            TextView layoutPayTypeDesc = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayTypeDesc == null) {
                break missingId;
            }
            id = R.id.tv_pay_type_desc;
            TextView tvPayTypeDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTypeDesc == null) {
                break missingId;
            }
            id = R.id.tv_pay_type_label;
            TextView tvPayTypeLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvPayTypeLabel == null) {
                break missingId;
            }
            id = R.id.tv_promotion_info;
            TextView tvPromotionInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionInfo == null) {
                break missingId;
            }
            id = R.id.tv_promotion_info2;
            TextView tvPromotionInfo2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionInfo2 == null) {
                break missingId;
            }
            return new LayoutOrderPayTypeBinding((LinearLayout) rootView, icArrowRight, ivPasswdFreeTip, layoutPayType, layoutPayTypeDesc, tvPayTypeDesc, tvPayTypeLabel, tvPromotionInfo, tvPromotionInfo2);
        }
        // getResourceName turns the int id into its package-qualified name, such as
        // pkg:id/tv_promotion_info2, for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing, so callers receive either a fully filled binding
        // or an exception, never null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
