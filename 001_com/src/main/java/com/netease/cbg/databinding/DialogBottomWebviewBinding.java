/*
 * Holds the views of the dialog_bottom_webview layout in final fields: a button container, a
 * size-limited frame, a title text view and a frame container. Every instance comes out of bind,
 * either directly or through an inflate overload. bind throws instead of returning if any of the
 * four views is absent.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import com.netease.cbgbase.widget.SizeLimitFrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/dialog_bottom_webview.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogBottomWebviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout buttonContainer;

    @NonNull
    public final SizeLimitFrameLayout layoutContainer;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final FrameLayout webViewContainer;

    /**
     * Receives only views that bind has already checked for null.
     */
    private DialogBottomWebviewBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout buttonContainer,
            @NonNull SizeLimitFrameLayout layoutContainer,
            @NonNull TextView titleView,
            @NonNull FrameLayout webViewContainer) {
        this.rootView = rootView;
        this.buttonContainer = buttonContainer;
        this.layoutContainer = layoutContainer;
        this.titleView = titleView;
        this.webViewContainer = webViewContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogBottomWebviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogBottomWebviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater never attaches here, so it returns the layout's own root for bind to wrap.
        View root = inflater.inflate(R.layout.dialog_bottom_webview, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogBottomWebviewBinding bind(@NonNull View rootView) {
        // The last id tried; a check that breaks out leaves it pointing at the missing one.
        int id;
        missingId: {
            id = R.id.button_container;
            LinearLayout buttonContainer = ViewBindings.findChildViewById(rootView, id);
            if (buttonContainer == null) {
                break missingId;
            }
            id = R.id.layout_container;
            // The generic result is cast to SizeLimitFrameLayout, so a view of another class with
            // this id throws ClassCastException.
            SizeLimitFrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutContainer == null) {
                break missingId;
            }
            // For example, a missing title_view stops the search here, after button_container and
            // layout_container were found, and web_view_container is not tried.
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.web_view_container;
            FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
            if (webViewContainer == null) {
                break missingId;
            }
            // The root is cast and must be a LinearLayout.
            return new DialogBottomWebviewBinding((LinearLayout) rootView, buttonContainer, layoutContainer, titleView, webViewContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the missing view by resource name, such as one ending in id/title_view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
