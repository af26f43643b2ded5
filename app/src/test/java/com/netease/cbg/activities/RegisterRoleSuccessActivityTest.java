package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.models.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/** 登记完成: the notice of a role's registration; its button leads to 我的登记 on the 进行中 tab. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class RegisterRoleSuccessActivityTest {
    @Test
    public void leadsToTheRegistrationsInProgress() {
        Games.enter("xyq");
        Activity confirm = Robolectric.buildActivity(Activity.class).setup().get();
        Role role = new Role();
        role.roleid = "2001";
        // as the registration's confirmation opens it
        RegisterRoleSuccessActivity.show(confirm, "A1", role, false);
        RegisterRoleSuccessActivity page = Robolectric.buildActivity(RegisterRoleSuccessActivity.class,
                shadowOf(confirm).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, page.findViewById(R.id.ll_put_on_sale_setting).getVisibility());

        page.findViewById(R.id.tv_confirm).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(MyRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_show_register_tab", -1));
    }
}
