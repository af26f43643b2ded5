package com.netease.cbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.DialogJsonCallback;
import com.netease.xyqcbg.net.ApiResponse;

import account.login.LoginManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shows the user agreement. Accept works only with the box ticked, and leaving by back or home
 * logs the user out.
 */
public class ProtocolWebActivity extends WebActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private CheckBox checkBox;
    private TextView acceptButton;
    public static Thunder thunder;

    protected int getLayoutId() {
        // This layout must contain btn_accept_protocol and checkbox, which initViews looks up.
        return R.layout.activity_web_protocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argClass = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argClass, this, thunder, false, 972)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argClass, this, thunder, false, 972);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate: before the content view is set, findViewById returns null.
        initViews();
    }

    private void initViews() {
        if (thunder != null) {
            Class[] argClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argClass, this, thunder, false, 973)) {
                ThunderUtil.dropVoid(new Object[]{}, argClass, this, thunder, false, 973);
                return;
            }
        }
        // The agreement bar goes below the page, in the base layout's bottom slot.
        getLayoutInflater().inflate(getLayoutId(), (ViewGroup) findViewById(R.id.layout_bottom_navigation), true);
        acceptButton = (TextView) findViewById(R.id.btn_accept_protocol);
        acceptButton.setOnClickListener(this);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argClass = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argClass, this, thunder, false, 974)) {
                ThunderUtil.dropVoid(new Object[]{v}, argClass, this, thunder, false, 974);
                return;
            }
        }
        if (v.getId() == R.id.btn_accept_protocol) {
            acceptProtocol();
        }
    }

    private void acceptProtocol() {
        if (thunder != null) {
            Class[] argClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argClass, this, thunder, false, 975)) {
                ThunderUtil.dropVoid(new Object[]{}, argClass, this, thunder, false, 975);
                return;
            }
        }
        // An unticked box makes the button a no-op with no message.
        if (checkBox.isChecked()) {
            Map<String, String> params = new HashMap<>();
            params.put("app_type", ChannelConfig.getInstance().getPlatform());
            GlobalManualCenterConfig.getInstance().networkClient.request("accept_license", params, new DialogJsonCallback(this) {
                public static Thunder thunder;

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    if (thunder != null) {
                        Class[] argClass = {JSONObject.class};
                        if (ThunderUtil.canDrop(new Object[]{jsonObject}, argClass, this, thunder, false, 970)) {
                            ThunderUtil.dropVoid(new Object[]{jsonObject}, argClass, this, thunder, false, 970);
                            return;
                        }
                    }
                    // The screen closes only after the server accepts; on error the default
                    // DialogJsonCallback handling runs and the user stays here.
                    ProtocolWebActivity.this.finish();
                }

                @Override
                public void onErrorEnd(ApiResponse httpError) {
                    if (thunder != null) {
                        Class[] argClass = {ApiResponse.class};
                        if (ThunderUtil.canDrop(new Object[]{httpError}, argClass, this, thunder, false, 971)) {
                            ThunderUtil.dropVoid(new Object[]{httpError}, argClass, this, thunder, false, 971);
                            return;
                        }
                    }
                    super.onErrorEnd(httpError);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (thunder != null) {
            Class[] argClass = {CompoundButton.class, boolean.class};
            if (ThunderUtil.canDrop(new Object[]{buttonView, isChecked}, argClass, this, thunder, false, 976)) {
                ThunderUtil.dropVoid(new Object[]{buttonView, isChecked}, argClass, this, thunder, false, 976);
                return;
            }
        }
        // Keeps the accept button's enabled state equal to the box. Before the first change it
        // keeps whatever the layout sets.
        if (isChecked) {
            acceptButton.setEnabled(true);
        } else {
            acceptButton.setEnabled(false);
        }
    }

    @Override
    public void onBackPressed() {
        if (thunder != null) {
            Class[] argClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argClass, this, thunder, false, 977)) {
                ThunderUtil.dropVoid(new Object[]{}, argClass, this, thunder, false, 977);
                return;
            }
        }
        super.onBackPressed();
        // Backing out without accepting signs a logged-in user out after the screen starts
        // finishing (LoginInformation loads the account state itself).
        if (LoginInformation.checkIsLogin()) {
            LoginManager.getInstance().logout(this, null);
        }
    }

    @Override
    protected boolean onHomeActionPressed() {
        if (thunder != null) {
            Class[] argClass = null;
            if (ThunderUtil.canDrop(new Object[]{}, argClass, this, thunder, false, 978)) {
                return (Boolean) ThunderUtil.drop(new Object[]{}, argClass, this, thunder, false, 978);
            }
        }
        // The toolbar home button takes the same logout path as back. Returning true marks the
        // press handled.
        onBackPressed();
        return true;
    }

    public static void start(Activity activity) {
        if (thunder != null) {
            Class[] argClass = {Activity.class};
            // Static entry, so the hook gets no instance.
            if (ThunderUtil.canDrop(new Object[]{activity}, argClass, null, thunder, true, 979)) {
                ThunderUtil.dropVoid(new Object[]{activity}, argClass, null, thunder, true, 979);
                return;
            }
        }
        Intent intent = new Intent(activity, ProtocolWebActivity.class);
        intent.putExtra("key_param_title", "用户协议");
        // The agreement address comes from the global config rather than from the caller.
        intent.putExtra("key_param_url", GlobalManualCenterConfig.getInstance().userProtocolConfig.getLicenseUrl(ProductFactory.getCurrent()));
        activity.startActivity(intent);
    }
}
