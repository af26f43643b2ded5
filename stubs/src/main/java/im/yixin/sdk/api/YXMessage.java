package im.yixin.sdk.api;

/** Stand-in for the Yixin share SDK's message (the Yixin SDK is not served): title, text, thumb and one content. */
public class YXMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public YXMessageData messageData;

    /** A message's content: text, web page or image. */
    public interface YXMessageData {
    }
}
