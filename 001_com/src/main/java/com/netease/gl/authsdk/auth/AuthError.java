/*
 * Holds one target's authorisation failure as fixed values: the intent tried, the error code and
 * message, and the blocked flag, all set once by the constructor.
 */
package com.netease.gl.authsdk.auth;

import android.content.Intent;

/** One target's authorisation error, as ErrorListCallback receives it. */
public class AuthError {
    public final Intent intent;
    public final int code;
    public final String message;
    public final boolean blocked;

    public AuthError(Intent intent, int code, String message, boolean blocked) {
        this.intent = intent;
        this.code = code;
        this.message = message;
        this.blocked = blocked;
    }
}
