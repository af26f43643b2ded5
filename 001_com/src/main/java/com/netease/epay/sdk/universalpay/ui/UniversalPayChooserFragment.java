/*
 * Shows the pays handed to getInstance as a vertical list of PayItemLayout rows and turns a tap on
 * a row into a choice on the hosting UniversalPayActivity; the fragment is dismissed before the
 * activity takes over.
 */
package com.netease.epay.sdk.universalpay.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.universalpay.pay.IPay;
import com.netease.epay.sdk.universalpay.view.PayItemLayout;

import java.util.ArrayList;
import java.util.List;

/** All the recommended ways to pay; a tap chooses one and pays with it (one that is a link starts its flow). */
public class UniversalPayChooserFragment extends SdkFragment implements PayItemLayout.OnEventCallback {
    private final List<IPay> pays = new ArrayList<>();

    public static UniversalPayChooserFragment getInstance(List<IPay> pays) {
        UniversalPayChooserFragment fragment = new UniversalPayChooserFragment();
        // Copies the caller's entries into this fragment's own list, so later changes to the
        // caller's list do not reach the rows.
        fragment.pays.addAll(pays);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < pays.size(); i++) {
            PayItemLayout item = new PayItemLayout(getContext());
            item.setOnEventCallback(this);
            // Only the last row gets true; with three pays, the one at index 2.
            item.setData(pays.get(i), i == pays.size() - 1);
            item.update();
            list.addView(item);
        }
        return list;
    }

    @Override
    public void onPayItemClick(IPay iPay) {
        // Taps are ignored unless the host is the cashier page, since the calls below need it.
        if (iPay == null || !(getActivity() instanceof UniversalPayActivity)) {
            return;
        }
        UniversalPayActivity page = (UniversalPayActivity) getActivity();
        // Selectable is checked first, so an entry that is both selectable and clickable is
        // switched to and paid; one that is neither leaves the list open and does nothing.
        if (iPay.selectable()) {
            dismissAllowingStateLoss();
            page.switchAndPay(iPay);
        } else if (iPay.clickable()) {
            dismissAllowingStateLoss();
            page.startIPay(iPay);
        }
    }
}
