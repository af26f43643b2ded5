package com.netease.cc.services.global.model;

import java.io.Serializable;

/** Stand-in (live-room SDK): what a room browser page is opened with. */
public class WebBrowserModel implements Serializable {
    public String link;
    public com.netease.cc.constants.IntentPath intentPath;
    public boolean popupStyle;
    public boolean dismissOnLogout;
    public boolean hidePortraitCloseBtn;
    public boolean hideLandscapeCloseBtn;
    public String landscapeBgColor;
    public String bgColor;
    public String closeButton;
    public String closeClick;
    public String shareButton;
    public String shareClick;
    public String title;
    public int shareEnabled;
    public String sharePic;
    public String shareTitle;
    public String shareDetail;

    public WebBrowserModel setLink(String link) { this.link = link; return this; }
    public WebBrowserModel setIntentPath(com.netease.cc.constants.IntentPath intentPath) { this.intentPath = intentPath; return this; }
    public WebBrowserModel setPopupStyle(boolean popupStyle) { this.popupStyle = popupStyle; return this; }
    public WebBrowserModel setDismissOnLogout(boolean v) { this.dismissOnLogout = v; return this; }
    public WebBrowserModel setHidePortraitCloseBtn(boolean v) { this.hidePortraitCloseBtn = v; return this; }
    public WebBrowserModel setHideLandscapeCloseBtn(boolean v) { this.hideLandscapeCloseBtn = v; return this; }
    public WebBrowserModel setLandscapeBgColor(String v) { this.landscapeBgColor = v; return this; }
    public WebBrowserModel setBgColor(String v) { this.bgColor = v; return this; }
    public WebBrowserModel setCloseButton(String v) { this.closeButton = v; return this; }
    public WebBrowserModel setCloseClick(String v) { this.closeClick = v; return this; }
    public WebBrowserModel setShareButton(String v) { this.shareButton = v; return this; }
    public WebBrowserModel setShareClick(String v) { this.shareClick = v; return this; }
    public WebBrowserModel setTitle(String v) { this.title = v; return this; }
    public WebBrowserModel setShareEnabled(int v) { this.shareEnabled = v; return this; }
    public WebBrowserModel setSharePic(String v) { this.sharePic = v; return this; }
    public WebBrowserModel setShareTitle(String v) { this.shareTitle = v; return this; }
    public WebBrowserModel setShareDetail(String v) { this.shareDetail = v; return this; }
}
