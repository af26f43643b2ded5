/*
 * Holds direct references to the twenty-one id-bearing child views of the layout_price_assistant
 * layout plus its LinearLayout root, so calling code reaches each one without searching the tree.
 * Either inflate overload produces the root and hands it to bind. bind checks all twenty-one ids
 * in sequence and constructs the object only if none is absent; otherwise it throws with the first
 * absent id's resource name. Every field is final and set once in the private constructor, so a
 * binding stays tied to the views it was built from.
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
 * View binding of layout/layout_price_assistant.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutPriceAssistantBinding implements ViewBinding {
    /**
     * The same object getRoot returns and the one inflate adds to parent; bind obtains it by
     * casting its argument to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * collapseButton, expandButton and recommendButton are typed Button, so the views under those
     * ids must be Button or a subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final Button collapseButton;

    /**
     * detailLayout and tipLayout must be LinearLayouts. The search looks inside each child of the
     * root, so they may sit at any depth below it.
     */
    @NonNull
    public final LinearLayout detailLayout;

    @NonNull
    public final Button expandButton;

    /**
     * The high, low and medium groups each add three TextViews (price, ratio and sold text). bind
     * looks up all nine separately, so a layout lacking any single one fails the whole bind.
     */
    @NonNull
    public final TextView highPriceText;

    @NonNull
    public final TextView highRatioText;

    @NonNull
    public final TextView highSoldText;

    @NonNull
    public final TextView lastSoldHint;

    /**
     * leftBar, midBar and rightBar, like priceBadge and pricePointer, are typed as plain View, so
     * these five ids accept any view class.
     */
    @NonNull
    public final View leftBar;

    @NonNull
    public final TextView lowPriceText;

    @NonNull
    public final TextView lowRatioText;

    @NonNull
    public final TextView lowSoldText;

    @NonNull
    public final TextView mediumPriceText;

    @NonNull
    public final TextView mediumRatioText;

    @NonNull
    public final TextView mediumSoldText;

    @NonNull
    public final View midBar;

    @NonNull
    public final View priceBadge;

    @NonNull
    public final View pricePointer;

    @NonNull
    public final Button recommendButton;

    @NonNull
    public final View rightBar;

    @NonNull
    public final LinearLayout tipLayout;

    @NonNull
    public final TextView wantCountText;

    /**
     * The parameters follow the field order, and bind passes them by position. Reordering two
     * parameters of the same type would still compile but would silently swap which view each
     * field holds.
     */
    private LayoutPriceAssistantBinding(@NonNull LinearLayout rootView,
            @NonNull Button collapseButton,
            @NonNull LinearLayout detailLayout,
            @NonNull Button expandButton,
            @NonNull TextView highPriceText,
            @NonNull TextView highRatioText,
            @NonNull TextView highSoldText,
            @NonNull TextView lastSoldHint,
            @NonNull View leftBar,
            @NonNull TextView lowPriceText,
            @NonNull TextView lowRatioText,
            @NonNull TextView lowSoldText,
            @NonNull TextView mediumPriceText,
            @NonNull TextView mediumRatioText,
            @NonNull TextView mediumSoldText,
            @NonNull View midBar,
            @NonNull View priceBadge,
            @NonNull View pricePointer,
            @NonNull Button recommendButton,
            @NonNull View rightBar,
            @NonNull LinearLayout tipLayout,
            @NonNull TextView wantCountText) {
        this.rootView = rootView;
        this.collapseButton = collapseButton;
        this.detailLayout = detailLayout;
        this.expandButton = expandButton;
        this.highPriceText = highPriceText;
        this.highRatioText = highRatioText;
        this.highSoldText = highSoldText;
        this.lastSoldHint = lastSoldHint;
        this.leftBar = leftBar;
        this.lowPriceText = lowPriceText;
        this.lowRatioText = lowRatioText;
        this.lowSoldText = lowSoldText;
        this.mediumPriceText = mediumPriceText;
        this.mediumRatioText = mediumRatioText;
        this.mediumSoldText = mediumSoldText;
        this.midBar = midBar;
        this.priceBadge = priceBadge;
        this.pricePointer = pricePointer;
        this.recommendButton = recommendButton;
        this.rightBar = rightBar;
        this.tipLayout = tipLayout;
        this.wantCountText = wantCountText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Narrows the View return type of ViewBinding.getRoot to LinearLayout, so callers can use
        // LinearLayout methods on the root without a cast.
        return rootView;
    }

    @NonNull
    public static LayoutPriceAssistantBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and stays detached until the
        // caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPriceAssistantBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps inflate's return value as this layout's root instead of parent, which bind
        // needs. parent still supplies the root's layout params, and attaching is done by addView
        // below.
        View root = inflater.inflate(R.layout.layout_price_assistant, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPriceAssistantBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup writes its id into id before searching. A break therefore leaves id naming
        // the view that was not found, and the throw after the block reports it.
        missingId: {
            // Lookups run in the order written. For example, if only price_pointer were absent,
            // the first sixteen lookups succeed, the seventeenth breaks with id =
            // R.id.price_pointer, and recommend_button through want_count_text are never searched.
            id = R.id.collapse_button;
            Button collapseButton = ViewBindings.findChildViewById(rootView, id);
            if (collapseButton == null) {
                break missingId;
            }
            id = R.id.detail_layout;
            LinearLayout detailLayout = ViewBindings.findChildViewById(rootView, id);
            if (detailLayout == null) {
                break missingId;
            }
            id = R.id.expand_button;
            Button expandButton = ViewBindings.findChildViewById(rootView, id);
            if (expandButton == null) {
                break missingId;
            }
            id = R.id.high_price_text;
            TextView highPriceText = ViewBindings.findChildViewById(rootView, id);
            if (highPriceText == null) {
                break missingId;
            }
            id = R.id.high_ratio_text;
            TextView highRatioText = ViewBindings.findChildViewById(rootView, id);
            if (highRatioText == null) {
                break missingId;
            }
            id = R.id.high_sold_text;
            TextView highSoldText = ViewBindings.findChildViewById(rootView, id);
            if (highSoldText == null) {
                break missingId;
            }
            id = R.id.last_sold_hint;
            TextView lastSoldHint = ViewBindings.findChildViewById(rootView, id);
            if (lastSoldHint == null) {
                break missingId;
            }
            id = R.id.left_bar;
            View leftBar = ViewBindings.findChildViewById(rootView, id);
            if (leftBar == null) {
                break missingId;
            }
            id = R.id.low_price_text;
            TextView lowPriceText = ViewBindings.findChildViewById(rootView, id);
            if (lowPriceText == null) {
                break missingId;
            }
            id = R.id.low_ratio_text;
            TextView lowRatioText = ViewBindings.findChildViewById(rootView, id);
            if (lowRatioText == null) {
                break missingId;
            }
            id = R.id.low_sold_text;
            TextView lowSoldText = ViewBindings.findChildViewById(rootView, id);
            if (lowSoldText == null) {
                break missingId;
            }
            id = R.id.medium_price_text;
            TextView mediumPriceText = ViewBindings.findChildViewById(rootView, id);
            if (mediumPriceText == null) {
                break missingId;
            }
            id = R.id.medium_ratio_text;
            TextView mediumRatioText = ViewBindings.findChildViewById(rootView, id);
            if (mediumRatioText == null) {
                break missingId;
            }
            id = R.id.medium_sold_text;
            TextView mediumSoldText = ViewBindings.findChildViewById(rootView, id);
            if (mediumSoldText == null) {
                break missingId;
            }
            id = R.id.mid_bar;
            View midBar = ViewBindings.findChildViewById(rootView, id);
            if (midBar == null) {
                break missingId;
            }
            id = R.id.price_badge;
            View priceBadge = ViewBindings.findChildViewById(rootView, id);
            if (priceBadge == null) {
                break missingId;
            }
            id = R.id.price_pointer;
            View pricePointer = ViewBindings.findChildViewById(rootView, id);
            if (pricePointer == null) {
                break missingId;
            }
            id = R.id.recommend_button;
            Button recommendButton = ViewBindings.findChildViewById(rootView, id);
            if (recommendButton == null) {
                break missingId;
            }
            id = R.id.right_bar;
            View rightBar = ViewBindings.findChildViewById(rootView, id);
            if (rightBar == null) {
                break missingId;
            }
            id = R.id.tip_layout;
            LinearLayout tipLayout = ViewBindings.findChildViewById(rootView, id);
            if (tipLayout == null) {
                break missingId;
            }
            id = R.id.want_count_text;
            TextView wantCountText = ViewBindings.findChildViewById(rootView, id);
            if (wantCountText == null) {
                break missingId;
            }
            // Reached only after all twenty-one lookups returned non-null. The cast of rootView to
            // LinearLayout happens only now.
            return new LayoutPriceAssistantBinding((LinearLayout) rootView, collapseButton, detailLayout, expandButton, highPriceText, highRatioText, highSoldText, lastSoldHint, leftBar, lowPriceText, lowRatioText, lowSoldText, mediumPriceText, mediumRatioText, mediumSoldText, midBar, priceBadge, pricePointer, recommendButton, rightBar, tipLayout, wantCountText);
        }
        // Turns the int id into its package-qualified resource name, such as pkg:id/price_pointer,
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views surface as NullPointerException, so bind never returns a partly filled
        // binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
