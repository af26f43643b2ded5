/*
 * Routes taps in the purchase dialog by view id: close dismisses the dialog, purchase starts the
 * purchase, and any other id is ignored.
 */
package com.netease.cc.roomplay.mall;

import android.view.View;

import com.netease.cc.sdkwrapper.R;
import com.netease.ps.util.ViewUtils;

/** The purchase dialog's close and buy buttons. */
class PurchaseClickListener extends ViewUtils.SafeClickListener {
    private final MallPurchaseDialogFragment fragment;

    PurchaseClickListener(MallPurchaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onSafeClick(View v) {
        if (v.getId() == R.id.btn_close) {
            // Allowing state loss lets the dismiss go through even after the activity has saved
            // its state.
            fragment.dismissAllowingStateLoss();
        } else if (v.getId() == R.id.btn_purchase) {
            fragment.purchase();
        }
    }
}
