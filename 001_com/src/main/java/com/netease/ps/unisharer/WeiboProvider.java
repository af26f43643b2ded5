/*
 * Shares to Weibo through the Weibo SDK. The constructor registers the app with an AuthInfo built
 * from providerId. execute doesn't share itself: it marks this provider current and starts
 * ShareEntryActivity with "key_start_send", while shareToWeibo, given an activity, builds a
 * WeiboMultiMessage and calls shareMessage. Results come back through prepareIntent or
 * onActivityResult and shareCallback passes them to ShareManager as 0 on completion, 1 on cancel
 * and 2 on error.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;

import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;
import com.sina.weibo.sdk.share.WbShareCallback;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.UUID;

import logging.CbgLog;

public class WeiboProvider extends ShareProvider {

    /**
     * Shared by both result paths so each outcome reaches ShareManager the same way; errors are
     * also logged with the SDK's message.
     */
    private final WbShareCallback shareCallback = new WbShareCallback() {
        @Override
        public void onError(UiError uiError) {
            CbgLog.log("Weibo onError:" + uiError.errorMessage);
            ShareManager.getInstance().notifyResult(WeiboProvider.this, 2);
        }

        @Override
        public void onCancel() {
            ShareManager.getInstance().notifyResult(WeiboProvider.this, 1);
        }

        @Override
        public void onComplete() {
            ShareManager.getInstance().notifyResult(WeiboProvider.this, 0);
        }
    };
    protected Activity activity;
    protected IWBAPI weiboApi;
    protected int iconResId;
    protected String label;

    /**
     * The app key comes from manifest metadata or string resources, debug or release per
     * DispatchInfo.
     */
    public WeiboProvider(Activity activity) {
        this(activity, ShareUtils.getWeiboAppKey(activity));
    }

    @Override
    public void prepareIntent(Activity activity, Intent intent) {
        super.prepareIntent(activity, intent);
        weiboApi.doResultIntent(intent, shareCallback);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results the SDK recognises as its own share results are handled; other activity
        // results pass through untouched.
        if (weiboApi.isShareResult(requestCode, resultCode, data)) {
            weiboApi.doResultIntent(data, shareCallback);
        }
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        // Returns null when the Weibo app isn't installed, so callers get no action for it.
        if (!weiboApi.isWBAppInstalled()) {
            return null;
        }
        return getAction().setContent(content).createFor(info);
    }

    public WeiboProvider(Activity activity, String providerId) {
        super(activity, providerId);
        this.activity = activity;
        Resources res = activity.getResources();

        AuthInfo authInfo = new AuthInfo(activity, providerId, "",
                "direct_messages_read,direct_messages_write");

        // The API is created from the Activity but registered with the application context; init
        // success or failure is only logged and doesn't stop construction.
        weiboApi = WBAPIFactory.createWBAPI(activity);
        weiboApi.setLoggerEnable(true);
        weiboApi.registerApp(activity.getApplicationContext(), authInfo, new SdkListener() {
            @Override
            public void onInitSuccess() {
                CbgLog.log("Weibo onInitSuccess");
            }

            @Override
            public void onInitFailure(Exception e) {
                CbgLog.log("Weibo onInitFailure:" + e.getMessage());
            }
        });
        iconResId = R.drawable.ic_menu_ntes_ps_unisharer__weibo;
        label = res.getString(R.string.ntes_ps_unisharer__share_with__weibo);
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // Matches only activities whose package is exactly "com.sina.weibo".
        if (info.activityInfo.applicationInfo.packageName.equals("com.sina.weibo")) {
            return true;
        }
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {
            @Override
            public void execute() {
                // Set before the entry activity starts, so this provider is current when the SDK's
                // result comes back.
                ShareManager.getInstance().setCurrent(WeiboProvider.this);

                Intent entryActivity = new Intent(activity, ShareEntryActivity.class);
                entryActivity.putExtra("key_start_send", true);
                activity.startActivity(entryActivity);
            }

            @Override
            public void shareToWeibo(Activity activity) {
                // content was set by createActionFor; a type other than 1, 4 or 6 yields a message
                // with no media.
                WeiboMessageBuilder builder = new WeiboMessageBuilder(content);
                WeiboMultiMessage message = builder.build();

                weiboApi.shareMessage(activity, message, false);
            }

            @Override
            public int getIconRes() {
                return iconResId;
            }

            @Override
            public String getKey() {
                return "com.sina.weibo:0";
            }

            @Override
            public String getLabel() {
                return label;
            }
        };
    }

    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

    /**
     * Builds a WeiboMultiMessage in its constructor: type 1 becomes a webpage object with an
     * optional thumbnail, types 4 and 6 a one-image list from imageLocalPath. build returns the
     * same message object each time.
     */
    protected class WeiboMessageBuilder {
        private final WeiboMultiMessage multiMessage = new WeiboMultiMessage();

        public WeiboMessageBuilder(ShareContent content) {
            if (content.contentType == 1) { // share url
                setWebpage(content.title, content.summary, content.targetUrl, content.thumbnail);
            } else if (content.contentType == 6 || // share image
                    content.contentType == 4) {
                setImage(content.imageLocalPath);
            }
        }

        private WeiboMessageBuilder attachThumb(Bitmap thumb) {
            if (thumb == null) {
                return this;
            }

            // Scaled to 150 by 150 regardless of aspect ratio, then PNG-encoded; PNG is lossless
            // and ignores the quality value 85.
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);

            // Any encoding failure is swallowed, leaving the webpage without thumbData.
            try (ByteArrayOutputStream byteos = new ByteArrayOutputStream()) {
                scaledThumb.compress(Bitmap.CompressFormat.PNG, 85, byteos);
                multiMessage.mediaObject.thumbData = byteos.toByteArray();

            } catch (Exception e) {
            }
            return this;
        }

        public WeiboMessageBuilder setImage(String imagePath) {
            MultiImageObject multiImageObject = new MultiImageObject();
            ArrayList<Uri> uris = new ArrayList<Uri>();
            // Uses the inherited context for the FileProvider URI; a path outside the provider's
            // roots throws here.
            Uri uri = ShareUtils.getFileUri(context, imagePath);
            uris.add(uri);
            multiImageObject.imageList = uris;
            multiMessage.multiImageObject = multiImageObject;
            return this;
        }

        public WeiboMessageBuilder setWebpage(String title, String desc, String targetUrl,
                                              Bitmap thumb) {
            WebpageObject pageObj = new WebpageObject();
            // A fresh random UUID identifies each webpage object.
            pageObj.identify = UUID.randomUUID().toString();
            pageObj.title = title;
            pageObj.description = desc;
            pageObj.actionUrl = targetUrl;

            multiMessage.mediaObject = pageObj;

            // attachThumb writes into mediaObject, so it must run after the assignment above.
            attachThumb(thumb);
            return this;
        }

        public WeiboMultiMessage build() {
            return multiMessage;
        }
    }
}
