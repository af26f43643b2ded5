package com.netease.cc.js;

/** The page that shows a WebHelper's web view: what the web page may ask of it (a page leaves out what it does not do). */
public interface WebHelperListener {
    default void setBgColor(String color) {
    }

    default void setCloseButtonVisible(boolean visible) {
    }

    default void setCloseButtonConfig(boolean visible, int topMargin, int rightMargin, String iconUrl) {
    }

    default void close() {
    }

    default void changePluginMode(String data) {
    }

    default void setSize(int width, int height) {
    }

    default void setTitle(String title) {
    }

    default void setShareButton(boolean visible, int topMargin, int rightMargin, String iconUrl, org.json.JSONObject config) {
    }

    default void onHalfSizeChanged(Boolean halfSize) {
    }

    default void setLocation(int x, int y, int width, int height) {
    }

    default org.json.JSONObject getData() {
        return null;
    }

    default org.json.JSONObject processData(org.json.JSONObject data) {
        return null;
    }
}
