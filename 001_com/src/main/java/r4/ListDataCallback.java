package r4;

import java.util.List;

import org.json.JSONObject;

/** Hears of a list's first page and says when enough items are loaded to stop paging. */
public interface ListDataCallback<T> {
    void onListLoaded(List<T> result, JSONObject js);

    boolean hasEnoughData();
}
