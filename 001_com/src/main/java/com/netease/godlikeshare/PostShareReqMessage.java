/*
 * Holds the title, description and thumbnail shared by post messages: isLegal bounds their sizes,
 * setBundle writes the type and the fields that are set, and getDataFromBundle reads the fields
 * back.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

/**
 * Fields common to the GL post messages (text, picture, video, music, webpage): each subclass
 * writes its own fields after these and names its type.
 */
public abstract class PostShareReqMessage {

    public static final String TYPE_FIELD = "_glmessage_post_type";
    public static final String TITLE_FIELD = "_glmessage_post_title";
    public static final String DESCRIPTION_FIELD = "_glmessage_post_description";
    public static final String THUMB_FIELD = "_glmessage_post_thumbData";

    public String title;
    public String description;
    public byte[] thumbData;

    public abstract int getType();

    public boolean isLegal() {
        // Null fields pass; a title of 513 characters fails, one of 512 passes.
        if (title != null && title.length() > 512) {
            GLLogUtil.e("PostShareReqMessage", "title is too long");
            return false;
        }
        if (description != null && description.length() > 1024) {
            GLLogUtil.e("PostShareReqMessage", "description is too long");
            return false;
        }
        // The thumbnail limit counts raw bytes, 32768 being 32 KiB.
        if (thumbData != null && thumbData.length > 32768) {
            GLLogUtil.e("PostShareReqMessage", "thumbData is too large");
            return false;
        }
        return true;
    }

    public void setBundle(Bundle bundle) {
        if (bundle == null) return;
        // The type is written always, even when every other field is empty.
        bundle.putInt(TYPE_FIELD, getType());
        // Empty strings are skipped, so a title of "" comes back as null after a round trip.
        if (!TextUtils.isEmpty(title)) bundle.putString(TITLE_FIELD, title);
        if (!TextUtils.isEmpty(description)) bundle.putString(DESCRIPTION_FIELD, description);
        // An empty thumbnail array is still written, unlike empty text.
        if (thumbData != null) bundle.putByteArray(THUMB_FIELD, thumbData);
    }

    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        // The type is not read back, and absent keys leave a field null.
        title = bundle.getString(TITLE_FIELD);
        description = bundle.getString(DESCRIPTION_FIELD);
        thumbData = bundle.getByteArray(THUMB_FIELD);
    }
}
