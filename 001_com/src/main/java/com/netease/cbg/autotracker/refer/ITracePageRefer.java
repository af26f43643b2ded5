package com.netease.cbg.autotracker.refer;

/**
 * An activity or fragment that adds its own title to the page text of automatic events.
 */
public interface ITracePageRefer {
    String getTraceTitle();
}
