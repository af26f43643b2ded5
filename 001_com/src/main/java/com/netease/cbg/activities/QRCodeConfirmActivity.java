/*
 * Asks a logged-in user to confirm a login started by scanning a QR code. onCreate shows the
 * current login account, keeps the scanned text from the "qrcode_text" extra and listens to both
 * buttons. Cancel closes the screen reporting RESULT_OK; confirm hands off to confirmLogin.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class QRCodeConfirmActivity extends BaseActivity implements View.OnClickListener{
    public static Thunder thunder;
    /**
     * Null until onCreate reads the extra, and stays null if the extra is missing.
     */
    private String qrCodeText=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunder, false, 1031)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunder, false, 1031);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_confirm);
        setupToolbar();
        setTitle("确认登录");
        qrCodeText=getIntent().getStringExtra("qrcode_text");
        TextView txtURS=(TextView)findViewById(R.id.txt_urs);
        txtURS.setText(LoginInformation.getLoginAccount());
        Button btnConfirmLogin=(Button)findViewById(R.id.btn_confirm_login);
        btnConfirmLogin.setOnClickListener(this);
        Button btnCancelLogin=(Button)findViewById(R.id.btn_cancel_login);
        btnCancelLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunder, false, 1032)) {
                ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunder, false, 1032);
                return;
            }
        }
        // Closing this way gives the caller RESULT_OK with no data.
        if(v.getId()==R.id.btn_cancel_login){
            setResult(RESULT_OK);
            finish();
        }
        else if(v.getId()==R.id.btn_confirm_login){
            confirmLogin();
        }
    }

    private void confirmLogin(){}
}
