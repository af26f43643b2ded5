/*
 * Shares to QQ through the Tencent SDK and acts as a base for the friend and QZone subclasses,
 * which set mName, mIcon and mShareScene. share() shares screenshots directly. For other content
 * it records this provider in ShareManager and starts ShareEntryActivity with key_start_send.
 * share(Activity) stores the entry activity and calls shareToQQ with the bundle QQShareParams
 * builds. SDK results reach uiListener through onActivityResult. uiListener reports 0, 2 or 1 to
 * ShareHelper and finishes the stored entry activity on error or cancel.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class NewQQBaseProvider extends ShareProvider {
    protected static final String PACKAGE_NAME = "com.tencent.mobileqq";

    protected String mName;
    protected Drawable mIcon;
    /**
     * ShareScene.QQ or QZONE; QZONE adds cflag 1 to the parameters and changes the identifier
     * suffix.
     */
    protected int mShareScene;
    protected int mActivityRequestCode;
    /**
     * Null until share(Activity) runs; shareScreenShot then falls back to the constructor's
     * activity.
     */
    protected Activity mShareEntryActivity;

    private Activity activity;
    private Tencent tencent;

    public NewQQBaseProvider(Activity activity) {
        this(activity, Utils.getQQAppId(activity));
    }

    public NewQQBaseProvider(Activity activity, String qqAppId) {
        super(activity, qqAppId);

        this.activity = activity;

        // 实例化
        tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
    }

    @Override
    protected ShareTarget initShareTarget() {
        return new ShareTarget(this) {
            @Override
            public void share() {
                // Screenshots skip ShareEntryActivity and go straight to shareScreenShot, which
                // subclasses may override.
                if (getShareTarget().mShareContent.contentType == ShareContent.ContentType.SCREEN_SHOT) {
                    shareScreenShot();
                } else {
                    // Recorded as current in ShareManager before ShareEntryActivity starts with
                    // key_start_send set.
                    ShareManager.getInstance().setCurrent(NewQQBaseProvider.this);
                    Intent intent = new Intent(activity, ShareEntryActivity.class);
                    intent.putExtra("key_start_send", true);
                    activity.startActivity(intent);
                }
            }

            @Override
            public void share(Activity shareEntryActivity) {
                super.share(shareEntryActivity);

                // Stored before sharing so that shareScreenShot uses it and uiListener can finish
                // it.
                mShareEntryActivity = shareEntryActivity;
                if (getShareTarget().mShareContent.contentType == ShareContent.ContentType.SCREEN_SHOT) {
                    shareScreenShot();
                } else {
                    tencent.shareToQQ(shareEntryActivity, new QQShareParams(mShareContent).getBundle(), uiListener);
                }
            }

            @Override
            public String getName() {
                return mName;
            }

            @Override
            public Drawable getIcon() {
                return mIcon;
            }

            @Override
            public String getIdentifier() {
                return PACKAGE_NAME + ":" + mShareScene;
            }
        };
    }

    /**
     * Shares the local screenshot file through the SDK as an image (req_type 5).
     */
    protected void shareScreenShot() {
        Bundle params = new Bundle();
        params.putInt("req_type", 5);
        params.putString("imageLocalUrl", getShareTarget().mShareContent.imageLocalPath);
        // Prefers the entry activity once share(Activity) has stored one.
        tencent.shareToQQ(mShareEntryActivity != null ? mShareEntryActivity : activity, params, uiListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every activity result goes to the SDK regardless of request code; the SDK dispatches it
        // to uiListener.
        super.onActivityResult(requestCode, resultCode, data);

        // SDK 回调
        Tencent.handleResultData(data, uiListener);
    }

    @Override
    public boolean matches(ResolveInfo resolveInfo) {
        // Matches any activity of the QQ package, whatever the scene.
        if (resolveInfo.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME)) {
            return true;
        }

        return false;
    }

    @Override
    public ShareTarget resolve(ShareContent shareContent, final ResolveInfo resolveInfo) {
        ShareTarget shareTarget = getShareTarget().setShareContent(shareContent).setResolveInfo(resolveInfo);
        return shareTarget;
    }

    class QQShareParams {
        private Bundle bundle = new Bundle();

        // 根据分享类型组装 QQ SDK 的分享参数
        public QQShareParams(ShareContent shareContent) {
            // Title and target URL are always set. Content types other than PLAIN, WEB and IMAGE
            // get no summary and no req_type.
            bundle.putString("title", shareContent.title);
            bundle.putString("targetUrl", shareContent.targetUrl);
            if (shareContent.contentType == ShareContent.ContentType.PLAIN) {
                bundle.putString("summary", shareContent.summary);
                bundle.putInt("req_type", 1);
            } else if (shareContent.contentType == ShareContent.ContentType.WEB) {
                bundle.putString("summary", shareContent.summary);
                bundle.putInt("req_type", 1);
                bundle.putString("imageUrl", shareContent.imageUrl);
            } else if (shareContent.contentType == ShareContent.ContentType.IMAGE) {
                bundle.putString("summary", shareContent.summary);
                bundle.putInt("req_type", 5);
            }
            // Reads the enclosing provider's scene, so QZone adds cflag 1 for every content type.
            if (mShareScene == 1) {
                bundle.putInt("cflag", 1);
            }
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

    IUiListener uiListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            // Success reports 0 and, unlike onError and onCancel, does not finish the entry
            // activity.
            ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 0);
        }

        @Override
        public void onError(UiError uiError) {
            // Error reports 2 and cancel reports 1; both finish the entry activity when one was
            // stored.
            ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 2);
            if (mShareEntryActivity != null) {
                mShareEntryActivity.finish();
            }
        }

        @Override
        public void onCancel() {
            ShareHelper.get().notifyShareResult(NewQQBaseProvider.this, 1);
            if (mShareEntryActivity != null) {
                mShareEntryActivity.finish();
            }
        }
    };

    public static class ShareScene {
        // QQ好友分享
        public static final int QQ = 0;
        // QQ空间分享
        public static final int QZONE = 1;
    }
}
