/*
 * Binds the single label of a recent-filter item layout. inflate builds the tree and passes it to
 * bind, which requires tv_recent_filter_label under a LinearLayout root or throws naming that id.
 */
package com.netease.cbg.condition.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.condition.R;

/**
 * View binding of layout/con_item_recent_filter_view.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ConItemRecentFilterViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRecentFilterLabel;

    private ConItemRecentFilterViewBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvRecentFilterLabel) {
        this.rootView = rootView;
        this.tvRecentFilterLabel = tvRecentFilterLabel;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConItemRecentFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConItemRecentFilterViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against parent but not attached, so the parent only shapes the layout params; a
        // true attachToParent with a null parent fails on addView.
        View root = inflater.inflate(R.layout.con_item_recent_filter_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConItemRecentFilterViewBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets a failed lookup jump to the throw below with id still naming the
        // view that was sought.
        missingId: {
            id = R.id.tv_recent_filter_label;
            TextView tvRecentFilterLabel = ViewBindings.findChildViewById(rootView, id);
            if (tvRecentFilterLabel == null) {
                break missingId;
            }
            // Casts the root; a root of any other class throws ClassCastException.
            return new ConItemRecentFilterViewBinding((LinearLayout) rootView, tvRecentFilterLabel);
        }
        // Builds the message from the full resource name: the package followed by
        // :id/tv_recent_filter_label.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
