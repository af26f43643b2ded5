/*
 * Logs in through the IUrsService that it registers with ApiProxyManager, by SMS code or by
 * password. On success it goes on to AccountSwitchFlow with the returned credentials and the same
 * salt and PayCallback. Errors dismiss the loading indicator and are handled by UrsErrorHelper;
 * the PayCallback is not called on that path.
 */
package app.melleria;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.base.api.ApiProxyManager;
import com.netease.epay.sdk.base.api.IUrsService;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.network.LoadingHandler;
import com.netease.epaysdk.sac.urs.UrsErrorHelper;
import com.netease.epaysdk.sac.util.EpayUrsUtil;

public class UrsLoginFlow implements PayFlow {

    private String loginName;
    private String password;
    private String smsCode;
    private boolean needVerify;
    private String salt;
    private FragmentActivity activity;
    public UrsLoginFlow(
            FragmentActivity activity,
            String loginName, String password, String smsCode, String salt, boolean needVerify) {
        this.activity = activity;
        this.loginName = loginName;
        this.password = password;
        this.smsCode = smsCode;
        this.salt = salt;
        this.needVerify = needVerify;
    }

    @Override
    public void start(final PayCallback callback) {
        //创建回调
        IUrsService.Callback ursCallback = new IUrsService.Callback() {

            @Override
            public void onError(String errorCode, Object extra) {
                // The loading indicator is dismissed before the error is handled, so any dialog
                // the helper shows is not covered by it.
                LoadingHandler.getInstance().dismissLoading(activity);
                UrsErrorHelper.handle(activity, String.valueOf(errorCode), extra);
            }

            @Override
            public void onLoginSuccess(UserCredentialsInternal credentials) {
                // The same PayCallback is handed on, so the caller's success or failure comes from
                // the account switch and order creation.
                new AccountSwitchFlow(activity, credentials, salt).start(callback);
            }

            @Override
            public void onSmsSuccess() {

            }
        };
        //注册Urs服务
        ApiProxyManager.get().register(IUrsService.class, EpayUrsUtil.getUrsHandlerInstance(activity));
        //发起短信登录or密码登录
        if (!TextUtils.isEmpty(smsCode)) {
            // A non-empty smsCode selects SMS login, and password and needVerify are then unused;
            // otherwise password login runs. The handler is registered on each start, before
            // either call.
            ApiProxyManager.get().visit(IUrsService.class).smsLogin(loginName, smsCode, ursCallback);
        } else {
            ApiProxyManager.get().visit(IUrsService.class).login(needVerify, loginName, password, ursCallback);
        }


    }
}
