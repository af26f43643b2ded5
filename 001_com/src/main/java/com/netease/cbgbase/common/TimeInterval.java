/*
 * Rate-limits an action by remembering when it last happened and reporting whether more than
 * intervalSeconds have passed since then. With persistence on, that time is stored in a
 * SettingLong under the given name in TimeIntervalSetting, so the limit carries over to later
 * runs.
 */
package com.netease.cbgbase.common;

import com.netease.cbgbase.setting.TimeIntervalSetting;
import com.netease.cbgbase.sp.model.SettingLong;

public class TimeInterval {
    private float intervalSeconds;
    private SettingLong setting;
    private boolean persistent;
    private long lastTime;

    public TimeInterval(String name, float intervalSeconds) {
        this(name, intervalSeconds, true);
    }

    public TimeInterval(String name, float intervalSeconds, boolean persistent) {
        this.intervalSeconds = intervalSeconds;
        this.persistent = persistent;
        // The setting is created even when not persistent, but it is only read or written when
        // persistent is true.
        setting = new SettingLong(name, TimeIntervalSetting.getInstance(), 0L);
        if (this.persistent) {
            lastTime = setting.value();

        }
        else {
            lastTime = 0;
        }
    }

    public boolean checkOk() {
        // Example: with 60 seconds, after setNow this stays false until more than 60,000 ms have
        // passed. Taking the absolute value also makes a time set far enough in the future pass,
        // and reset sets the time to 0, which passes at once.
        return Math.abs(lastTime - System.currentTimeMillis()) > intervalSeconds * 1000;
    }

    public void setNow() {
        setTime(System.currentTimeMillis());
    }

    public void reset() {
        setTime(0L);
    }

    public void setRelativeTime(long offsetMillis) {
        setTime(System.currentTimeMillis() + offsetMillis);
    }

    /**
     * When persistent, every change is written to the setting immediately.
     */
    public void setTime(long time) {
        this.lastTime = time;
        if (persistent) {
            setting.setValue(time);
        }
    }
}
