/*
 * Binds the empty-result box layout. It covers an icon, title and tip text for the empty state,
 * and subscribe views: a create-subscribe button, its text, three nested LinearLayouts and two
 * subscribe text views. Callers get an instance from either inflate method or from bind on an
 * existing root. bind checks the ten ids in order and throws a NullPointerException naming the
 * first one absent, so every public field is non-null once constructed.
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

/**
 * View binding of layout/empty_result_box.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class EmptyResultBoxBinding implements ViewBinding {
    /**
     * The root is also a LinearLayout, distinct from the three LinearLayout fields, which bind
     * finds beneath it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnCreateSubscribe;

    @NonNull
    public final ImageView ivEmptyIcon;

    /**
     * Like the other two LinearLayout fields, it is found by id under the root; these lookups
     * never return the root itself.
     */
    @NonNull
    public final LinearLayout layoutEmptyResult;

    @NonNull
    public final LinearLayout layoutSubscribe;

    @NonNull
    public final LinearLayout layoutSubscribeEntrance;

    @NonNull
    public final TextView tvCreateSubscribe;

    @NonNull
    public final TextView tvEmptyTip;

    @NonNull
    public final TextView tvEmptyTitle;

    @NonNull
    public final TextView tvSubscribe;

    @NonNull
    public final TextView tvSubscribeTip;

    /**
     * Private; bind is the only caller and passes it ten non-null children.
     */
    private EmptyResultBoxBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnCreateSubscribe,
            @NonNull ImageView ivEmptyIcon,
            @NonNull LinearLayout layoutEmptyResult,
            @NonNull LinearLayout layoutSubscribe,
            @NonNull LinearLayout layoutSubscribeEntrance,
            @NonNull TextView tvCreateSubscribe,
            @NonNull TextView tvEmptyTip,
            @NonNull TextView tvEmptyTitle,
            @NonNull TextView tvSubscribe,
            @NonNull TextView tvSubscribeTip) {
        this.rootView = rootView;
        this.btnCreateSubscribe = btnCreateSubscribe;
        this.ivEmptyIcon = ivEmptyIcon;
        this.layoutEmptyResult = layoutEmptyResult;
        this.layoutSubscribe = layoutSubscribe;
        this.layoutSubscribeEntrance = layoutSubscribeEntrance;
        this.tvCreateSubscribe = tvCreateSubscribe;
        this.tvEmptyTip = tvEmptyTip;
        this.tvEmptyTitle = tvEmptyTitle;
        this.tvSubscribe = tvSubscribe;
        this.tvSubscribeTip = tvSubscribeTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static EmptyResultBoxBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EmptyResultBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attaching is done by addView instead of the inflater, so bind receives this layout's
        // root, not the parent. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.empty_result_box, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EmptyResultBoxBinding bind(@NonNull View rootView) {
        int id;
        // The block runs the ten lookups in the constructor's order. A break skips the constructor
        // and leaves id on the failing lookup.
        missingId: {
            // btn_create_subscribe is checked first, so its absence is reported ahead of any other
            // missing id.
            id = R.id.btn_create_subscribe;
            Button btnCreateSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (btnCreateSubscribe == null) {
                break missingId;
            }
            id = R.id.iv_empty_icon;
            ImageView ivEmptyIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivEmptyIcon == null) {
                break missingId;
            }
            id = R.id.layout_empty_result;
            LinearLayout layoutEmptyResult = ViewBindings.findChildViewById(rootView, id);
            if (layoutEmptyResult == null) {
                break missingId;
            }
            id = R.id.layout_subscribe;
            LinearLayout layoutSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubscribe == null) {
                break missingId;
            }
            id = R.id.layout_subscribe_entrance;
            LinearLayout layoutSubscribeEntrance = ViewBindings.findChildViewById(rootView, id);
            if (layoutSubscribeEntrance == null) {
                break missingId;
            }
            id = R.id.tv_create_subscribe;
            TextView tvCreateSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (tvCreateSubscribe == null) {
                break missingId;
            }
            id = R.id.tv_empty_tip;
            TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTip == null) {
                break missingId;
            }
            id = R.id.tv_empty_title;
            TextView tvEmptyTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvEmptyTitle == null) {
                break missingId;
            }
            id = R.id.tv_subscribe;
            TextView tvSubscribe = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscribe == null) {
                break missingId;
            }
            id = R.id.tv_subscribe_tip;
            TextView tvSubscribeTip = ViewBindings.findChildViewById(rootView, id);
            if (tvSubscribeTip == null) {
                break missingId;
            }
            // Reached only after all ten lookups succeed; the root cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new EmptyResultBoxBinding((LinearLayout) rootView, btnCreateSubscribe, ivEmptyIcon, layoutEmptyResult, layoutSubscribe, layoutSubscribeEntrance, tvCreateSubscribe, tvEmptyTip, tvEmptyTitle, tvSubscribe, tvSubscribeTip);
        }
        // Example: with the first nine ids found and tv_subscribe_tip missing, id is
        // R.id.tv_subscribe_tip, and the message is the fixed prefix followed by its resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
