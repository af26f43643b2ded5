package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's web page content (the Yixin SDK is not served). */
public class YXWebPageMessageData implements YXMessage.YXMessageData {
    public String webPageUrl;

    public YXWebPageMessageData(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }
}
