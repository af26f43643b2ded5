/*
 * Post-processes every response that passes through the chain. The request is sent first, then the
 * body is parsed as ResultData. The interceptor either returns the response with its decrypted
 * payload and result code, or throws URSException for an unaccepted code, after running side
 * effects for two specific codes. It gets its services from the IServiceKeeperMaster held by its
 * base class: the security module for SM4 decryption, the init module and login-result observable
 * for one error code, and the verification callback for another.
 */
package urs.login;

import android.text.TextUtils;

import com.netease.android.extension.func.NFunc0R;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.IObservableService;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.modules.calculationverification.PuzzleData;
import com.netease.urs.utils.GsonHelper;
import com.netease.urs.utils.LogcatUtils;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class ResponseDecryptInterceptor extends AbstractServiceInterceptor {

    /**
     * Returns the raw payload unless it is flagged for validation, in which case decryptSm4 runs
     * with the response key and IV. Any failure, including a missing security module, yields null.
     */
    private String decryptResponse(IServiceKeeperMaster master, ResultData result) {
        String payload = null;
        try {
            SecurityApi api = ServiceLocator.getSecurityModule(master);
            payload = result.getData();
            if(result.isEncrypted()) {
                // The key and IV come from the result itself, so decryption only needs the
                // security module registered under ServiceIds.securityModule.
                payload = api.decryptSm4(result.getEncryptedKey(), result.getEncryptedIv(), payload);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            payload = null;
        }
        return payload;
    }

    @Override
    public ResponseData intercept(UrsInterceptorChain chain) throws Exception {
        final RequestBuilder req = chain.request();
        // The request goes downstream before anything else. Everything below only inspects the
        // response, and exceptions from later interceptors propagate unchanged.
        final ResponseData rsp = chain.proceedWith(req);

        //对utm的请求不解析返回
        if(req.getUri().toString().startsWith("https://tracker.example/__utm.gif")){
            return rsp;
        }
        final GsonHelper gsonHelper = GsonHelper.INSTANCE;
        // The body stream is consumed here. Every later step works from result, not from
        // rsp.getBody().
        final ResultData result = gsonHelper.responseDataGson.get()
                .fromJson(new InputStreamReader(rsp.getBody(), StandardCharsets.UTF_8), ResultData.class);
        final int code = result.getResultCode();

        final IServiceKeeperMaster master = getMaster();

        // A code is accepted if it is 200 or listed in the request's expected codes. For example,
        // a request expecting 201 lets 201 through to decryption instead of throwing.
        if (code != 200 && !CommonUtil.containsInt(code, req.getExpectedCodes())) {

            // For this code, the cached appId is read and cleared, the login-result observable is
            // sent null, and the clearing is reported with the old appId. Any exception in this
            // block is swallowed, so the URSException below is still thrown.
            if (12025 == code) {
                final IServiceTick observable = master.obtainServiceOrNull(ServiceIds.loginResultObservable);
                final UrsSdkModule module = master.obtainProxyOrNull(ServiceIds.urits);
                //清除缓存的appId
                try {
                    String oldAppId = null;
                    if (module != null) {
                        oldAppId = module.getAppIdFromCache();
                    }

                    ((IObservableService) observable).send(null);
                    module.clearAppId();
                    SdkLogBuilder.create("API_CLEAR_APPID")
                            .setFunction("ResponseDecryptInterceptor::intercept")
                            .setErrorCode(code)
                            .putParam("triggerScene", "error_12025")
                            .putParam("oldAppId", oldAppId)
                            .putParam("newAppId", null)
                            .report(master);
                } catch (Exception e) {
                    //吃掉异常
                }
            } else if (12056 == code) { //智能图形验证异常
                // For this code, the payload is decrypted and parsed into PuzzleData. The
                // verification module, if registered, receives the request path and the data. The
                // exception below is thrown either way.
                final String payload = decryptResponse(master, result);
                final PuzzleData data = gsonHelper.jsonToBean(payload, PuzzleData.class);
                final PuzzleCallback cb = master.obtainProxyOrNull(ServiceIds.calculationVerificationModule);
                if(cb != null){
                    cb.onErrorNeedCalculationVerification(req.getPath(), data);
                }
            }

            final String message = result.getMessage();
            // The log text is built inside the supplier, so it is only formatted if LogcatUtils
            // calls it.
            LogcatUtils.d(new NFunc0R<String>() {
                @Override
                public String call() {
                    return "接口返回 ------- url = " + req.getHost() + "\n code = " +code + ", msg = " + message;
                }
            });
            // An empty server message is replaced by a generic failure text. The URI path and the
            // error style travel with the exception.
            throw URSException.create(code, req.getUri().getPath(), TextUtils.isEmpty(message) ? "接口请求失败" : message, result.getErrorStyle());
        }

        // On success, the decrypted payload becomes the response message. A decryption failure
        // leaves the message null instead of throwing.
        rsp.setMessage(decryptResponse(master, result));
        LogcatUtils.d(new NFunc0R<String>() {
            @Override
            public String call() {
                return "接口返回 ------- url = " + rsp.getRequest().getHost() + "\n response = " + rsp.getMessage();
            }
        });
        // The parsed result code, not the HTTP status, is stored on the response, so an accepted
        // expected code reaches the caller as-is.
        rsp.setStatusCode(code);
        return rsp;



    }

    public ResponseDecryptInterceptor(IServiceKeeperMaster master) {
        super(master);
    }
}
