package com.netease.epay.sdk.rephone.ui;

import android.os.Bundle;
import android.widget.EditText;

import com.netease.epay.sdk.base.R;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.rephone.presenter.BindNewPhonePresenter;

/**
 * The new protect phone's entry: the pay server checks that the account may change it and sends a
 * code to the new phone, whose check page opens next. The "uuid" extra is the change's id.
 */
public class BindNewPhoneActivity extends SdkActivity {
    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_bind_new_phone);
        BindNewPhonePresenter presenter = new BindNewPhonePresenter(this);
        EditText phone = findViewById(R.id.et_new_phone);
        findViewById(R.id.btn_new_phone_next).setOnClickListener(
                v -> presenter.startOperation(phone.getText().toString(), getIntent().getStringExtra("uuid")));
    }
}
