package com.netease.cc.browser;

/** Stand-in for the live-room SDK's request to open an activity's web page. */
public class OpenWebModel {
    public int actId;
    public String url;
    public int activityId;
    public double browserRatio;
    public org.json.JSONObject parameter;
    public BROWSER_TYPE browserStyle;
    public String bgColor;
    public String landscapeBgColor;
    public boolean fitKeyboard;
    public boolean immersive;

    /** How the page shows: by its number (-1 or an unknown one: the default). */
    public enum BROWSER_TYPE {
        DEFAULT, FULL, HALF, DIALOG;

        public static BROWSER_TYPE valueOf(int style) {
            return style >= 0 && style < values().length ? values()[style] : DEFAULT;
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    public void setBrowserRatio(double ratio) {
        browserRatio = ratio;
    }

    public void setParameter(org.json.JSONObject parameter) {
        this.parameter = parameter;
    }

    public void setBrowserStyle(BROWSER_TYPE style) {
        browserStyle = style;
    }

    public void setBgColor(String color) {
        bgColor = color;
    }

    public void setLandscapeBgColor(String color) {
        landscapeBgColor = color;
    }

    public void setImmersive(boolean immersive) {
        this.immersive = immersive;
    }

    public void setActId(int actId) {
        this.actId = actId;
    }
}
