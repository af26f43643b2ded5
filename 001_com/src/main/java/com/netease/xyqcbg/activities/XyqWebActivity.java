/*
 * Subclass of WebActivity that adds no members and inherits everything.
 */
package com.netease.xyqcbg.activities;

public class XyqWebActivity extends WebActivity {
}
