package com.netease.xyqcbg.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.xyqcbg.activities.EquipListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Journey;
import run.Tap;

/**
 * The older xyq category page (XyqCategoryFragment took its place; nothing starts it, so it opens in
 * the program's fragment host): signed out, the message menu asks for the sign-in; a kind's item
 * type opens the list of that kind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CategoryFragmentTest {
    @Test
    public void aKindOpensItsListAndTheMessagesAskForTheSignIn() {
        ProductSelector.getInstance().setCurrentIdentifier("xyq");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContainerActivity.class)
                .putExtra(ContainerActivity.EXTRA_FRAGMENT_CLASS, CategoryFragment.class);
        Activity page = Robolectric.buildActivity(ContainerActivity.class, intent).setup().get();

        page.findViewById(R.id.message_menu_view).performClick();
        assertEquals(UrsLoginActivity.class.getName(), Journey.nextIntent(page).getComponent().getClassName());

        Journey.until(() -> Tap.find(page.getWindow().getDecorView(), "装备") != null);
        Tap.text(page, "装备");
        assertEquals(EquipListActivity.class.getName(), Journey.nextIntent(page).getComponent().getClassName());
    }
}
