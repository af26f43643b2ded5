package com.netease.epay.sdk.pay.ui.card;

import android.os.Bundle;

import com.netease.epay.sdk.base.ui.SdkActivity;

/**
 * The card pay page as the manifest declares it. Nothing in the build opens it; the pay method
 * check closes the pages above it when it is open.
 */
public class CardPayActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
    }
}
