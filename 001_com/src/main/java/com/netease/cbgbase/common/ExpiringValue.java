package com.netease.cbgbase.common;

/**
 * A named throttle: {@link #isExpired()} is true once the interval has passed since the last
 * {@link #refresh()}; {@link #reset()} makes it expire at once. Persistent ones keep their time
 * across restarts. The work is {@link TimeInterval}'s.
 */
public class ExpiringValue extends TimeInterval {

    public ExpiringValue(String name, float intervalSeconds) {
        super(name, intervalSeconds);
    }

    public ExpiringValue(String name, float intervalSeconds, boolean persistent) {
        super(name, intervalSeconds, persistent);
    }

    public boolean isExpired() {
        return checkOk();
    }

    public void refresh() {
        setNow();
    }
}
