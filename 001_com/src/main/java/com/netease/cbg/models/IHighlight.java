package com.netease.cbg.models;

import android.view.View;
import android.view.ViewGroup;

/**
 * One highlight of an item (a notable attribute or a combination of them) that makes its own tag
 * view for the item's highlight row.
 */
public interface IHighlight {
    View createHighlight(View convertView, ViewGroup parent);
}
