package com.netease.npnssdk.interfaces;

/**
 * 用于实现在注册或解除别名时，可以得到提示信息
 */
public interface AliasCallback {
    /**
     * 请求成功
     */
    int SUCCEED = 0;
    /**
     * 格式错误
     */
    int WRONG_FORMAT = 1;
    /**
     * ticket 错误
     */
    int WRONG_TICKET = 2;
    /**
     * 不存在 appID
     */
    int NO_SUCH_APP_ID = 3;
    /**
     * 设备不存在
     */
    int NO_SUCH_DEVICE = 4;
    /**
     * Service 未注册
     */
    int SERVICE_NOT_REGISTERED= 10001;
    /**
     * 服务器错误
     */
    int SERVER_ERROR = 9;
    /**
     * 未知错误
     */
    int UNKNOWN_ERROR = -1;

    void onResult(int resultCode, String alias);
}
