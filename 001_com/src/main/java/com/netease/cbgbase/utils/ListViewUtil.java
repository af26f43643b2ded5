package com.netease.cbgbase.utils;

import android.widget.ListView;

public class ListViewUtil {

    /** The position among the list's data, without its header rows. */
    public static int getDataPosition(ListView listView, int position) {
        return ViewUtils.getRealPosition(listView, position);
    }
}
