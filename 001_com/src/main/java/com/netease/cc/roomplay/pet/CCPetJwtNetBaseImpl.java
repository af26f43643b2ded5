/*
 * Sends one CCPetJwtRequest built around the caller's callback through the inherited sendRequest,
 * passing that same callback alongside.
 */
package com.netease.cc.roomplay.pet;

import com.netease.cc.common.jwt.NetBase;
import com.netease.cc.common.jwt.RequestCallback;

class CCPetJwtNetBaseImpl extends NetBase {

    void fetchJwt(RequestCallback callback) {
        sendRequest(new CCPetJwtRequest(this, callback), callback);
    }
}
