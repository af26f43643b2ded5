/*
 * Declares an empty final class with no members or behavior.
 */
package com.netease.cbg.widget;

public final class WidgetPackage {}
