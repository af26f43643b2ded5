/*
 * Plain-text share request on PostShareReqMessage. Its one text field is written to and read from
 * a Bundle under TEXT_FIELD after the superclass fields. isLegal accepts text of 1 to 1000
 * characters once the superclass check passes, and getType identifies this kind as 1.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

public class GLTextMessage extends PostShareReqMessage {
    //最大长度
    private static final int MAX_TEXT_LENGTH = 1000;

    //文字
    public static final String TEXT_FIELD = "_glmessage_post_text";

    public String text;

    @Override
    public boolean isLegal() {
        try {
            if (!super.isLegal()){
                return false;
            }
            if (!TextUtils.isEmpty(text) && text.length() <= MAX_TEXT_LENGTH) {
                return true;
            }
            GLLogUtil.e("GLTextMessage", "text is invalid");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            super.getDataFromBundle(bundle);
            // A missing key yields an empty string, which isLegal then rejects.
            text = bundle.getString(TEXT_FIELD, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        try {
            super.setBundle(bundle);
            if (bundle != null) {
                bundle.putString(TEXT_FIELD, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 1;
    }
}
