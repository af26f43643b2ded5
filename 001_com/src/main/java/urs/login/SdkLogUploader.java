package urs.login;

import com.netease.urs.modules.sdklog.SDKLogInfo;

/**
 * SDK数据上报
 */
public interface SdkLogUploader {

    /**
     * 缓存上报数据
     *
     * @param logInfo 待上报数据
     */
    void log(SDKLogInfo logInfo);

    /**
     * 立即上报已缓存的数据
     */
    void uploadImmediately();

}
