/*
 * Holds what one share carries: a content type plus text, link, image and extra fields, which
 * every provider reads. The constructor sets only text, and the fluent setters return the same
 * object for chaining.
 */
package com.netease.ps.unisharer;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/**
 * 分享信息
 * 主要关注类型说明：0 文本，1 链接，4 图片，6 文件
 *
 */
public class ShareContent {

    /**
     * The contentType values: 0 text, 1 link, 4 image, 6 screenshot file.
     */
    public interface ContentType {
        /**
         * Providers compare contentType against these numbers directly; a new ShareContent
         * defaults to 0, plain text.
         */
        int PLAIN = 0;
        int WEB = 1;
        int IMAGE = 4;
        int SCREEN_SHOT = 6;
    }

    /**
     * 标签
     */
    public String tag = "";

    /**
     * 内容类型
     */
    public int contentType;

    /**
     * 需要分享文本信息
     */
    public String text;

    /**
     * 缩略图信息
     */
    public Bitmap thumbnail;


    /**
     * 分享的图片
     */
    public Bitmap image;

    /**
     * 本地图片的URI
     */
    public Uri imageUri;

    /**
     * 本地图片路径
     */
    public String imageLocalPath;

    /**
     * 网络图片地址
     */
    public String imageUrl;


    /**
     * 分享title
     */
    public String title;

    /**
     * 分享描述
     */
    public String description;

    /**
     * 分享点跳转地址
     */
    public String targetUrl;

    /**
     * 分享数据摘要
     */
    public String summary;


    /**
     * 附加数据
     */
    public Bundle mExtras = new Bundle();
    public ShareContent(String text) {
        this.text = text;
    }

    /**
     * Sets both the path and a Uri derived from it by ShareUtils, so setting the path through here
     * keeps the two in step.
     */
    public void setImageLocalPath(Context context,String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
        this.imageUri = ShareUtils.getFileUri(context,imageLocalPath);
    }

    /**
     * Returns the live Bundle, so changes made by callers land in this content.
     */
    public Bundle getExtras() {
        return mExtras;
    }

    public ShareContent setSummary(String summary) {
        this.summary = summary;
        return this;
    }

    public ShareContent setThumbnail(Bitmap bmpimg) {
        thumbnail = bmpimg;
        return this;
    }
    public ShareContent setTitle(String title) {
        this.title = title;
        return this;
    }
    public ShareContent setTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

}
