/*
 * Shares content to the GodLike app through its open API and serves as a base for scene subclasses
 * that set mGLScene, mName and mLogoDrawable. The constructor creates and registers the API
 * client. share() builds a request whose message type depends on the content type and scene, then
 * sends it. A sent request stores this provider in ShareHelper, and the outcome arrives later:
 * prepareIntent hands the returning intent to api.handleIntent, which calls eventHandler.onResp.
 * onResp maps the error code to a result code for ShareHelper, while failures inside share()
 * report result 2 at once.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.netease.godlikeshare.BaseReq;
import com.netease.godlikeshare.BaseResp;
import com.netease.godlikeshare.GLAPIFactory;
import com.netease.godlikeshare.GLPictureMessage;
import com.netease.godlikeshare.GLWebpageMessage;
import com.netease.godlikeshare.IGLAPIEventHandler;
import com.netease.godlikeshare.IGodLikeOpenApi;
import com.netease.godlikeshare.SendMessageToGL;

import java.util.ArrayList;
import java.util.List;

public class GodLikeBaseProvider extends ShareProvider {
    private IGodLikeOpenApi api;
    private Context context;
    protected Drawable mLogoDrawable;
    /**
     * Set by subclasses after super(). For non-screenshot content, 0 or 1 selects a webpage
     * message and any other value a picture built from the thumbnail bytes.
     */
    protected int mGLScene;
    protected String mName;

    /**
     * Called through api.handleIntent from prepareIntent(), after the GodLike app returns.
     */
    private IGLAPIEventHandler eventHandler = new IGLAPIEventHandler() {
        @Override
        public void onResp(BaseResp resp) {
            // unknown error codes are reported as success
            int result = 0;
            // -5 becomes 4, -3 becomes 2 and -2 becomes 1. These are the same codes share() itself
            // reports, with 2 for a send that fails.
            switch (resp.errorCode) {
                case -5:
                    result = 4;
                    break;
                case -3:
                    result = 2;
                    break;
                case -2:
                    result = 1;
                    break;
                default:
                    break;
            }
            ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, result);
        }

        @Override
        public void onReq(BaseReq req) {
        }
    };

    public GodLikeBaseProvider(Context context, String glOAppId) {
        super(context, glOAppId);
        this.context=context;
        // One client per provider, created and registered with the same app id that is passed to
        // the base class.
        api = GLAPIFactory.createGLAPI(glOAppId, context);
        api.registerApp(glOAppId);
    }

    @Override
    public void prepareIntent(Activity activity, Intent intent) {
        super.prepareIntent(activity, intent);
        // Must receive the intent the GodLike app returns; only handleIntent leads to
        // eventHandler.onResp and so to the deferred share result.
        api.handleIntent(intent, eventHandler);
    }

    @Override
    protected ShareTarget initShareTarget() {

        return new ShareTarget(this) {
            @Override
            public boolean enable() {
                // The target is enabled only while the GodLike app is installed.
                return api.isGLInstalled();
            }

            @Override
            public void share() {
                try {
                    // Installation is checked again at share time. Without the app a toast is
                    // shown and the method returns without notifying ShareHelper at all.
                    if(!api.isGLInstalled()) {
                        Toast.makeText(context,"赶快安装『网易大神』，和大神一起玩！",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    SendMessageToGL.Req req = new SendMessageToGL.Req();
                    req.scene = mGLScene;
                    // Plain string concatenation joins tag, title, a fixed prompt and the target
                    // URL; a null field appears as the text "null".
                    String text = mShareContent.tag + mShareContent.title + "——>点击查看详情噢 " + mShareContent.targetUrl;
                    // Screenshots are sent by local file path whatever the scene, so the scene
                    // check below applies only to other content types.
                    if (mShareContent.contentType == ShareContent.ContentType.SCREEN_SHOT) {
                        GLPictureMessage pictureMsg = new GLPictureMessage();
                        List<String> imgList = new ArrayList<>();
                        imgList.add(mShareContent.imageLocalPath);
                        pictureMsg.setImagesPath(imgList);
                        pictureMsg.setText(text);
                        req.message = pictureMsg;
                    } else if (mGLScene == 0 || mGLScene == 1) {
                        GLWebpageMessage webMsg = new GLWebpageMessage();
                        webMsg.webpageUrl = mShareContent.targetUrl;
                        webMsg.title = mShareContent.title;
                        // Only scene 1 adds the summary as the webpage description.
                        if (mGLScene == 1)
                            webMsg.description = mShareContent.summary;
                        webMsg.thumbData = Utils._bmp2bytes(mShareContent.thumbnail, 95);
                        req.message = webMsg;
                    } else {
                        GLPictureMessage pictureMsg = new GLPictureMessage();
                        List<byte[]> imgList = new ArrayList<>();
                        imgList.add(Utils._bmp2bytes(mShareContent.thumbnail, 95));
                        pictureMsg.setImagesData(imgList);
                        pictureMsg.setText(text);
                        req.message = pictureMsg;
                    }

                    // A sent request defers the result to eventHandler, so the provider is stored
                    // for routing; a rejected request reports failure (2) immediately.
                    if (api.sendRequest(req)) {
                        ShareHelper.get().setShareProvider(GodLikeBaseProvider.this);
                    } else {
                        ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, 2);
                    }
                } catch (Exception ex) {
                    // An exception here is printed and reported as failure (2).
                    ex.printStackTrace();
                    ShareHelper.get().notifyShareResult(GodLikeBaseProvider.this, 2);
                }
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public Drawable getIcon() {
                return mLogoDrawable;
            }

            @Override
            public String getIdentifier() {
                // Gives one identifier per scene, e.g. "godlike:0" for scene 0.
                return "godlike" + ":" + mGLScene;
            }
        };
    }

    @Override
    public ShareTarget resolve(ShareContent shareContent, final ResolveInfo resolveInfo) {
        // Reuses the provider's share target, filling in the new content and resolve info, and
        // returns it.
        ShareTarget shareTarget = getShareTarget().setShareContent(shareContent).setResolveInfo(resolveInfo);
        return shareTarget;
    }

    @Override
    public boolean matches(ResolveInfo resolveInfo) {
        // Returns false for every ResolveInfo.
        return false;
    }
}
