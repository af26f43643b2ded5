/*
 * Singleton entry point that turns UI callbacks into tracked actions: view and list-item clicks,
 * page create, enter and stop, options-menu picks and pager switches. Each trace method builds an
 * AutoTraceAction named for the event and hands it to the parsers in list order. It passes the
 * action to Tracker only if no parser has cancelled it, and a cancel also stops the remaining
 * parsers. The built-in order puts the enable/sampling filter and the repeat filter before
 * DefaultTraceParser, so filtered events are never filled in. init must run before setEnable or
 * setSampleRate, which write through the setting it creates.
 */
package com.netease.cbg.autotracker;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.cbg.autotracker.entity.AutoTraceAction;
import com.netease.cbg.autotracker.parser.AutoTraceEnableFilter;
import com.netease.cbg.autotracker.parser.ClickToListItemTraceParser;
import com.netease.cbg.autotracker.parser.DefaultTraceParser;
import com.netease.cbg.autotracker.parser.ITraceParser;
import com.netease.cbg.autotracker.parser.RepeatActionFilter;
import com.netease.cbg.autotracker.refer.TraceReferAgent;
import com.netease.cbg.tracker.R;
import com.netease.cbg.tracker.Tracker;
import com.netease.cbg.tracker.action.Action;
import com.netease.cbg.tracker.setting.TrackerSetting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoTracker {
    public static final boolean IS_DEBUG = true;
    public static final String TAG = "AutoTracker";

    private static AutoTracker instance = new AutoTracker();

    public static AutoTracker get() {
        return instance;
    }

    /**
     * Order matters: the filters come first so a cancelled action skips the parsers that fill in
     * details, and addTraceParser appends after the built-in ones.
     */
    private List<ITraceParser> parsers = new ArrayList<>();
    private AutoTraceEnableFilter enableFilter = new AutoTraceEnableFilter();
    private TrackerSetting setting;

    private AutoTracker() {
        parsers.add(enableFilter);
        parsers.add(new RepeatActionFilter());
        parsers.add(DefaultTraceParser.get());
        parsers.add(new ClickToListItemTraceParser());
    }

    /**
     * Binds the refer agent to the application context and copies the enable flag and both sample
     * rates from TrackerSetting into the filter.
     */
    public void init(Context context) {
        TraceReferAgent.get().bindApplication((Application) context.getApplicationContext());
        setting = new TrackerSetting(context);
        enableFilter.setLocalSampleRate(setting.getLocalSampleRate());
        enableFilter.setSampleRate(setting.getAutoSampleRate());
        enableFilter.setEnable(setting.isAutoEnable());
    }

    public void traceViewClick(View view) {
        // When the ignore tag is present it must hold a Boolean or the cast throws; ignoreView
        // sets it to true.
        if (view.getTag(R.id.TAG_TRACKER_IGNORE) != null && (boolean) view.getTag(R.id.TAG_TRACKER_IGNORE)) {
            return;
        }
        AutoTraceAction action = new AutoTraceAction("click_event");
        // The cancel check runs before each parser and once more after the loop, so a cancel set
        // by the last parser also prevents reporting.
        for (ITraceParser parser : parsers) {
            if (action.isCancel()) {
                return;
            }
            parser.onClickEvent(view, action);
        }
        if (action.isCancel()) {
            return;
        }
        reportAction(action);
    }

    public void traceItemClick(AdapterView<?> parent, View view, int position) {
        if (parent == null) {
            return;
        }
        // Header rows are not traced. The item is read with the adapter index before the header
        // count is subtracted, so with 2 headers a tap at position 5 reads getItem(5) while the
        // parsers receive position 3.
        if (parent instanceof ListView && position < ((ListView) parent).getHeaderViewsCount()) {
            return;
        }
        Object item = parent.getAdapter().getItem(position);
        if (parent instanceof ListView) {
            position -= ((ListView) parent).getHeaderViewsCount();
        }
        if (view.getTag(R.id.TAG_TRACKER_IGNORE) != null && (boolean) view.getTag(R.id.TAG_TRACKER_IGNORE)) {
            return;
        }
        AutoTraceAction action = new AutoTraceAction("list_item_click");
        for (ITraceParser parser : parsers) {
            if (action.isCancel()) {
                return;
            }
            parser.onItemClickEvent(view, position, item, action);
        }
        if (action.isCancel()) {
            return;
        }
        reportAction(action);
    }

    public void tracePageEnter(Activity activity, boolean isNewInstance) {
        AutoTraceAction action = new AutoTraceAction("page_enter");
        for (ITraceParser parser : parsers) {
            if (action.isCancel()) {
                return;
            }
            parser.onPageEnter(activity, isNewInstance, action);
        }
        if (action.isCancel()) {
            return;
        }
        reportAction(action);
    }

    public void tracePageCreate(Activity activity) {
        AutoTraceAction action = new AutoTraceAction("page_create");
        for (ITraceParser parser : parsers) {
            // Here the check follows each parser, which has the same net effect as the other
            // methods: no parser runs after a cancel and nothing is reported.
            parser.onPageCreate(activity, action);
            if (action.isCancel()) {
                return;
            }
        }
        reportAction(action);
    }

    public void tracePageStop(Activity activity) {
        AutoTraceAction action = new AutoTraceAction("page_stop");
        for (ITraceParser parser : parsers) {
            parser.onPageStop(activity, action);
            if (action.isCancel()) {
                return;
            }
        }
        reportAction(action);
    }

    public void traceOptionsItemSelected(MenuItem item) {
        // Menu events carry no activity, so the one the refer agent holds as current is used; with
        // none, nothing is traced.
        Activity activity = TraceReferAgent.get().getCurrentActivity();
        if (activity != null) {
            AutoTraceAction action = new AutoTraceAction("options_item_click");
            for (ITraceParser parser : parsers) {
                parser.onOptionsItemSelected(activity, item, action);
                if (action.isCancel()) {
                    return;
                }
            }
            reportAction(action);
        }
    }

    public void tracePageSelected(Context context, int position, Object manager) {
        // Only Activity contexts are traced. The manager is passed to the parsers as is, and
        // DefaultTraceParser can use it for a page subtitle.
        if (context != null && context instanceof Activity) {
            AutoTraceAction action = new AutoTraceAction("page_switch");
            for (ITraceParser parser : parsers) {
                parser.onPageSelected((Activity) context, position, manager, action);
                if (action.isCancel()) {
                    return;
                }
            }
            reportAction(action);
        }
    }

    private void reportAction(Action action) {
        Tracker.get().trace(action);
    }

    public void setTraceText(View view, String text) {
        view.setTag(R.id.TAG_TRACKER_TEXT, text);
    }

    public void setListItemView(View view) {
        view.setTag(R.id.TAG_TRACKER_VIEW_IS_IN_LIST, true);
    }

    /**
     * Creates the map on first use and stores it in the view tag. Later calls add to the same map,
     * a repeated key overwrites the old value, and returning this allows chaining.
     */
    public AutoTracker addTraceParams(View view, String key, String value) {
        Map<String, String> params;
        if (view.getTag(R.id.TAG_TRACKER_PARAMS) != null) {
            params = ((Map<String, String>) view.getTag(R.id.TAG_TRACKER_PARAMS));
        } else {
            params = new HashMap<>();
            view.setTag(R.id.TAG_TRACKER_PARAMS, params);
        }
        params.put(key, value);
        return this;
    }

    /**
     * Works like addTraceParams but uses a separate tag; DefaultTraceParser reads this map only
     * when the view has no TAG_TRACKER_PARAMS map.
     */
    public AutoTracker addTraceExtraParams(View view, String key, String value) {
        Map<String, String> params;
        if (view.getTag(R.id.TAG_TRACKER_PARAMS_EXTRA) != null) {
            params = ((Map<String, String>) view.getTag(R.id.TAG_TRACKER_PARAMS_EXTRA));
        } else {
            params = new HashMap<>();
            view.setTag(R.id.TAG_TRACKER_PARAMS_EXTRA, params);
        }
        params.put(key, value);
        return this;
    }

    public void ignoreView(View view) {
        view.setTag(R.id.TAG_TRACKER_IGNORE, true);
    }

    /**
     * Duplicates, judged by equals, are ignored; new parsers run after the built-in ones.
     */
    public void addTraceParser(ITraceParser parser) {
        synchronized (parsers) {
            if (!parsers.contains(parser)) {
                parsers.add(parser);
            }
        }
    }

    public void removeTraceParser(ITraceParser parser) {
        synchronized (parsers) {
            parsers.remove(parser);
        }
    }

    /**
     * Updates both the live filter and the stored setting; setting stays null until init runs.
     */
    public void setEnable(boolean enable) {
        enableFilter.setEnable(enable);
        setting.setAutoEnable(enable);
    }

    public void setSampleRate(float rate) {
        enableFilter.setSampleRate(rate);
        setting.setAutoSampleRate(rate);
    }
}
