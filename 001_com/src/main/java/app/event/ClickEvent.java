/*
 * Click log event that always logs as "click_event" and optionally carries a "tid" parameter.
 */
package app.event;

import android.text.TextUtils;

public class ClickEvent extends BaseLogEvent {
    protected String tid;

    public ClickEvent(String log, String tid, String name) {
        // Events built with this constructor have valid set to false, so any later asserting
        // mutator throws AssertionError.
        this(log, tid, name, false);
    }

    public ClickEvent(String log, String tid, String name, boolean valid) {
        super(log, name, valid);
        // Replaces the log passed to super, so both the log field and the "log" parameter end up
        // as "click_event".
        setLog("click_event");
        this.tid = tid;
        if (!TextUtils.isEmpty(tid)) {
            // Writes straight to params, bypassing the valid assertion, so this also works for
            // invalid events.
            params.put("tid", this.tid);
        }
    }
}
