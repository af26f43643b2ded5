package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Login;

/**
 * Picking my xyq role on a server, as the login's role step opens it: the server's roles of the
 * account, the current one marked; the picked one becomes the logged-in role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class ChoseRoleActivityTest {
    @Test
    public void listsMyRolesAndThePickBecomesTheLoggedInRole() {
        Games.enter("xyq");
        Login.as(Login.BUYER, "xyq", 1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChoseRoleActivity.class)
                .putExtra("selected_servers", "{\"serverid\":1,\"server_name\":\"紫禁城\",\"areaid\":1,\"area_name\":\"华北区\"}");
        ChoseRoleActivity page = Robolectric.buildActivity(ChoseRoleActivity.class, intent).setup().get();
        assertEquals("华北区[紫禁城]", ((TextView) page.findViewById(R.id.tv_server_name)).getText().toString());
        ViewGroup roles = page.findViewById(R.id.layout_roles_container);
        Await.until(() -> roles.getChildCount() > 0);
        View row = roles.getChildAt(0);
        assertEquals("逍遥小明", ((TextView) row.findViewById(R.id.txt_nick_name)).getText().toString());
        assertEquals("ID：2001", ((TextView) row.findViewById(R.id.txt_roleid)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageview_icon_check).getVisibility());

        row.performClick();
        Await.until(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(LoginInformation.getInstance().getCurrentRoleJson().contains("\"roleid\":\"2001\""));
    }
}
