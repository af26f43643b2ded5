/*
 * Binds the personalized-recommend introduction dialog layout. inflate creates the views, and bind
 * finds the confirm button, the NestedParentRecyclerView, and the description and title TextViews,
 * storing them with the LinearLayout root. Lookups run btn_confirm, scroll_content, tv_desc,
 * tv_title, and the first missing one aborts with a NullPointerException naming its id, so no
 * binding ever holds a null view.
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
import com.netease.cbg.widget.nestedscroll.NestedParentRecyclerView;

/**
 * View binding of layout/dialog_personalize_recommend_introduction.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPersonalizeRecommendIntroductionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final NestedParentRecyclerView scrollContent;

    @NonNull
    public final TextView tvDesc;

    @NonNull
    public final TextView tvTitle;

    private DialogPersonalizeRecommendIntroductionBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnConfirm,
            @NonNull NestedParentRecyclerView scrollContent,
            @NonNull TextView tvDesc,
            @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.scrollContent = scrollContent;
        this.tvDesc = tvDesc;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPersonalizeRecommendIntroductionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPersonalizeRecommendIntroductionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Attach is kept false so inflate returns the layout root for bind. parent, if given, only
        // supplies layout params unless attachToParent is true, in which case it must be non-null.
        View root = inflater.inflate(R.layout.dialog_personalize_recommend_introduction, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPersonalizeRecommendIntroductionBinding bind(@NonNull View rootView) {
        int id;
        // Worked case: a layout lacking only tv_title passes the first three lookups, leaves id at
        // R.id.tv_title when breaking, and produces a message naming tv_title.
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }
            id = R.id.scroll_content;
            // scroll_content is assigned to a NestedParentRecyclerView local, so a view of another
            // class under that id throws ClassCastException on assignment.
            NestedParentRecyclerView scrollContent = ViewBindings.findChildViewById(rootView, id);
            if (scrollContent == null) {
                break missingId;
            }
            id = R.id.tv_desc;
            TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
            if (tvDesc == null) {
                break missingId;
            }
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }
            // Only reached when all four lookups succeeded. The root itself must be a LinearLayout
            // for the cast.
            return new DialogPersonalizeRecommendIntroductionBinding((LinearLayout) rootView, btnConfirm, scrollContent, tvDesc, tvTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
