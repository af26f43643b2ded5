/*
 * Declares logout for a token, with the outcome reported through a URSCallback.
 */
package urs.login;

import com.netease.urs.export.URSCallback;

public interface LogoutApi{
    void logout(String token, URSCallback<Object> callback);
}
