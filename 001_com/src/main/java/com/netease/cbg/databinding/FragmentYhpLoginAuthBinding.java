/*
 * View binding for R.layout.fragment_yhp_login_auth: a LinearLayout root holding a confirm button,
 * a checkbox image and two tip texts. Both inflate methods end in bind, which looks up the four
 * children by ID and builds the binding. Each static entry point first calls ThunderUtil.canDrop
 * with its arguments and its own numeric ID. If thunder is set and canDrop agrees, the call
 * returns ThunderUtil.drop's result instead. Otherwise ThunderUtil.canTrace is called and the
 * normal path runs.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public final class FragmentYhpLoginAuthBinding implements ViewBinding {
    /**
     * Static hook checked by every static factory; while it is null, the factories always take the
     * normal inflate and bind path.
     */
    public static Thunder thunder;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button confirmButton;

    @NonNull
    public final ImageView checkboxImage;

    @NonNull
    public final TextView tipsText1;

    @NonNull
    public final TextView tipsText2;

    private FragmentYhpLoginAuthBinding(@NonNull LinearLayout rootView,
                                        @NonNull Button confirmButton,
                                        @NonNull ImageView checkboxImage,
                                        @NonNull TextView tipsText1,
                                        @NonNull TextView tipsText2) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.checkboxImage = checkboxImage;
        this.tipsText1 = tipsText1;
        this.tipsText2 = tipsText2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentYhpLoginAuthBinding inflate(@NonNull LayoutInflater inflater) {
        // The condition is the inverse of the one in the other two methods, but the rule is the
        // same: the normal path runs unless thunder is set and canDrop agrees. The normal path
        // inflates with no parent and without attaching.
        if (thunder == null || !ThunderUtil.canDrop(new Object[]{inflater}, new Class[]{LayoutInflater.class}, null, thunder, true, 17815)) {
            ThunderUtil.canTrace(17815);
            return inflate(inflater, null, false);
        }
        return (FragmentYhpLoginAuthBinding) ThunderUtil.drop(new Object[]{inflater}, new Class[]{LayoutInflater.class}, null, thunder, true, 17815);
    }

    @NonNull
    public static FragmentYhpLoginAuthBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent, boolean attachToParent) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, parent, new Boolean(attachToParent)}, new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE}, null, thunder, true, 17816)) {
            return (FragmentYhpLoginAuthBinding) ThunderUtil.drop(new Object[]{inflater, parent, new Boolean(attachToParent)}, new Class[]{LayoutInflater.class, ViewGroup.class, Boolean.TYPE}, null, thunder, true, 17816);
        }
        ThunderUtil.canTrace(17816);
        // Inflated with attach set to false, so layout params come from parent without attaching;
        // the view is then added by hand only when attachToParent is true, which needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.fragment_yhp_login_auth, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentYhpLoginAuthBinding bind(@NonNull View rootView) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{rootView}, new Class[]{View.class}, null, thunder, true, 17817)) {
            return (FragmentYhpLoginAuthBinding) ThunderUtil.drop(new Object[]{rootView}, new Class[]{View.class}, null, thunder, true, 17817);
        }
        ThunderUtil.canTrace(17817);
        // id is set before each lookup, so after a break it holds the first child that is missing,
        // and the later IDs are not checked.
        int id;
        missingId: {
            id = R.id.btnConfirm;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.iv_checkbox;
            ImageView checkboxImage = ViewBindings.findChildViewById(rootView, id);
            if (checkboxImage == null) {
                break missingId;
            }

            id = R.id.tv_tips1;
            TextView tipsText1 = ViewBindings.findChildViewById(rootView, id);
            if (tipsText1 == null) {
                break missingId;
            }

            id = R.id.tv_tips2;
            TextView tipsText2 = ViewBindings.findChildViewById(rootView, id);
            if (tipsText2 == null) {
                break missingId;
            }

            // The cast requires the given root to be a LinearLayout; any other view type throws
            // ClassCastException here.
            return new FragmentYhpLoginAuthBinding((LinearLayout) rootView, confirmButton,
                    checkboxImage, tipsText1, tipsText2);
        }
        // Turns the missing numeric ID into its resource name so the exception message identifies
        // the view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
