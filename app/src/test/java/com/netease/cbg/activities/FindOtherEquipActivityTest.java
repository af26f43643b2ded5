/*
 * Opens the seller's-other-items page for an xyq item on server 1 and waits for the server's rows
 * to reach the FlowListView's inner ListView. It then compares the item names in list order.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Parcelable;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.widget.FlowListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import run.Await;
import run.Games;
import run.TestApp;
import run.Views;

/** 卖家其他在售 (as the item page's seller card opens it): the seller's other items on sale, from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class FindOtherEquipActivityTest {
    @Test
    public void listsTheSellersOtherItemsOnSale() {
        Games.enter("xyq");
        Equip item = new Equip();
        item.product = "xyq";
        item.serverid = 1;
        item.eid = "xyq-e1";
        item.game_ordersn = "201-1-AAAA01";
        // The (Parcelable) cast picks the Parcelable putExtra overload. Equip is also read back as
        // Serializable elsewhere, so without the cast the call would be ambiguous.
        FindOtherEquipActivity page = Robolectric.buildActivity(FindOtherEquipActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FindOtherEquipActivity.class)
                        .putExtra("product", "xyq").putExtra("key_equip", (Parcelable) item)).setup().get();
        ListView list = ((FlowListView) page.findViewById(R.id.flow_listview)).getListView();
        Await.until(() -> Views.rows(list) > 0);

        List<String> names = new ArrayList<>();
        // Adapter positions count the list's headers first, so each data row is read at
        // getHeaderViewsCount plus its index.
        for (int i = 0; i < Views.rows(list); i++) names.add(((Equip) list.getAdapter().getItem(list.getHeaderViewsCount() + i)).equip_name);
        assertEquals("[超级神猪, 龙鳞剑, 青龙战盔]", names.toString());
    }
}
