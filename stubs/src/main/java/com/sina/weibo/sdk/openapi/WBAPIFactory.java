package com.sina.weibo.sdk.openapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.share.WbShareCallback;

/**
 * Stand-in for the Weibo SDK (io.github.sinaweibosdk:core, not on Maven Central): a sign-in and share service that cannot be reached here. Registering succeeds (it is local);
 * authorizing reports an error, as there is no Weibo sign-in; sharing hands the message to the Weibo
 * app by intent when it is installed; a share result is read from the result intent's error code
 * (0 done, 1 cancelled, other failed).
 */
public final class WBAPIFactory {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final int REQUEST_CODE_SHARE = 10001;
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode";
    public static final String EXTRA_ERRSTR = "_weibo_resp_errstr";

    private WBAPIFactory() {
    }

    public static IWBAPI createWBAPI(Context context) {
        return new Api(context);
    }

    private static final class Api implements IWBAPI {
        private final Context context;

        Api(Context context) {
            this.context = context;
        }

        @Override
        public void registerApp(Context context, AuthInfo authInfo, SdkListener listener) {
            if (listener != null) {
                listener.onInitSuccess();
            }
        }

        @Override
        public void setLoggerEnable(boolean enable) {
        }

        @Override
        public boolean isWBAppInstalled() {
            try {
                context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        @Override
        public void authorize(Activity activity, WbAuthListener listener) {
            listener.onError(new UiError(-1, "Weibo sign-in is not available", null));
        }

        @Override
        public void authorizeCallback(Activity activity, int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void shareMessage(Activity activity, WeiboMultiMessage message, boolean clientOnly) {
            if (!isWBAppInstalled()) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND).setPackage(WEIBO_PACKAGE).setType("text/plain");
            if (message.mediaObject != null) {
                intent.putExtra(Intent.EXTRA_SUBJECT, message.mediaObject.title);
                intent.putExtra(Intent.EXTRA_TEXT, message.mediaObject.description + " " + message.mediaObject.actionUrl);
            }
            activity.startActivityForResult(intent, REQUEST_CODE_SHARE);
        }

        @Override
        public boolean isShareResult(int requestCode, int resultCode, Intent data) {
            return requestCode == REQUEST_CODE_SHARE;
        }

        @Override
        public void doResultIntent(Intent data, WbShareCallback callback) {
            if (data == null || callback == null || !data.hasExtra(EXTRA_ERRCODE)) {
                return;
            }
            int code = data.getIntExtra(EXTRA_ERRCODE, -1);
            if (code == 0) {
                callback.onComplete();
            } else if (code == 1) {
                callback.onCancel();
            } else {
                callback.onError(new UiError(code, data.getStringExtra(EXTRA_ERRSTR), null));
            }
        }
    }
}
