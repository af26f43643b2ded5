package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.netease.cbg.activities.AgentEquipConfirmActivity;
import com.netease.cbg.activities.PutOnSaleSuccessActivity;
import com.netease.cbg.activities.SaleEquipActivity;
import com.netease.cbg.models.Role;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.Views;

/**
 * The older agent sale of a role's item (its page is declared, nothing in the program opens it, so
 * it is opened by its intent with the seller's role): the role's item is checked and confirmed,
 * the agent sale takes it and the success page shows its days on sale; its second button goes
 * back to the item choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SaleEquipJourneyTest {
    @Test
    public void aRolesItemIsPutOnSaleThroughTheAgent() {
        Login.as(Login.SELLER, "xyq", 1);
        Role role = new Role();
        role.roleid = "2002";
        role.serverid = 1;
        role.nickname = "飞燕阿红";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaleEquipActivity.class).putExtra("key_role", role);
        Activity choice = Robolectric.buildActivity(SaleEquipActivity.class, open).setup().get();
        Journey.until(() -> Tap.find(choice.getWindow().getDecorView(), "九转金丹") != null);
        Tap.text(choice, "九转金丹");
        Tap.word(choice.getWindow().getDecorView(), "确定");

        Activity confirm = Journey.next(choice);
        assertTrue(confirm instanceof AgentEquipConfirmActivity);
        Tap.word(confirm.getWindow().getDecorView(), "确定");
        Activity agent = Journey.next(confirm);
        Activity success = Journey.next(agent);
        assertTrue(success instanceof PutOnSaleSuccessActivity);
        assertEquals("上架成功，上架期为14天", ((TextView) success.findViewById(R.id.tv_onsale_days)).getText().toString());
        Journey.until(confirm::isFinishing);

        Tap.word(success.getWindow().getDecorView(), "继续出售道具");
        assertEquals(SaleEquipActivity.class.getName(), Journey.nextIntent(success).getComponent().getClassName());
    }
}
