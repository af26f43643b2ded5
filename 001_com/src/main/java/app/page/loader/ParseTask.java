/*
 * Background step of an asynchronous page load: parses the JSON with the loader's parseList off
 * the main thread, then posts a DeliverTask carrying the result to the main handler.
 */
package app.page.loader;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.ThreadUtils;

import java.util.List;

import org.json.JSONObject;

public class ParseTask<T> implements Runnable {
    public static Thunder thunder;

    final PageCallback<T> callback;
    final JSONObject object;

    ParseTask(final PageCallback<T> callback, final JSONObject object) {
        this.callback = callback;
        this.object = object;
    }

    @Override
    public void run() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11642)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11642);
            return;
        }
        ThunderUtil.canTrace(11642);

        final List<T> data = callback.loader.parseList(object);
        // Posting moves delivery onto the main thread; a null result is passed along and turned
        // into an empty list there.
        ThreadUtils.getMainHandler().post(new DeliverTask<>(this, data));
    }
}
