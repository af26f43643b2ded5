package com.netease.cbg.helper.guideView;

/**
 * The outline a guide page cuts around a highlighted view.
 */
public enum Shape {
    CIRCLE,
    RECTANGLE,
    ROUND_RECTANGLE
}
