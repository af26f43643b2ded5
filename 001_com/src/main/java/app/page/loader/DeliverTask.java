/*
 * Runnable that hands a parsed page back to the loader; ParseTask builds it and posts it to the
 * main handler, so onPageLoaded runs there rather than on the background parsing thread.
 */
package app.page.loader;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;

public class DeliverTask<T> implements Runnable {
    public static Thunder thunder;

    final ParseTask<T> parseTask;
    final List<T> items;

    DeliverTask(final ParseTask<T> parseTask, final List<T> items) {
        this.parseTask = parseTask;
        this.items = items;
    }

    @Override
    public void run() {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 11643)) {
            ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 11643);
            return;
        }
        ThunderUtil.canTrace(11643);

        // A null parse result is replaced by an empty list, so the loader still gets a page
        // callback along with the raw JSON.
        if (items == null) {
            parseTask.callback.loader.onPageLoaded(new ArrayList<T>(), parseTask.object);
        } else {
            parseTask.callback.loader.onPageLoaded(items, parseTask.object);
        }
    }
}
