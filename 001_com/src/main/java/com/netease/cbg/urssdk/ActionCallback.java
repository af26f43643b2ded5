/*
 * Callback with no arguments and no result, run when an action fires.
 */
package com.netease.cbg.urssdk;

public interface ActionCallback {
    void onAction();
}
