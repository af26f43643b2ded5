/*
 * Tip screen with a single button that opens the mobile-binding web page in CustomWebActivity.
 * onCreate sets the layout, then initViews sets up the toolbar and initEvents attaches the
 * activity itself as the button's click listener. The page address comes from the server-side
 * manual config, with a built-in fallback when that value is empty.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.web.CustomWebActivity;

public class BindMobileTipActivity extends CbgBaseActivity implements View.OnClickListener {
    public static Thunder hotfixThunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 22648)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 22648);
                return;
            }
        }
        ThunderUtil.canTrace(22648);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_mobile_tip);
        // The content view has to be set first, because both init steps look up views in that
        // layout.
        initViews();
        initEvents();
    }

    private void initViews() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22650)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22650);
            return;
        }
        ThunderUtil.canTrace(22650);
        setupToolbar();
    }

    private void initEvents() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22649)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22649);
            return;
        }
        ThunderUtil.canTrace(22649);
        // The activity itself is the listener, so every click is routed through onClick below.
        findViewById(R.id.btn_let_go).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, hotfixThunder, false, 22651)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, hotfixThunder, false, 22651);
                return;
            }
        }
        ThunderUtil.canTrace(22651);
        // Only the let-go button is handled; clicks from any other view id do nothing.
        if (v.getId() == R.id.btn_let_go) {
            Intent intent = new Intent(this, CustomWebActivity.class);
            String bindMobileUrlFromServer = GlobalManualCenterConfig.getInstance().urlBindMobileConfig.getValue();
            // TextUtils.isEmpty treats both null and an empty string as missing, and either case
            // falls back to the built-in address.
            String url = TextUtils.isEmpty(bindMobileUrlFromServer) ? "https://reg.account.example/minerex/controller/mob/index.jsp" : bindMobileUrlFromServer;
            // CustomWebActivity reads the page address under this extra key.
            intent.putExtra("key_param_url", url);
            startActivity(intent);
        }
    }
}
