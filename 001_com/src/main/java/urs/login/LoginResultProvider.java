/*
 * Single-method interface through which an implementor exposes a LoginResult.
 */
package urs.login;

import com.netease.urs.model.LoginResult;

/**
 * 提供登录结果
 */
public interface LoginResultProvider {
    LoginResult getLoginResult();
}
