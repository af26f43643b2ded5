package com.netease.cbgbase.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.widget.rv.ItemViewDelegate;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Item types of a multi-type list name their layout, and the adapter inflates and binds it. */
@RunWith(RobolectricTestRunner.class)
public class RvMultiTypeAdapterTest {

    /** A row type as the headline cards declare theirs. */
    static class KeyItem implements ItemViewDelegate<String> {
        @Override
        public int getItemViewLayoutId() {
            return R.layout.base_grid_item_virtual_keyboard;
        }

        @Override
        public void convert(RvViewHolder holder, String item, int position) {
            ((TextView) holder.findView(R.id.btn_keys)).setText(item);
        }
    }

    @Test
    public void registeredTypeInflatesItsLayoutAndBindsTheItem() {
        Context context = RuntimeEnvironment.getApplication();
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        RvMultiTypeAdapter<String> adapter = new RvMultiTypeAdapter<>(context, Arrays.asList("7"));
        adapter.registerItemType(0, new KeyItem());

        RvViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);
        TextView key = holder.findView(R.id.btn_keys);
        assertEquals("7", key.getText().toString());

        // a type nobody registered gets a blank row instead of a crash
        RvViewHolder blank = adapter.createViewHolder(list, 5);
        assertTrue(blank.getRootView() instanceof TextView);
    }
}
