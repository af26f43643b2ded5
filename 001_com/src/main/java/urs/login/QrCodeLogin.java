/*
 * QR-code login for a scanning device: checkQrCodeLogin queries a code's state and scanQrCodeLogin
 * confirms the login, both inside ServiceLocator.ensureInitThen. Codes that QrCodeData treats as
 * valid URLs are checked with qrCheck first, and the JSON result is cached in a process-wide map
 * keyed by the raw code. requestLogin later swaps such a code for that cached text, so for those
 * codes the login reads what an earlier check stored. Other codes go straight to the notify
 * endpoint, and confirming a login sends two requests in sequence.
 */
package urs.login;

import com.google.gson.JsonObject;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.LoginResult;

import java.util.HashMap;

public class QrCodeLogin extends BaseLoginService {

    /**
     * 按二维码内容缓存查询结果，缓存存在内存
     */
    private static final HashMap<String, String> tokenCache = new HashMap<>();

    /**
     * Static synchronized, so it shares the class lock with getCachedToken, and all instances see
     * one cache. Empty keys or tokens are ignored and a repeated key overwrites. No code here
     * removes entries.
     */
    public static synchronized void cacheToken(String key, String token) {
        if (CommonUtil.allNotEmpty(key, token)) {
            tokenCache.put(key, token);
        }
    }

    /**
     * Checks run before any parsing, so an empty code or token fails with 661009 first. Errors are
     * thrown rather than sent to the callback; the callers convert them.
     */
    private void requestLogin(String
                                      apiUrl, String qrCode, String token, int optFlag,
                              final ResultCallback<LoginResult> callback)
            throws URSException {
        if (TextUtils.isEmpty(qrCode)) {
            throw URSException.create(661009, "二维码内容为空");
        }
        if (TextUtils.isEmpty(token)) {
            throw URSException.create(661009, "Token为空");
        }

        QrCodeData qrCodeData = new QrCodeData(qrCode);
        // For URL codes, product and user come from the cached qrCheck JSON instead. With no cache
        // entry, QrCodeData is built from null.
        if (qrCodeData.isUrlValid()) {
            qrCodeData = new QrCodeData(getCachedToken(qrCode));
        }

        if (!qrCodeData.hasUserAndProduct()) {
            //二维码内容错误
            throw URSException.create(661009, "解析二维码结果失败:" + qrCode);
        }
        String product = qrCodeData.product;
        String uuid = qrCodeData.userId;
        // hasUserAndProduct is checked first, then both values must be non-empty. Either failure
        // puts the raw code in the message.
        if (!CommonUtil.allNotEmpty(product, uuid)) {
            throw URSException.create(661009, "二维码内容无效:" + qrCode);
        }

        //发起登录请求
        RequestBuilder builder = new RequestBuilder()
                .setHost(apiUrl)
                .addExpectedCodes(200, 201)
                .putJsonField("token", token)
                .usePost();
        builder.putJsonField("token", token);
        String userip = "";
        // The device MAC address is sent as userip. Any failure in the lookup leaves it empty
        // rather than aborting the login.
        try {
            userip = ServiceLocator.getDeviceModule(serviceMaster).getDeviceInfo().getMacAddress();
        } catch (Exception ignore) {
        }
        // authflag is always 0. optflag tells the calls apart: -1 from status polling, then 0
        // followed by 9 from a confirmed scan.
        builder.putJsonField("authflag", 0);
        builder.putJsonField("qrProduct", product);
        builder.putJsonField("uuid", uuid);
        builder.putJsonField("userip", userip);
        builder.putJsonField("optflag", optFlag);
        config.executeAsync(builder, callback);
    }

    private void queryQrCodeStatus(
            String pollingUrl, final String qrCode, final String token,
            final ResultCallback<LoginResult> callback) throws URSException {
        final QrCodeData qrCodeData = new QrCodeData(qrCode);
        // URL codes get a qrCheck request with uuid in the body and both URLs as headers, instead
        // of a call to the login endpoint.
        if (qrCodeData.isUrlValid()) {
            RequestBuilder builder = new RequestBuilder()
                    .setHost("/uns/sdk/login/qr/v1/qrCheck")
                    .putJsonField("uuid", qrCodeData.userId)
                    .putHeader("url", qrCodeData.redirectUrl)
                    .putHeader("url2", qrCodeData.secondaryUrl)
                    .addExpectedCodes(200, 201)//需要接受201
                    .usePost();
            // On success the whole JSON body is stored as a string under the raw code. The caller
            // then receives the status code with null data, not a LoginResult. Failures pass
            // through unchanged.
            config.executeAsync(builder, new ResultCallback<JsonObject>(JsonObject.class) {
                @Override
                public void onSuccess(int code, JsonObject data) {
                    // 缓存查询结果，供登录时按二维码内容读取
                    cacheToken(qrCode, data.toString());
                    callback.onSuccess(code, null);
                }

                @Override
                public void onFailure(@NonNull URSException e) {
                    callback.onFailure(e);
                }
            });
        } else {
            // Non-URL codes are polled by calling the login endpoint with optflag -1.
            requestLogin(pollingUrl, qrCode, token, -1, callback);
        }
    }

