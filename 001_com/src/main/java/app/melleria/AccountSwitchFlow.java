/*
 * Registers the payment SDK with given credentials and then creates an order for that account.
 * start routes a "register" controller call whose JSON carries the result of deepCopy on the
 * current data bus, with the new credentials and salt. On success, createProxyOrder sends the
 * returned session id to create_proxy_order.htm. Its reply updates BaseData's bus and account id,
 * stores an account mapping and passes the order id to the PayCallback. Failures from either step
 * reach callback.fail with the returned code and message.
 */
package app.melleria;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epaysdk.sac.SacGloabData;
import com.netease.epaysdk.sac.db.AccountMapInfo;
import com.netease.epaysdk.sac.model.CreateOrderResp;

import epay.login.AccountCipher;

import org.json.JSONObject;

public class AccountSwitchFlow implements PayFlow {

    /**
     * Used twice: sent with the register call and, later, turned into the stored account mapping.
     */
    private UserCredentialsInternal credentials;
    private Context appContext;
    private String salt;

    public AccountSwitchFlow(Context context, UserCredentialsInternal cre, String ursSalt) {
        appContext = context;
        credentials = cre;
        salt = ursSalt;
    }

    private void createProxyOrder(final CustomerDataBus dataBus, final PayCallback callback) {
        JSONObject jsonProps = new JsonBuilder().build();
        LogicUtil.jsonPut(jsonProps, "sessionId", dataBus.sessionId);
        Context tempContext = null;
        // Only a FragmentActivity is passed to startRequest; any other Context becomes null,
        // because casting null succeeds where casting another Context type would throw.
        if (appContext instanceof FragmentActivity) {
            tempContext = appContext;
        }
        HttpClient.startRequest("create_proxy_order.htm", jsonProps, false, (FragmentActivity) tempContext, new NetCallback<CreateOrderResp>() {
            @Override
            public void success(FragmentActivity context, CreateOrderResp resp) {
                // A null response is turned into the fixed failure FC1602.
                if (resp != null) {
                    // The order matters here: orderId is set before updateDataBus publishes the
                    // bus, and BaseData.accountId is set before recordAccountMap reads it.
                    dataBus.orderId = resp.orderId;
                    BaseData.updateDataBus(dataBus);
                    BaseData.accountId = dataBus.accountId;
                    recordAccountMap(BaseData.accountId);
                    DATrackUtil.trackEvent("succAccountSwitch", "pay", "succAccountSwitch", null);
                    callback.onSuccess(resp.orderId);
                } else {
                    callback.fail("FC1602", "服务器返回数据有误");
                }
            }

            @Override
            public void onUnhandledFail(FragmentActivity context, NewBaseResponse newBaseResponse) {
                // The default handling runs first, then the caller gets the response's retcode and
                // retdesc.
                super.onUnhandledFail(context, newBaseResponse);
                callback.fail(newBaseResponse.retcode, newBaseResponse.retdesc);

            }
        });
    }


    private void recordAccountMap(String accountId) {
        // Nothing is stored when this is the main account itself; a null mainAccountId does not
        // skip storing.
        if (null != SacGloabData.mainAccountId && SacGloabData.mainAccountId.equals(accountId)) {
            return;
        }
        AccountMapInfo map = new AccountMapInfo();
        map.mainAccountId = SacGloabData.mainAccountId;
        map.accountId = accountId;
        // The full loginId, loginKey and loginToken triple takes priority, and a cookieType plus
        // cookie pair is the fallback; the secret is encrypted with AccountCipher, element 0 going
        // to loginToken and element 1 to tokenIv.
        if (!TextUtils.isEmpty(credentials.loginId) && !TextUtils.isEmpty(credentials.loginKey) && !TextUtils.isEmpty(credentials.loginToken)) {
            map.loginId = credentials.loginId;
            map.loginKey = credentials.loginKey;
            String[] token = new AccountCipher(appContext).encrypt(credentials.loginToken);
            map.loginToken = token[0];
            map.tokenIv = token[1];
        } else if (!TextUtils.isEmpty(credentials.cookieType) && !TextUtils.isEmpty(credentials.cookie)) {
            // This literal loginId marks entries built from a cookie.
            map.loginId = "epay_cookie";
            map.loginKey = credentials.cookieType;
            String[] token = new AccountCipher(appContext).encrypt(credentials.cookie);
            map.loginToken = token[0];
            map.tokenIv = token[1];
        }

        // Saving happens only when one of the two branches above set loginId; with neither set of
        // credentials, nothing is saved.
        if (!TextUtils.isEmpty(map.loginId)) {
            AccountMapInfo.saveLoginInfo(map);
        }
    }

    @Override
    public void start(final PayCallback callback) {
        JSONObject jsonProps = ControllerJsonBuilder.getRegisterJson(false, false);
        // The new credentials go on the object returned by deepCopy and into jsonProps; BaseData
        // itself is updated only later, in createProxyOrder.
        CustomerDataBus tempDataBus = BaseData.getBus().deepCopy();
        tempDataBus.userCredentials = credentials;
        LogicUtil.jsonPut(jsonProps, "customDataBus", tempDataBus);
        LogicUtil.jsonPut(jsonProps, "reRegisterSalt", salt);
        ControllerRouter.route("register", appContext, jsonProps, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                // A null result reaches neither onSuccess nor fail.
                if (result != null) {
                    if (result.isSuccess) {
                        // On success result.obj must be a CustomerDataBus, and its sessionId
                        // drives the order request.
                        CustomerDataBus dataBus = (CustomerDataBus) result.obj;
                        createProxyOrder(dataBus, callback);
                    } else {
                        callback.fail(result.code, result.msg);
                    }
                }
            }
        });

    }
}
