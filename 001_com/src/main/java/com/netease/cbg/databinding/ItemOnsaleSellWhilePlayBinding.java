/*
 * Finds and holds the button, the time range LinearLayout and the time range text view of the
 * item_onsale_sell_while_play layout under its LinearLayout root. Callers get an instance from an
 * inflate overload, which builds the view tree and passes it to bind, or from bind called on an
 * existing tree. The constructor is private, so every instance comes from bind and has every field
 * non-null.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_onsale_sell_while_play.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemOnsaleSellWhilePlayBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnSelectTime;

    @NonNull
    public final LinearLayout layoutTimeRange;

    @NonNull
    public final TextView tvTimeRange;

    private ItemOnsaleSellWhilePlayBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnSelectTime,
            @NonNull LinearLayout layoutTimeRange,
            @NonNull TextView tvTimeRange) {
        this.rootView = rootView;
        this.btnSelectTime = btnSelectTime;
        this.layoutTimeRange = layoutTimeRange;
        this.tvTimeRange = tvTimeRange;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOnsaleSellWhilePlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOnsaleSellWhilePlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing false here and calling addView below gives the root the parent's layout
        // parameters without attaching it during inflation; attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(R.layout.item_onsale_sell_while_play, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOnsaleSellWhilePlayBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup first stores its id in id, so a break out of this labelled block leaves id
        // naming the first view not found; the views after it are not looked up.
        missingId: {
            id = R.id.btn_select_time;
            Button btnSelectTime = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectTime == null) {
                break missingId;
            }
            id = R.id.layout_time_range;
            LinearLayout layoutTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (layoutTimeRange == null) {
                break missingId;
            }
            id = R.id.tv_time_range;
            TextView tvTimeRange = ViewBindings.findChildViewById(rootView, id);
            if (tvTimeRange == null) {
                break missingId;
            }
            return new ItemOnsaleSellWhilePlayBinding((LinearLayout) rootView, btnSelectTime, layoutTimeRange, tvTimeRange);
        }
        // getResourceName turns the numeric id into its full resource name, for example a missing
        // time range text gives a name of the form package:id/tv_time_range, and the
        // NullPointerException ends the bind with it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
