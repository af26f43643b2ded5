/*
 * Shares to QQ zone through TencentShareBase with scene 1. Text and links take the base route,
 * shareToQQ with title, targetUrl and req_type 1. Images and files go through publishToQzone, with
 * the bundle rebuilt as a one-item image list.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * Share content to QQ zone.
 *
 */
public class QzoneSharer extends TencentShareBase {

    public QzoneSharer(Activity context) {
        super(context);
        Resources res = context.getResources();
        this.iconRes = R.drawable.ic_menu_ntes_ps_unisharer__qq_qzone;
        this.title = res.getString(R.string.ntes_ps_unisharer__share_with__qq_qzone);
        this.shareScene = 1;
    }

    @Override
    protected void buildParams(Bundle bundle, ShareContent shareContent) {
        if(shareContent.contentType== 0){
            //本地文字分享
            bundle.putString("summary", shareContent.summary);
            bundle.putInt("req_type", 1);
        }else if(shareContent.contentType== 1) {
            //链接分享
            bundle.putString("summary", shareContent.summary);
            bundle.putInt("req_type", 1);
            // A link without an image gets a fixed default image URL. It is written back into
            // shareContent, so later uses see it too.
            if(TextUtils.isEmpty(shareContent.imageUrl)){
                shareContent.imageUrl = "https://files.example/file/default-share-image";
            }
            bundle.putString("imageUrl", shareContent.imageUrl);
        }else if(shareContent.contentType== 4 ||
                shareContent.contentType== 6) {
            //图片分享
             bundle.clear();
            //多图：
             ArrayList<String> imageUrlList = new ArrayList<>();
             imageUrlList.add(shareContent.imageLocalPath);
             bundle.putInt("req_type", 3);
             bundle.putStringArrayList("imageUrl", imageUrlList);
        }
        // This runs for every content type, so cflag 1 is set even after the clear.
        bundle.putInt("cflag", 1);
    }

    /**
     * 复写doShare方法主要是分享多图片的特殊调用分享方法
     */
    @Override
    protected void doShare(Activity activity, ShareContent shareContent){
        // Both branches build the bundle through ShareParamsBuilder, so buildParams above decides
        // which keys it holds.
        if(shareContent.contentType== 4 ||
                shareContent.contentType== 6) {
            tencent.publishToQzone(activity, new ShareParamsBuilder(shareContent).getBundle(), uiListener);
        }else{
            super.doShare(activity, shareContent);
        }
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

}
