/*
 * Runs carrier one-pass login through the QuickLogin SDK: checkAndPrefetch validates businessId,
 * waits for ServiceLocator initialisation to yield an appId, then prefetchMobileNumber asks the
 * SDK for a masked number. A successful prefetch stores that number in securityPhone, which
 * fetchPlainPhone sends to the server to get the plain number and authorize sends with the SDK's
 * access token to log in. Each prefetch clears securityPhone first, so later calls see the latest
 * prefetch or null. prefetchPhoneNumberAsync and fetchPhoneNumber deliver their results on the
 * main thread through runOnMainThread.
 */
package urs.login;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.cmic.sso.sdk.auth.AuthnHelper;
import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;
import com.netease.nis.quicklogin.QuickLogin;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;
import com.netease.urs.err.ErrorStyle;
import com.netease.urs.err.URSException;
import com.google.gson.JsonSyntaxException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.ext.http.XUrl;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.manager.onepass.OperatorType;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;

/**
 * 一键登录
 * <p>
 * 终端先调用预取号接口，获取预取号token；
 * 再调用二次获取最终token接口，获取token后，发给后端，完成登录；
 */
public class OnePassLoginClient extends BaseLoginService {

    /**
     * 易盾的业务id
     */
    private String businessId;

    /**
     * 脱敏的手机号，用于发给服务器
     */
    private String securityPhone;

    /**
     * businessId may be null or empty here; each method that uses it checks it with
     * CommonUtil.anyEmpty and rejects the call instead of reaching QuickLogin.
     */
    public OnePassLoginClient(UrsHttpClient httpClient, IServiceKeeperMaster master, String businessId) {
        super(httpClient, master);
        this.businessId = businessId;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {

    }

    /**
     * 主线程Handler，懒加载
     */
    private final NLazy<Handler> mainHandler = new NLazy<Handler>(new NFunc0R<Handler>() {
        // Factory for mainHandler; bound to the main looper so posted tasks run on the UI thread
        // whichever thread calls get().
        @Override
        public Handler call() {
            return new Handler(Looper.getMainLooper());
        }
    });

    /**
     * 保证回调在主线程
     *
     * @param task 需要回调执行的方法
     */
    final void runOnMainThread(Runnable task) {
        // Thread ids are compared so a task from the main thread runs synchronously before this
        // returns, while any other thread queues it on the main looper and returns at once.
        if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
            task.run();
        } else {
            mainHandler.get().post(task);
        }
    }

