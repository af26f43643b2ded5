package com.netease.cbg.tracker.action;

/**
 * A click log: the action param is the event id, describe its readable label. Instances are
 * shared constants, so they are not changeable and are cloned before use.
 */
public class BaseClickAction extends Action {

    public BaseClickAction(String log, String action, String describe) {
        super(log, describe, false);
        mParams.put("action", action);
    }
}
