/*
 * Shows the user agreement page inside the WebActivity shell, with a checkbox and an accept
 * button, and records acceptance with the server. start() opens it with the agreement URL read
 * from the app config. onCheckedChanged keeps the button's enabled state in step with the
 * checkbox. A click runs acceptProtocol, which sends the accept request and closes the page on
 * success. Leaving by back or by the toolbar home action goes through onBackPressed, which shows
 * the login dialog to a logged-in user.
 */
package com.netease.xyqcbg.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.common.AppComponent;
import account.login.LoginManager;
import com.netease.xyqcbg.common.LoginDialog;
import com.netease.xyqcbg.http.HttpCallback;
import com.netease.xyqcbg.http.HttpError;
import com.netease.xyqcbg.http.HttpRequest;

import org.json.JSONObject;

public class ProtocolWebActivity extends WebActivity implements View.OnClickListener,
                                                                CheckBox.OnCheckedChangeListener {
    /**
     * When set, each method here passes its arguments, this (null in the static start) and a fixed
     * integer to ThunderUtil.canDrop; on true the call goes to ThunderUtil.dropVoid or drop and
     * the method returns without running its own body.
     */
    public static Thunder thunder;
    private TextView btnAcceptProtocol;
    private CheckBox checkBox;

    @Override
    protected int getLayoutId() {
        // initViews looks up btn_accept_protocol and checkbox, so this layout must contain both.
        return R.layout.xyq_activity_web_protocol;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Bundle.class };
            if (ThunderUtil.canDrop(new Object[] { savedInstanceState }, argTypes, this, thunder, false, 4948)) {
                ThunderUtil.dropVoid(new Object[] { savedInstanceState }, argTypes, this, thunder, false, 4948);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 4949)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 4949);
            return;
        }
        btnAcceptProtocol = (TextView) findViewById(R.id.btn_accept_protocol);
        btnAcceptProtocol.setOnClickListener(this);

        checkBox = (CheckBox) findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { View.class };
            if (ThunderUtil.canDrop(new Object[] { v }, argTypes, this, thunder, false, 4950)) {
                ThunderUtil.dropVoid(new Object[] { v }, argTypes, this, thunder, false, 4950);
                return;
            }
        }
        if (v.getId() == R.id.btn_accept_protocol) {
            acceptProtocol();
        }

    }

    private void acceptProtocol() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 4951)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 4951);
            return;
        }
        // Checked here as well as through the button's enabled state, so the request is never sent
        // while the box is unticked, even before onCheckedChanged has first run.
        if (!checkBox.isChecked()) {
            return;
        }
        // Inside this callback, this is the anonymous HttpCallback, so its ThunderUtil checks use
        // the callback's own static thunder field and pass the callback, not the activity.
        HttpRequest.send(getContext(), "login.py?act=accept_license2", new HttpCallback() {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject result) {
				if (thunder != null) {
					Class[] argTypes = new Class[] { JSONObject.class };
					if (ThunderUtil.canDrop(new Object[] { result }, argTypes, this, thunder, false, 4946)) {
						ThunderUtil.dropVoid(new Object[] { result }, argTypes, this, thunder, false, 4946);
						return;
					}
				}
                // Only a successful request closes the page.
                ProtocolWebActivity.this.finish();
            }

            @Override
            protected void onError(HttpError htppError) {
				if (thunder != null) {
					Class[] argTypes = new Class[] { HttpError.class };
					if (ThunderUtil.canDrop(new Object[] { htppError }, argTypes, this, thunder, false, 4947)) {
						ThunderUtil.dropVoid(new Object[] { htppError }, argTypes, this, thunder, false, 4947);
						return;
					}
				}
                // Errors go to HttpCallback's default handling, and the page stays open so the
                // user can accept again.
                super.onError(htppError);
            }
        });
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { CompoundButton.class, boolean.class };
            if (ThunderUtil.canDrop(new Object[] { buttonView, new Boolean(isChecked) }, argTypes, this, thunder,
                    false, 4952)) {
                ThunderUtil.dropVoid(new Object[] { buttonView, new Boolean(isChecked) }, argTypes, this, thunder,
                        false, 4952);
                return;
            }
        }
        // The button is enabled exactly while the box is ticked.
        if (isChecked) {
            btnAcceptProtocol.setEnabled(true);
        } else {
            btnAcceptProtocol.setEnabled(false);
        }
    }

    public static void start(Activity activity) {
        if (thunder != null) {
            Class[] argTypes = new Class[] { Activity.class };
            if (ThunderUtil.canDrop(new Object[] { activity }, argTypes, null, thunder, true, 4953)) {
                ThunderUtil.dropVoid(new Object[] { activity }, argTypes, null, thunder, true, 4953);
                return;
            }
        }
        // The title and URL travel as the key_param_title and key_param_url extras; the URL is
        // whatever the config holds under license_url.
        Intent intent = new Intent(activity, ProtocolWebActivity.class);
        String url = AppComponent.getInstance().getConfig().getString("license_url");
        intent.putExtra("key_param_title", "用户协议");
        intent.putExtra("key_param_url", url);
        activity.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 4954)) {
            ThunderUtil.dropVoid(new Object[] {  }, null, this, thunder, false, 4954);
            return;
        }
        super.onBackPressed();
        // After the default back handling, a logged-in user is shown the LoginDialog.
        if (LoginManager.getInstance().isLoggedIn()) {
            new LoginDialog(this).show(null,false);
        }
    }

    @Override
    protected boolean onHomeActionPressed() {
        if (thunder != null && ThunderUtil.canDrop(new Object[] {  }, null, this, thunder, false, 4955)) {
            return (Boolean) ThunderUtil.drop(new Object[] {  }, null, this, thunder, false, 4955);
        }
        // The toolbar home action takes the same path as the back key, including the login check,
        // and returns true to mark the action handled.
        this.onBackPressed();
        return true;
    }
}
