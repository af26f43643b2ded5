/*
 * Callback that receives a source string when a page exits.
 */
package com.netease.epay.sdk.base.ui;

import androidx.annotation.Keep;

/**
 * 页面退出时的回调业务代码
 */
@Keep
public interface IExitController {


    @Keep
    void exit(String from);
}