    /**
     * A null key returns "", while an unknown key returns null, so callers see both cases.
     */
    public synchronized static String getCachedToken(String key) {
        if (key == null) {
            return "";
        }
        return tokenCache.get(key);
    }

    /**
     * 查询二维码登录状态
     *
     * @param isForMail 是否查询邮箱二维码
     * @param qrCode    二维码内容
     * @param token     给定的token
     * @param callback  回调
     */
    public void checkQrCodeLogin(boolean isForMail, String qrCode, String token,
                                 ResultCallback<LoginResult> callback) {
        //-- report
        SdkLogBuilder
                .create("CHECK_QRCODE_START")
                .putParam("isForMail", isForMail)
                .putParam("qrCode", qrCode)
                .putParam("token", token)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(qrCode, token)) {
            if (callback != null) {
                callback.onFailure(URSException.create(661009, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- request
        final boolean isForMail_ = isForMail;
        final String qrCode_ = qrCode, token_ = token;
        final ResultCallback<LoginResult> _callback = callback;
        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        try {
                            // isForMail selects the qrnotify path, otherwise notify is used. A
                            // URSException thrown synchronously goes to the callback when it is
                            // non-null.
                            queryQrCodeStatus(
                                    isForMail_ ? "/uns/sdk/login/qr/v1/qrnotify" : "/uns/sdk/login/qr/v1/notify",
                                    qrCode_, token_, _callback);
                        } catch (URSException e) {
                            if (_callback != null) {
                                _callback.onFailure(e);
                            }
                        }
                    }
                });
    }

    /**
     * 确认用户通过扫码登录
     *
     * @param isForMail 是否登录邮箱
     * @param qrCode    二维码内容
     * @param token     给定的token
     * @param callback  回调
     */
    public void scanQrCodeLogin(
            boolean isForMail, final String qrCode, final String token,
            ResultCallback<LoginResult> callback) {
        //-- report
        SdkLogBuilder
                .create("START_LOGIN")
                .setLoginType("ScanQRCode")
                .putParam("isForMail", isForMail)
                .putParam("qrCode", qrCode)
                .putParam("token", token)
                .report(this.serviceMaster);

        //-- check params
        if (CommonUtil.anyEmpty(qrCode, token)) {
            if (callback != null) {
                callback.onFailure(URSException.create(661009, "参数不能为空，请传入有效参数！"));
            }
            return;
        }

        //-- request
        final boolean isForMail_ = isForMail;
        final String qrCode_ = qrCode, token_ = token;
        final ResultCallback<LoginResult> _callback = callback;
        ServiceLocator.ensureInitThen(
                this.serviceMaster,
                callback,
                new NFunc0() {
                    @Override
                    public void call() {
                        try {
                            // Starts with optflag 0; loginByQrCode follows up with 9.
                            loginByQrCode(
                                    isForMail_ ? "/uns/sdk/login/qr/v1/qrnotify" : "/uns/sdk/login/qr/v1/notify",
                                    qrCode_, token_, 0, _callback);
                        } catch (URSException e) {
                            e.printStackTrace();
                            if (_callback != null) {
                                _callback.onFailure(e);
                            }
                        }
                    }
                });
    }

    /**
     * Chains two login requests. The result of the first is discarded, and only the second, sent
     * with optflag 9, reaches callback. A failure of either request, or a URSException while
     * starting the second, goes to callback.onFailure.
     */
    private void loginByQrCode(final String
                                       apiUrl, final String qrCode, final String token, final int optFlag,
                               final ResultCallback<LoginResult> callback)
            throws URSException {
        this.requestLogin(
                apiUrl, qrCode, token, optFlag,
                new ResultCallback<LoginResult>(LoginResult.class) {
                    @Override
                    public void onSuccess(int code, LoginResult data) {
                        try {
                            // 首次请求成功后以optflag=9再次请求
                            requestLogin(apiUrl, qrCode, token, 9, callback);
                        } catch (URSException e) {
                            e.printStackTrace();
                            callback.onFailure(e);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull URSException e) {
                        callback.onFailure(e);
                    }
                });
    }

    public QrCodeLogin(UrsHttpClient httpRequest, IServiceKeeperMaster master) {
        super(httpRequest, master);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }
}
