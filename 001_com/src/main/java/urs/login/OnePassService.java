/*
 * Contract for one-pass phone login: query the operator type, prefetch or request the phone
 * number, check whether the pre-login result is still valid, and then log in, with results
 * delivered through URSCallback.
 */
package urs.login;

import android.content.Context;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;
import com.netease.urs.model.URSPhoneAccount;
import com.netease.urs.model.URSPhoneNumber;
import com.netease.urs.modules.login.manager.onepass.OperatorType;

public interface OnePassService {
    OperatorType getOperatorType(Context context);

    void prefetchPhoneNumbers(URSCallback<URSPhoneNumber> callback);

    void requestPhoneNum(URSCallback<String> callback);

    boolean isPreLoginResultValid();

    @Deprecated
    void updateBusinessId(String businessId) throws URSException;

    void loginByOnePass(URSCallback<URSPhoneAccount> callback);
}
