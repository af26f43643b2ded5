/*
 * Declares an empty class with no fields or methods.
 */
package com.netease.cbg.widget;

public class WebViewLayout {
}
