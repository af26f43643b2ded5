/*
 * Drives BargainRecordDialog with an item that already carries two bargain records. Games.enter
 * selects the product, then the dialog is shown and its list is awaited. The test checks the title
 * and the first row's status text, and expects a click on that row to start EquipDetailActivity.
 * Status 0 is the record shown as pending (待卖家处理).
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.models.BargainRecord;
import com.netease.xyqcbg.activities.EquipDetailActivity;
import com.netease.xyqcbg.model.BargainEquip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Await;
import run.Games;
import run.Views;

/** An item's bargain records: the ones the item carries, and a pending one opens the item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BargainRecordDialogTest {

    /**
     * Builds a record from id, status and price only; the price is stored as given, with no unit
     * conversion here.
     */
    private static BargainRecord record(int id, int status, int price) {
        BargainRecord r = new BargainRecord();
        r.bargainid = id;
        r.status = status;
        r.price = price;
        return r;
    }

    @Test
    public void listsTheItemsBargainsAndAPendingOneOpensTheItem() {
        // Selects the product before ProductFactory.getCurrent() is read further down.
        Games.enter("xyq");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BargainEquip equip = new BargainEquip();
        equip.game_ordersn = "201";
        equip.serverid = 1;
        equip.bargains = new BargainRecord[]{record(7, 0, 90000), record(6, 2, 80000)};
        equip.bargains_count = 2;
        BargainRecordDialog dialog = new BargainRecordDialog(activity, ProductFactory.getCurrent());
        dialog.setEquip(equip);
        dialog.show();

        ListView list = dialog.findViewById(R.id.listview);
        // The list fills asynchronously, so the test waits; footer rows are subtracted so that the
        // count compares against the two records alone.
        Await.until(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 2);
        // The count in the title is 2, matching both bargains_count and the length of the bargains
        // array.
        assertEquals("还价记录（2）", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        // Row 0 is the record with status 0, the first entry of the bargains array.
        View row = Views.rowView(list, 0);
        assertEquals("待卖家处理", ((TextView) row.findViewById(R.id.tv_status)).getText().toString());
        list.performItemClick(row, 0, 0);
        // The row click starts an activity through the dialog's activity, and the shadow records
        // it as the next started intent.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EquipDetailActivity.class.getName(), next.getComponent().getClassName());
    }
}
