/*
 * Custom binding for the role picker's rows: the view's id picks the handling, and only the icon
 * and the selected mark are bound here.
 */
package com.netease.cbg;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.netease.cbgbase.net.ImageLoader;

/** Binds a role row's picture (its address) and its mark of the role signed in ("1"). */
public class RoleViewBinder implements SimpleAdapter.ViewBinder {
    public RoleViewBinder(RoleSelectActivity page) {
    }

    @Override
    public boolean setViewValue(View view, Object data, String textRepresentation) {
        if (view.getId() == R.id.role_icon) {
            ImageLoader.getInstance().displayImage((ImageView) view, textRepresentation);
            // Returning true stops SimpleAdapter from also binding this view; false below leaves
            // any other view to it.
            return true;
        }
        if (view.getId() == R.id.selected) {
            view.setVisibility("1".equals(textRepresentation) ? View.VISIBLE : View.GONE);
            return true;
        }
        return false;
    }
}
