/*
 * Runs a QQ share in two steps. execute records this provider as ShareManager's current one and
 * starts ShareEntryActivity from the host activity; the actual SDK call happens when that activity
 * is handed to the action through setActivity. doShare builds the bundle with ShareParamsBuilder,
 * which puts the title and targetUrl and then calls the subclass's buildParams. QQ results come
 * back through onActivityResult into uiListener, which reports them to ShareManager.
 */
package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

/**
 * qq 二级页面分享
 *
 * 处理传参封装调用QQ分享sdk
 */
public class TencentShareBase extends ShareProvider {

    protected String title;
    protected int iconRes;
    /**
     * Subclasses set the scene; it forms the action id.
     */
    protected int shareScene;

    /**
     * QQ分享对象
     */
    protected Tencent tencent;

    /**
     * The Activity the provider was built with, which launches the entry activity; the activity
     * field below is the one handed in later through setActivity.
     */
    private Activity hostActivity;
    private static Activity getHostActivity(TencentShareBase provider) {
        return provider.hostActivity;
    }

    public TencentShareBase(Activity context) {
        this(context, ShareUtils.getQqAppId(context));
    }

    /**
     * Cancel reports 1 and error reports 2, each also finishing the entry activity. Completion
     * reports 0 without finishing it, and warnings are ignored.
     */
    IUiListener uiListener = new IUiListener() {

        @Override
        public void onCancel() {
            ShareManager.getInstance().notifyResult(TencentShareBase.this, 1);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onError(UiError error) {
            ShareManager.getInstance().notifyResult(TencentShareBase.this, 2);
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onComplete(Object response) {
            ShareManager.getInstance().notifyResult(TencentShareBase.this, 0);
        }

        @Override
        public void onWarning(int msgtype) {
        }

    };

    protected Activity activity;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes QQ's returned data to the SDK, which calls back into uiListener.
        Tencent.handleResultData(data, uiListener);
    }

    public TencentShareBase(Activity context, String appId) {
        super(context, appId);
        hostActivity = context;
        Tencent.setIsPermissionGranted(true);
        // The file-provider authority is the app's package name plus .fileprovider.
        tencent = Tencent.createInstance(appId, context.getApplicationContext(), context.getPackageName() + ".fileprovider");
    }

    @Override
    public boolean matches(ResolveInfo info) {
        // Matching QQ's package lets covers hide QQ's own system share entry.
        if (info.activityInfo.applicationInfo.packageName.equals("com.tencent.mobileqq")) {
            return true;
        }
        return false;
    }

    @Override
    protected ShareAction createAction() {
        return new ShareAction(this) {

            @Override
            public void execute() {
                ShareManager.getInstance().setCurrent(TencentShareBase.this);
                //打开二级页面
                Intent intent = new Intent(getHostActivity(TencentShareBase.this), ShareEntryActivity.class);
                intent.putExtra("key_start_send", true);
                getHostActivity(TencentShareBase.this).startActivity(intent);
            }

            @Override
            public void setActivity(Activity activity) {
                // The SDK share starts here, once an Activity is supplied, not in execute.
                super.setActivity(activity);
                TencentShareBase.this.activity = activity;
                doShare(activity, content);
            }

            @Override
            public int getIconResId() {
                return iconRes;
            }

            @Override
            public String getId() {
                // For example, com.tencent.mobileqq:1 for the QQ zone scene.
                return "com.tencent.mobileqq:" + shareScene;
            }

            @Override
            public String getLabel() {
                return title;
            }

        };
    }

    @Override
    public ShareAction createActionFor(ShareContent content, ResolveInfo info) {
        return getAction().setContent(content).setResolveInfo(info);
    }

    /**
     * 组装调用参数
     */
    protected void buildParams(Bundle params, ShareContent shareContent) {
        // throw null raises a NullPointerException, so every subclass must override this.
        throw null;
    }

    protected void doShare(Activity activity, ShareContent shareContent) {
        ShareParamsBuilder params = new ShareParamsBuilder(shareContent);
        tencent.shareToQQ(activity, params.getBundle(), uiListener);
    }

    @Override
    protected void onUnsupported() {
        throw new AbstractMethodError();
    }

    /**
     * The constructor puts the title and targetUrl before calling buildParams, so buildParams can
     * overwrite or clear them.
     */
    protected class ShareParamsBuilder {

        private Bundle bundle;

        public ShareParamsBuilder(ShareContent shareContent) {
            bundle = new Bundle();
            bundle.putString("title", shareContent.title);
            bundle.putString("targetUrl", shareContent.targetUrl);
            buildParams(bundle, shareContent);
        }

        public Bundle getBundle() {
            return bundle;
        }
    }

}
