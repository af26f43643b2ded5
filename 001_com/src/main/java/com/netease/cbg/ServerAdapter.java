/*
 * Drives a ListView from the server picker page's shared state: page.filteredKeys fixes the rows
 * and their order, and page.serverBundles.getBundle decides each row's kind, so both must agree
 * before the list is refreshed.
 */
package com.netease.cbg;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the older server picker: its filtered keys, each a server or area (its bundle, the
 * area's mark bound by the page) or a section letter (no bundle; not tappable).
 */
public class ServerAdapter extends BaseAdapter {
    private final ServerListActivity page;

    public ServerAdapter(ServerListActivity page) {
        this.page = page;
    }

    @Override
    public int getCount() {
        return page.filteredKeys.length;
    }

    @Override
    public Object getItem(int position) {
        return page.serverBundles.getBundle(page.filteredKeys[position]);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is a header and 0 a server; keeping two types stops convertView from being
        // reused across the two layouts.
        return getItem(position) == null ? 1 : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return getItem(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bundle b = (Bundle) getItem(position);
        if (convertView == null) {
            // A recycled view already has the right layout, because getItemViewType separates the
            // two kinds.
            convertView = page.getLayoutInflater().inflate(b == null ? R.layout.area_indexer : R.layout.area_list_item, parent, false);
        }
        TextView text = convertView.findViewById(R.id.text1);
        if (b == null) {
            // A header shows its key upper-cased, e.g. "a" becomes "A".
            text.setText(page.filteredKeys[position].toUpperCase());
        } else {
            text.setText(b.getString("cn"));
            View mark = convertView.findViewById(R.id.image1);
            page.setViewValue(mark, b.getInt("area_id"), null);
        }
        return convertView;
    }
}
