/*
 * Builds a CombineListAdapter, adds one array adapter, then replaces its parts with another
 * through setDatas and observes the combined adapter. A change in the replaced adapter must not
 * notify the combined one. A change in the current part must notify it once and show up in its
 * count.
 */
package com.netease.cbgbase.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DataSetObserver;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A combined list refreshes when one of its current parts changes. */
@RunWith(RobolectricTestRunner.class)
public class CombineListAdapterTest {

    @Test
    public void partsSetAsTheDataRefreshTheListAndReplacedPartsNoLonger() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> old = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        ArrayAdapter<String> part = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        CombineListAdapter combined = new CombineListAdapter(context);
        combined.add(old);
        // setDatas replaces the earlier part, so changes in old should no longer reach the
        // combined adapter.
        combined.setDatas(Collections.<BaseAdapter>singletonList(part));
        // A one-element array, because the anonymous observer cannot assign a captured local int.
        int[] changes = {0};
        combined.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });

        old.add("gone");
        assertEquals(0, changes[0]);
        part.add("row");
        assertEquals(1, changes[0]);
        // The count covers only the current part: its one row, without the row added to old.
        assertEquals(1, combined.getCount());
    }
}
