/*
 * Extends the paged loader so that an optional ListDataCallback hears about the first page and can
 * make the loader report that it has enough items. The callback is set with setListener and read
 * on each call. While it is null, both overrides behave like the superclass. Each override first
 * offers its call to the static Thunder hook.
 */
package app.collect;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.adapter.ListBaseAdapter;

import java.util.List;

import org.json.JSONObject;

import data.ListDataCallback;

public abstract class DroppableListAdapter<T> extends PagedEquipLoader<T>{

    // hotfix hook; when set it may replace the method bodies below
    public static Thunder thunder;

    public DroppableListAdapter(Context context, ListBaseAdapter adapter) {
        super(context, adapter);
    }

    private ListDataCallback<T> listener;

    public void setListener(ListDataCallback l) {
        this.listener = l;
    }

    @Override
    protected void onFirstPageLoaded(List<T> result, JSONObject js) {
        Thunder thunder = DroppableListAdapter.thunder;
        if (thunder != null) {
            Class[] types = {List.class, JSONObject.class};
            // When canDrop accepts the call, dropVoid runs instead and the method returns, so
            // neither the superclass nor the listener sees this page.
            if (ThunderUtil.canDrop(new Object[]{result, js}, types, this, thunder, false, 22351)) {
                ThunderUtil.dropVoid(new Object[]{result, js}, types, this, DroppableListAdapter.thunder, false, 22351);
                return;
            }
        }
        ThunderUtil.canTrace(22351);

        // The superclass handles the page before the listener is told about it.
        super.onFirstPageLoaded(result, js);
        if(listener != null) {
            listener.onDataLoaded(result, js);
        }
    }

    @Override
    protected boolean hasEnoughItems() {
        Thunder thunder = DroppableListAdapter.thunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22352)) {
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, DroppableListAdapter.thunder, false, 22352);
        }
        ThunderUtil.canTrace(22352);
        // A listener whose onItemLongClickable returns true makes this method return true whatever
        // the superclass reports.
        boolean customHasEnou = (listener != null && listener.onItemLongClickable());
        return customHasEnou || super.hasEnoughItems();
    }
}
