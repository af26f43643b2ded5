package com.netease.cbg.dialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The similar equips' sheet (its opener, the price assistant's card, is out of the build: a plain
 * page shows it with the two lists it sends): the sell-price entry opens the page the game's config names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class XyqSimilarEquipListDialogTest {
    @Test
    public void sellPriceOpensTheConfiguredPage() {
        run.Games.enter("xyq");
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        XyqSimilarEquipListDialog dialog = new XyqSimilarEquipListDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("similar_list", new ArrayList<Equip>());
        args.putParcelableArrayList("similar_sold_list", new ArrayList<Equip>());
        dialog.setArguments(args);
        dialog.show(page.getSupportFragmentManager(), "similar");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        dialog.requireView().findViewById(R.id.sell_price_button).performClick();
        Intent web = shadowOf(page).getNextStartedActivity();
        assertEquals("https://xyq.example/similar_price?days=14", web.getStringExtra("key_param_url"));
    }
}
