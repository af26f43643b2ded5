package com.netease.cbg.tracker.action;

/**
 * An "app_error" log: error_type names the error, errDesc holds its text or stack.
 */
public class AppErrorAction extends Action {

    public AppErrorAction(String errorType, String errDesc) {
        super("app_error", "app_error", true);
        addParam("error_type", errorType);
        addParam("errDesc", errDesc);
    }
}
