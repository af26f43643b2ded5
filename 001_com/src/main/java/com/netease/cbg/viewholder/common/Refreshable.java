package com.netease.cbg.viewholder.common;

/**
 * A part of a page that loads its content again on request.
 */
public interface Refreshable {
    void refresh();
}
