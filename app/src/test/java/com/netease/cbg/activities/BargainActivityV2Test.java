/*
 * Builds the newer bargain page for the same yys item as BargainActivityTest and waits for its
 * first load. It answers the page's role picker with a fixed role and confirms an offer of 2000.
 * The page must finish with RESULT_OK and key_state success, and the stored offer is read back
 * with BargainActivityTest.myBargains.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.EditText;

import com.netease.cbg.ChoseRoleActivity;
import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Login;
import run.TestApp;

/** The newer bargain page (as a bargain message opens it) sends the entered price; the server records the buyer's bargain and the page returns success. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class BargainActivityV2Test {
    @Test
    public void sendsTheOfferedPriceAndReturnsSuccess() {
        Login.as(Login.BUYER, "yys", 11);
        BargainActivityV2 page = Robolectric.buildActivity(BargainActivityV2.class,
                new Intent(RuntimeEnvironment.getApplication(), BargainActivityV2.class).putExtra("key_equip", (Parcelable) BargainActivityTest.item())).setup().get();
        // The left-times text fills once the page's first request has come back; the role pick and
        // the offer come after it.
        Await.until(() -> ((android.widget.TextView) page.findViewById(R.id.tv_bargain_left_times)).length() > 0);
        // the buyer picks the role to bargain with (the role picker answers with it)
        page.findViewById(R.id.layout_chose_role).performClick();
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChoseRoleActivity.class.getName(), pick.getComponent().getClassName());
        // The role comes back as JSON under role: role 3001 on server 11, the same server the
        // buyer signed in on.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("role", "{\"roleid\":\"3001\",\"nickname\":\"晴明小明\",\"serverid\":11}"));
        ((EditText) page.findViewById(R.id.edit_txt_bargain)).setText("2000");
        page.findViewById(R.id.btn_confirm_bargain).performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("success", shadowOf(page).getResultIntent().getStringExtra("key_state"));
        // 2000 entered is stored as 200000.
        assertEquals(200000, BargainActivityTest.myBargains(page).optJSONArray("result").optJSONObject(0).optJSONObject("bargain").optLong("price"));
    }
}
