package com.netease.cbg.autotracker.entity;

/**
 * A list item that names itself in an automatic "list_item_click" event.
 */
public interface AutoTraceEntity {
    String getTraceString();
}
