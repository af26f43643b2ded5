package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductSelector;
import com.netease.cbg.urssdk.ui.activity.UrsLoginActivity;
import com.netease.cbgbase.widget.FlowListView;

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
 * The older rank page (nothing in the program starts it, the newer FavorContainerActivity took its
 * place; opened by its own intent with the extras the rank list's 更多 sends): signed out, 我的收藏
 * asks for the sign-in; signed in, the collect rank of the user's server lists the most collected
 * item first, and a tap opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class RankContainerActivityTest {
    @Test
    public void collectRankListsTheMostCollectedItemFirst() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankContainerActivity.class)
                .putExtra("tab_index_select", 0).putExtra("key_is_collect_data_load", false)
                .putExtra("rank_id", "1").putExtra("show_bottom_bar", true);
        // signed out, 我的收藏 asks for the sign-in instead of switching the tab
        ProductSelector.getInstance().setCurrentIdentifier("xyq");
        RankContainerActivity signedOut = Robolectric.buildActivity(RankContainerActivity.class, intent).setup().get();
        ((TabLayout) signedOut.findViewById(R.id.tab_browse_collect)).getTabAt(1).getCustomView().performClick();
        assertEquals(UrsLoginActivity.class.getName(), Journey.nextIntent(signedOut).getComponent().getClassName());
        assertEquals(0, ((ViewPager) signedOut.findViewById(R.id.viewpager_browse_collect)).getCurrentItem());

        Login.as(Login.BUYER, "xyq", 1);
        RankContainerActivity page = Robolectric.buildActivity(RankContainerActivity.class, intent).setup().get();
        ListView list = ((FlowListView) page.findViewById(R.id.lv_rank_list_data)).getListView();
        Journey.until(() -> Views.rows(list) > 0);
        assertTrue(Views.row(list, 0), Views.row(list, 0).contains("超级神猪"));
        View row = Tap.row(list, "超级神猪");
        list.performItemClick(row, list.getPositionForView(row), 0);
        Intent detail = Journey.nextIntent(page);
        assertEquals(EquipDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("xyq-e2", detail.getStringExtra("key_param_eid"));

        // signed in, 我的收藏 switches to the favourites tab
        ((TabLayout) page.findViewById(R.id.tab_browse_collect)).getTabAt(1).getCustomView().performClick();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewpager_browse_collect)).getCurrentItem());
    }
}
