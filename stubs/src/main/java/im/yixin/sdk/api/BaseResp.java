package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's answer (the Yixin SDK is not served): 0 ok, -2 cancelled, -4 denied. */
public abstract class BaseResp {
    public int errCode;
}
