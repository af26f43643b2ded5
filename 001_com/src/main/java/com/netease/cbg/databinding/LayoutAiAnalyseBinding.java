/*
 * Gives typed access to the AI analysis block: a content container, the analysis text and a
 * view-all label. inflate inflates the layout and passes the root to bind. bind looks up the three
 * children by id in order and stops at the first one it cannot find. The finished instance holds
 * final references, so it keeps pointing at the same views for its whole life.
 */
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

/**
 * View binding of layout/layout_ai_analyse.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutAiAnalyseBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout analyseContent;

    @NonNull
    public final TextView equipAiAnalyse;

    @NonNull
    public final TextView tvViewAll;

    private LayoutAiAnalyseBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout analyseContent,
            @NonNull TextView equipAiAnalyse,
            @NonNull TextView tvViewAll) {
        this.rootView = rootView;
        this.analyseContent = analyseContent;
        this.equipAiAnalyse = equipAiAnalyse;
        this.tvViewAll = tvViewAll;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAiAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAiAnalyseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates against the parent so layout params resolve, but does not attach yet, so that
        // attaching stays under the caller's flag.
        View root = inflater.inflate(R.layout.layout_ai_analyse, parent, false);
        if (attachToParent) {
            // Needs a non-null parent; the one-argument inflate passes false, so it never reaches
            // this line.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAiAnalyseBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this block carries the failing id in id to the error code after it. A
        // successful pass returns from inside the block.
        missingId: {
            id = R.id.analyse_content;
            LinearLayout analyseContent = ViewBindings.findChildViewById(rootView, id);
            if (analyseContent == null) {
                break missingId;
            }
            id = R.id.equip_ai_analyse;
            TextView equipAiAnalyse = ViewBindings.findChildViewById(rootView, id);
            if (equipAiAnalyse == null) {
                break missingId;
            }
            id = R.id.tv_view_all;
            TextView tvViewAll = ViewBindings.findChildViewById(rootView, id);
            if (tvViewAll == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a LinearLayout.
            return new LayoutAiAnalyseBinding((LinearLayout) rootView, analyseContent, equipAiAnalyse, tvViewAll);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // Reports the id by resource name, for example the name of tv_view_all when only that
        // lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
