package com.netease.cbg;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/** The rows of the older role picker: one row a role of the account on the chosen server. */
public class RoleListAdapter extends SimpleAdapter {
    @SuppressWarnings("unchecked")
    public RoleListAdapter(Context context, RoleSelectActivity page, List roles, int resource, String[] from, int[] to) {
        super(context, (List<? extends Map<String, ?>>) roles, resource, from, to);
    }
}
