package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's send-message request (the Yixin SDK is not served); scene 0 chat, 1 timeline. */
public class SendMessageToYX {
    public static class Req extends BaseReq {
        public YXMessage message;
        public int scene;
    }
}