    /**
     * 调易盾内部预取号sdk接口，获取脱敏手机号
     *
     * @param appId    易盾的 appId
     * @param callback 预取号回调
     */
    private void prefetchMobileNumber(@NonNull String appId, @NonNull final PrefetchCallback callback) {
        // The instance is requested with the current businessId on each call, so updateBusinessId
        // affects the next prefetch.
        QuickLogin quickLogin = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        // Directs the SDK's pre-check step to the backend pre endpoint built by XUrl.
        quickLogin.setPreCheckUrl(XUrl.createUrl("login.example", "/uns/sdk/login/mob/oc/v1/pre").toString());
        JSONObject extendMsg = new JSONObject();
        String machineId = null;
        try {
            // A failed device lookup is only printed; machineId stays null and ydUniqueId is then
            // sent as an empty string.
            machineId = ServiceLocator.getDeviceModule(serviceMaster).getDeviceInfo().getDeviceId();
        } catch (URSException e) {
            e.printStackTrace();
        }
        // Any JSONException while filling extendMsg is ignored, so the SDK receives whatever
        // fields were put before it.
        try {
            extendMsg.put("appid", appId);
            extendMsg.put("platform", "android");
            extendMsg.put("osVersion", String.valueOf(Build.VERSION.SDK_INT));
            extendMsg.put("model", Build.MODEL);
            extendMsg.put("sdkVersion", "1.6.14");
            extendMsg.put("ydUniqueId", null == machineId ? "" : machineId);
        } catch (JSONException ignore) {
        }
        quickLogin.setExtendData(extendMsg);
        quickLogin.prefetchMobileNumber(new QuickLoginPreMobileListener() {

            @Override
            public boolean onExtendMsg(JSONObject json) {
                // 510 is the fallback when json is null or has no retCode. Only a non-null json
                // whose retCode is not 201 counts as failure: {"retCode":201} returns true, {}
                // yields 510 and reports an error with message "server error", and a null json
                // returns true without reporting.
                int ydRetCode = 510;
                if (json != null) {
                    ydRetCode = json.optInt("retCode", 510);
                }
                if (json != null && ydRetCode != 201) {
                    String ydRetMsg = json.optString("retMsg", "server error");
                    URSException exception = URSException.create(ydRetCode, "易盾预取号失败：" + ydRetMsg);
                    LogcatUtils.e("易盾预取号失败", exception);
                    callback.onError(null, exception);
                    // Returns false after the error has already gone to callback with a null
                    // ydToken.
                    return false;
                }
                return true;
            }

            @Override
            public void onGetMobileNumberError(String ydToken, String msg) {
                ErrorStyle errorStyle = null;
                try {
                    // msg is parsed as ResultData JSON only to recover an ErrorStyle; non-JSON
                    // text is ignored and a null result leaves errorStyle null, so the exception
                    // still carries 661005 and the raw message.
                    ResultData errData = GsonHelper.INSTANCE.responseDataGson.get().fromJson(msg, ResultData.class);
                    errorStyle = (errData != null) ? errData.getErrorStyle() : null;
                } catch (JsonSyntaxException ignored) {
                }
                String errorMessage = "易盾预取号失败，ydToken = " + ydToken + ", ydMsg = " + msg;
                LogcatUtils.e("一键登录预取号失败：" + errorMessage);
                URSException exception = URSException.create(661005, errorMessage, errorStyle);
                callback.onError(ydToken, exception);
            }

            @Override
            public void onGetMobileNumberSuccess(final String ydToken, final String phonenumber) {
                // Stored before notifying so that fetchPlainPhone and authorize, run from or after
                // the callback, read this prefetch's number.
                OnePassLoginClient.this.securityPhone = phonenumber;
                callback.onSuccess(ydToken, phonenumber);
            }

        });
    }

    /**
     * Reads the securityPhone field, so it must run after a successful prefetch; the
     * URSPhoneNumber starts with that number and MobileDecryptCallback adds the plain one before
     * notifying on the main thread.
     */
    private void fetchPlainPhone(final ResultCallback<URSPhoneNumber> callback) {
        final RequestBuilder requestBuilder = new RequestBuilder()
                .setHost("/uns/sdk/login/mob/oc/v1/oq")
                .setAllowEmptyResponse(false)
                .putJsonField("desMobile", securityPhone)
                .usePost();
        final URSPhoneNumber number = new URSPhoneNumber(securityPhone);
        config.executeAsync(requestBuilder, new MobileDecryptCallback(this, number, callback));
    }

    private void checkAndPrefetch(final PrefetchCallback callback) {
        // Cleared before the businessId check so that a failed or pending prefetch leaves no stale
        // number for authorize or fetchPlainPhone.
        securityPhone = null;

        // 如果businessId为空，不能进行下一步业务，直接返回
        if (CommonUtil.anyEmpty(businessId)) {
            // Reported synchronously on the calling thread with a null ydToken; the public
            // wrappers then move it to the main thread.
            callback.onError(null, URSException.create(660002, "businessId不能为空，请确认已配置相关数据！"));
            return;
        }

        // 初始化完成后取得 appId，再调用易盾预取号sdk接口
        ServiceLocator.ensureInitThenWith(serviceMaster, new ResultCallback<Object>() {
            @Override
            public void onSuccess(int statusCode, Object data) {
                // 无需处理
            }

            @Override
            public void onFailure(@NonNull URSException ex) {
                callback.onError(null, ex);
            }
        }, new NFunc1<String>() {

            @Override
            public void call(String appId) {
                prefetchMobileNumber(appId, callback);
            }
        });

    }

