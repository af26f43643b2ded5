package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.MobileServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Login;

/** 手机服务: a phone that differs from the account's shows both numbers; its report-loss row opens the report-loss page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class MobileServerActivityTest {
    @Test
    public void mismatchShowsBothNumbersAndLeadsToReportLoss() {
        Login.as(Login.BUYER, "xyq", 1);
        // as the bind-status check opens it (MobileBindHelper.openBindActivity, status 1)
        MobileServer server = new MobileServer();
        server.bind_status = 1;
        server.cbg_mobile = "138****0001";
        server.urs_mobile = "139****0009";
        MobileServerActivity activity = Robolectric.buildActivity(MobileServerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MobileServerActivity.class).putExtra("mobile_server", server)).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mobile_bind_not_unify).getVisibility());
        String hint = ((TextView) activity.findViewById(R.id.tv_mobile_not_unify_desc)).getText().toString();
        assertEquals("少侠，您目前藏宝阁绑定的手机号（138****0001）与网易通行证关联手机号（139****0009）不一致，有安全隐患，请尽快统一", hint);

        activity.findViewById(R.id.item_report_loss_phone).performClick();
        Intent loss = shadowOf(activity).getNextStartedActivity();
        assertEquals(MobileReportLossActivity.class.getName(), loss.getComponent().getClassName());
        assertEquals("138****0001", ((MobileServer) loss.getParcelableExtra("mobile_server")).cbg_mobile);
    }
}
