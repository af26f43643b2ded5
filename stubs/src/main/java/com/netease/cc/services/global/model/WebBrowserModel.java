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
    public String picUrl;
    public String shareIconUrl;
    public String shareIconPressedUrl;
    public String closeIconUrl;
    public String closeIconPressedUrl;
    public boolean hideClose;
    public boolean hideCloseOnTablet;
    public boolean supportZoom;
    public int shareType;
    public String shareLink;
    public String content;

    public static final String KEY = "web_browser_model";

    public android.os.Bundle toBundle() {
        android.os.Bundle bundle = new android.os.Bundle();
        bundle.putSerializable(KEY, this);
        return bundle;
    }

    public String getUrl() { return link; }
    public String getPicUrl() { return picUrl; }
    public String getShareIconUrl() { return shareIconUrl; }
    public String getShareIconPressedUrl() { return shareIconPressedUrl; }
    public String getCloseIconUrl() { return closeIconUrl; }
    public String getCloseIconPressedUrl() { return closeIconPressedUrl; }
    public boolean isHideClose() { return hideClose; }
    public boolean isHideCloseOnTablet() { return hideCloseOnTablet; }
    public boolean isSupportZoom() { return supportZoom; }
    public WebBrowserModel setShareType(int v) { this.shareType = v; return this; }
    public WebBrowserModel setShareLink(String v) { this.shareLink = v; return this; }
    public WebBrowserModel setContent(String v) { this.content = v; return this; }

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