    /**
     * 预取号：获取脱敏手机号，结果在主线程回调
     *
     * @param callback 预取号结果回调
     */
    public void prefetchPhoneNumberAsync(final ResultCallback<String> callback) {
        // The start event is reported before any validation, so it is logged even when businessId
        // is empty.
        SdkLogBuilder.create("YIDUN_PREFETCH_NUM_START")
                .report(serviceMaster);

        checkAndPrefetch(new PrefetchCallback() {

            @Override
            public void onSuccess(final String ydToken, final String securityPhone) {
                SdkLogBuilder.create("YIDUN_PREFETCH_NUM_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("securityPhone", securityPhone)
                        .report(serviceMaster);
                // Posted through runOnMainThread so callback runs on the main thread whatever
                // thread the SDK or init used; the status is fixed at HTTP 200.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSuccess(HttpURLConnection.HTTP_OK, securityPhone);
                    }
                });
            }

            @Override
            public void onError(final String ydToken, final URSException error) {
                // Failures are logged with 661005 whatever the exception's own code, e.g. a 660002
                // businessId error; the original exception goes into the message via toString and
                // is passed to callback.
                SdkLogBuilder.create("YIDUN_PREFETCH_NUM_FAILED")
                        .setErrorCode(661005)
                        .setMessage(error.toString())
                        .putParam("ydToken", ydToken)
                        .report(serviceMaster);
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(error);
                    }
                });
            }

        });
    }

    /**
     * False without touching QuickLogin when businessId is empty; otherwise the SDK's own check of
     * the last prefetch decides.
     */
    public boolean isPreLoginValid() {
        // 如果businessId为空，则校验返回false
        if (CommonUtil.anyEmpty(businessId)) return false;
        QuickLogin quickLogin = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        return quickLogin.isPreLoginResultValid();
    }

    /**
     * 获取运营商类型
     */
    public OperatorType getOperatorType(Context context) {
        // A null context yields UNKNOWN without calling the SDK; the application context is used
        // for both the helper and the query.
        if (context == null) return OperatorType.UNKNOWN;
        Context appContext = context.getApplicationContext();
        AuthnHelper authnHelper = AuthnHelper.getInstance(appContext);
        // operatortype maps "1" to CM, "2" to CU and "3" to CT; a missing key becomes "" and, like
        // any other value, gives UNKNOWN.
        JSONObject jsonObject = authnHelper.getNetworkType(appContext);
        //获取运营商标识
        String np = jsonObject.optString("operatortype", "");
        // 返回1，代表支持CMCC
        if (np.equals("1")) return OperatorType.CM;
            // 返回2，代表支持UNICOM
        else if (np.equals("2")) return OperatorType.CU;
        else if (np.equals("3")) return OperatorType.CT;
        else return OperatorType.UNKNOWN;
    }

    /**
     * 调用一键登录
     */
    public void authorize(final ResultCallback<URSPhoneAccount> callback) {
        // callback may be null; then the empty-businessId and token failures are reported to no
        // one beyond the log events.
        SdkLogBuilder.create("YIDUN_AUTHORIZE_START")
                .report(serviceMaster);

        //businessId 为空时，直接返回失败
        if (CommonUtil.anyEmpty(businessId)) {
            if (callback != null) {
                URSException exception = URSException.create(660002,
                        "businessId不能为空，请确认已配置相关数据！");
                callback.onFailure(exception);
            }
            return;
        }

        QuickLogin quickLogin = QuickLogin.getInstance(AbstractSDKInstance.APPLICATION_CONTEXT, businessId);
        // Neither listener path uses runOnMainThread, so callback runs on whatever thread the SDK
        // or executeAsync uses.
        quickLogin.onePass(new QuickLoginTokenListener() {

            @Override
            public void onGetTokenError(String ydToken, String msg) {
                SdkLogBuilder.create("YIDUN_AUTHORIZE_FAILED")
                        .putParam("ydToken", ydToken)
                        .putParam("msg", msg)
                        .report(serviceMaster);

                if (callback != null) {
                    // Token failure becomes 661006 with ydToken and msg embedded in the text.
                    URSException exception = URSException.create(661006, String.format("易盾onePass接口失败，ydToken = %s, msg = %s", ydToken, msg));
                    callback.onFailure(exception);
                }
            }

            @Override
            public void onGetTokenSuccess(String ydToken, String accessToken) {
                SdkLogBuilder.create("YIDUN_AUTHORIZE_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("accessCode", accessToken)
                        .report(serviceMaster);

                SdkLogBuilder.create("START_LOGIN")
                        .setLoginType("YdOnePass")
                        .putParam("businessId", businessId)
                        .putParam("ydToken", ydToken)
                        .putParam("accessCode", accessToken)
                        .report(serviceMaster);
                // 脱敏手机号发给服务器去处理
                final RequestBuilder requestBuilder = new RequestBuilder()
                        .setHost("/uns/sdk/login/mob/oc/v1/login")
                        .setAllowEmptyResponse(false)
                        .putJsonField("businessId", businessId)
                        .putJsonField("accessToken", accessToken)
                        .putJsonField("ydToken", ydToken)
                        .putJsonField("desMobile", securityPhone)
                        .usePost();
                // desMobile comes from the securityPhone field, the number of the last successful
                // prefetch, or null if the most recent prefetch did not succeed or none has run;
                // the server response goes straight to callback.
                config.executeAsync(requestBuilder, callback);
            }

        });
    }

    /**
     * 获取手机号：预取号后再调用服务器获取明文手机号
     *
     * @param callback 结果回调
     */
    public void fetchPhoneNumber(final ResultCallback<URSPhoneNumber> callback) {
        // Same start event as prefetchPhoneNumberAsync, so both flows log identically until the
        // plain-number request.
        SdkLogBuilder.create("YIDUN_PREFETCH_NUM_START")
                .report(serviceMaster);
        checkAndPrefetch(new PrefetchCallback() {

            @Override
            public void onSuccess(String ydToken, String securityPhone) {
                SdkLogBuilder.create("YIDUN_PREFETCH_NUM_SUCCESS")
                        .putParam("ydToken", ydToken)
                        .putParam("securityPhone", securityPhone)
                        .report(serviceMaster);
                // No thread switch here; MobileDecryptCallback posts the final result to the main
                // thread.
                fetchPlainPhone(callback);
            }

            @Override
            public void onError(String ydToken, final URSException error) {
                SdkLogBuilder.create("YIDUN_PREFETCH_NUM_FAILED")
                        .setErrorCode(661005)
                        .setMessage(error.toString())
                        .putParam("ydToken", ydToken)
                        .report(serviceMaster);
                // As in prefetchPhoneNumberAsync, errors are logged with 661005 and delivered on
                // the main thread.
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(error);
                    }
                });
            }

        });
    }

    @Deprecated
    public void updateBusinessId(String businessId) {
        LogcatUtils.i("一键登录businessId更新 " + businessId);
        // Replaces the id read by the next prefetch, validity check or authorize; a null or empty
        // value makes those reject the call as in the constructor case.
        this.businessId = businessId;
    }

    /**
     * 预取号回调接口
     */
    private interface PrefetchCallback {
        void onSuccess(String ydToken, String securityPhone);

        /**
         * ydToken is null when the failure arises outside the SDK's number callbacks, such as an
         * empty businessId, an init failure or a rejected extend message.
         */
        void onError(String ydToken, URSException error);
    }

}
