/*
 * Handles a tap on a push notification without showing any layout of its own. It parses the "ext"
 * extra as JSON. An "ingamechat" extType opens home and, in H5 mode, a goods or message detail
 * page; any other payload goes to the RN home page or to PushNotifier. Click reporting and open
 * tracking follow, and the activity finishes itself. Any exception along the way is reported, and
 * home is opened instead.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;

import app.router2.YhpRouterHandler;

import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.PushNotifier;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.react.ReactPageLauncher;
import com.netease.cbg.util.CrashReportManager;
import com.netease.cbgbase.common.LogHelper;
import com.netease.pushclient.PushManager;

import org.json.JSONObject;

public class NotificationHandlerActivity extends CbgBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunderState, false, 12268)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunderState, false, 12268);
                return;
            }
        }
        ThunderUtil.canTrace(12268);
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            // A missing extras bundle, or an ext that is not a JSON object, ends in the catch
            // block below.
            Bundle bundle = intent.getExtras();
            String ext = bundle.getString("ext");

            // Defaults to true when the extra is absent.
            boolean isSystemPush = bundle.getBoolean("is_system_push", true);
            LogHelper.h("NotificationHandlerActivity", "extContent-->" + ext);

            JSONObject jsonObject = new JSONObject(ext);
            // In this branch, home is opened first, and a detail page is pushed on top only when
            // isYhpUseH5 is true.
            if ("ingamechat".equals(jsonObject.optString("extType"))) {
                boolean isYhpH5 = GlobalManualCenterConfig.getInstance().isYhpUseH5();

                PushNotifier.INSTANCE.openHome(this);
                if (isYhpH5) {
                    // Here, click reporting and open tracking happen only in H5 mode. The other
                    // branch always does both.
                    PushManager.autoClickReport(this, intent);
                    PushNotifier.INSTANCE.trackPushOpen(jsonObject.toString(), "normal", isSystemPush);
                }
                JSONObject inner_action_Map = new JSONObject();

                String inner_action = jsonObject.optString("inner_action");
                // "open_goods_detail" opens the goods page by goods_sn; any other inner_action
                // opens a message page by channelId.
                if ("open_goods_detail".equals(inner_action)) {

                    if (isYhpH5) {
                        YhpRouterHandler.INSTANCE.showEquipDetail(this, jsonObject.optString("goods_sn"), null);
                    }

                } else {
                    if (isYhpH5) {
                        YhpRouterHandler.INSTANCE.showMessageDetail(this, jsonObject.optString("channelId"));
                    }
                }
            } else {
                String title = jsonObject.optString("title");
                String msg = jsonObject.optString("msg");
                // In full RN mode, the raw ext string is handed to the RN home page under
                // KEY_NOTIFICATION_EXT_DATA; otherwise PushNotifier handles title, msg and the
                // parsed object.
                if (CbgReactStateHelper.INSTANCE.refreshUseFullRN()) {
                    Intent intent1 = new Intent();
                    intent1.putExtra("KEY_NOTIFICATION_EXT_DATA", ext);
                    ReactPageLauncher.INSTANCE.openHomePage(this, intent1);
                } else {
                    PushNotifier.INSTANCE.handleNotification(this, title, msg, jsonObject);
                }

                // App-alive pushes carry their ids as extras, which are reported explicitly; other
                // pushes are reported from the intent itself by autoClickReport.
                if (intent.getBooleanExtra("is_app_alive_push", false)) {
                    String msgId = intent.getStringExtra("push_id");
                    String planId = intent.getStringExtra("plan_id");
                    String receivePushType = intent.getStringExtra("receive_push_type");
                    PushManager.reportClickNotification(this, msgId, planId, receivePushType);
                } else {
                    PushManager.autoClickReport(this, intent);
                }
                PushNotifier.INSTANCE.trackPushOpen(jsonObject.toString(), "normal", isSystemPush);
            }
        } catch (Exception e) {
            // Fallback: report the exception, then open the home page with no notification data.
            CrashReportManager.reportException(e);
            ReactPageLauncher.INSTANCE.openHomePage(this, null);
        }
        // Reached on both the success path and the failure path, so this activity never stays on
        // screen.
        finish();
        EventTracker.getInstance().trackPageView(this, "通知栏消息");
    }

    public static Thunder thunderState;
}
