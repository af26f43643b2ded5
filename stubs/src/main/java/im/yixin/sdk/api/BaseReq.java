package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's request (the Yixin SDK is not served). */
public abstract class BaseReq {
    public String transaction;
}
