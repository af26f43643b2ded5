package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's text content (the Yixin SDK is not served). */
public class YXTextMessageData implements YXMessage.YXMessageData {
    public String text;

    public YXTextMessageData(String text) {
        this.text = text;
    }
}
