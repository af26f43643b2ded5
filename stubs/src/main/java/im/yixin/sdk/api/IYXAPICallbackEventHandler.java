package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's callback (the Yixin SDK is not served). */
public interface IYXAPICallbackEventHandler {
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
