/*
 * Image share request on top of PostShareReqMessage, carrying up to nine images either as raw byte
 * arrays or as path strings, plus optional text. setBundle flattens one list into numbered keys
 * and stores their count under IMAGES_SIZE_FIELD. getDataFromBundle rebuilds both lists from that
 * count, so both sides depend on the same key prefixes and index order. isLegal accepts the
 * message when either list holds one to nine entries, and getType identifies this kind as 2.
 */
package com.netease.godlikeshare;

import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class GLPictureMessage extends PostShareReqMessage {

    private static String tag = "GLPictureMessage";

    /**
     * Either list may be null; each method here checks for null before using them.
     */
    private List<byte[]> imagesData;
    private List<String> imagesPath;
    private String text;

    //最大图片张数
    private static final int MAX_IMAGE_COUNT = 9;

    //图片数据字段
    public static final String IMAGES_FIELD = "_glmessage_post_images_";
    public static final String IMAGES_PATH_FIELD = "_glmessage_post_images_path_";
    public static final String IMAGES_SIZE_FIELD = "_glmessage_post_images_size";

    //文本内容
    public static final String TEXT_FIELD = "_glmessage_post_images_text";

    public void setImagesData(List<byte[]> imagesData) {
        this.imagesData = imagesData;
    }

    public List<byte[]> getImagesData() {
        return imagesData;
    }

    public void setImagesPath(List<String> imagesPath) {
        this.imagesPath = imagesPath;
    }

    public List<String> getImagesPath() {
        return imagesPath;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public boolean isLegal() {
        try {
            if (!super.isLegal()){
                return false;
            }
            // b1 and b2 are independent, so ten byte arrays with three paths still pass through
            // b2.
            boolean b1 = false, b2 = false;
            if (imagesData != null && imagesData.size() > 0) {
                if (imagesData.size() <= MAX_IMAGE_COUNT) {
                    b1 = true;
                }else {
                    GLLogUtil.e(tag, "The number of images exceeded the limit(imagesData)");
                }
            }
            if (imagesPath != null && imagesPath.size() > 0) {
                if (imagesPath.size() <= MAX_IMAGE_COUNT) {
                    b2 = true;
                }else {
                    GLLogUtil.e(tag, "The number of images exceeded the limit(imagesPath)");
                }
            }

            if ((b1 || b2)){
                return true;
            }
            GLLogUtil.e(tag, "Image is empty");
        }catch (Exception e){
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void getDataFromBundle(Bundle bundle) {
        if (bundle == null) return;
        try {
            super.getDataFromBundle(bundle);
            // Stays 0 when the count key is absent; that case returns early, leaving both lists
            // and the text as they were, so text is not read either.
            int size = 0;
            if (bundle.containsKey(IMAGES_SIZE_FIELD)) {
                size = bundle.getInt(IMAGES_SIZE_FIELD, 0);
            }
            if (size == 0 || size > MAX_IMAGE_COUNT) {
                return;
            }
            // Both lists are rebuilt on every read that gets this far, even though only one kind
            // is normally written. An index with no key is skipped rather than filled, so a list
            // can end up shorter than size.
            imagesData = new ArrayList<>();
            imagesPath = new ArrayList<String>();
            for (int i = 0; i < size; i++) {
                // Keys are prefix plus index, for example "_glmessage_post_images_0" through
                // "_glmessage_post_images_8" for nine images.
                String imageKey = IMAGES_FIELD + String.valueOf(i);
                if (bundle.containsKey(imageKey)) {
                    imagesData.add(bundle.getByteArray(imageKey));
                }
                String imagePathKey = IMAGES_PATH_FIELD + String.valueOf(i);
                if (bundle.containsKey(imagePathKey)) {
                    imagesPath.add(bundle.getString(imagePathKey));
                }
            }

            if (bundle.containsKey(TEXT_FIELD)) {
                // Text is only assigned when its key exists, so an earlier value survives a bundle
                // without it.
                text = bundle.getString(TEXT_FIELD, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBundle(Bundle bundle) {
        try {
            super.setBundle(bundle);
            int size = 0;
            // Byte data takes precedence when its count is within the limit: paths are not written
            // at all in that case. The path count is written without a limit check, so more than
            // nine paths are dropped by getDataFromBundle.
            if ((imagesData != null) && (imagesData.size() > 0) && (imagesData.size() <= MAX_IMAGE_COUNT)) {
                size = imagesData.size();
                // The count goes in first because the reader loops over exactly this many numbered
                // keys.
                bundle.putInt(IMAGES_SIZE_FIELD, size);
                for (int i = 0; i < size; i++) {
                    String imageKey = IMAGES_FIELD + String.valueOf(i);
                    bundle.putByteArray(imageKey, imagesData.get(i));
                }
            } else if ((imagesPath != null) && (imagesPath.size() > 0)) {
                size = imagesPath.size();
                bundle.putInt(IMAGES_SIZE_FIELD, size);
                for (int i = 0; i < size; i++) {
                    String imagePathKey = IMAGES_PATH_FIELD + String.valueOf(i);
                    bundle.putString(imagePathKey, imagesPath.get(i));
                }
            }

            // Empty or null text is left out entirely, and the reader then keeps whatever text it
            // already had.
            if (!TextUtils.isEmpty(text)){
                bundle.putString(TEXT_FIELD, text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError oom){
            oom.printStackTrace();
        }
    }

    /**
     * Returns the byte-data count first, then the path count, otherwise 0.
     */
    public int getImageSize() {
        try {
            // With 12 byte arrays and 3 paths this returns 12, while setBundle writes the 3 paths
            // instead.
            if ((imagesData != null) && (imagesData.size() > 0)) {
                return imagesData.size();
            } else if ((imagesPath != null) && (imagesPath.size() > 0)) {
                return imagesPath.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public int getType() {
        return 2;
    }
}
