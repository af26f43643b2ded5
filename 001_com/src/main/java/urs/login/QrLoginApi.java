/*
 * Declares QR-code login and QR-code check operations, each in a general and a mail variant. Every
 * operation takes a non-null cookie and token and reports a LoginResult through a URSCallback.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.urs.export.URSCallback;
import com.netease.urs.model.LoginResult;

public interface QrLoginApi {
    void loginByQRCode(@NonNull String cookie, @NonNull String token, URSCallback<LoginResult> callback);
    void loginByQRCodeForMail(@NonNull String cookie, @NonNull String token, URSCallback<LoginResult> callback);
    void checkQRCode(@NonNull String cookie, @NonNull String token, URSCallback<LoginResult> callback);
    void checkQRCodeForMail(@NonNull String cookie, @NonNull String token, URSCallback<LoginResult> callback);
}
