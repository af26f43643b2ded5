package com.netease.ps.unisharer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Base64;

public class QQBaseProvider extends ShareProvider {
    protected static final String PACKAGE_NAME = "com.tencent.mobileqq";

    protected String mName;
    protected Drawable mIcon;
    /**
     * Must be ShareScene.QQ or QZONE: any other value leaves QQUriBuilder's buffer null, so its
     * first append throws NullPointerException.
     */
    protected int mShareScene;
    protected int mActivityRequestCode;

    private Activity shareActivity;

    public QQBaseProvider(Activity activity) {
        // Uses request code 0 and the app id from Utils.getQQAppId.
        this(activity, 0, Utils.getQQAppId(activity));
    }

    public QQBaseProvider(Activity activity, int requestCode, String qqAppId) {
        super(activity, qqAppId);
        shareActivity = activity;
        mActivityRequestCode = requestCode;
    }

    @Override
    public boolean matches(ResolveInfo resolveInfo) {
        if (resolveInfo.activityInfo.applicationInfo.packageName.equals(PACKAGE_NAME)) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == mActivityRequestCode) {
            }
        }
    }

    @Override
    protected ShareTarget initShareTarget() {
        return new ShareTarget(this) {
            @Override
            public void share() {
                ShareManager.getInstance().setCurrent(QQBaseProvider.this);
                Intent intent = new Intent(shareActivity, ShareEntryActivity.class);
                intent.putExtra("key_start_send", true);
                shareActivity.startActivity(intent);
            }

            @Override
            public void share(Activity shareEntryActivity) {
                super.share(shareEntryActivity);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(new QQUriBuilder(mShareContent, appId, mShareScene).build());

                try {
                    // Started from the entry activity, so the result returns there under
                    // mActivityRequestCode.
                    shareEntryActivity.startActivityForResult(intent, mActivityRequestCode);
                } catch (ActivityNotFoundException ex) {
                    // Thrown when no installed app handles the mqqapi URI; reported as 4.
                    ShareHelper.get().notifyShareResult(QQBaseProvider.this, 4);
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
                // For example "com.tencent.mobileqq:1" for QZONE.
                return PACKAGE_NAME + ":" + mShareScene;
            }
        };
    }

    @Override
    public ShareTarget resolve(ShareContent shareContent, final ResolveInfo resolveInfo) {
        ShareTarget shareTarget = getShareTarget().setShareContent(shareContent).setResolveInfo(resolveInfo);
        return shareTarget;
    }

    public static class ShareScene {
        // QQ好友分享
        public static final int QQ = 0;
        // QQ空间分享
        public static final int QZONE = 1;
    }

    public static class QQUriBuilder {
        // 构造 mqqapi://share 分享链接：好友为 to_fri，QQ空间为 to_qzone，文本参数使用 Base64 编码

        StringBuffer uri;

        public QQUriBuilder(ShareContent shareContent, String qqAppId, int shareScene) {
            if (shareScene == ShareScene.QQ) {
                uri = new StringBuffer("mqqapi://share/to_fri?src_type=app&version=1&file_type=news");
            } else if (shareScene == ShareScene.QZONE) {
                uri = new StringBuffer("mqqapi://share/to_qzone?src_type=app&version=1&file_type=news");
            }

            // The app id is appended as is, without encoding.
            uri.append("&share_id=" + qqAppId);

            // jump url
            if (shareContent.contentType == ShareContent.ContentType.WEB) {
                setWebUrl(shareContent.targetUrl);
            }

            // required:  title & message
            setTitleAndMsg(shareContent.title, shareContent.summary);

            // A thumbnail is added only when the content object also implements IThumbUrl.
            if (shareContent instanceof IThumbUrl) {
                setThumbUrl(((IThumbUrl)shareContent).getThumbUrl());
            }
        }

        // 必需参数
        public QQUriBuilder setTitleAndMsg(String title, String msg) {
            // A null title or message throws RuntimeException and aborts construction. getBytes
            // uses the platform default charset, and NO_WRAP keeps each value on one line.
            if (title != null && msg != null) {
                uri.append("&title=" + Base64.encodeToString(title.getBytes(), Base64.NO_WRAP));
                uri.append("&description=" + Base64.encodeToString(msg.getBytes(), Base64.NO_WRAP));
            } else {
                throw new RuntimeException("title and msg are required");
            }
            return this;
        }

        // 跳转地址
        public QQUriBuilder setWebUrl(String webUrl) {
            // Called only for WEB content, so other types carry no url parameter.
            uri.append("&url=" + Base64.encodeToString(webUrl.getBytes(), Base64.NO_WRAP));
            return this;
        }

        // 可选参数 - 缩略图地址
        public QQUriBuilder setThumbUrl(String thumbUrl) {
            uri.append("&image_url=" + Base64.encodeToString(thumbUrl.getBytes(), Base64.NO_WRAP));
            return this;
        }

        public Uri build() {
            return Uri.parse(uri.toString());
        }
    }
}
