/*
 * Runs the role-switch screen under Robolectric with the test application, driving it through the
 * run helpers. Each test enters xyq, signs the buyer in on server 1, then works the rows of
 * lv_role_list. The first test logs out and starts a new login, so the role screen opens from the
 * intent that login starts. The second opens the screen while still logged in; its row shows the
 * selected marker, and deletion passes through a CustomDialog before the logout. Both end by
 * reading the device's stored roles for xyq from the server info store.
 */
package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.CbgLoginOptions;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Await;
import run.Games;
import run.Login;
import run.Views;

/**
 * 切换角色: a returning user's login lists the roles logged in on this device; one removed leaves
 * the device's list. Removing the logged-in role (after the warning) logs out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RoleSwitchActivityTest {
    @Test
    public void aReturningUsersLoginListsTheRolesOfThisDevice() {
        Application app = RuntimeEnvironment.getApplication();
        Games.enter("xyq");
        // Signing in stores this role on the device, and the logout below keeps it stored. That
        // kept role is why the next login counts as a returning user's, and why the list holds one
        // row.
        Login.as(Login.BUYER, "xyq", 1);
        LoginInformation.getInstance().logout();
        // With no role logged in, a login for server 1 is expected to start RoleSwitchActivity.
        // The started intent is then used to build the activity, so the screen gets exactly the
        // extras the login passed.
        Login.begin(Login.productPage("xyq"), new CbgLoginOptions().setServer(new Server(1, "")));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(RoleSwitchActivity.class.getName(), intent.getComponent().getClassName());
        RoleSwitchActivity activity = Robolectric.buildActivity(RoleSwitchActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_role_list);
        assertEquals(1, list.getAdapter().getCount());
        View row = Views.rowView(list, 0);
        assertEquals("逍遥小明", ((TextView) row.findViewById(R.id.tv_nick_name)).getText().toString());

        // No role is logged in here, so no confirmation is asked. The single click finishes the
        // screen and empties the device's role list.
        row.findViewById(R.id.tv_delete).performClick();
        assertTrue(activity.isFinishing());
        assertTrue(ProductContext.getOrCreateFactory("xyq").getServerInfoStore().getLoginRoles(activity).isEmpty());
    }

    @Test
    public void removingTheLoggedInRoleLogsOut() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        RoleSwitchActivity activity = Robolectric.buildActivity(RoleSwitchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoleSwitchActivity.class)).setup().get();
        ListView list = activity.findViewById(R.id.lv_role_list);
        View row = Views.rowView(list, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_login_selected).getVisibility());

        // Deleting the logged-in role first shows a dialog, and only its confirm button goes on.
        // The finish is awaited rather than asserted at once, because it follows the logout.
        row.findViewById(R.id.tv_delete).performClick();
        ((CustomDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        Await.until(activity::isFinishing);
        assertFalse(LoginInformation.getInstance().hasLoggedInRole());
        assertTrue(ProductContext.getOrCreateFactory("xyq").getServerInfoStore().getLoginRoles(activity).isEmpty());
    }
}
