/*
 * Abstract settings for a log database: subclasses name the table, and the verbose flag switches
 * the count and size limits between two tiers.
 */
package app.logdb2;

import android.content.Context;

public abstract class LogDbConfig {
    private boolean verbose;
    private boolean enabled = true;
    private String dbName;
    /**
     * Static, so these are shared by every instance; getCount returns verboseCount when verbose,
     * else normalCount.
     */
    protected static int normalCount = 10;
    protected static int verboseCount = 100;

    public LogDbConfig(Context context) {
        // The database name follows the app package, so a package com.x gives com.x.log_db.
        dbName = context.getPackageName() + ".log_db";
    }

    public String getDbName() {
        return dbName;
    }

    abstract public String getTableName();

    public int getMaxBytes() {
        return 50 * 1000;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    /** Whether the tracker keeps and uploads logs at all (EventTracker.setUploadEnabled). */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return isVerbose() ? verboseCount : normalCount;
    }

    /**
     * 10 days: 10 * 86400 * 1000 = 864,000,000 ms.
     */
    public long getExpireMillis() {
        return 10 * 86400 * 1000L;
    }

    public int getSize() {
        return isVerbose() ? 1024 * 1000 : 2 * 1024;
    }
}
