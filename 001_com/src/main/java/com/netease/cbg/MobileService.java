/*
 * Shows the account's mobile-binding state. It fetches "mobile/info" and shows one of three
 * layouts, chosen by bind_status. One layout offers to reuse a number bound before, one shows the
 * bound number with unbind and report-lost actions, and one shows a reported-lost number with a
 * cancel action. Each action either posts to the server or opens a child activity with its own
 * request code. When an action succeeds, checkStatus runs again so the screen is rebuilt from the
 * server's current state.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.common.CommonActivityBase;
import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.MpayWraper;
import com.netease.cbg.common.SettingData;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileService extends CommonActivityBase {
    private View layoutBindDefault;
    private View layoutMobile;
    private View layoutLost;

    /**
     * These constants match the bind_status values returned by "mobile/info". Any other value
     * leaves all three layouts hidden.
     */
    public static final int MOBILE_BIND_NO = 0;     //还未绑定
    public static final int MOBILE_BIND_VALID = 1;  //已绑定
    public static final int MOBILE_BIND_LOST = 2;   //手机挂失

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_service);
        getCustomBar().Config
                .setShowBackButton(true).setTitle("手机服务")
                .setProduct(SettingData.getCurrentIdentifier());
        layoutBindDefault = findViewById(R.id.layout_bind_default);
        layoutMobile = findViewById(R.id.layout_mobile);
        layoutLost = findViewById(R.id.layout_lost);
        checkStatus();
    }

    private void checkStatus() {
        // All three layouts are hidden first, so a re-check after an action never leaves the old
        // layout showing next to the new one.
        layoutBindDefault.setVisibility(View.GONE);
        layoutMobile.setVisibility(View.GONE);
        layoutLost.setVisibility(View.GONE);
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.get("mobile/info", null, new CbgAsyncHttpResponseHandler(this, "加载中...") {
            @Override
            public void onvalidResult(JSONObject result) {
                int bind_status;
                try {
                    // When bind_status is missing, a toast is shown and every layout stays hidden.
                    bind_status = result.getInt("bind_status");
                } catch (JSONException e) {
                    ViewUtils.showToast(MobileService.this, "获取手机绑定状态错误");
                    return;
                }
                if (bind_status == MOBILE_BIND_NO) {
                    // If default_mobile is absent, null is passed, and displayBind sends the user
                    // straight to binding a new number.
                    displayBind(result.optString("default_mobile", null));
                } else if (bind_status == MOBILE_BIND_VALID) {
                    displayMobile(result.optString("mobile"));
                } else if (bind_status == MOBILE_BIND_LOST) {
                    displayLost(result.optString("mobile"), result.optString("report_new_mobile"));
                }
            }
        });
    }

    private void displayBind(String default_mobile){
        // With no earlier number there is nothing to offer, so the bind screen opens at once.
        // Request code 12 makes a cancel there close this activity.
        if(default_mobile==null){
            Intent intent = new Intent(this, BindNewMobile.class);
            startActivityForResult(intent, 12);
        }else {
            String txt = "您曾经在藏宝阁绑定过手机号码"+default_mobile+"," +
                    "是否继续使用此号码?";
            TextView txtMobile = (TextView)findViewById(R.id.txt_default_mobile);
            txtMobile.setText(txt);
            Button btnBindDefaultMobile = (Button) findViewById(R.id.btn_bind_default_mobile);
            // The listeners are set again each time this layout is shown, and each one replaces
            // the listener set before.
            btnBindDefaultMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bindDefaultMobile();
                }
            });
            Button btnBindNewMobile = (Button) findViewById(R.id.btn_bind_new_mobile);
            btnBindNewMobile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MobileService.this, BindNewMobile.class);
                    startActivityForResult(intent, 13);
                }
            });
            layoutBindDefault.setVisibility(View.VISIBLE);
        }

    }

    /**
     * mobile is captured so the unbind and lost screens get the number shown here.
     */
    private void displayMobile(final String mobile) {
        ((TextView)findViewById(R.id.txt_urs)).setText(MpayWraper.LoginInformation.getLoginUrs());
        ((TextView)findViewById(R.id.txt_mobile)).setText("您当前绑定的手机号码为:" + mobile);
        findViewById(R.id.layout_btn_unbind_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileService.this, UnBindMobile.class);
                intent.putExtra("mobile", mobile);
                startActivityForResult(intent, 14);
            }
        });
        findViewById(R.id.layout_btn_lost_mobile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MobileService.this, LostMobile.class);
                intent.putExtra("mobile", mobile);
                startActivityForResult(intent, 15);
            }
        });
        layoutMobile.setVisibility(View.VISIBLE);
    }

    private void displayLost(String mobile, String newMobile) {
        ((TextView)findViewById(R.id.txt_lost_mobile)).setText("您挂失的手机号为 " + mobile);
        ((TextView)findViewById(R.id.txt_lost_new_mobile)).setText("您的新手机号为 " + newMobile);
        Button btnCancelLostMobile = (Button) findViewById(R.id.btn_cancel_lost_mobile);
        btnCancelLostMobile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelLostMobile();
            }
        });
        layoutLost.setVisibility(View.VISIBLE);
    }

    private void bindDefaultMobile() {
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.post("mobile/bind_default", null, new CbgAsyncHttpResponseHandler(this, "绑定中...") {
            @Override
            public void onvalidResult(JSONObject result) {
                ViewUtils.showToast(MobileService.this, "绑定成功");
                checkStatus();
            }
        });
    }

    private void cancelLostMobile() {
        GlobalConfigManager.GlobalConfig.getInstance().mRootHttp.post("mobile/cancel_report_lost", null, new CbgAsyncHttpResponseHandler(this, "取消中...") {
            @Override
            public void onvalidResult(JSONObject result) {
                ViewUtils.showToast(MobileService.this, "取消成功");
                checkStatus();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 12 is the bind screen opened automatically, 13 is binding a new number by choice, 14 is
        // unbinding and 15 is reporting a lost phone. Only RESULT_OK leads to a re-check.
        switch (requestCode) {
            case 12:
                // Backing out of the bind screen opened automatically leaves nothing to show here,
                // so this screen closes too.
                if (resultCode == RESULT_CANCELED) {
                    finish();
                } else if (resultCode == RESULT_OK){
                    checkStatus();
                }
                break;
            case 13:
                if(resultCode==RESULT_OK){
                    checkStatus();
                }
                break;
            case 14:
                if(resultCode==RESULT_OK){
                    checkStatus();
                }
                break;
            case 15:
                if(resultCode==RESULT_OK){
                    checkStatus();
                }
                break;
            default:
                break;
        }
    }
}
