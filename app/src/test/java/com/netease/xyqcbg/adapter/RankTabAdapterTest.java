/*
 * Checks, under Robolectric, that RankTabAdapter marks only the selected tab's text view as
 * selected. With no selection set, position 0 is marked. After setSelectedIndex(1), a view passed
 * back as convertView for position 0 must lose its earlier mark, and a new view for position 1
 * must carry it.
 */
package com.netease.xyqcbg.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.netease.cbg.R;
import com.netease.xyqcbg.model.RankTabEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The rank lists' tab row marks one tab, and a recycled tab view loses an old mark. */
@RunWith(RobolectricTestRunner.class)
public class RankTabAdapterTest {

    /**
     * Fills only name and rankType; every other field keeps its default.
     */
    private static RankTabEntity tab(String name, int type) {
        RankTabEntity tab = new RankTabEntity();
        tab.name = name;
        tab.rankType = type;
        return tab;
    }

    @Test
    public void onlyTheSelectedTabIsMarkedAlsoOnRecycledViews() {
        Context context = RuntimeEnvironment.getApplication();
        RankTabAdapter adapter = new RankTabAdapter(context);
        adapter.setDatas(Arrays.asList(tab("本服", 1), tab("全服", 2)));
        FrameLayout parent = new FrameLayout(context);

        View first = adapter.getView(0, null, parent);
        TextView firstText = first.findViewById(R.id.tv_collect_rank);
        assertEquals("本服", firstText.getText().toString());
        // No setSelectedIndex call has been made yet, so index 0 is expected as the default
        // selection.
        assertTrue(firstText.isSelected());

        adapter.setSelectedIndex(1);
        // The view of tab 0 is reused for tab 0 again: its old mark is cleared.
        View again = adapter.getView(0, first, parent);
        assertFalse(((TextView) again.findViewById(R.id.tv_collect_rank)).isSelected());
        // With null as convertView, the adapter builds a new row for position 1 instead of reusing
        // the first one.
        TextView second = adapter.getView(1, null, parent).findViewById(R.id.tv_collect_rank);
        assertEquals("全服", second.getText().toString());
        assertTrue(second.isSelected());
    }
}
