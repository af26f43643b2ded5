package com.netease.epay.sdk.base.ui;

import android.os.Bundle;

import com.netease.epay.sdk.base0.R;

/** Base of the pages whose steps are fragments shown over a transparent window. */
public abstract class FragmentDialogActivity extends SdkActivity {

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
    }
}
