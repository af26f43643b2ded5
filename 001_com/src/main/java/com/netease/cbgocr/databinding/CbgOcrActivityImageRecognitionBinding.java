/*
 * Ties the image recognition layout to typed view references. inflate builds the view tree, and
 * bind looks up each of the twenty required child views by id in field order. The private
 * constructor then stores those views with the root. The first missing id stops the lookups and
 * throws NullPointerException naming that resource, so a binding either holds every view or is
 * never made. The a and c methods only forward to bind and inflate.
 */
package com.netease.cbgocr.databinding;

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
import android.widget.FrameLayout;
import androidx.camera.view.PreviewView;
import com.netease.cbg.ocr.business.CenterCropMaskView;
import com.netease.cbgocr.R;

/**
 * View binding of layout/cbg_ocr_activity_image_recognition.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class CbgOcrActivityImageRecognitionBinding implements ViewBinding {
    /**
     * The root that getRoot returns. bind fills it by casting the view it is given, so the
     * layout's top element must be a LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout b;

    @NonNull
    public final View c;

    @NonNull
    public final View d;

    @NonNull
    public final LinearLayout e;

    @NonNull
    public final CenterCropMaskView f;

    @NonNull
    public final View h;

    @NonNull
    public final View i;

    @NonNull
    public final ImageView j;

    @NonNull
    public final View k;

    @NonNull
    public final ImageView l;

    @NonNull
    public final View m;

    @NonNull
    public final FrameLayout n;

    @NonNull
    public final View o;

    @NonNull
    public final View p;

    @NonNull
    public final PreviewView q;

    @NonNull
    public final TextView r;

    /**
     * Bound from R.id.run_catching; the field name is that id in camel case, as the generator
     * names every field.
     */
    @NonNull
    public final View runCatching;

    @NonNull
    public final View s;

    @NonNull
    public final TextView t;

    @NonNull
    public final View u;

    /**
     * Private, so instances come only from bind after every lookup has succeeded; no field is ever
     * null.
     */
    private CbgOcrActivityImageRecognitionBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout b,
            @NonNull View c,
            @NonNull View d,
            @NonNull LinearLayout e,
            @NonNull CenterCropMaskView f,
            @NonNull View h,
            @NonNull View i,
            @NonNull ImageView j,
            @NonNull View k,
            @NonNull ImageView l,
            @NonNull View m,
            @NonNull FrameLayout n,
            @NonNull View o,
            @NonNull View p,
            @NonNull PreviewView q,
            @NonNull TextView r,
            @NonNull View runCatching,
            @NonNull View s,
            @NonNull TextView t,
            @NonNull View u) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.r = r;
        this.runCatching = runCatching;
        this.s = s;
        this.t = t;
        this.u = u;
    }

    /**
     * Returns the same root view that bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's XML layout params are not resolved against any
     * container and nothing is attached.
     */
    @NonNull
    public static CbgOcrActivityImageRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbgOcrActivityImageRecognitionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is passed as false here and the view is added by hand below, so inflate
        // returns the layout's own root rather than the parent, which is what bind needs.
        View root = inflater.inflate(R.layout.cbg_ocr_activity_image_recognition, parent, false);
        // A true attachToParent needs a non-null parent; the parent is still used above to build
        // the root's layout params either way.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any view tree built from this layout, whether inflated here or elsewhere; each
     * lookup searches under rootView for one id.
     */
    @NonNull
    public static CbgOcrActivityImageRecognitionBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so the id of the failed lookup is still known after
        // the break.
        int id;
        // Each break jumps past the return to the throw below; reaching the return means all
        // twenty views were found.
        missingId: {
            // Lookups run in field order; if both R.id.b and R.id.c were absent, the error names
            // R.id.b, the first one checked.
            id = R.id.b;
            LinearLayout b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            View c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            LinearLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            CenterCropMaskView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.h;
            View h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.i;
            View i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            ImageView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.k;
            View k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            id = R.id.l;
            ImageView l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }
            id = R.id.m;
            View m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }
            id = R.id.n;
            FrameLayout n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }
            id = R.id.o;
            View o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }
            id = R.id.p;
            View p = ViewBindings.findChildViewById(rootView, id);
            if (p == null) {
                break missingId;
            }
            id = R.id.q;
            PreviewView q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }
            id = R.id.r;
            TextView r = ViewBindings.findChildViewById(rootView, id);
            if (r == null) {
                break missingId;
            }
            id = R.id.run_catching;
            View runCatching = ViewBindings.findChildViewById(rootView, id);
            if (runCatching == null) {
                break missingId;
            }
            id = R.id.s;
            View s = ViewBindings.findChildViewById(rootView, id);
            if (s == null) {
                break missingId;
            }
            id = R.id.t;
            TextView t = ViewBindings.findChildViewById(rootView, id);
            if (t == null) {
                break missingId;
            }
            id = R.id.u;
            View u = ViewBindings.findChildViewById(rootView, id);
            if (u == null) {
                break missingId;
            }
            // The cast needs rootView itself to be a LinearLayout; any other root type throws
            // ClassCastException here instead of the missing-id error.
            return new CbgOcrActivityImageRecognitionBinding((LinearLayout) rootView, b, c, d, e, f, h, i, j, k, l, m, n, o, p, q, r, runCatching, s, t, u);
        }
        // getResourceName gives the id's full package:type/entry name, so the message names the
        // view in the layout rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is thrown although no null was dereferenced; callers that catch it
        // learn the missing id only from the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityImageRecognitionBinding a(@NonNull View rootView) {
        // Same result and same exception as bind.
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityImageRecognitionBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static CbgOcrActivityImageRecognitionBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Same attach rule as the inflate it calls: a true attachToParent needs a non-null parent.
        return inflate(inflater, parent, attachToParent);
    }
}
