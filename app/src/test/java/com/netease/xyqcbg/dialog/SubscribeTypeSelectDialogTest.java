/*
 * Opens SubscribeTypeSelectDialog for the product chosen by Games.enter. Checks that its grid has
 * one cell per item of that product's bookmark store and that the close icon dismisses the dialog.
 */
package com.netease.xyqcbg.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;

/** The choice of a subscription type: the game's types in a grid; closing it dismisses it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class SubscribeTypeSelectDialogTest {

    @Test
    public void showsTheGamesTypesAndCloses() {
        // Selects the product before ProductFactory.getCurrent() is read.
        Games.enter("xyq");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProductFactory product = ProductFactory.getCurrent();
        SubscribeTypeSelectDialog dialog = new SubscribeTypeSelectDialog(activity, product);
        dialog.show();

        GridView grid = dialog.findViewById(R.id.gv_subscribe_types);
        assertTrue(dialog.isShowing());
        // The cell count must equal the number of bookmark store items, with both taken from the
        // same product object.
        assertTrue(grid.getAdapter().getCount() == product.getBookmarkStore().getItems().size());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());
    }
}
