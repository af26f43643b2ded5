package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.TimeCardPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Journey;
import run.Views;

/**
 * The time card reminder (nothing in the program shows it; its entry showIfEligible is called as a
 * low balance would): with the server's pop config it shows the points left and the recommended
 * recharge, and 充值 opens the time card page with the recommended points.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class TimeCardRemindDialogTest {
    @Test
    public void showsThePointsLeftAndRechargeOpensTheTimeCardPage() {
        HomeActivity home = Journey.start();
        ProductFactory xyq = ProductFactory.getCurrent();
        Journey.until(() -> xyq.getConfigLoader().timeCardPopupInfo.get() != null);
        TimeCardRemindDialog.Companion.showIfEligible(home, xyq, new ReminderHelper.ReminderInfo("点卡即将用完", 20));
        Dialog dialog = ShadowDialog.getLatestDialog();
        String texts = Views.texts(dialog.getWindow().getDecorView());
        assertTrue(texts, texts.contains("剩余点数：20点") && texts.contains("建议充值点数(专用点)：500点"));

        dialog.findViewById(R.id.btn_recharge).performClick();
        Intent page = Journey.nextIntent(home);
        assertEquals(TimeCardPayActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("500", page.getStringExtra("point"));
    }
}
