/*
 * Shares to Weixin through its open SDK, leaving the scene, label and icon to subclasses. The
 * constructor creates and registers the API with appId; createActionFor returns the cached action
 * with content set, or null when Weixin isn't installed. execute builds a WXMediaMessage with
 * WeixinMessageBuilder and sends it; a sent request marks this provider current, and the reply
 * later reaches respHandler through prepareIntent, which maps the SDK error code to a ShareManager
 * result. Type 6 content goes straight to onUnsupported, which subclasses override with a
 * fallback.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileOutputStream;

public class WeixinBaseProvider extends ShareProvider {

    protected int iconResId;
    protected String label;
    /**
     * Defaults to the chat scene; the scene goes into each request and into the action key
     * "com.tencent.mm:" + scene.
     */
    protected int scene = SendMessageToWX.Req.WXSceneSession;
    protected IWXAPI wxApi;

    public WeixinBaseProvider(Context context, String providerId) {
        super(context, providerId);
        // Uses appId held by ShareProvider rather than providerId itself; true asks the SDK to
        // check the app signature.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    private IWXAPIEventHandler respHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
        }

        @Override
        public void onResp(BaseResp baseResp) {
            // OK gives 0, user cancel 1, auth denied 2; every other error code keeps 4.
            int result = 4;
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    result = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    result = 1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    result = 2;
                    break;
                default:
                    break;
            }
            ShareManager.getInstance().notifyResult(WeixinBaseProvider.this, result);
        }
    };

    @Override
    public void prepareIntent(Activity activity, Intent intent) {
        super.prepareIntent(activity, intent);
        wxApi.handleIntent(intent, respHandler);
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        if (!wxApi.isWXAppInstalled()) {
            return null;
        }
        // Unlike the other providers, the action isn't passed through createFor(info).
        return getAction().setContent(content);
    }

    /**
     * The transaction id is the type, a colon and the current millis, e.g. "1:1234"; a null type
     * gives ":" followed by the millis.
     */
    private String makeTransaction(String type) {
        return (type != null ? type + ":" : ":") + System.currentTimeMillis();
    }

    @Override
    public boolean matches(ResolveInfo info) {
        if (info.activityInfo.applicationInfo.packageName.equals("com.tencent.mm")) {
            return true;
        }
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {
            private void sendRequest() {
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // contentType becomes the transaction prefix, e.g. "4:" for images.
                req.transaction = makeTransaction("" + content.contentType);
                WXMediaMessage message = new WeixinMessageBuilder(context, content).build();
                req.message = message;
                req.scene = scene;
                // A false return is reported as 2 immediately; true means the reply comes later
                // through respHandler.
                boolean result = wxApi.sendReq(req);
                if (result) {
                    ShareManager.getInstance().setCurrent(WeixinBaseProvider.this);
                } else {
                    if (content.contentType == 6) {
                        onUnsupported();
                    } else {
                        ShareManager.getInstance().notifyResult(WeixinBaseProvider.this, 2);
                    }
                }
            }

            @Override
            public void execute() {
                // Type 6 never goes through the SDK; the subclass fallback handles it, and the
                // base onUnsupported throws AbstractMethodError.
                if (content.contentType == 6) {
                    onUnsupported();
                } else {
                    sendRequest();
                }
            }

            @Override
            public int getIconRes() {
                return iconResId;
            }

            @Override
            public String getKey() {
                return "com.tencent.mm:" + scene;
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
     * Fills one WXMediaMessage in its constructor: type 1 a webpage, 0 text, 4 an image file URI,
     * any other type no media. Every type then gets the title and summary as title and
     * description.
     */
    public static class WeixinMessageBuilder {
        private final WXMediaMessage message = new WXMediaMessage();
        private final Context context;

        public WeixinMessageBuilder(Context context, ShareContent content) {
            this.context = context;
            if (content.contentType == 1) { // share url
                setWebpage(content.targetUrl);
                setThumb(content.thumbnail);
            } else if (content.contentType == 0) { // share text
                setText(content.text);
                setThumb(content.thumbnail);
            } else if (content.contentType == 4) { // share image
                try {
                    // An image with no local path is first written as PNG to the cache so there is
                    // a file to share; any failure in this block leaves the message without media.
                    if (TextUtils.isEmpty(content.imageLocalPath)) {
                        if (content.image != null) {
                            content.imageLocalPath = saveThumbToCache(content.image);
                        }
                    }
                    Uri uri = ShareUtils.getFileUri(context, content.imageLocalPath);
                    // Read access is granted to the Weixin package so it can open the FileProvider
                    // URI.
                    context.grantUriPermission("com.tencent.mm", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setImagePath(uri.toString());
                } catch (Exception e) {
                }
            }
            setTitleAndDesc(content.title, content.summary);
        }

        @Nullable
        private String saveThumbToCache(Bitmap fileData) {
            if (fileData == null) {
                return null;
            }
            File appDir;
            try {
                appDir = new File(context.getCacheDir(), "Share");
                if (!appDir.exists()) {
                    appDir.mkdirs();
                }
                String fileName = "wx_share_" + System.currentTimeMillis() + ".png";
                File file = new File(appDir, fileName);
                FileOutputStream fos = new FileOutputStream(file);
                //通过io流的方式来压缩保存图片
                fileData.compress(Bitmap.CompressFormat.PNG, 95, fos);
                fos.flush();
                fos.close();
                return file.getPath();
            } catch (Exception e) {
                return null;
            }
        }

        public WeixinMessageBuilder setImagePath(String imageUrl) {
            try {
                WXImageObject imageObject = new WXImageObject();
                imageObject.setImagePath(imageUrl);
                message.mediaObject = imageObject;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return this;
        }

        public WeixinMessageBuilder setThumb(Bitmap thumb) {
            if (thumb == null) {
                return this;
            }
            // Scaled to 150 by 150 ignoring aspect ratio, then WebP-compressed below 32 KB; if no
            // quality fits, thumbData becomes null.
            Bitmap scaledThumb = Bitmap.createScaledBitmap(thumb, 150, 150, true);
            if (scaledThumb == null) {
                return this;
            }
            message.thumbData = ShareUtils.compressToLimit(scaledThumb, 32 * 1024);
            return this;
        }

        public WeixinMessageBuilder setTitleAndDesc(String title, String desc) {
            message.title = title;
            message.description = desc;
            return this;
        }

        public WXMediaMessage build() {
            return message;
        }

        public WeixinMessageBuilder setText(String text) {
            WXTextObject textObject = new WXTextObject(text);
            message.mediaObject = textObject;
            return this;
        }

        public WeixinMessageBuilder setWebpage(String targetUrl) {
            WXWebpageObject webpageObject = new WXWebpageObject(targetUrl);
            message.mediaObject = webpageObject;
            return this;
        }
    }
}
