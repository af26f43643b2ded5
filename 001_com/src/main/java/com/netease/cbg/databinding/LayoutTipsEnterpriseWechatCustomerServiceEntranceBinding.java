/*
 * Wraps the root LinearLayout of layout_tips_enterprise_wechat_customer_service_entrance and three
 * views inside it: two buttons and a text view. inflate builds the tree and passes it to bind.
 * bind finds each id in turn and throws at the first one absent. getRoot returns the root.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_tips_enterprise_wechat_customer_service_entrance.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button buttonCancel;

    @NonNull
    public final Button buttonConfirm;

    @NonNull
    public final TextView contentText;

    /**
     * Private, so instances come only from bind once all three views are found.
     */
    private LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding(@NonNull LinearLayout rootView,
            @NonNull Button buttonCancel,
            @NonNull Button buttonConfirm,
            @NonNull TextView contentText) {
        this.rootView = rootView;
        this.buttonCancel = buttonCancel;
        this.buttonConfirm = buttonConfirm;
        this.contentText = contentText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so that bind gets the layout's root, not parent; parent only
        // supplies layout params.
        View root = inflater.inflate(R.layout.layout_tips_enterprise_wechat_customer_service_entrance, parent, false);
        // A true attachToParent with a null parent makes addView throw NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block to the throw below; the return
        // inside is reached only when all three views were found.
        missingId: {
            // Assigned before the lookup, so after a break id names the missing view.
            id = R.id.button_cancel;
            Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
            if (buttonCancel == null) {
                break missingId;
            }
            id = R.id.button_confirm;
            Button buttonConfirm = ViewBindings.findChildViewById(rootView, id);
            if (buttonConfirm == null) {
                break missingId;
            }
            id = R.id.content_text;
            TextView contentText = ViewBindings.findChildViewById(rootView, id);
            if (contentText == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutTipsEnterpriseWechatCustomerServiceEntranceBinding((LinearLayout) rootView, buttonCancel, buttonConfirm, contentText);
        }
        // Example: with button_cancel found and button_confirm absent, id holds
        // R.id.button_confirm, and the message ends with package:id/button_confirm.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
