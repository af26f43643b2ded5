package com.netease.ps.unisharer;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享帮助类
 *
 */

public class ShareHelper {


    /**
     * 错误码
     */
    public interface ErrorCode {
        int ERR_OK = 0; // 分享成功
        int ERR_USER_CANCEL = 1; // 用户主动取消
        int ERR_FAIL = 2; // 分享失败
        int ERR_APK_NOT_INSTALL = 3; // apk未安装
        int ERR_UNKNOWN = 4; // 未知
    }

    /**
     * 分享监听器
     */
    public interface OnShareListener {
        /**
         * 分享结果回调
         *
         * @param from           分享的平台
         * @param errorCode      错误码
         */
        void onResp(ShareProvider from, int errorCode);
    }

    private List<OnShareListener> listeners = new ArrayList<>();

    private ShareProvider shareProvider;

    private ShareHelper() {

    }

    public void setShareProvider(ShareProvider shareProvider) {
        this.shareProvider = shareProvider;
    }

    public ShareProvider getShareProvider() {
        return shareProvider;
    }

    /**
     * Process-wide instance. The Holder class delays creation until the first call, and class
     * initialization makes that creation thread-safe.
     */
    public static ShareHelper get() {
        return Holder.instance;
    }

    static class Holder {
        private static ShareHelper instance = new ShareHelper();
    }

    /**
     * 添加分享回调
     */
    public void addShareListener(OnShareListener listener) {
        // Duplicates are ignored, so a listener added twice still gets one callback per result.
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeShareListener(OnShareListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void notifyShareResult(ShareProvider from, int errorCode) {
        // Listeners run on the caller's thread while the lock is held. An onResp that adds or
        // removes a listener changes the list, not the copy iterated here.
        synchronized (listeners) {
            for (OnShareListener listener : new ArrayList<>(listeners)) {
                listener.onResp(from, errorCode);
            }
        }
    }

    /**
     * Does nothing until a provider has been set with setShareProvider.
     */
    public void notifyShareResult(int errorCode) {
        if (shareProvider != null) {
            notifyShareResult(shareProvider, errorCode);
        }
    }
}
