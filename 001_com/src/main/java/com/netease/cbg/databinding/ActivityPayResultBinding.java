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
import com.netease.cbgbase.widget.CountDownTextView;

/**
 * View binding of layout/activity_pay_result.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ActivityPayResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout layoutActivityRoot;

    @NonNull
    public final LinearLayout layoutCountDown;

    @NonNull
    public final LinearLayout layoutPayDetail;

    @NonNull
    public final CountDownTextView tvCountDown;

    @NonNull
    public final TextView tvPasswordFreeTips;

    @NonNull
    public final TextView tvPromotionInfo;

    @NonNull
    public final TextView btnSeeOrders;

    private ActivityPayResultBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout layoutActivityRoot,
            @NonNull LinearLayout layoutCountDown,
            @NonNull LinearLayout layoutPayDetail,
            @NonNull CountDownTextView tvCountDown,
            @NonNull TextView tvPasswordFreeTips,
            @NonNull TextView tvPromotionInfo,
            @NonNull TextView btnSeeOrders) {
        this.rootView = rootView;
        this.layoutActivityRoot = layoutActivityRoot;
        this.layoutCountDown = layoutCountDown;
        this.layoutPayDetail = layoutPayDetail;
        this.tvCountDown = tvCountDown;
        this.tvPasswordFreeTips = tvPasswordFreeTips;
        this.tvPromotionInfo = tvPromotionInfo;
        this.btnSeeOrders = btnSeeOrders;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPayResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_pay_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPayResultBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // the layout's root view itself (the pages bind it by its id)
            LinearLayout layoutActivityRoot = (LinearLayout) rootView;
            id = R.id.layout_count_down;
            LinearLayout layoutCountDown = ViewBindings.findChildViewById(rootView, id);
            if (layoutCountDown == null) {
                break missingId;
            }
            id = R.id.layout_pay_detail;
            LinearLayout layoutPayDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutPayDetail == null) {
                break missingId;
            }
            id = R.id.tv_count_down;
            CountDownTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
            if (tvCountDown == null) {
                break missingId;
            }
            id = R.id.tv_password_free_tips;
            TextView tvPasswordFreeTips = ViewBindings.findChildViewById(rootView, id);
            if (tvPasswordFreeTips == null) {
                break missingId;
            }
            id = R.id.tv_promotion_info;
            TextView tvPromotionInfo = ViewBindings.findChildViewById(rootView, id);
            if (tvPromotionInfo == null) {
                break missingId;
            }
            id = R.id.btn_see_orders;
            TextView btnSeeOrders = ViewBindings.findChildViewById(rootView, id);
            if (btnSeeOrders == null) {
                break missingId;
            }
            return new ActivityPayResultBinding((LinearLayout) rootView, layoutActivityRoot, layoutCountDown, layoutPayDetail, tvCountDown, tvPasswordFreeTips, tvPromotionInfo, btnSeeOrders);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
