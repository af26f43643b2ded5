/*
 * Callback telling a caller which provider finished and whether it succeeded.
 */
package com.netease.ps.unisharer;

public interface ShareCallback {
    void onFinished(ShareProvider provider, boolean result);
}
