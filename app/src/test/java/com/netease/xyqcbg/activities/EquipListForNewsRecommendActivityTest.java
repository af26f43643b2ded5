package com.netease.xyqcbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.InnerActionRegistry2;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.Server;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;

/** An article's "goto_recommend_equips" link: the items the article names, on all servers or on the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class EquipListForNewsRecommendActivityTest {
    @Test
    public void listsTheArticlesItemsAndNarrowsToTheCurrentServer() {
        Games.enter("xyq");
        // the server the user picked, as the server list saves it
        ProductFactory.getCurrent().getServerInfoStore().saveSelectedServer(new Server(1, "紫禁城"));
        Activity article = Robolectric.buildActivity(Activity.class).setup().get();
        InnerActionRegistry2.getInstance().performUrl(article, "inner-action://goto_recommend_equips?list_id=news1");
        Intent intent = shadowOf(article).getNextStartedActivity();
        EquipListForNewsRecommendActivity activity = Robolectric.buildActivity(EquipListForNewsRecommendActivity.class, intent).setup().get();
        ListView list = ((FlowListView) activity.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> rows(list) == 2);

        assertEquals("本文提到的宝贝", ((TextView) activity.findViewById(R.id.tv_tips1)).getText().toString());
        activity.findViewById(R.id.radio_btn_self_server).performClick();
        Await.until(() -> rows(list) == 1);
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }
}
