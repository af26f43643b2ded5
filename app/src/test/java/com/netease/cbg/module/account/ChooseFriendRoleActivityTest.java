/*
 * Signs in as the buyer, launches the friend-role page from a bare host activity and listens on
 * KEY_CHOOSE_RECEIVE_ROLE. It then fills in the seller's account, role id 2002 and, through the
 * server picker's result, server 1. Confirm shows a CustomDialog, whose confirm button finishes
 * the page and sends a SelectedRoleInfo. The test checks that value's id, nickname and server,
 * then removes its observer so later sends on the same key no longer reach this list.
 */
package com.netease.cbg.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.netease.cbg.R;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbgbase.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Login;

/** 赠送给好友 (the item menu's gift): the friend's role found by account, server and role id, confirmed, is handed to the order page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ChooseFriendRoleActivityTest {
    @Test
    public void theFoundRoleIsHandedOn() {
        Login.as(Login.BUYER, "xyq", 1);
        Activity menu = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // launch is given the host activity, so the started intent is read from the host's shadow
        // on the next line.
        ChooseFriendRoleActivity.Companion.launch(menu, 1, "xyq", "", 1);
        ChooseFriendRoleActivity page = Robolectric.buildActivity(ChooseFriendRoleActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        List<Object> chosen = new ArrayList<>();
        Observer<Object> order = chosen::add;
        BikeHelper.INSTANCE.observeForever("KEY_CHOOSE_RECEIVE_ROLE", order);

        ((EditText) page.findViewById(R.id.et_urs)).setText(Login.SELLER);
        ((EditText) page.findViewById(R.id.et_search_role)).setText("2002");
        // the server, from the server picker it opens
        page.findViewById(R.id.tv_server_info).performClick();
        // Hands back a result as if server 1 in area 1 had been picked; the picker page itself is
        // never built.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("server_id", 1).putExtra("server_name", "紫禁城").putExtra("area_name", "华北区").putExtra("area_id", 1));
        page.findViewById(R.id.btn_confirm).performClick();
        // The dialog does not show at once, so the test waits until the latest dialog is a
        // CustomDialog before pressing its confirm button.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();

        // The page closes itself once the role has been handed on.
        assertTrue(page.isFinishing());
        // Only the first value sent is read, and the cast fails if anything other than a
        // SelectedRoleInfo came first.
        SelectedRoleInfo role = (SelectedRoleInfo) chosen.get(0);
        assertEquals("2002", role.getRoleId());
        // The nickname was not typed in, so it can only come from the lookup of role 2002.
        assertEquals("飞燕阿红", role.getNikeName());
        assertEquals(1, role.getServer().serverid);
        BikeHelper.INSTANCE.removeObserver("KEY_CHOOSE_RECEIVE_ROLE", order);
    }
}
