/*
 * Holds log upload settings: the database name and whether uploads use POST. POST switches the
 * per-upload limits from 10 entries and a size of 2048 to 100 entries and a size of 1,024,000. The
 * target URL and the ten-day retention are fixed.
 */
package com.netease.cbg.autotracker.config;

import android.content.Context;

public class TraceConfig {
    public static final String HTTP_TRACE_URL_BASE = "http://tracer.example/1.gif";

    private boolean post;
    private String dbName;

    public TraceConfig(Context context) {
        // The default name appends ".log_db" to the package name, so com.app becomes
        // com.app.log_db.
        dbName = context.getPackageName() + ".log_db";
    }

    public TraceConfig(Context context, String dbName) {
        this.dbName = dbName;
    }

    protected static final int LOG_MAX_SIZE_1M = 1000 * 1024;
    protected static final int LOG_MAX_SIZE_2K = 2048;
    protected static int LOG_NUM_GET = 10;
    protected static int LOG_NUM_POST = 100;
    /**
     * 3600 * 24 * 10 * 1000 = 864,000,000 ms, which fits in an int.
     */
    protected static final int LOG_10DAY = 3600 * 24 * 10 * 1000;

    /**
     * 一次上传最大数量
     */
    public int getMaxNum() {
        return isPost() ? LOG_NUM_POST : LOG_NUM_GET;
    }

    /**
     * 一次上传最大字数
     */
    public int getMaxSize() {
        return isPost() ? LOG_MAX_SIZE_1M : LOG_MAX_SIZE_2K;
    }

    /**
     * 是否使用POST方式上传日志
     */
    public boolean isPost() {
        return post;
    }

    /**
     * 日志数据库的名称
     */
    public String getDbName() {
        return dbName;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public String getTraceUrl() {
        return HTTP_TRACE_URL_BASE;
    }

    public long logKeepTime() {
        return LOG_10DAY;
    }
}
