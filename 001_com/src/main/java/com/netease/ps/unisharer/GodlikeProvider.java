/*
 * Sends share content through the gl.share API and reports its outcome to ShareManager. The
 * constructor creates the API for providerId and registers the app; execute turns ShareContent
 * into an image or webpage message inside a PostShareRequest and sends it. A sent request sets
 * this provider as current, and the reply later reaches respListener when the host passes an
 * incoming intent to prepareIntent. A refused send or any exception is reported at once as result
 * 2.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;

import gl.share.ApiFactory;
import gl.share.BaseResponse;
import gl.share.GLOpenApi;
import gl.share.GLResponseListener;
import gl.share.ImageMessage;
import gl.share.PostShareRequest;
import gl.share.WebpageMessage;

public class GodlikeProvider extends ShareProvider {

    /**
     * Scene written into each request and into the action key "godlike:" + shareType; subclasses
     * set it, e.g. 1 in GodlikeFriendProvider.
     */
    protected int shareType;
    protected String label;
    protected int iconResId;

    /**
     * Maps the reply's errorCode to the result passed to notifyResult: 0 gives 0, -2 gives 1, -3
     * gives 2 and -5 gives 4.
     */
    private GLResponseListener respListener = new GLResponseListener() {

        @Override
        public void onResp(BaseResponse resp) {
            int result = 0;
            switch (resp.errorCode) {
                case 0:
                    result = 0;
                    break;
                case -2:
                    result = 1;
                    break;
                case -3:
                    result = 2;
                    break;
                case -5:
                    result = 4;
                    break;
                default:
                    break;
            }
            ShareManager.getInstance().notifyResult(GodlikeProvider.this, result);
        }
    };

    private Context context4;
    private GLOpenApi godlikeApi;

    /**
     * providerId serves both to create the API and to register the app with it.
     */
    public GodlikeProvider(Context context, String providerId) {
        super(context, providerId);
        context4 = context;
        godlikeApi = ApiFactory.create(providerId, context);
        godlikeApi.registerApp(providerId);
    }

    @Override
    public void prepareIntent(Activity activity, Intent intent) {
        super.prepareIntent(activity, intent);
        // Replies reach respListener only through this call, so a share's result arrives only if
        // the host forwards the returning intent here.
        godlikeApi.handleIntent(intent, respListener);
    }

    @Override
    public boolean matches(ResolveInfo info) {
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {

            @Override
            public void execute() {
                try {
                    // When the app isn't installed, execute returns without reporting any result.
                    if (!isAvailable()) {
                        return;
                    }

                    PostShareRequest request = new PostShareRequest();
                    request.scene = shareType;

                    // Fallback text made of tag, title and URL joined directly; a non-empty
                    // description replaces it as the message text below.
                    String sendMsg = content.tag + content.title + "" + content.targetUrl;
                    if (content.contentType == 6) {

                        ImageMessage message = new ImageMessage();
                        context4.grantUriPermission("", content.imageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // A null imageUri leaves the message with no images, only text.
                        if (content.imageUri != null) {
                            List<Uri> images = new ArrayList<Uri>();
                            images.add(content.imageUri);
                            message.setImagesUri(images);
                        }
                        message.setText(sendMsg);
                        if (!TextUtils.isEmpty(content.description)) {
                            message.description = content.description;
                            message.setText(message.description);
                        }
                        request.message = message;
                    } else if (content.contentType == 4) {

                        ImageMessage message = new ImageMessage();
                        List<byte[]> images = new ArrayList<byte[]>();
                        // When the bitmap is absent or recycled it is reloaded from imageLocalPath
                        // as RGB_565, two bytes per pixel, and stored back into content.
                        if (content.image == null || content.image.isRecycled()) {
                            BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                            bfOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                            content.image = BitmapFactory.decodeFile(content.imageLocalPath, bfOptions);
                        }
                        // The image is sent as WebP data cut down below 32 KB (32768 bytes) by
                        // ShareUtils.compressToLimit.
                        images.add(ShareUtils.compressToLimit(content.image, 32 * 1024));
                        message.setImagesData(images);
                        message.setText(sendMsg);
                        if (!TextUtils.isEmpty(content.description)) {
                            message.description = content.description;
                            message.setText(message.description);
                        }
                        request.message = message;

                    } else if (content.contentType == 1) {
                        WebpageMessage message = new WebpageMessage();
                        message.webpageUrl = content.targetUrl;
                        message.title = content.title;

                        // The summary is sent as the description only for scene 1.
                        if (shareType == 1) {
                            message.description = content.summary;
                        }
                        if (!TextUtils.isEmpty(content.description)) {
                            message.extInfo = content.description;
                        }
                        // NOTE godlike type message canvasPageXml use to send thumb
                        byte[] thumb = ShareUtils.compressToLimit(content.thumbnail, 32 * 1024);
                        // Base64 without line breaks lets the thumbnail travel in a string field;
                        // a thumbnail that can't get under 32 KB sends null.
                        message.canvasPageXml = thumb == null ? null : Base64.encodeToString(thumb, Base64.NO_WRAP);
                        request.message = message;
                    }

                    // A false return is reported as failure (2) right away; true means the outcome
                    // comes later through respListener.
                    if (godlikeApi.sendRequest(request)) {
                        ShareManager.getInstance().setCurrent(GodlikeProvider.this);
                    } else {
                        ShareManager.getInstance().notifyResult(GodlikeProvider.this, 2);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ShareManager.getInstance().notifyResult(GodlikeProvider.this, 2);
                }

            }

            @Override
            public boolean isAvailable() {
                // Availability is whether the gl.share app is installed, checked again on every
                // execute.
                return godlikeApi.isAppInstalled();
            }

            @Override
            public int getIconRes() {
                return iconResId;
            }

            @Override
            public String getKey() {
                return "godlike:" + shareType;
            }

            @Override
            public String getLabel() {
                return label;
            }
        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        return getAction().setContent(content).createFor(info);
    }

    protected void onUnsupported() {
        throw new AbstractMethodError();
    }
}
