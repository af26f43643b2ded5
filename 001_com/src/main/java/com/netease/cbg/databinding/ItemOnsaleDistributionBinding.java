/*
 * Binds the item_onsale_distribution layout, a LinearLayout root with sixteen children carrying
 * ids: a help Button, two EditTexts, two ImageViews, three LinearLayouts, a Switch, a CheckBox and
 * six TextViews. inflate passes the freshly inflated root to bind, which resolves every child by
 * id in a fixed order and calls the private constructor only when all sixteen are found. The first
 * lookup that comes back null ends the search, and bind throws a NullPointerException carrying
 * that view's resource name, so a binding never holds a null field.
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
import android.widget.Switch;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/item_onsale_distribution.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class ItemOnsaleDistributionBinding implements ViewBinding {
    /**
     * Root of the inflated layout, returned by getRoot; bind casts the given view to LinearLayout
     * to fill it.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnDistributionHelp;

    /**
     * One of two EditTexts; bind looks this one up under et_distribution_fee, second in order
     * after btn_distribution_help.
     */
    @NonNull
    public final EditText etDistributionFee;

    @NonNull
    public final ImageView ivDistributionGuide;

    @NonNull
    public final ImageView ivFeeInputBg;

    @NonNull
    public final LinearLayout layoutAgreement;

    @NonNull
    public final LinearLayout layoutDistributionContent;

    @NonNull
    public final LinearLayout layoutDistributionDetail;

    /**
     * Typed EditText despite its name, so the view with id layout_fee_input must be an EditText
     * for bind to succeed.
     */
    @NonNull
    public final EditText layoutFeeInput;

    /**
     * android.widget.Switch, as imported; a view of another class under switch_distribution makes
     * bind throw ClassCastException.
     */
    @NonNull
    public final Switch switchDistribution;

    /**
     * Typed CheckBox, so the tb_agreement view must be a CheckBox or a subclass of it.
     */
    @NonNull
    public final CheckBox tbAgreement;

    @NonNull
    public final TextView tvDistributionFee;

    @NonNull
    public final TextView tvDistributionPrice1;

    @NonNull
    public final TextView tvDistributionPrice2;

    @NonNull
    public final TextView tvDistributionPrice3;

    @NonNull
    public final TextView tvFeeError;

    @NonNull
    public final TextView tvLicense;

    /**
     * Private so instances come only from bind, after every argument has been checked non-null;
     * parameters follow the order in which bind passes them.
     */
    private ItemOnsaleDistributionBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnDistributionHelp,
            @NonNull EditText etDistributionFee,
            @NonNull ImageView ivDistributionGuide,
            @NonNull ImageView ivFeeInputBg,
            @NonNull LinearLayout layoutAgreement,
            @NonNull LinearLayout layoutDistributionContent,
            @NonNull LinearLayout layoutDistributionDetail,
            @NonNull EditText layoutFeeInput,
            @NonNull Switch switchDistribution,
            @NonNull CheckBox tbAgreement,
            @NonNull TextView tvDistributionFee,
            @NonNull TextView tvDistributionPrice1,
            @NonNull TextView tvDistributionPrice2,
            @NonNull TextView tvDistributionPrice3,
            @NonNull TextView tvFeeError,
            @NonNull TextView tvLicense) {
        this.rootView = rootView;
        this.btnDistributionHelp = btnDistributionHelp;
        this.etDistributionFee = etDistributionFee;
        this.ivDistributionGuide = ivDistributionGuide;
        this.ivFeeInputBg = ivFeeInputBg;
        this.layoutAgreement = layoutAgreement;
        this.layoutDistributionContent = layoutDistributionContent;
        this.layoutDistributionDetail = layoutDistributionDetail;
        this.layoutFeeInput = layoutFeeInput;
        this.switchDistribution = switchDistribution;
        this.tbAgreement = tbAgreement;
        this.tvDistributionFee = tvDistributionFee;
        this.tvDistributionPrice1 = tvDistributionPrice1;
        this.tvDistributionPrice2 = tvDistributionPrice2;
        this.tvDistributionPrice3 = tvDistributionPrice3;
        this.tvFeeError = tvFeeError;
        this.tvLicense = tvLicense;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemOnsaleDistributionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemOnsaleDistributionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so a given parent only lends layout params; when
        // attachToParent is true the root is added afterwards, and a null parent then throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.item_onsale_distribution, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemOnsaleDistributionBinding bind(@NonNull View rootView) {
        // Updated before each lookup so that, after a break, it still holds the id of the view
        // that was not found.
        int id;
        // Each step sets id, looks the view up under the root and breaks on null, skipping the
        // return; for example, if tv_fee_error is absent, the first fourteen lookups succeed, the
        // fifteenth breaks with id equal to R.id.tv_fee_error, and tv_license is never searched.
        missingId: {
            id = R.id.btn_distribution_help;
            // The generic result is cast to the variable's type, so a view of the wrong class
            // under this id throws ClassCastException instead of counting as missing.
            Button btnDistributionHelp = ViewBindings.findChildViewById(rootView, id);
            if (btnDistributionHelp == null) {
                break missingId;
            }
            id = R.id.et_distribution_fee;
            EditText etDistributionFee = ViewBindings.findChildViewById(rootView, id);
            if (etDistributionFee == null) {
                break missingId;
            }
            id = R.id.iv_distribution_guide;
            ImageView ivDistributionGuide = ViewBindings.findChildViewById(rootView, id);
            if (ivDistributionGuide == null) {
                break missingId;
            }
            id = R.id.iv_fee_input_bg;
            ImageView ivFeeInputBg = ViewBindings.findChildViewById(rootView, id);
            if (ivFeeInputBg == null) {
                break missingId;
            }
            id = R.id.layout_agreement;
            LinearLayout layoutAgreement = ViewBindings.findChildViewById(rootView, id);
            if (layoutAgreement == null) {
                break missingId;
            }
            id = R.id.layout_distribution_content;
            LinearLayout layoutDistributionContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutDistributionContent == null) {
                break missingId;
            }
            id = R.id.layout_distribution_detail;
            LinearLayout layoutDistributionDetail = ViewBindings.findChildViewById(rootView, id);
            if (layoutDistributionDetail == null) {
                break missingId;
            }
            id = R.id.layout_fee_input;
            EditText layoutFeeInput = ViewBindings.findChildViewById(rootView, id);
            if (layoutFeeInput == null) {
                break missingId;
            }
            id = R.id.switch_distribution;
            Switch switchDistribution = ViewBindings.findChildViewById(rootView, id);
            if (switchDistribution == null) {
                break missingId;
            }
            id = R.id.tb_agreement;
            CheckBox tbAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tbAgreement == null) {
                break missingId;
            }
            id = R.id.tv_distribution_fee;
            TextView tvDistributionFee = ViewBindings.findChildViewById(rootView, id);
            if (tvDistributionFee == null) {
                break missingId;
            }
            id = R.id.tv_distribution_price1;
            TextView tvDistributionPrice1 = ViewBindings.findChildViewById(rootView, id);
            if (tvDistributionPrice1 == null) {
                break missingId;
            }
            id = R.id.tv_distribution_price2;
            TextView tvDistributionPrice2 = ViewBindings.findChildViewById(rootView, id);
            if (tvDistributionPrice2 == null) {
                break missingId;
            }
            id = R.id.tv_distribution_price3;
            TextView tvDistributionPrice3 = ViewBindings.findChildViewById(rootView, id);
            if (tvDistributionPrice3 == null) {
                break missingId;
            }
            id = R.id.tv_fee_error;
            TextView tvFeeError = ViewBindings.findChildViewById(rootView, id);
            if (tvFeeError == null) {
                break missingId;
            }
            id = R.id.tv_license;
            TextView tvLicense = ViewBindings.findChildViewById(rootView, id);
            if (tvLicense == null) {
                break missingId;
            }
            // Reached only when all sixteen lookups succeeded; the root cast throws
            // ClassCastException if the layout's root is not a LinearLayout.
            return new ItemOnsaleDistributionBinding((LinearLayout) rootView, btnDistributionHelp, etDistributionFee, ivDistributionGuide, ivFeeInputBg, layoutAgreement, layoutDistributionContent, layoutDistributionDetail, layoutFeeInput, switchDistribution, tbAgreement, tvDistributionFee, tvDistributionPrice1, tvDistributionPrice2, tvDistributionPrice3, tvFeeError, tvLicense);
        }
        // Only reached through a break; getResourceName turns the numeric id into its full
        // resource name for the error message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
