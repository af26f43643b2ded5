package com.netease.cbg.widget;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/** The item page's sub menu rows: each entry's text in the row's text view. */
public class SubMenuAdapter extends ArrayAdapter {

    @SuppressWarnings("unchecked")
    public SubMenuAdapter(Context context, int resource, int textViewResourceId, List objects) {
        super(context, resource, textViewResourceId, objects);
    }
}
