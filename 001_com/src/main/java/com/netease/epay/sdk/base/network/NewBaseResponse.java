package com.netease.epay.sdk.base.network;

import com.netease.epay.sdk.base.model.RiskChallengeType;

/** The envelope of every pay server answer: its code ("000000" is success) and message. */
public class NewBaseResponse<T> {
    public String retcode;
    public String retdesc;
    /** The answer's body as the request's callback reads it. */
    public transient T result;
    public String suggestAttach;
    public boolean cleanupSuggestAttach;
    public transient String clientRequestId;
    public transient String serverRequestId;
    public boolean allowSwitchVerifyItem2FaceDetect;
    public boolean riskFromVerify;
    /** The checks that the answer asks for. */
    public RiskChallengeType riskType;
    /** What the business that ended the request handed back with its code. */
    public transient Object internalObj;
    /** The H5 cashier's risk check that the answer asks for, if any. */
    public Object h5cRisk;

    public NewBaseResponse() {
    }

    public NewBaseResponse(String retcode, String retdesc) {
        this.retcode = retcode;
        this.retdesc = retdesc;
    }

    public boolean isSuccess() {
        return "000000".equals(retcode);
    }
}
