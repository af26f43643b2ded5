package com.netease.cbg.tracker.action;

import java.util.HashMap;
import java.util.Map;

/**
 * One log line of the tracker: string params, sent by Tracker as a query string. "log" holds the
 * log type; the describe text is a readable label that is not sent.
 */
public class Action implements Cloneable {

    protected HashMap<String, String> mParams = new HashMap<>();
    protected String mDescribe;
    /**
     * A shared action that is not changeable is cloned before params are added to it.
     */
    protected boolean changeable = true;

    protected Action() {
    }

    public Action(String log, String describe, boolean changeable) {
        setLog(log);
        this.mDescribe = describe;
        this.changeable = changeable;
    }

    public Action setLog(String log) {
        mParams.put("log", log);
        return this;
    }

    public String getLog() {
        return mParams.get("log");
    }

    public String getDescribe() {
        return mDescribe;
    }

    public Action setText(String text) {
        mParams.put("text", text);
        return this;
    }

    public Action addParam(String key, String value) {
        mParams.put(key, value);
        return this;
    }

    public Action addAllParams(Map<String, String> params) {
        if (params != null) {
            mParams.putAll(params);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return mParams;
    }

    public boolean isChangeable() {
        return changeable;
    }

    /**
     * The copy has its own params map and is changeable.
     */
    @Override
    public Action clone() {
        try {
            Action action = (Action) super.clone();
            action.mParams = new HashMap<>(mParams);
            action.changeable = true;
            return action;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
