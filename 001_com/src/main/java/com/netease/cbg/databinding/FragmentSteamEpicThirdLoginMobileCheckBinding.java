/*
 * Binds the mobile check layout: a login Button, phone and SMS code EditTexts, two ImageViews, two
 * LinearLayout rows and three TextViews, all required under a LinearLayout root. The ten lookups
 * in bind run in field order and stop at the first absent id, whose resource name goes into a
 * NullPointerException. A binding therefore exists only when all ten views were found. inflate
 * builds the tree, optionally adds it to a parent, and then relies on bind for the same checks.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.netease.cbg.R;

/**
 * View binding of layout/fragment_steam_epic_third_login_mobile_check.xml, written as the view binding generator writes it: one field per
 * view with an id, of the view's class.
 */
public final class FragmentSteamEpicThirdLoginMobileCheckBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnLogin;

    @NonNull
    public final EditText etPhone;

    @NonNull
    public final EditText etSmsCode;

    @NonNull
    public final ImageView ivAgreementCheck;

    @NonNull
    public final ImageView ivDeletePhone;

    @NonNull
    public final LinearLayout layoutPhone;

    @NonNull
    public final LinearLayout layoutSmsCode;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvGetSmsCode;

    @NonNull
    public final TextView tvTip;

    private FragmentSteamEpicThirdLoginMobileCheckBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnLogin,
            @NonNull EditText etPhone,
            @NonNull EditText etSmsCode,
            @NonNull ImageView ivAgreementCheck,
            @NonNull ImageView ivDeletePhone,
            @NonNull LinearLayout layoutPhone,
            @NonNull LinearLayout layoutSmsCode,
            @NonNull TextView tvAgreement,
            @NonNull TextView tvGetSmsCode,
            @NonNull TextView tvTip) {
        // The constructor only stores references; all checking has already happened in bind, which
        // is its only caller.
        this.rootView = rootView;
        this.btnLogin = btnLogin;
        this.etPhone = etPhone;
        this.etSmsCode = etSmsCode;
        this.ivAgreementCheck = ivAgreementCheck;
        this.ivDeletePhone = ivDeletePhone;
        this.layoutPhone = layoutPhone;
        this.layoutSmsCode = layoutSmsCode;
        this.tvAgreement = tvAgreement;
        this.tvGetSmsCode = tvGetSmsCode;
        this.tvTip = tvTip;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout that bind received and cast.
        return rootView;
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginMobileCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, which skips addView and leaves the root without layout
        // params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginMobileCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching even when attachToParent is true, so the value passed to bind
        // is the layout root and not parent.
        View root = inflater.inflate(R.layout.fragment_steam_epic_third_login_mobile_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSteamEpicThirdLoginMobileCheckBinding bind(@NonNull View rootView) {
        int id;
        // The order of checks is btn_login, et_phone, et_sms_code, iv_agreement_check,
        // iv_delete_phone, layout_phone, layout_sms_code, tv_agreement, tv_get_sms_code, tv_tip.
        // The reported id is the earliest missing one.
        missingId: {
            id = R.id.btn_login;
            Button btnLogin = ViewBindings.findChildViewById(rootView, id);
            if (btnLogin == null) {
                break missingId;
            }
            id = R.id.et_phone;
            // The cast to EditText happens at assignment, so a view of another class under
            // et_phone throws ClassCastException instead of breaking out.
            EditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }
            id = R.id.et_sms_code;
            EditText etSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (etSmsCode == null) {
                break missingId;
            }
            id = R.id.iv_agreement_check;
            ImageView ivAgreementCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivAgreementCheck == null) {
                break missingId;
            }
            id = R.id.iv_delete_phone;
            ImageView ivDeletePhone = ViewBindings.findChildViewById(rootView, id);
            if (ivDeletePhone == null) {
                break missingId;
            }
            id = R.id.layout_phone;
            // Each lookup searches the whole subtree below the root, so a view is found however
            // deeply it is nested, as long as its id is present.
            LinearLayout layoutPhone = ViewBindings.findChildViewById(rootView, id);
            if (layoutPhone == null) {
                break missingId;
            }
            id = R.id.layout_sms_code;
            LinearLayout layoutSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutSmsCode == null) {
                break missingId;
            }
            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }
            id = R.id.tv_get_sms_code;
            TextView tvGetSmsCode = ViewBindings.findChildViewById(rootView, id);
            if (tvGetSmsCode == null) {
                break missingId;
            }
            id = R.id.tv_tip;
            TextView tvTip = ViewBindings.findChildViewById(rootView, id);
            if (tvTip == null) {
                break missingId;
            }
            // Takes eleven arguments in the constructor's order. The root cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            return new FragmentSteamEpicThirdLoginMobileCheckBinding((LinearLayout) rootView, btnLogin, etPhone, etSmsCode, ivAgreementCheck, ivDeletePhone, layoutPhone, layoutSmsCode, tvAgreement, tvGetSmsCode, tvTip);
        }
        // Example: if only tv_get_sms_code is missing, eight lookups succeed and the ninth breaks
        // out with id set to that resource. tv_tip is never looked up, and the message ends in
        // id/tv_get_sms_code.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
