/*
 * Holds the data for one share action: title, description, link, image URL and local image path,
 * share type and source, plus optional chat text and extra share objects kept in public fields.
 * Callers build it with one of three constructors. They then read it through getters or change it
 * through setters. It is Serializable, so the whole model can be stored or handed on as one
 * object.
 */
package com.netease.cc.share;

import com.netease.cc.services.global.chat.ShareTicketInfo;
import com.netease.cc.utils.AppContext;

import java.io.Serializable;

public class ShareItemModel implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
     * class.
     */
    private static final long serialVersionUID = -823282834516907773L;

    public int channelId;
    public int roomId;
    public  int source;
    private String title = "";
    private String desc = "";
    private String imgPath = "";
    private String shareUrl = "";
    private String imgUrl = "";
    public String recordId = "";
    public String nickName = "";
    public ShareTicketInfo shareTicketInfo;
    private int type;
    private String shareChatMsg = "";

    public ChannelShareModel shareModel;

    /**
     * Works out imgPath from imgUrl with ShareImageUtil and the application context, so the caller
     * gives only the remote URL.
     */
    public ShareItemModel(String title, String desc, String shareUrl, int type, int source, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.imgPath = ShareImageUtil.resolveImagePath(AppContext.getApplication(), imgUrl);
        this.shareUrl = shareUrl;
        this.type = type;
        this.source = source;
        this.imgUrl = imgUrl;
    }

    /**
     * The caller passes imgPath directly; source is not set here and stays 0.
     */
    public ShareItemModel(String title, String desc, String imgPath, String shareUrl, int type, String imgUrl) {
        this.title = title;
        this.desc = desc;
        this.imgPath = imgPath;
        this.shareUrl = shareUrl;
        this.type = type;
        this.imgUrl = imgUrl;
    }

    /**
     * Sets only the chat message; the string fields keep their "" defaults and type stays 0.
     */
    public ShareItemModel(String msg) {
        this.shareChatMsg = msg;
    }

    public String getDesc() {
        return desc;
    }

    public String getImgPath() {
        return imgPath;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Turns a null message, for example one passed through the setter, into "" so callers need no
     * null check.
     */
    public String getShareChatMsg() {
        return shareChatMsg == null ? "" : shareChatMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public int getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public void setShareChatMsg(String shareChatMsg) {
        this.shareChatMsg = shareChatMsg;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
