package urs.login;

import com.netease.urs.err.URSException;

/**
 * 提供账号信息，设备绑定相关API.
 */
public interface AccountApi {

    /**
     * getToken throws nothing. Every other call reports failure by throwing URSException.
     */
    String getToken();

    String sendVerifyCode(String mobileNo) throws URSException;

    String verifyCode(String mobileNo, String code, String mDeviceId) throws URSException;

    String queryAccount(String aliasuser) throws URSException;

    String register(String aliasuser) throws URSException;

    String logout() throws URSException;

    AccountInfo getAccountInfo(String cred) throws URSException;

    String bindDevice(String deviceId) throws URSException;

    String unbindDevice(String deviceId) throws URSException;
}
