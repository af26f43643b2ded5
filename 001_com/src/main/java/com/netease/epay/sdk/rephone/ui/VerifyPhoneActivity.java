package com.netease.epay.sdk.rephone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.SdkActivity;

/** The check of the code sent to the new protect phone: names the phone it went to. */
public class VerifyPhoneActivity extends SdkActivity {
    public static void start(Context context, String phoneNo, String uuid) {
        context.startActivity(new Intent(context, VerifyPhoneActivity.class).putExtra("phoneNo", phoneNo).putExtra("uuid", uuid));
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_verify_phone);
        ((TextView) findViewById(R.id.tv_verify_phone)).setText(getIntent().getStringExtra("phoneNo"));
    }
}
