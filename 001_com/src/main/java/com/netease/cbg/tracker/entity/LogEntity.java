package com.netease.cbg.tracker.entity;

/**
 * One stored log line: its row id (0 before it is saved), the time it was traced and the query
 * string that is sent.
 */
public class LogEntity {
    public int id;
    public long time;
    public String logStr;

    public LogEntity(long time, String logStr) {
        this.time = time;
        this.logStr = logStr;
    }

    public LogEntity(int id, long time, String logStr) {
        this(time, logStr);
        this.id = id;
    }
}
