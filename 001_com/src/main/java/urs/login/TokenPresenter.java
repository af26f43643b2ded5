/*
 * Sends token operations as async URS requests. checkToken posts to the check endpoint, and
 * exchangeToken trades a token for a Token2Ticket. requestTicket uses exchangeToken and then fills
 * in an authorized URL. getSecurityUrl returns a plain security-center URL, or goes through
 * requestTicket when a token is given. Each request is built and sent only inside
 * ServiceLocator.ensureInitThen or ensureInitThenWith.
 */
package urs.login;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.func.NFunc0;
import com.netease.android.extension.func.NFunc1;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;
import com.netease.urs.ext.http.RequestBuilder;
import com.netease.urs.model.CheckTokenResult;
import com.netease.urs.model.Token2Ticket;
import com.netease.urs.model.URSConfig;

/**
 * Token校验服务
 *
 * <ul>
 * <li>主要功能：
 *   <ul>
 *   <li>校验token时效。</li>
 *   <li>根据token获得ticket。</li>
 *   <li>获得安全威胁页面Url。</li>
 *   </ul>
 * </li>
 * </ul>
 *
 */
public class TokenPresenter extends BaseLoginService {

    public TokenPresenter(UrsHttpClient config, IServiceKeeperMaster serviceMaster) {
        super(config, serviceMaster);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * 检测token是否有效
     *
     * @param token token
     * @param callback 回调
     */
    public void checkToken(final String token, final ResultCallback<CheckTokenResult> callback) {
        // Reported before validation, so an empty token is still logged.
        SdkLogBuilder.create("CHECK_TOKEN_START").putParam("token", token).report(serviceMaster);
        // An empty token fails with 661010 and nothing is sent; a null callback drops the error.
        if (CommonUtil.anyEmpty(token)) {
            if (callback != null) {
                callback.onFailure(URSException.create(661010, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {

            @Override
            public void call() {
                // Built inside the init callback, so it is created only after initialisation
                // completes.
                final RequestBuilder rb = new RequestBuilder()
                        .setHost("/uns/sdk/tk/v1/check")
                        .putJsonField("token", token)
                        .usePost();
                config.executeAsync(rb, callback);
            }
        });
    }

    /**
     * 用token换回ticket
     *
     * @param token token
     * @param callback 回调
     */
    public void exchangeToken(final String token, final ResultCallback<Token2Ticket> callback) {
        // Reported as a login start of type Token2Ticket rather than as a token check.
        SdkLogBuilder.create("START_LOGIN").setLoginType("Token2Ticket").putParam("token", token).report(serviceMaster);
        if (CommonUtil.anyEmpty(token)) {
            if (callback != null) {
                callback.onFailure(URSException.create(661007, "参数不能为空，请传入有效参数！"));
            }
            return;
        }
        ServiceLocator.ensureInitThen(serviceMaster, callback, new NFunc0() {

            @Override
            public void call() {
                // Unlike checkToken, this request disallows an empty response.
                final RequestBuilder rb = new RequestBuilder()
                        .setHost("/uns/sdk/tk/v1/exTk")
                        .setAllowEmptyResponse(false)
                        .putJsonField("token", token)
                        .usePost();
                config.executeAsync(rb, callback);
            }
        });
    }

    /**
     * 获取安全中心Url
     *
     * @param token token (可为空)
     * @param module 请求来源模块
     * @param resultCallback 回调
     */
    public void getSecurityUrl(@Nullable String token, String module,
                               @NonNull final ResultCallback<String> resultCallback) {
        // ensureInitThenWith hands a value to the callback, used here as the id query parameter.
        ServiceLocator.ensureInitThenWith(serviceMaster, resultCallback, new NFunc1<String>() {

            @Override
            public void call(String nisChallenge) {

                // Without a token the URL is returned at once with status 0 and no request; module
                // "m" and value "c" give ...?module=m&id=c.
                if(TextUtils.isEmpty(token)){
                    resultCallback.onSuccess(0, String.format("https://aq.reg.sso.example/ydaq/welcome?module=%s&id=%s", module, nisChallenge));
                }
                else {
                    final String redirectUrl = String.format("https://aq.reg.sso.example/ydaq/welcome?module=%s&id=%s", module, nisChallenge);
                    // With a token the same URL becomes the redirect target of the exchange, with
                    // a fixed sorry page and domain, and only the authorized URL is passed on.
                    requestTicket(token, redirectUrl, "https://aq.reg.sso.example/ydaq/sorry", "sso.example", new ResultCallback<Token2Ticket>(Token2Ticket.class) {
                        @Override
                        public void onSuccess(int status, Token2Ticket result) {
                            resultCallback.onSuccess(0, result.getAuthorizedUrl());
                        }

                        @Override
                        public void onFailure(@NonNull URSException e) {
                            resultCallback.onFailure(e);
                        }
                    });
                }
            }

        });
    }

    /**
     * 用token换取ticket并生成授权Url
     *
     * @param token token
     * @param callback 回调
     */
    public void requestTicket(@NonNull final String token,
                              @Nullable final String redirectUrl,
                              @Nullable final String errorUrl,
                              @Nullable final String domainName,
                              @NonNull final ResultCallback<Token2Ticket> callback) {
        try {
            // Read before the exchange so the product id is at hand in onSuccess; a lookup failure
            // lands in the catch below.
            final URSConfig config = ServiceLocator.getConfig(serviceMaster);
            exchangeToken(token, new ResultCallback<Token2Ticket>(Token2Ticket.class) {
                @Override
                public void onSuccess(int status, Token2Ticket result) {
                    // Each null or empty argument falls back to a fixed default: main page, error
                    // page and domain.
                    String locationUrl = "http://reg.sso.example/Main.jsp";
                    if(!TextUtils.isEmpty(redirectUrl)) {
                        locationUrl =redirectUrl;
                    }
                    String errorLocationUrl = "http://reg.sso.example/error.jsp";
                    if(!TextUtils.isEmpty(errorUrl)) {
                        errorLocationUrl = errorUrl;
                    }
                    String domain = "sso.example";
                    if(!TextUtils.isEmpty(domainName)) {
                        domain = domainName;
                    }
                    // Fills the authorized URL on result, later read through getAuthorizedUrl; the
                    // result is then delivered with status 0, not the server status.
                    result.buildAuthorizedUrl(config.getProductId(), locationUrl, errorLocationUrl, domain);
                    callback.onSuccess(0, result);
                }

                @Override
                public void onFailure(@NonNull URSException e) {
                    callback.onFailure(e);
                }
            });
        } catch (URSException e) {
            // Only getConfig errors reach here; exchange failures arrive through onFailure above.
            e.printStackTrace();
            callback.onFailure(e);
        }
    }

}
