package com.netease.cbg.mvi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.activities.XyqNewBargainActivity;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.dialog.CustomDialog;
import com.netease.xyqcbg.activities.BargainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import run.Await;
import run.Login;
import run.TestApp;
import run.Views;

/**
 * The MVI base, through the xyq bargain page (opened as an item's bargain action opens it): the
 * first bargain on an item of 300 yuan or more asks for SMS feedback in the base's dialog; its
 * confirm goes back to the page as its action (the SMS request), and the finished state closes
 * the page with the bargain's result for the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MviBaseActivityTest {
    @Test
    public void theDialogsActionLeadsToTheFinishedResult() throws Exception {
        Login.as(Login.BUYER, "xyq", 1);
        Equip equip = new Equip();
        equip.product = "xyq";
        equip.eid = "xyq-e2";
        equip.equipid = "2";
        equip.game_ordersn = "201-1-AAAA02";
        equip.serverid = 1;
        equip.server_name = "紫禁城";
        equip.selling_time = "2026-12-02 11:00:00";
        equip.price = 36600;
        equip.equip_name = "超级神猪";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // the item's bargain_info, as the item's bargain action hands it on
        BargainActivity.reBargain(host, new JSONObject("{\"today_remain_bargain_count\":3,\"range_desc\":[\"183\",\"366\"],"
                + "\"bargain_count\":0,\"daily_bargain_limit\":10,\"bargain_times\":0}"), equip, null, 1);
        XyqNewBargainActivity page = Robolectric.buildActivity(XyqNewBargainActivity.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        ((EditText) page.findViewById(R.id.et_price)).setText("300");
        page.findViewById(R.id.btn_sure_bargain).performClick();
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("您希望卖家给您短信反馈吗？\n拒绝\n接受\n", Views.texts(ask.getWindow().getDecorView()));

        ask.findViewById(R.id.btn_confirm).performClick(); // 接受
        Await.until(() -> {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the page closes 250 ms after the answer
            return page.isFinishing();
        });
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("success", shadowOf(page).getResultIntent().getStringExtra("key_state"));
        assertEquals(2, shadowOf(page).getResultIntent().getIntExtra("key_left_bargain_count", 0));
        assertEquals("总剩余还价次数2，卖家反馈将通过短信、站内信通知您", shadowOf(page).getResultIntent().getStringExtra("key_msg"));
    }
}
