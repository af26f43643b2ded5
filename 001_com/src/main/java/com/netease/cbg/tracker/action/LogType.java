package com.netease.cbg.tracker.action;

/**
 * Marks a class that holds log type names (the "log" param of an {@link Action}).
 */
public interface LogType {
}
