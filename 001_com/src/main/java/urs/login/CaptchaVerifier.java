/*
 * Wraps a ResultCallback so that a response asking for behaviour verification (code 12010) opens a
 * captcha before the caller hears anything. Other success codes, and all failures, go straight to
 * the delegate. For 12010 the result must be a CaptchaType, and its type string picks the captcha
 * mode and id. A CaptchaRelay subclass logs each close, error or validate event and then hands it
 * to the relay's own handling. The configuration is then built against the activity and validation
 * starts.
 */
package urs.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;
import com.netease.urs.err.URSException;
import com.netease.urs.model.CaptchaType;

import java.lang.ref.WeakReference;

public class CaptchaVerifier<T> extends ResultCallback<T> {

    /**
     * The main-thread Handler is created only the first time the relay needs it.
     */
    private final NLazy<Handler> mainHandler = new NLazy<>(new NFunc0R<Handler>() {
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });

    /**
     * The activity and listener are held weakly, so a pending verification does not keep them
     * alive.
     */
    private final WeakReference<Activity> activityRef;
    private final WeakActivityRequest<T> callbackHolder;
    protected final ResultCallback<T> delegate;
    private final WeakReference<CaptchaListener> listenerRef;
    private final IServiceKeeperMaster master;

    /**
     * May be null. It is created on demand in onSuccess and reused, and later calls overwrite its
     * mode, id and listener.
     */
    private CaptchaConfiguration.Builder builder;

    public CaptchaVerifier(IServiceKeeperMaster master, WeakReference<Activity> activityRef,
                           CaptchaConfiguration.Builder builder, ResultCallback<T> delegate, CaptchaListener listener, WeakActivityRequest<T> callbackHolder) {
        // Passes on the delegate's result type, so responses are parsed as the delegate expects.
        super(delegate.getType());
        this.master = master;
        this.delegate = delegate;
        this.activityRef = activityRef;
        this.builder = builder;
        this.callbackHolder = callbackHolder;
        this.listenerRef = new WeakReference<>(listener);
    }

    @Override
    public void onSuccess(int code, T result) {
        // 12010: behaviour verification required before the request can go on
        if (code != 12010) {
            if (delegate != null) {
                delegate.onSuccess(code, result);
            }
            return;
        }
        Activity activity = activityRef.get();
        // A missing or finishing activity can't host the captcha, so the delegate gets failure
        // 661004.
        if (activity == null || activity.isFinishing()) {
            onFailure(URSException.create(661004, "行为验证所需activity为空"));
            return;
        }
        if (builder == null) {
            builder = new CaptchaConfiguration.Builder();
        }
        // Any result that is not a CaptchaType fails with 660005, which names the actual class.
        if (!(result instanceof CaptchaType)) {
            onFailure(URSException.create(660005, "行为验证所需CaptchaType类型错误: " + result.getClass().getSimpleName()));
            return;
        }
        final String captchaType = ((CaptchaType) result).getCaptchaType();
        final String captchaId;
        // "1" and "2" both use MODE_CAPTCHA with different ids. Any other value, null included,
        // falls back to MODE_INTELLIGENT_NO_SENSE.
        if ("1".equals(captchaType)) {
            builder.mode(CaptchaConfiguration.ModeType.MODE_CAPTCHA);
            captchaId = "YOUR_CAPTCHA_ID_1";
        } else if ("2".equals(captchaType)) {
            builder.mode(CaptchaConfiguration.ModeType.MODE_CAPTCHA);
            captchaId = "YOUR_CAPTCHA_ID_2";
        } else {
            builder.mode(CaptchaConfiguration.ModeType.MODE_INTELLIGENT_NO_SENSE);
            captchaId = "YOUR_CAPTCHA_ID_3";
        }
        SdkLogBuilder.create("BEHAVIOR_VERIFICATION_START")
                .putParam("captchaType", captchaType).putParam("captchaId", captchaId).report(master);
        // listenerRef.get() may be null here if the listener was already collected.
        CaptchaRelay<T> relay = new CaptchaRelay<T>(mainHandler, callbackHolder, delegate, listenerRef.get()) {
            @Override
            public void onClose(Captcha.CloseType closeType) {
                // A user close is logged as failure code 661013.
                SdkLogBuilder.create("BEHAVIOR_VERIFICATION_FAILED")
                        .putParam("captchaType", captchaType).putParam("captchaId", captchaId)
                        .setErrorCode(661013).setMessage("captcha closed!").report(CaptchaVerifier.this.master);
                super.onClose(closeType);
            }

            @Override
            public void onError(int code, String msg) {
                // A captcha error is logged as 661014, with the code and message from the captcha
                // library.
                SdkLogBuilder.create("BEHAVIOR_VERIFICATION_FAILED")
                        .putParam("captchaType", captchaType).putParam("captchaId", captchaId)
                        .setErrorCode(661014).setMessage("code=" + code + ", msg=" + msg).report(CaptchaVerifier.this.master);
                super.onError(code, msg);
            }

            @Override
            public void onValidate(String result, String validate, String msg) {
                SdkLogBuilder.create("BEHAVIOR_VERIFICATION_SUCCESS")
                        .putParam("captchaType", captchaType).putParam("captchaId", captchaId)
                        .putParam("result", result).putParam("validate", validate).putParam("msg", msg).report(CaptchaVerifier.this.master);
                super.onValidate(result, validate, msg);
            }
        };
        // The listener and id must be on the builder before build, which fixes the configuration.
        builder.captchaId(captchaId).listener(relay);
        final CaptchaConfiguration configuration = builder.build(activity);
        final Captcha captcha = Captcha.getInstance().init(configuration);
        captcha.validate();
    }

    @Override
    public void onFailure(@NonNull URSException e) {
        // A null delegate means failures are simply ignored.
        if (delegate != null) {
            delegate.onFailure(e);
        }
    }
}
