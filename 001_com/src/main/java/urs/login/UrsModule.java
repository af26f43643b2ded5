/*
 * Combines the SDK module contract, configured by URSConfig, with the login, account,
 * registration, logout and support service interfaces into one type that declares no members of
 * its own.
 */
package urs.login;

import com.netease.android.extension.modular.SDKModule;
import com.netease.urs.model.URSConfig;

public interface UrsModule extends
        SDKModule<URSConfig>,
        MailLoginService,
        UrsServiceApi,
        PhoneLoginApi,
        OnePassService,
        UrsAccountApi,
        LogoutApi,
        PhoneRegisterService,
        LoginResultProvider,
        OAuthModule,
        UrsSupportApi,
        TransformedDataApi {


}
