/*
 * Binds the fragment_one_step_put_on_sale layout and exposes ten views of mixed types, among them
 * a CheckBox, a RadioGroup, a FlowListView, and several LinearLayouts and TextViews. Each inflate
 * overload leads to bind, which checks the ten ids in alphabetical order. It either returns a
 * binding whose fields are all non-null and final, or throws NullPointerException naming the first
 * missing id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowListView;

/**
 * View binding of layout/fragment_one_step_put_on_sale.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentOneStepPutOnSaleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkboxAll;

    /**
     * Despite the cl prefix, the field type is LinearLayout; a view of another class under this id
     * would throw ClassCastException during the lookup.
     */
    @NonNull
    public final LinearLayout clBottomContainer;

    @NonNull
    public final LinearLayout layoutContent;

    @NonNull
    public final LinearLayout layoutLoading;

    @NonNull
    public final LinearLayout llLoadingView;

    @NonNull
    public final RadioGroup rgDiscountContainer;

    /**
     * Typed as FlowListView, not RecyclerView, despite the rv prefix.
     */
    @NonNull
    public final FlowListView rvEquipList;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvDays;

    @NonNull
    public final TextView tvTitle;

    /**
     * Arguments arrive from bind by position, in the same order as the fields. Several share the
     * LinearLayout or TextView type, so a mismatch there would compile and silently swap views.
     */
    private FragmentOneStepPutOnSaleBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox checkboxAll,
            @NonNull LinearLayout clBottomContainer,
            @NonNull LinearLayout layoutContent,
            @NonNull LinearLayout layoutLoading,
            @NonNull LinearLayout llLoadingView,
            @NonNull RadioGroup rgDiscountContainer,
            @NonNull FlowListView rvEquipList,
            @NonNull TextView tvConfirm,
            @NonNull TextView tvDays,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.checkboxAll = checkboxAll;
        this.clBottomContainer = clBottomContainer;
        this.layoutContent = layoutContent;
        this.layoutLoading = layoutLoading;
        this.llLoadingView = llLoadingView;
        this.rgDiscountContainer = rgDiscountContainer;
        this.rvEquipList = rvEquipList;
        this.tvConfirm = tvConfirm;
        this.tvDays = tvDays;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the stored LinearLayout, a narrower type than the View that ViewBinding
        // declares.
        return rootView;
    }

    @NonNull
    public static FragmentOneStepPutOnSaleBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and attachToParent false, leaving the root unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOneStepPutOnSaleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater receives the parent but never attaches; addView below does that. The value
        // returned from inflate is therefore the layout root, and bind receives that root in both
        // cases.
        View root = inflater.inflate(R.layout.fragment_one_step_put_on_sale, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOneStepPutOnSaleBinding bind(@NonNull View rootView) {
        // Reassigned before every lookup; after a break it still holds the failing id.
        int id;
        // Ten checks run in sequence; the first null exits the block and skips the rest.
        missingId: {
            id = R.id.checkbox_all;
            CheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
            if (checkboxAll == null) {
                break missingId;
            }
            id = R.id.cl_bottom_container;
            LinearLayout clBottomContainer = ViewBindings.findChildViewById(rootView, id);
            if (clBottomContainer == null) {
                break missingId;
            }
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            id = R.id.layout_loading;
            LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
            if (layoutLoading == null) {
                break missingId;
            }
            id = R.id.ll_loading_view;
            LinearLayout llLoadingView = ViewBindings.findChildViewById(rootView, id);
            if (llLoadingView == null) {
                break missingId;
            }
            id = R.id.rg_discount_container;
            RadioGroup rgDiscountContainer = ViewBindings.findChildViewById(rootView, id);
            if (rgDiscountContainer == null) {
                break missingId;
            }
            id = R.id.rv_equip_list;
            FlowListView rvEquipList = ViewBindings.findChildViewById(rootView, id);
            if (rvEquipList == null) {
                break missingId;
            }
            id = R.id.tv_confirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }
            id = R.id.tv_days;
            TextView tvDays = ViewBindings.findChildViewById(rootView, id);
            if (tvDays == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Reached only when all ten views were found. The root cast throws ClassCastException
            // for a root that is not a LinearLayout.
            return new FragmentOneStepPutOnSaleBinding((LinearLayout) rootView, checkboxAll, clBottomContainer, layoutContent, layoutLoading, llLoadingView, rgDiscountContainer, rvEquipList, tvConfirm, tvDays, tvTitle);
        }
        // Example: if checkbox_all, cl_bottom_container and layout_content are found but
        // layout_loading is missing, the fourth check breaks with id set to R.id.layout_loading.
        // The message names it, and ll_loading_view and the ids after it are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
