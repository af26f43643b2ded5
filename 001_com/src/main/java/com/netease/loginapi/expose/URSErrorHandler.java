package com.netease.loginapi.expose;

import android.content.Context;

/** Sees every login SDK error of its type first; true means it handled the error. */
public interface URSErrorHandler {
    int getErrorType();

    boolean handle(Context context, URSAPI urs, int error, int reason, int type, String info, Object custom);
}
