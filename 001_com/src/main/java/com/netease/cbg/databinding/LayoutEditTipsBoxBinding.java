/*
 * Binds the edit-tips box layout, a LinearLayout root with ten required descendants: an agreement
 * checkbox and its row, several texts, an edit field, two icons, a FlowLayout tag container and a
 * submit button. inflate creates the view tree and then calls bind. bind resolves every id in a
 * fixed order and passes all ten views to the private constructor in the same order. If any lookup
 * fails, no binding is built and an exception names the first id that was not found. Callers then
 * use the public fields directly.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;
import com.netease.cbgbase.widget.FlowLayout;

/**
 * View binding of layout/layout_edit_tips_box.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class LayoutEditTipsBoxBinding implements ViewBinding {
    /**
     * Exposed only through getRoot. Its LinearLayout type rests on the cast in bind, so a layout
     * whose root is another class cannot be bound.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox agreeCheck;

    @NonNull
    public final LinearLayout agreeLayout;

    @NonNull
    public final TextView counterText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final EditText editDiyDesc;

    @NonNull
    public final ImageView guideIcon;

    @NonNull
    public final ImageView helpIcon;

    @NonNull
    public final FlowLayout layoutDiyTagContainer;

    @NonNull
    public final TextView remainText;

    @NonNull
    public final Button submitButton;

    private LayoutEditTipsBoxBinding(@NonNull LinearLayout rootView,
            @NonNull CheckBox agreeCheck,
            @NonNull LinearLayout agreeLayout,
            @NonNull TextView counterText,
            @NonNull TextView descText,
            @NonNull EditText editDiyDesc,
            @NonNull ImageView guideIcon,
            @NonNull ImageView helpIcon,
            @NonNull FlowLayout layoutDiyTagContainer,
            @NonNull TextView remainText,
            @NonNull Button submitButton) {
        this.rootView = rootView;
        this.agreeCheck = agreeCheck;
        this.agreeLayout = agreeLayout;
        this.counterText = counterText;
        this.descText = descText;
        this.editDiyDesc = editDiyDesc;
        this.guideIcon = guideIcon;
        this.helpIcon = helpIcon;
        this.layoutDiyTagContainer = layoutDiyTagContainer;
        this.remainText = remainText;
        this.submitButton = submitButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutEditTipsBoxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutEditTipsBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent supplies layout params only; attach is false so that root is the inflated
        // LinearLayout itself, which bind needs in order to find the children and cast the root.
        View root = inflater.inflate(R.layout.layout_edit_tips_box, parent, false);
        // Manual attach after inflating. A null parent together with a true flag throws
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutEditTipsBoxBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id always holds the id of the lookup in progress, so breaking out of this block on a
            // null result leaves the failing id behind for the error message below.
            id = R.id.agree_check;
            // The result is cast to the declared type. If a view carries this id but is not a
            // CheckBox, a ClassCastException is thrown here instead of the missing-id exception.
            CheckBox agreeCheck = ViewBindings.findChildViewById(rootView, id);
            if (agreeCheck == null) {
                break missingId;
            }
            id = R.id.agree_layout;
            LinearLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
            if (agreeLayout == null) {
                break missingId;
            }
            id = R.id.counter_text;
            TextView counterText = ViewBindings.findChildViewById(rootView, id);
            if (counterText == null) {
                break missingId;
            }
            id = R.id.desc_text;
            TextView descText = ViewBindings.findChildViewById(rootView, id);
            if (descText == null) {
                break missingId;
            }
            id = R.id.edit_diy_desc;
            EditText editDiyDesc = ViewBindings.findChildViewById(rootView, id);
            if (editDiyDesc == null) {
                break missingId;
            }
            id = R.id.guide_icon;
            ImageView guideIcon = ViewBindings.findChildViewById(rootView, id);
            if (guideIcon == null) {
                break missingId;
            }
            id = R.id.help_icon;
            ImageView helpIcon = ViewBindings.findChildViewById(rootView, id);
            if (helpIcon == null) {
                break missingId;
            }
            id = R.id.layout_diy_tag_container;
            FlowLayout layoutDiyTagContainer = ViewBindings.findChildViewById(rootView, id);
            if (layoutDiyTagContainer == null) {
                break missingId;
            }
            id = R.id.remain_text;
            TextView remainText = ViewBindings.findChildViewById(rootView, id);
            if (remainText == null) {
                break missingId;
            }
            id = R.id.submit_button;
            Button submitButton = ViewBindings.findChildViewById(rootView, id);
            if (submitButton == null) {
                break missingId;
            }
            // Reached only when all ten lookups succeeded, so every @NonNull field is set. The
            // argument order must match the constructor's parameter order, because several
            // parameters share a type: four are TextView, two ImageView and two LinearLayout. A
            // swap would still compile.
            return new LayoutEditTipsBoxBinding((LinearLayout) rootView, agreeCheck, agreeLayout, counterText, descText, editDiyDesc, guideIcon, helpIcon, layoutDiyTagContainer, remainText, submitButton);
        }
        // Reached only by a break. For example, if remain_text is absent, id still equals
        // R.id.remain_text, and the message carries its resource name in package:id/entry form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
