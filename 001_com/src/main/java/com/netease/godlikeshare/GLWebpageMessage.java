/*
 * Webpage share request on PostShareReqMessage that carries a page URL plus two optional strings,
 * extInfo and canvasPageXml, through a Bundle after the superclass fields. Only webpageUrl is
 * validated: isLegal wants it non-empty and at most 10 * 1024 characters. getType identifies this
 * kind as 4.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

public class GLWebpageMessage extends PostShareReqMessage {

    //最大网页URL最大长度
    private static final int MAX_WEBPAGE_URL_LENGTH               = 10 * 1024;

    //网页的URL
    public static final String WEBPAGE_URL_FIELD         = "_glmessage_post_webpage_url";

    public static final String EXT_INFO_FIELD = "_glmessage_post_ext_info";

    public static final String CANVAS_PAGE_FIELD = "_glmessage_post_canvas_page_xml";

    public String webpageUrl;

    public String extInfo;

    public String canvasPageXml;

    @Override
    public boolean isLegal() {
        try {
            if (!super.isLegal()){
                return false;
            }
            // TextUtils.isEmpty also covers null, so length() runs only on a non-null URL; a
            // 10241-character URL fails here.
            if (TextUtils.isEmpty(webpageUrl) || webpageUrl.length() > MAX_WEBPAGE_URL_LENGTH) {
                GLLogUtil.e("GLWebpageMessage", "webpageUrl is invalid");
                return false;
            }
            return true;
        } catch (Exception e) {}
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            super.getDataFromBundle(bundle);
            webpageUrl = bundle.getString(WEBPAGE_URL_FIELD, "");
            // extInfo and canvasPageXml come back as empty strings when absent, and isLegal never
            // checks them.
            extInfo = bundle.getString(EXT_INFO_FIELD, "");
            canvasPageXml = bundle.getString(CANVAS_PAGE_FIELD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        try {
            super.setBundle(bundle);
            if (bundle != null) {
                bundle.putString(WEBPAGE_URL_FIELD, webpageUrl);
                bundle.putString(EXT_INFO_FIELD, extInfo);
                bundle.putString(CANVAS_PAGE_FIELD, canvasPageXml);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 4;
    }
}
