/*
 * Lets share content supply a thumbnail URL, which QQUriBuilder appends as image_url.
 */
package com.netease.ps.unisharer;

public interface IThumbUrl {
    String getThumbUrl();
}
