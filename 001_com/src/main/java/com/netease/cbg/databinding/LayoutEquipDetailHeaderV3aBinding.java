/*
 * Binds the V3a equipment detail header: a LinearLayout root whose id'd descendants include plain
 * views, containers, seven ViewStubs and two included layouts wrapped in their own bindings. bind
 * resolves ids in a fixed order, binds each included root as soon as it is found, and throws with
 * the name of the first missing id. Both inflate overloads end in bind, and the short-named static
 * methods a and c forward to bind and inflate.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.RoundRectLayout;

/**
 * View binding of layout/layout_equip_detail_header_v3a.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEquipDetailHeaderV3aBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View b;

    @NonNull
    public final FrameLayout c;

    /**
     * ViewStub fields keep the stubs as found at bind time; ViewStub.inflate removes the stub from
     * its parent, so afterwards the field still points at the detached stub, not at the inflated
     * view.
     */
    @NonNull
    public final ViewStub d;

    @NonNull
    public final LinearLayout e;

    @NonNull
    public final RoundRectLayout f;

    @NonNull
    public final ViewStub g;

    @NonNull
    public final ViewStub h;

    @NonNull
    public final ViewStub i;

    @NonNull
    public final ViewStub j;

    @NonNull
    public final ViewStub k;

    @NonNull
    public final ViewStub l;

    /**
     * Holds a binding, not a view: bind wraps the view found under R.id.m with
     * LayoutEquipDetailOtherInfoAreaBinding.bind.
     */
    @NonNull
    public final LayoutEquipDetailOtherInfoAreaBinding m;

    @NonNull
    public final LayoutEquipDetailV3EquipInfoBinding n;

    @NonNull
    public final LinearLayout o;

    /**
     * Private, and reached only from bind with every argument already resolved, including the two
     * nested bindings.
     */
    private LayoutEquipDetailHeaderV3aBinding(@NonNull LinearLayout rootView,
            @NonNull View b,
            @NonNull FrameLayout c,
            @NonNull ViewStub d,
            @NonNull LinearLayout e,
            @NonNull RoundRectLayout f,
            @NonNull ViewStub g,
            @NonNull ViewStub h,
            @NonNull ViewStub i,
            @NonNull ViewStub j,
            @NonNull ViewStub k,
            @NonNull ViewStub l,
            @NonNull LayoutEquipDetailOtherInfoAreaBinding m,
            @NonNull LayoutEquipDetailV3EquipInfoBinding n,
            @NonNull LinearLayout o) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
        this.o = o;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot false keeps the returned view as this layout's root so bind can cast it;
        // attaching, if asked, is done on the next lines.
        View root = inflater.inflate(R.layout.layout_equip_detail_header_v3a, parent, false);
        // attachToParent true needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Fourteen lookups run in field order, and each include lookup is followed at once by its
     * nested bind, so that nested binding can throw for its own ids before R.id.n or R.id.o are
     * looked up.
     */
    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.b;
            View b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }
            id = R.id.c;
            FrameLayout c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }
            id = R.id.d;
            // bind must run before any stub is inflated: once a stub has replaced itself, the
            // lookup for its id either finds nothing or finds a view that is not a ViewStub, and
            // the cast fails.
            ViewStub d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }
            id = R.id.e;
            LinearLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }
            id = R.id.f;
            RoundRectLayout f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }
            id = R.id.g;
            ViewStub g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }
            id = R.id.h;
            ViewStub h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }
            id = R.id.i;
            ViewStub i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }
            id = R.id.j;
            ViewStub j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }
            id = R.id.k;
            ViewStub k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }
            id = R.id.l;
            ViewStub l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }
            id = R.id.m;
            View m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }
            // The found view becomes the nested binding's root; exceptions from this nested bind
            // propagate unchanged, without this method's message.
            LayoutEquipDetailOtherInfoAreaBinding binding_m = LayoutEquipDetailOtherInfoAreaBinding.bind(m);
            id = R.id.n;
            View n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }
            // The included root found under R.id.n is handed to
            // LayoutEquipDetailV3EquipInfoBinding.bind in the same way, before the last lookup
            // runs.
            LayoutEquipDetailV3EquipInfoBinding binding_n = LayoutEquipDetailV3EquipInfoBinding.bind(n);
            id = R.id.o;
            LinearLayout o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }
            // Passes the nested bindings, not the raw m and n views, which are not kept after
            // binding.
            return new LayoutEquipDetailHeaderV3aBinding((LinearLayout) rootView, b, c, d, e, f, g, h, i, j, k, l, binding_m, binding_n, o);
        }
        // Only lookups made in this method land here. Example: with b and c present but d absent,
        // id is R.id.d and the message names d.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** bind(View) under the name that the code calls. */
    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding a(@NonNull View rootView) {
        return bind(rootView);
    }

    /** inflate(LayoutInflater) under the name that the code calls. */
    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding c(@NonNull LayoutInflater inflater) {
        return inflate(inflater);
    }

    /** inflate(LayoutInflater, ViewGroup, boolean) under the name that the code calls. */
    @NonNull
    public static LayoutEquipDetailHeaderV3aBinding c(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        return inflate(inflater, parent, attachToParent);
    }
}
