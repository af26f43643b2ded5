package com.netease.loginapi;

import com.netease.urs.err.URSException;

/** Maps URS SDK error codes onto the login API's codes. */
public class URSErrorCodeMapper {
    private URSErrorCodeMapper() {
    }

    /** The login API reports a URS error under the URS code. */
    public static int mapErrorCode(URSException e) {
        return e.getCode();
    }
}
