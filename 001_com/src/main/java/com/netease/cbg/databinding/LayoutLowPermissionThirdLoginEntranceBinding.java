package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.netease.cbg.R;

/**
 * View binding of layout/layout_low_permission_third_login_entrance.xml, written as the view binding generator writes it for a
 * &lt;merge&gt; root: the children are inflated straight into the parent, which is the root.
 */
public final class LayoutLowPermissionThirdLoginEntranceBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private LayoutLowPermissionThirdLoginEntranceBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutLowPermissionThirdLoginEntranceBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        inflater.inflate(R.layout.layout_low_permission_third_login_entrance, parent);
        return bind(parent);
    }

    @NonNull
    public static LayoutLowPermissionThirdLoginEntranceBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new LayoutLowPermissionThirdLoginEntranceBinding(rootView);
    }
}
