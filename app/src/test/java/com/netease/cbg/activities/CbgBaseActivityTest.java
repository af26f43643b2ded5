package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;

import com.netease.cbg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/**
 * The app's page base, through the fair-show kind page: the page takes the product its intent
 * names (not the current game), and its server menu opens the server picker of that product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgBaseActivityTest {
    @Test
    public void thePageFollowsItsProductAndOpensItsServerPicker() {
        // the current game is xyq; the page is opened for yys
        Games.enter("xyq");
        FairshowActivity page = Robolectric.buildActivity(FairshowActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FairshowActivity.class).putExtra("product", "yys")).setup().get();
        assertEquals("yys", page.getCurrentProduct().getProductKey());
        MenuItem server = ((Toolbar) page.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_server);
        page.onOptionsItemSelected(server);
        Intent picker = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(AreaServerSelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals("yys", picker.getStringExtra("product"));
    }
}
