package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/**
 * The older agent sale of a role's item (its page is declared, nothing in the program opens it, so
 * it is opened by its intent with the seller's role): the role's item is checked and confirmed,
 * the agent sale takes it and the success page shows its days on sale; its second button goes
 * back to the item choice. An item that needs more paid ingots than the role has is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SaleEquipJourneyTest {
    /** Signs the seller in, opens the item choice for the seller's role, checks the item and confirms it. */
    private static Activity confirmPage(String item) {
        Login.as(Login.SELLER, "xyq", 1);
        Role role = new Role();
        role.roleid = "2002";
        role.serverid = 1;
        role.nickname = "飞燕阿红";
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SaleEquipActivity.class).putExtra("key_role", role);
        Activity choice = Robolectric.buildActivity(SaleEquipActivity.class, open).setup().get();
        Journey.until(() -> Tap.find(choice.getWindow().getDecorView(), item) != null);
        Tap.text(choice, item);
        Tap.word(choice.getWindow().getDecorView(), "确定");
        Activity confirm = Journey.next(choice);
        assertTrue(confirm instanceof AgentEquipConfirmActivity);
        return confirm;
    }

    @Test
    public void aRolesItemIsPutOnSaleThroughTheAgent() {
        Activity confirm = confirmPage("九转金丹");
        Tap.word(confirm.getWindow().getDecorView(), "确定");
        Activity agent = Journey.next(confirm);
        Activity success = Journey.next(agent);
        assertTrue(success instanceof PutOnSaleSuccessActivity);
        assertEquals("上架成功，上架期为14天", ((TextView) success.findViewById(R.id.tv_onsale_days)).getText().toString());
        Journey.until(confirm::isFinishing);

        Tap.word(success.getWindow().getDecorView(), "继续出售道具");
        assertEquals(SaleEquipActivity.class.getName(), Journey.nextIntent(success).getComponent().getClassName());
    }

    @Test
    public void anItemNeedingMorePaidIngotsThanTheRoleHasIsRefused() {
        Activity confirm = confirmPage("定魂珠");
        Tap.word(confirm.getWindow().getDecorView(), "确定");
        assertTrue(Screens.alert("付费玉璧不足5个，无法上架当前商品"));
        assertNull(shadowOf(confirm).getNextStartedActivity());
    }
}
