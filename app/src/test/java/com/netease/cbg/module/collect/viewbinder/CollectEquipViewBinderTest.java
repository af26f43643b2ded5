/*
 * Builds a NewStyleEquipHolder through a CollectEquipViewBinder instance for xyq. It then binds a
 * CollectEquip with equip_status 7 to a fresh TextView, and the label must end up empty and
 * hidden.
 */
package com.netease.cbg.module.collect.viewbinder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.model.CollectEquip;
import com.netease.xyqcbg.statis.action.ScanAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/** A favourite in the new-style row whose item is in status 7 shows no status text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CollectEquipViewBinderTest {
    @Test
    public void statusSevenShowsNoStatusText() {
        Games.enter("xyq");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        // NewStyleEquipHolder is an inner class, so it is created through an outer binder instance
        // with the .new syntax.
        CollectEquipViewBinder.NewStyleEquipHolder row = new CollectEquipViewBinder(ScanAction.recoSimMyCollect)
                .new NewStyleEquipHolder(parent, ProductContext.getOrCreateFactory("xyq"));
        // A separate label rather than one from the row, so its text and visibility come from
        // bindStatus alone.
        TextView label = new TextView(host);
        CollectEquip equip = new CollectEquip();
        equip.equip_status = 7;
        row.bindStatus(equip, label);
        assertEquals("", label.getText().toString());
        assertEquals(View.GONE, label.getVisibility());
    }
}
