/*
 * Wraps the inflated bottom confirm layout so that callers reach its views through typed final
 * fields instead of repeated findViewById calls. Callers go through inflate or the short aliases a
 * and c. inflate builds the view tree and hands its root to bind, which looks up fourteen ids
 * under that root in field order and passes the found views to the private constructor. Once
 * built, the binding holds only references and never queries the tree again, so a view removed
 * later stays referenced here.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.tracker.widget.ExposureView;

/**
 * View binding of layout/layout_common_bottom_base_bottom_confirm.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutCommonBottomBaseBottomConfirmBinding implements ViewBinding {
    /**
     * Root of the inflated layout. bind casts the passed view to LinearLayout, which is why
     * getRoot can return this narrower type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    @NonNull
    public final TextView d;

    @NonNull
    public final TextView e;

    /**
     * Declared as ExposureView, so the lookup in bind casts at assignment. A view of another class
     * under this id makes bind throw ClassCastException instead of the missing-view error.
     */
    @NonNull
    public final ExposureView f;

    @NonNull
    public final View g;

    @NonNull
    public final View i;

    @NonNull
    public final View j;

    @NonNull
    public final LinearLayout k;

    @NonNull
    public final View l;

    @NonNull
    public final View m;

    @NonNull
    public final FrameLayout n;

    @NonNull
    public final View o;

    @NonNull
    public final TextView q;

    /**
     * Private, so instances come only from bind. bind has already checked every argument for null,
     * which is why each field can be marked NonNull.
     */
    private LayoutCommonBottomBaseBottomConfirmBinding(@NonNull LinearLayout rootView,
            @NonNull TextView b,
            @NonNull TextView c,
            @NonNull TextView d,
            @NonNull TextView e,
            @NonNull ExposureView f,
            @NonNull View g,
            @NonNull View i,
            @NonNull View j,
            @NonNull LinearLayout k,
            @NonNull View l,
            @NonNull View m,
            @NonNull FrameLayout n,
            @NonNull View o,
            @NonNull TextView q) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
        this.q = q;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent, so the root's layout_ attributes have no parent to build LayoutParams
     * from; whoever adds the view must supply them.
     */
    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToRoot false even when attaching. The parent still supplies
        // LayoutParams for the root, and adding the view by hand below keeps root as the returned
        // view, whereas attachToRoot true would return the parent.
        View root = inflater.inflate(R.layout.layout_common_bottom_base_bottom_confirm, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding bind(@NonNull View rootView) {
        // Set just before each lookup, so after a break it still holds the id of the view that was
        // not found.
        int id;
        // Labeled block: each failed lookup breaks out to the error below, so the constructor runs
        // only when all fourteen views are present. Lookups after the first missing view are
        // skipped.
        missingId: {
            id = R.id.b;
            TextView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            TextView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            TextView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            TextView e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            ExposureView f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.g;
            View g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.i;
            View i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            View j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.k;
            LinearLayout k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            id = R.id.l;
            View l = ViewBindings.findChildViewById(rootView, id);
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
            id = R.id.q;
            TextView q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }
            return new LayoutCommonBottomBaseBottomConfirmBinding((LinearLayout) rootView, b, c, d, e, f, g, i, j, k, l, m, n, o, q);
        }
        // Turns the numeric id into its resource name for the message. For example, if the views
        // for R.id.b and R.id.c are found but R.id.d is not, id still equals R.id.d and the text
        // ends in a name of the form package:id/d.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static LayoutCommonBottomBaseBottomConfirmBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
