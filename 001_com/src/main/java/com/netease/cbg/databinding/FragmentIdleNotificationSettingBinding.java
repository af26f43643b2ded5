/*
 * Binds the fragment_idle_notification_setting layout and exposes eight final fields: three
 * TextViews, three plain Views and two LinearLayout rows. Every inflate call ends in bind. bind
 * checks the eight ids in alphabetical order and stops at the first missing one with a
 * NullPointerException carrying its resource name.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_idle_notification_setting.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentIdleNotificationSettingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only two LinearLayout rows are bound, for not_receive and receive_silently. For
     * receive_and_notify this binding exposes only its text and selected views.
     */
    @NonNull
    public final LinearLayout layoutNotReceive;

    @NonNull
    public final LinearLayout layoutReceiveSilently;

    /**
     * Typed as plain View, so any view class under this id is accepted and no cast can fail here.
     */
    @NonNull
    public final View selectedNotReceive;

    @NonNull
    public final View selectedReceiveAndNotify;

    @NonNull
    public final View selectedReceiveSilently;

    @NonNull
    public final TextView tvNotReceive;

    @NonNull
    public final TextView tvReceiveAndNotify;

    @NonNull
    public final TextView tvReceiveSilently;

    /**
     * Parameter order matches the field order, and bind passes its lookups by position. Reordering
     * one side without the other would silently swap views of the same type.
     */
    private FragmentIdleNotificationSettingBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutNotReceive,
            @NonNull LinearLayout layoutReceiveSilently,
            @NonNull View selectedNotReceive,
            @NonNull View selectedReceiveAndNotify,
            @NonNull View selectedReceiveSilently,
            @NonNull TextView tvNotReceive,
            @NonNull TextView tvReceiveAndNotify,
            @NonNull TextView tvReceiveSilently) {
        this.rootView = rootView;
        this.layoutNotReceive = layoutNotReceive;
        this.layoutReceiveSilently = layoutReceiveSilently;
        this.selectedNotReceive = selectedNotReceive;
        this.selectedReceiveAndNotify = selectedReceiveAndNotify;
        this.selectedReceiveSilently = selectedReceiveSilently;
        this.tvNotReceive = tvNotReceive;
        this.tvReceiveAndNotify = tvReceiveAndNotify;
        this.tvReceiveSilently = tvReceiveSilently;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentIdleNotificationSettingBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses a null parent, so layout params from the XML root are not applied until the view is
        // added somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentIdleNotificationSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false and then calling addView keeps the returned root as the inflated
        // view. A null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.fragment_idle_notification_setting, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentIdleNotificationSettingBinding bind(@NonNull View rootView) {
        // Updated before each findChildViewById call, so it always names the last id tried.
        int id;
        // Eight lookups run in order; the first that yields null breaks out, so the later ids go
        // unchecked.
        missingId: {
            id = R.id.layout_not_receive;
            LinearLayout layoutNotReceive = ViewBindings.findChildViewById(rootView, id);
            if (layoutNotReceive == null) {
                break missingId;
            }
            id = R.id.layout_receive_silently;
            LinearLayout layoutReceiveSilently = ViewBindings.findChildViewById(rootView, id);
            if (layoutReceiveSilently == null) {
                break missingId;
            }
            id = R.id.selected_not_receive;
            View selectedNotReceive = ViewBindings.findChildViewById(rootView, id);
            if (selectedNotReceive == null) {
                break missingId;
            }
            id = R.id.selected_receive_and_notify;
            View selectedReceiveAndNotify = ViewBindings.findChildViewById(rootView, id);
            if (selectedReceiveAndNotify == null) {
                break missingId;
            }
            id = R.id.selected_receive_silently;
            View selectedReceiveSilently = ViewBindings.findChildViewById(rootView, id);
            if (selectedReceiveSilently == null) {
                break missingId;
            }
            id = R.id.tv_not_receive;
            TextView tvNotReceive = ViewBindings.findChildViewById(rootView, id);
            if (tvNotReceive == null) {
                break missingId;
            }
            id = R.id.tv_receive_and_notify;
            TextView tvReceiveAndNotify = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiveAndNotify == null) {
                break missingId;
            }
            id = R.id.tv_receive_silently;
            TextView tvReceiveSilently = ViewBindings.findChildViewById(rootView, id);
            if (tvReceiveSilently == null) {
                break missingId;
            }
            // Built only after all eight views exist. The root must be a LinearLayout, or the cast
            // throws ClassCastException.
            return new FragmentIdleNotificationSettingBinding((LinearLayout) rootView, layoutNotReceive, layoutReceiveSilently, selectedNotReceive, selectedReceiveAndNotify, selectedReceiveSilently, tvNotReceive, tvReceiveAndNotify, tvReceiveSilently);
        }
        // Example: if selected_not_receive and selected_receive_and_notify are found but
        // selected_receive_silently is not, id holds R.id.selected_receive_silently and the
        // exception names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
