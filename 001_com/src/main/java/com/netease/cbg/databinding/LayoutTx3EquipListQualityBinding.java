/*
 * Wraps the root LinearLayout of layout_tx3_equip_list_quality and four text labels inside it,
 * each held in a final field. inflate builds the tree from the layout resource and hands it to
 * bind. bind finds the labels in order from 1 to 4 and throws at the first one absent, so a
 * returned instance has all four. getRoot returns the root.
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
 * View binding of layout/layout_tx3_equip_list_quality.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutTx3EquipListQualityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tx3ScoreLabel1;

    @NonNull
    public final TextView tx3ScoreLabel2;

    @NonNull
    public final TextView tx3ScoreLabel3;

    @NonNull
    public final TextView tx3ScoreLabel4;

    /**
     * Private, so that only bind creates instances, after all four labels were found.
     */
    private LayoutTx3EquipListQualityBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tx3ScoreLabel1,
            @NonNull TextView tx3ScoreLabel2,
            @NonNull TextView tx3ScoreLabel3,
            @NonNull TextView tx3ScoreLabel4) {
        this.rootView = rootView;
        this.tx3ScoreLabel1 = tx3ScoreLabel1;
        this.tx3ScoreLabel2 = tx3ScoreLabel2;
        this.tx3ScoreLabel3 = tx3ScoreLabel3;
        this.tx3ScoreLabel4 = tx3ScoreLabel4;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutTx3EquipListQualityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutTx3EquipListQualityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so that bind receives the layout's root and not parent;
        // attaching is done by hand below.
        View root = inflater.inflate(R.layout.layout_tx3_equip_list_quality, parent, false);
        // If attachToParent is true and parent is null, addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutTx3EquipListQualityBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this labeled block; only a full run reaches the return
        // inside.
        missingId: {
            // id is set before each lookup so that it names the missing label after a break.
            id = R.id.tx3_score_label1;
            TextView tx3ScoreLabel1 = ViewBindings.findChildViewById(rootView, id);
            if (tx3ScoreLabel1 == null) {
                break missingId;
            }
            id = R.id.tx3_score_label2;
            TextView tx3ScoreLabel2 = ViewBindings.findChildViewById(rootView, id);
            if (tx3ScoreLabel2 == null) {
                break missingId;
            }
            id = R.id.tx3_score_label3;
            TextView tx3ScoreLabel3 = ViewBindings.findChildViewById(rootView, id);
            if (tx3ScoreLabel3 == null) {
                break missingId;
            }
            id = R.id.tx3_score_label4;
            TextView tx3ScoreLabel4 = ViewBindings.findChildViewById(rootView, id);
            if (tx3ScoreLabel4 == null) {
                break missingId;
            }
            // Throws ClassCastException if the root is not a LinearLayout.
            return new LayoutTx3EquipListQualityBinding((LinearLayout) rootView, tx3ScoreLabel1, tx3ScoreLabel2, tx3ScoreLabel3, tx3ScoreLabel4);
        }
        // Example: if labels 1 and 2 are found and tx3_score_label3 is absent, id holds
        // R.id.tx3_score_label3, and the message ends with package:id/tx3_score_label3.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
