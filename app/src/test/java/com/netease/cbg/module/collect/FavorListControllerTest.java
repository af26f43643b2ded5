/*
 * Drives FavorListController with an in-test FavorDataSource that answers every load with one page
 * holding a single string. The first refresh must show 龙鳞剑. After the source's item is changed, a
 * second refresh must show 超级神猪 and leave just one item, so the old page is replaced and not added
 * to.
 */
package com.netease.cbg.module.collect;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.cbgbase.widget.rv.FlowRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import kotlin.coroutines.Continuation;
import me.drakeet.multitype.Items;
import run.Await;
import run.TestApp;

/** The favourites list, refreshed after a favourite changed elsewhere, shows the new favourites. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FavorListControllerTest {
    @Test
    public void refreshLoadsTheListAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Only the recycler view and adapter are given; the three other arguments are null.
        FavorListController list = new FavorListController(new FlowRecyclerView(host), null,
                CbgMultiTypeAdapter.forFragment(new Fragment()), null, null);
        Favourites favourites = new Favourites();
        list.setDataSource(favourites);
        list.refresh();
        Await.until(() -> list.getItems().contains("龙鳞剑"));

        favourites.item = "超级神猪";
        list.refresh();
        Await.until(() -> list.getItems().contains("超级神猪"));
        // One item after the second refresh shows the first page was dropped, not kept beside the
        // new one.
        assertEquals(1, list.getItems().size());
    }

    /** One page of favourites, as the server answers it. */
    private static final class Favourites implements FavorDataSource {
        /**
         * Changed by the test between refreshes so the two loads can be told apart.
         */
        String item = "龙鳞剑";
        /**
         * Set by loadPage and cleared by reset; hasMore, isLoaded and isRefreshing all follow from
         * it.
         */
        boolean loaded;

        @Override
        public Object loadPage(int pageIndex, Continuation<? super FavorDataResult> continuation) {
            loaded = true;
            Items items = new Items();
            items.add(item);
            return new FavorDataResult(new JSONObject(), items);
        }

        @Override
        public void reset() {
            loaded = false;
        }

        @Override
        public void bindData(Items items, JSONObject json) {
        }

        @Override
        public boolean hasMore() {
            // After one load there are no more pages, so each refresh yields a single page.
            return !loaded;
        }

        @Override
        public boolean isLoaded() {
            return loaded;
        }

        @Override
        public boolean isRefreshing() {
            return loaded;
        }
    }
}
