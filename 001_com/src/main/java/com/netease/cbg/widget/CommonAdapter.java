package com.netease.cbg.widget;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The old list screens' adapter: each row's values (by key) bound to the row's views (by id). */
public class CommonAdapter extends SimpleAdapter {
    public CommonAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }
}
