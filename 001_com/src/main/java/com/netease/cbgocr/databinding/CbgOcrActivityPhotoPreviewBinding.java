/*
 * Ties the photo preview layout to typed view references. inflate builds the tree, and bind looks
 * up each of the seven required child views by id in field order, then passes them with the root
 * to the private constructor. The first missing id throws NullPointerException naming that
 * resource, so a binding either holds every view or is not made. The a and c methods only forward
 * to bind and inflate.
 */
package com.netease.cbgocr.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbgocr.R;

/**
 * View binding of layout/cbg_ocr_activity_photo_preview.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class CbgOcrActivityPhotoPreviewBinding implements ViewBinding {
    /**
     * Filled by casting the view given to bind, so the layout's top element must be a
     * LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final LinearLayout c;

    @NonNull
    public final View d;

    @NonNull
    public final ImageView e;

    @NonNull
    public final View f;

    @NonNull
    public final View g;

    @NonNull
    public final View h;

    /**
     * Reached only from bind, after all seven lookups return non-null.
     */
    private CbgOcrActivityPhotoPreviewBinding(@NonNull LinearLayout rootView,
            @NonNull View b,
            @NonNull LinearLayout c,
            @NonNull View d,
            @NonNull ImageView e,
            @NonNull View f,
            @NonNull View g,
            @NonNull View h) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and added below only if asked, so the returned root is the layout's
        // own and not the parent.
        View root = inflater.inflate(R.layout.cbg_ocr_activity_photo_preview, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so the throw below can name the id of the lookup that
        // failed.
        int id;
        // Any break skips the return and lands on the throw. R.id.g is checked after R.id.f, so if
        // both were missing, R.id.f is the one named.
        missingId: {
            id = R.id.b;
            View b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            LinearLayout c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            ImageView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            View f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.g;
            View g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.h;
            View h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            // If rootView is another view type, the cast fails with ClassCastException rather than
            // the missing-id error.
            return new CbgOcrActivityPhotoPreviewBinding((LinearLayout) rootView, b, c, d, e, f, g, h);
        }
        // Turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding a(@NonNull View rootView) {
        // Same result and same exception as bind.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityPhotoPreviewBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
