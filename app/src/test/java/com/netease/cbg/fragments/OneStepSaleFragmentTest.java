package com.netease.cbg.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.netease.cbg.R;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.xyqcbg.activities.HomeActivity;
import com.netease.xyqcbg.activities.PutOnSaleSuccessActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Login;
import run.Tap;
import run.TestApp;
import run.Views;

/**
 * The one-step sale sheet (nothing in the program shows it; shown here over 我的出售 as its show2
 * does): the seller's item not on sale is listed at its last price and checked; confirming puts it
 * on sale and opens the success page; shown again, the sheet has nothing left to sell (no confirm bar).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class OneStepSaleFragmentTest {
    @Test
    public void theSellersItemNotOnSaleGoesOnSaleAtItsLastPrice() {
        HomeActivity home = Journey.start();
        Journey.signInFromMe(home, Login.SELLER);
        Tap.text(home, "我的出售");
        MyEquipActivity mine = (MyEquipActivity) Journey.next(home);

        View sheet = show(mine.getSupportFragmentManager());
        Journey.until(() -> Views.texts(sheet).contains("泡泡"));
        assertTrue(Views.texts(sheet).contains("上架天数统一为14"));
        assertTrue(Views.texts(sheet).contains("¥12"));
        sheet.findViewById(R.id.tv_confirm).performClick();
        Intent success = Journey.nextIntent(mine);
        assertEquals(PutOnSaleSuccessActivity.class.getName(), success.getComponent().getClassName());
        Journey.until(() -> mine.getSupportFragmentManager().findFragmentByTag("one_step_sale") == null);

        View again = show(mine.getSupportFragmentManager());
        Journey.until(() -> again.findViewById(R.id.cl_bottom_container).getVisibility() == View.GONE);
        assertFalse(Views.texts(again).contains("泡泡"));
    }

    private static View show(FragmentManager fragments) {
        OneStepSaleFragment.Companion.show2(fragments);
        Journey.until(() -> fragments.findFragmentByTag("one_step_sale") != null
                && ((DialogFragment) fragments.findFragmentByTag("one_step_sale")).getView() != null);
        return ((DialogFragment) fragments.findFragmentByTag("one_step_sale")).getView();
    }
}
