/*
 * Adapts a per-product URSInstance to the OnePassSdk callback interface, and keeps phone numbers
 * from tryGetPhoneNumber in a static map keyed by product id that every instance shares.
 * getOnePassLoginTicket reads that map without any network call, so it only carries a mobile after
 * tryGetPhoneNumber has succeeded for the same product. Otherwise the map lookup yields null.
 * doTicketLogin and prefetchPhoneNumbers pass work to the instance and turn its URSException
 * failures into numeric codes for Callback.onError.
 */
package com.netease.urs.android.sfl;

import android.text.TextUtils;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.URSErrorCodeMapper;
import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.loginapi.library.vo.RGetOnePassLoginTicket;
import com.netease.urs.URSInstance;
import com.netease.urs.android.sfl.callback.Callback;
import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.URSPhoneAccount;

import java.util.HashMap;
import java.util.Map;

class OnePassSdkImpl implements OnePassSdk, ErrorCodes {

    private final URSInstance mURSInstance;
    private final NEConfig mConfig;

    //预取的手机号:productId key,phone value
    private static final Map<String, String> prePhoneNumbers = new HashMap<>();
    /**
     * Both the instance and the config are looked up by the same productId, so they describe one
     * product.
     */
    OnePassSdkImpl(String productId) {
        mURSInstance = URSdk.getURSInstance(productId);
        mConfig = URSdk.getConfig(productId);
    }

    @Override
    public void getOnePassLoginTicket(Callback<OnePassLoginTicket> callback) {
        // The key comes from the instance's config, which is the same source tryGetPhoneNumber
        // uses when it writes, so reads and writes agree on the key.
        String productId = mURSInstance.getConfig().getProductId();
        RGetOnePassLoginTicket ticket = new RGetOnePassLoginTicket();
        //TICKET使用默认值,手机号取自预取结果
        ticket.setTicket("default_ticket");
        // The lock is the class object because the map is static and shared across all instances,
        // and the write in tryGetPhoneNumber takes the same lock.
        synchronized (OnePassSdkImpl.class) {
            ticket.setMobile(prePhoneNumbers.get(productId));
        }
        // The callback runs on the caller's thread before this method returns, and this path never
        // reports an error.
        callback.onSuccess(ticket);
    }

    @Override
    public void doTicketLogin(String ticket, LoginOptions options, Callback<URSAccount> callback) {
        mURSInstance.loginByOnePass(new URSCallback<URSPhoneAccount>() {
            @Override
            public void onError(final URSException e) {
                // When the mapper returns a code that differs from the raw one, that mapped code
                // is reported and the switch below is skipped.
                int errorCode = URSErrorCodeMapper.mapErrorCode(e);
                if (errorCode != e.getCode()) {
                    callback.onError(errorCode, e.getMsg());
                    return;
                }
                int responseCode;
                // Only these raw codes are renumbered, for example 12011 becomes 412 and 15004
                // becomes 401. Any other code is passed through unchanged.
                switch (e.getCode()) {
                    case 200:
                        responseCode = 201;
                        break;
                    case 12011:
                        responseCode = 412;
                        break;
                    case 12017:
                        responseCode = 635;
                        break;
                    case 12021:
                        responseCode = 413;
                        break;
                    case 12025:
                        responseCode = 427;
                        break;
                    case 12039:
                        responseCode = 604;
                        break;
                    case 15004:
                        responseCode = 401;
                        break;
                    default:
                        responseCode = e.getCode();
                        break;
                }
                callback.onError(responseCode, e.getMsg());
            }

            @Override
            public void onSuccess(int code, URSPhoneAccount t) {
                URSAccount account = new URSAccount(t);
                String token = account.getToken();
                LoginOptions.AccountType accountType;
                // An account with an empty or null token gets its type from its SSN. Otherwise the
                // token decides.
                if (TextUtils.isEmpty(token)) {
                    accountType = mConfig.getAccountTypeBySsn(account.getSSN());
                } else {
                    accountType = mConfig.getAccountTypeByToken(token);
                }
                // The shared config is updated before the caller is notified, so code inside
                // onSuccess already sees the new account type.
                mConfig.setAccountType(accountType);
                callback.onSuccess(account);
            }
        });
    }

    @Override
    public void prefetchPhoneNumbers(final Callback<URSPhoneNumber> callback) {
        mURSInstance.prefetchPhoneNumbers(new URSCallback<com.netease.urs.model.URSPhoneNumber>() {
            @Override
            public void onSuccess(int code, com.netease.urs.model.URSPhoneNumber urs) {
                URSPhoneNumber number = new URSPhoneNumber(urs);
                callback.onSuccess(number);
            }

            @Override
            public void onError(final URSException e) {
                // Every prefetch failure is reported as 502, which drops the original code but
                // keeps its message.
                callback.onError(502, e.getMsg());
            }
        });
    }

    @Override
    public void tryGetPhoneNumber(final Callback<String> callback) {
        mURSInstance.requestPhoneNum(new URSCallback<String>() {
            @Override
            public void onSuccess(int code, String t) {
                // The number is stored before the callback runs, so a getOnePassLoginTicket call
                // made from inside onSuccess picks it up.
                synchronized (OnePassSdkImpl.class) {
                    String productId = mURSInstance.getConfig().getProductId();
                    //存储
                    prePhoneNumbers.put(productId, t);
                }
                callback.onSuccess(t);
            }

            @Override
            public void onError(final URSException e) {
                // Failures are reported as 502 and the stored number is left unchanged.
                callback.onError(502, e.getMsg());
            }
        });
    }

}
