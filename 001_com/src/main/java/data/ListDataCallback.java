package data;

import java.util.List;

import org.json.JSONObject;

/**
 * Hears of a list's first page; onItemLongClickable says when enough items are loaded to stop
 * paging (the coupon lists answer it).
 */
public interface ListDataCallback<T> {
    void onDataLoaded(List<T> result, JSONObject js);

    boolean onItemLongClickable();
}
