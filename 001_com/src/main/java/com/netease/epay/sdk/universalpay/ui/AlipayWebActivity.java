package com.netease.epay.sdk.universalpay.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.pay.ui.WebActivity;
import com.netease.epay.sdk.pay.ui.WebPayFullFragment;

/** Alipay's pay page (the channel's qrCode url) in the SDK's web page, a step of the universal cashier. */
public class AlipayWebActivity extends WebActivity {
    @Override
    public Fragment getFirstFragment() {
        AlipayFragment fragment = new AlipayFragment();
        Bundle args = new Bundle();
        args.putString("WebView_postUrl", getIntent().getStringExtra("WebActivity_h5PostUrl"));
        fragment.setArguments(args);
        return fragment;
    }

    public static class AlipayFragment extends WebPayFullFragment {
        @Override
        public String getType() {
            return "universalPay";
        }
    }
}
