/*
 * Gives typed access to the dialog_quote_deal_time_wheel layout: a LinearLayout root holding two
 * Buttons, btn_clear and btn_confirm, and two WheelViews from the com.wx.wheelview library, under
 * start_wheel_view_t and end_wheel_view_t. inflate builds the tree and passes it to bind. bind
 * resolves the four children in that order and either returns a fully populated binding or throws
 * a NullPointerException naming the first absent id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.wx.wheelview.widget.WheelView;

/**
 * View binding of layout/dialog_quote_deal_time_wheel.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogQuoteDealTimeWheelBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClear;

    @NonNull
    public final Button btnConfirm;

    /**
     * bind fails with ClassCastException if the view under start_wheel_view_t, or under
     * end_wheel_view_t for the next field, is not a WheelView or subclass.
     */
    @NonNull
    public final WheelView startWheelViewT;

    @NonNull
    public final WheelView endWheelViewT;

    private DialogQuoteDealTimeWheelBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClear,
            @NonNull Button btnConfirm,
            @NonNull WheelView startWheelViewT,
            @NonNull WheelView endWheelViewT) {
        this.rootView = rootView;
        this.btnClear = btnClear;
        this.btnConfirm = btnConfirm;
        this.startWheelViewT = startWheelViewT;
        this.endWheelViewT = endWheelViewT;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogQuoteDealTimeWheelBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogQuoteDealTimeWheelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with parent but without attaching lets the root take layout params from
        // parent. The addView below does the attaching and needs parent to be non-null.
        View root = inflater.inflate(R.layout.dialog_quote_deal_time_wheel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogQuoteDealTimeWheelBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_clear;
            Button btnClear = ViewBindings.findChildViewById(rootView, id);
            if (btnClear == null) {
                break missingId;
            }
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.start_wheel_view_t;
            WheelView startWheelViewT = ViewBindings.findChildViewById(rootView, id);
            if (startWheelViewT == null) {
                break missingId;
            }
            // Example: with both buttons and the start wheel found but end_wheel_view_t absent,
            // the block ends here with id equal to R.id.end_wheel_view_t.
            id = R.id.end_wheel_view_t;
            WheelView endWheelViewT = ViewBindings.findChildViewById(rootView, id);
            if (endWheelViewT == null) {
                break missingId;
            }
            return new DialogQuoteDealTimeWheelBinding((LinearLayout) rootView, btnClear, btnConfirm, startWheelViewT, endWheelViewT);
        }
        // getResourceName gives the package:type/entry name of the stored id, which follows the
        // fixed prefix in the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
