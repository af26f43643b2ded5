/*
 * Bridges HTTP lifecycle events to an HttpPageLoader for one page: onStart calls beginLoading,
 * onFinish calls finish, errors go to handleError first, and successes go through parseList before
 * onPageLoaded.
 */
package app.page.loader;

import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.BackgroundExecutor;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * Delivers page responses to the loader. When the loader's asyncParse is set,
 * the page json is parsed on a background executor and the result is posted
 * back to the main thread.
 */
public class PageCallback<T> extends BaseHttpCallback {
    public static Thunder thunder;

    final HttpPageLoader<T> loader;
    /**
     * Page index this request was made for, passed to handleError.
     */
    final int pageIndex;

    PageCallback(final HttpPageLoader<T> loader, final Context context, final int pageIndex) {
        super(context);
        this.loader = loader;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onError(ApiResponse response) {
        // When the static thunder hook is set and canDrop accepts the call, dropVoid handles it
        // and the rest of the method is skipped; the same guard heads each callback, each with its
        // own id.
        if (thunder != null) {
            Class[] argTypes = new Class[]{ApiResponse.class};
            if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 11648)) {
                ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 11648);
                return;
            }
        }
        ThunderUtil.canTrace(11648);

        // A true return means the loader dealt with the error, so BaseHttpCallback's default error
        // handling is skipped.
        if (loader.handleError(response, pageIndex)) return;
        super.onError(response);
    }

    @Override
    public void onFinish() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11646)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11646);
            return;
        }
        ThunderUtil.canTrace(11646);

        // The base callback runs first, then the loader is told the load has ended.
        super.onFinish();
        loader.finish();
    }

    @Override
    public void onStart() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11647)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11647);
            return;
        }
        ThunderUtil.canTrace(11647);

        super.onStart();
        loader.beginLoading();
    }

    @Override
    public void onSuccess(JSONObject object) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{object}, argTypes, this, thunder, false, 11645)) {
                ThunderUtil.dropVoid(new Object[]{object}, argTypes, this, thunder, false, 11645);
                return;
            }
        }
        ThunderUtil.canTrace(11645);

        if (loader.asyncParse) {
            BackgroundExecutor.getExecutor().execute(new ParseTask<>(this, object));
        } else {
            final List<T> data = loader.parseList(object);
            // On this synchronous path a null parse result delivers nothing, whereas the
            // asynchronous path through DeliverTask delivers an empty list.
            if (data == null)
                return;
            loader.onPageLoaded(data, object);
        }
    }
}
