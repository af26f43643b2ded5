/*
 * Binds the fragment_coupon_equip_tag layout to its LinearLayout root and two typed fields, a
 * close button and a LinearLayout container. inflate builds the view tree and passes it to bind,
 * which resolves both ids in order and throws if either is absent.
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

/**
 * View binding of layout/fragment_coupon_equip_tag.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentCouponEquipTagBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnClose;

    /**
     * Exposed as a LinearLayout; this binding adds no children to it.
     */
    @NonNull
    public final LinearLayout couponContainer;

    private FragmentCouponEquipTagBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnClose,
            @NonNull LinearLayout couponContainer) {
        this.rootView = rootView;
        this.btnClose = btnClose;
        this.couponContainer = couponContainer;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentCouponEquipTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCouponEquipTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated detached and added by hand, so the returned root is the layout's own
        // LinearLayout. A true attachToParent with a null parent throws NullPointerException.
        View root = inflater.inflate(R.layout.fragment_coupon_equip_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCouponEquipTagBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks from this block to the error path. The label and the local
        // String share a name without clashing, because labels have their own namespace.
        missingId: {
            id = R.id.btn_close;
            Button btnClose = ViewBindings.findChildViewById(rootView, id);
            if (btnClose == null) {
                break missingId;
            }
            id = R.id.coupon_container;
            LinearLayout couponContainer = ViewBindings.findChildViewById(rootView, id);
            if (couponContainer == null) {
                break missingId;
            }
            // Only reached when btn_close and coupon_container both exist.
            return new FragmentCouponEquipTagBinding((LinearLayout) rootView, btnClose, couponContainer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
