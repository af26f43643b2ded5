/*
 * Screen telling the user to bind a phone before using the wallet. Its one button tracks the
 * click, opens the product-configured binding address with an ACTION_VIEW intent, and closes this
 * screen. If any step fails, a failure toast is shown and the screen stays open.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class CbgWalletBindPhoneNeedActivity extends CbgBaseActivity {
    public static Thunder hotfixThunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 23760)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, hotfixThunder, false, 23760);
                return;
            }
        }
        ThunderUtil.canTrace(23760);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cbg_wallet_bind_phone);
        setupToolbar();

        findViewById(R.id.btn_to_bind).setOnClickListener(new View.OnClickListener() {
            public static com.netease.cbg.kylin.model.Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 23513)) {
                        ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 23513);
                        return;
                    }
                }
                ThunderUtil.canTrace(23513);
                try {
                    EventTracker.getInstance().track(ClickEvent.TO_BIND_PHONE);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Reading the config value, parsing it or starting the activity can throw, for
                    // example when no app handles the intent; every such error falls into the
                    // catch below.
                    intent.setData(Uri.parse(currentProduct.getConfig().getString("bind_phone_number_url")));
                    startActivity(intent);
                    // Finish is reached only after startActivity returns, so on failure the screen
                    // stays open and the toast explains why.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast("跳转失败");
                }
            }
        });
    }
}
