/*
 * Base type for a header view: one method creates the view inside a parent, the other fills an
 * existing view with data.
 */
package com.netease.cbgbase.widget.rv;

import android.view.View;
import android.view.ViewGroup;

public abstract class HeaderItem {
    public abstract View onCreateView(ViewGroup viewGroup);
    public abstract void onBindData(View view);
}
