/*
 * Gives typed access to the dialog_publish_equip layout: a LinearLayout root plus fifteen
 * descendants, among them TextViews, an ImageView, plain Views, LinearLayouts and a
 * TouchInterceptLinearLayout. A caller inflates the layout or passes an already inflated root to
 * bind. bind fetches the fifteen children one by one, and only when all are present does it call
 * the private constructor, which copies each reference into a final field. A missing child stops
 * the lookups and raises a NullPointerException naming that id, so a half-filled binding is never
 * returned.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbg.widget.TouchInterceptLinearLayout;

/**
 * View binding of layout/dialog_publish_equip.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class DialogPublishEquipBinding implements ViewBinding {
    /**
     * Held privately and exposed through getRoot, whose return type is narrowed to LinearLayout so
     * callers need no cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView idleDesc;

    /**
     * Declared as plain View, like publishTypeHeader, so bind accepts any view class under
     * idle_divider, and callers get no subclass methods without casting.
     */
    @NonNull
    public final View idleDivider;

    @NonNull
    public final LinearLayout idleEquipContainer;

    @NonNull
    public final LinearLayout idleTitleLayout;

    @NonNull
    public final ImageView publishBannerIcon;

    @NonNull
    public final LinearLayout publishBannerLayout;

    @NonNull
    public final TextView publishBannerTitle;

    @NonNull
    public final TextView publishDesc;

    @NonNull
    public final LinearLayout publishTipsLayout;

    @NonNull
    public final LinearLayout publishTypeContainer;

    @NonNull
    public final View publishTypeHeader;

    /**
     * A project widget type: the view under sell_strategy_container must be a
     * TouchInterceptLinearLayout or a subclass, or the assignment in bind fails with a
     * ClassCastException.
     */
    @NonNull
    public final TouchInterceptLinearLayout sellStrategyContainer;

    @NonNull
    public final TextView sellSuggestionDesc;

    /**
     * Its id, undercarriage_equip_container, also appears in the dialog_publish_equip_new binding.
     * Each binding searches only under its own root, so the two never resolve to each other's
     * view.
     */
    @NonNull
    public final LinearLayout undercarriageEquipContainer;

    @NonNull
    public final LinearLayout undercarriageEquipLayout;

    /**
     * Private: instances come only from bind, after every lookup has succeeded, so no field here
     * is ever null.
     */
    private DialogPublishEquipBinding(@NonNull LinearLayout rootView,
            @NonNull TextView idleDesc,
            @NonNull View idleDivider,
            @NonNull LinearLayout idleEquipContainer,
            @NonNull LinearLayout idleTitleLayout,
            @NonNull ImageView publishBannerIcon,
            @NonNull LinearLayout publishBannerLayout,
            @NonNull TextView publishBannerTitle,
            @NonNull TextView publishDesc,
            @NonNull LinearLayout publishTipsLayout,
            @NonNull LinearLayout publishTypeContainer,
            @NonNull View publishTypeHeader,
            @NonNull TouchInterceptLinearLayout sellStrategyContainer,
            @NonNull TextView sellSuggestionDesc,
            @NonNull LinearLayout undercarriageEquipContainer,
            @NonNull LinearLayout undercarriageEquipLayout) {
        this.rootView = rootView;
        this.idleDesc = idleDesc;
        this.idleDivider = idleDivider;
        this.idleEquipContainer = idleEquipContainer;
        this.idleTitleLayout = idleTitleLayout;
        this.publishBannerIcon = publishBannerIcon;
        this.publishBannerLayout = publishBannerLayout;
        this.publishBannerTitle = publishBannerTitle;
        this.publishDesc = publishDesc;
        this.publishTipsLayout = publishTipsLayout;
        this.publishTypeContainer = publishTypeContainer;
        this.publishTypeHeader = publishTypeHeader;
        this.sellStrategyContainer = sellStrategyContainer;
        this.sellSuggestionDesc = sellSuggestionDesc;
        this.undercarriageEquipContainer = undercarriageEquipContainer;
        this.undercarriageEquipLayout = undercarriageEquipLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPublishEquipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root's layout_ attributes from
        // the XML have no parent to build params from and are dropped.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPublishEquipBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing parent with false lets the inflater build root layout params from parent, while
        // attachment is left to the addView below. Parent must be non-null when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.dialog_publish_equip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPublishEquipBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: id is set before each lookup, so when a lookup returns null, the break
        // leaves id naming exactly the missing view for the message below.
        missingId: {
            id = R.id.idle_desc;
            TextView idleDesc = ViewBindings.findChildViewById(rootView, id);
            if (idleDesc == null) {
                break missingId;
            }
            id = R.id.idle_divider;
            View idleDivider = ViewBindings.findChildViewById(rootView, id);
            if (idleDivider == null) {
                break missingId;
            }
            id = R.id.idle_equip_container;
            LinearLayout idleEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (idleEquipContainer == null) {
                break missingId;
            }
            id = R.id.idle_title_layout;
            LinearLayout idleTitleLayout = ViewBindings.findChildViewById(rootView, id);
            if (idleTitleLayout == null) {
                break missingId;
            }
            id = R.id.publish_banner_icon;
            ImageView publishBannerIcon = ViewBindings.findChildViewById(rootView, id);
            if (publishBannerIcon == null) {
                break missingId;
            }
            id = R.id.publish_banner_layout;
            LinearLayout publishBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (publishBannerLayout == null) {
                break missingId;
            }
            id = R.id.publish_banner_title;
            TextView publishBannerTitle = ViewBindings.findChildViewById(rootView, id);
            if (publishBannerTitle == null) {
                break missingId;
            }
            id = R.id.publish_desc;
            TextView publishDesc = ViewBindings.findChildViewById(rootView, id);
            if (publishDesc == null) {
                break missingId;
            }
            id = R.id.publish_tips_layout;
            LinearLayout publishTipsLayout = ViewBindings.findChildViewById(rootView, id);
            if (publishTipsLayout == null) {
                break missingId;
            }
            id = R.id.publish_type_container;
            LinearLayout publishTypeContainer = ViewBindings.findChildViewById(rootView, id);
            if (publishTypeContainer == null) {
                break missingId;
            }
            id = R.id.publish_type_header;
            View publishTypeHeader = ViewBindings.findChildViewById(rootView, id);
            if (publishTypeHeader == null) {
                break missingId;
            }
            // Example: if every view up to publish_type_header is found but
            // sell_strategy_container is absent, id equals R.id.sell_strategy_container when the
            // block is left, and the last three lookups never run.
            id = R.id.sell_strategy_container;
            TouchInterceptLinearLayout sellStrategyContainer = ViewBindings.findChildViewById(rootView, id);
            if (sellStrategyContainer == null) {
                break missingId;
            }
            id = R.id.sell_suggestion_desc;
            TextView sellSuggestionDesc = ViewBindings.findChildViewById(rootView, id);
            if (sellSuggestionDesc == null) {
                break missingId;
            }
            id = R.id.undercarriage_equip_container;
            LinearLayout undercarriageEquipContainer = ViewBindings.findChildViewById(rootView, id);
            if (undercarriageEquipContainer == null) {
                break missingId;
            }
            id = R.id.undercarriage_equip_layout;
            LinearLayout undercarriageEquipLayout = ViewBindings.findChildViewById(rootView, id);
            if (undercarriageEquipLayout == null) {
                break missingId;
            }
            // The root cast throws ClassCastException if bind is handed a view that is not a
            // LinearLayout. The child arguments follow the constructor's parameter order, which
            // any change to the layout's ids must keep.
            return new DialogPublishEquipBinding((LinearLayout) rootView, idleDesc, idleDivider, idleEquipContainer, idleTitleLayout, publishBannerIcon, publishBannerLayout, publishBannerTitle, publishDesc, publishTipsLayout, publishTypeContainer, publishTypeHeader, sellStrategyContainer, sellSuggestionDesc, undercarriageEquipContainer, undercarriageEquipLayout);
        }
        // getResourceName renders the stored id as package:type/entry, giving for instance a name
        // ending in id/sell_strategy_container, which is appended to the fixed message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
