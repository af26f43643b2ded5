package com.netease.cbg.autotracker.entity;

import com.netease.cbg.tracker.action.Action;

import java.util.Map;

/**
 * An event that AutoTracker builds (click, list item click, page enter/stop/switch, menu item)
 * and that its parsers fill in or cancel. Extras go in as "extra.<key>" params.
 */
public class AutoTraceAction extends Action {
    private boolean cancel;

    public AutoTraceAction(String action) {
        super("auto_trace", action, true);
        setAction(action);
    }

    public AutoTraceAction setAction(String action) {
        mParams.put("action", action);
        return this;
    }

    public String getAction() {
        return mParams.get("action");
    }

    public AutoTraceAction setPage(String page) {
        mParams.put("page", page);
        return this;
    }

    public AutoTraceAction setSubPage(String subPage) {
        mParams.put("sub_page", subPage);
        return this;
    }

    public AutoTraceAction setRefer(String refer) {
        mParams.put("refer", refer);
        return this;
    }

    public AutoTraceAction addExtras(String key, String value) {
        mParams.put("extra." + key, value);
        return this;
    }

    public AutoTraceAction addAllExtras(Map<String, String> extras) {
        if (extras != null) {
            for (Map.Entry<String, String> entry : extras.entrySet()) {
                addExtras(entry.getKey(), entry.getValue());
            }
        }
        return this;
    }

    public boolean isCancel() {
        return cancel;
    }

    public void setCancel(boolean cancel) {
        this.cancel = cancel;
    }
}
