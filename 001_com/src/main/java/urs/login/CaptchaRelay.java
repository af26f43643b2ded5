/*
 * Relays captcha callbacks to an optional outer listener and to the pending request. Each event is
 * first forwarded to the listener, then turned into a request action. A close that is not a
 * successful verification, or a captcha error, becomes a URSException passed to the request's
 * onError, and a non-empty validate token resumes the request through execute with the result
 * callback. All three targets are held weakly, so any that have been collected are skipped. After
 * every close, the captcha instance is destroyed on the main handler.
 */
package urs.login;

import android.os.Handler;
import android.text.TextUtils;

import com.netease.android.extension.usage.NLazy;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.err.URSException;
import com.netease.urs.utils.LogcatUtils;

import java.lang.ref.WeakReference;

public class CaptchaRelay<T> implements CaptchaListener {

    private final WeakReference<CaptchaListener> listenerRef;
    /**
     * 请求结束时的回调
     */
    private final WeakReference<WeakActivityRequest<T>> callbackRef;
    /**
     * 请求回调结果的监听
     */
    private final WeakReference<ResultCallback<T>> resultRef;

    private final NLazy<Handler> mainHandler;


    /**
     * @param callback       请求结束时的回调
     * @param resultListener 请求回调结果的监听
     */
    public CaptchaRelay(NLazy<Handler> mainHandler, WeakActivityRequest<T> callback, ResultCallback<T> resultListener, CaptchaListener listener) {
        listenerRef = new WeakReference<>(listener);
        callbackRef = new WeakReference<>(callback);
        resultRef = new WeakReference<>(resultListener);
        this.mainHandler = mainHandler;
    }

    @Override
    public void onClose(Captcha.CloseType type) {
        LogcatUtils.i("行为验证码回调 onClose");

        if (listenerRef.get() != null) {
            listenerRef.get().onClose(type);
        }
        // Destroy is posted to the main handler, so it runs on that handler's thread, whichever
        // thread delivered onClose.
        mainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                Captcha.getInstance().destroy();
            }
        });
        WeakActivityRequest<T> callback = callbackRef.get();
        // Unlike onError, this error is delivered directly on the calling thread. Any close type
        // other than VERIFY_SUCCESS_CLOSE fails the request with code 661013 and a toast-style
        // message.
        if (type != Captcha.CloseType.VERIFY_SUCCESS_CLOSE && callback != null) {
            callback.onError(URSException.create(661013,
                    "行为验证关闭!", new ErrorStyle(null, "安全验证未通过，请稍后重试", "toast", null, null, null, null)));
        }
    }

    @Override
    public void onError(final int code, final String msg) {
        LogcatUtils.i("行为验证码回调 onError");
        if (listenerRef.get() != null) {
            listenerRef.get().onError(code, msg);
        }
        mainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                WeakActivityRequest<T> callback = callbackRef.get();
                if (callback == null) {
                    return;
                }
                callback.onError(URSException.create(661014, "行为验证失败，code=" + code + ", msg=" + msg));
            }
        });
    }

    @Override
    public void onReady() {
        CaptchaListener captchaListener = listenerRef.get();
        if (captchaListener != null) {
            captchaListener.onReady();
        }
    }

    @Override
    public void onValidate(final String result, final String validate, final String msg) {
        LogcatUtils.i("行为验证码回调 onValidate");
        if (listenerRef.get() != null) {
            listenerRef.get().onValidate(result, validate, msg);
        }
        mainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                // An empty validate token resumes nothing; the result callback passed on may be
                // null if it has already been collected.
                if (TextUtils.isEmpty(validate)) {
                    return;
                }
                WeakActivityRequest<T> callback = callbackRef.get();
                if (callback == null) {
                    return;
                }
                ResultCallback<T> resultCb = resultRef.get();
                callback.execute(validate, resultCb);
            }
        });
    }

}
