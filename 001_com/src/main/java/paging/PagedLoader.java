package paging;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.adapter.CbgMultiTypeAdapter;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.List;

import listpaging.FlowListHelper;
import me.drakeet.multitype.Items;
import org.json.JSONObject;

/**
 * A recycler list's page loader whose pages are fetched by the owner: {@link #requestPage} sends
 * the request, whose callback reports through {@link #onLoadStart}, {@link #deliverPage},
 * {@link #handleError} and {@link #onLoadFinished}. Page 1 replaces the rows of a
 * CbgMultiTypeAdapter, later pages are appended to them.
 */
public abstract class PagedLoader<T> extends FlowListHelper.AdapterPageLoader<T> {

    public PagedLoader(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    public abstract void requestPage(int page);

    protected abstract List<T> parseItems(JSONObject response);

    @Override
    public void loadPage(int page) {
        requestPage(page);
    }

    public void deliverPage(List<T> items, JSONObject response) {
        onPageLoaded(items, response);
    }

    /** Returns true when the error was handled here; the default leaves it to the callback. */
    public boolean handleError(ApiResponse response) {
        return false;
    }

    public void onLoadStart() {
        beginLoading();
    }

    public void onLoadFinished() {
        finish();
    }

    @Override
    public void replaceItems(List<T> newItems) {
        super.replaceItems(newItems);
        if (adapter instanceof CbgMultiTypeAdapter) {
            ((CbgMultiTypeAdapter) adapter).replaceAllItems(new Items(items));
        }
    }

    @Override
    public void appendItems(List<T> newItems) {
        super.appendItems(newItems);
        if (newItems != null && adapter instanceof CbgMultiTypeAdapter) {
            ((CbgMultiTypeAdapter) adapter).appendItems(new Items(newItems));
        }
    }
}
