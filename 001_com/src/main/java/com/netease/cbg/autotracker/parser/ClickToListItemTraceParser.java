package com.netease.cbg.autotracker.parser;

import android.view.View;
import android.view.ViewParent;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.autotracker.entity.AutoTraceAction;
import com.netease.cbg.tracker.R;

/**
 * A click inside a view marked by AutoTracker.setListItemView is also a click on that list item:
 * the action becomes "list_item_click" with the item's position in its list.
 */
public class ClickToListItemTraceParser extends SimpleTraceParser {

    @Override
    public void onClickEvent(View view, AutoTraceAction action) {
        View item = view;
        while (item != null && !Boolean.TRUE.equals(item.getTag(R.id.TAG_TRACKER_VIEW_IS_IN_LIST))) {
            ViewParent parent = item.getParent();
            item = parent instanceof View ? (View) parent : null;
        }
        if (item == null) {
            return;
        }
        ViewParent list = item.getParent();
        int position;
        if (list instanceof AdapterView) {
            position = ((AdapterView<?>) list).getPositionForView(item);
        } else if (list instanceof RecyclerView) {
            position = ((RecyclerView) list).getChildAdapterPosition(item);
        } else {
            return;
        }
        action.setAction("list_item_click");
        action.addParam("position", String.valueOf(position));
    }
}
