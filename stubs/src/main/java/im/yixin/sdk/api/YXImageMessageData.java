package im.yixin.sdk.api;

import android.graphics.Bitmap;

/** Stand-in for the Yixin share SDK's image content (the Yixin SDK is not served). */
public class YXImageMessageData implements YXMessage.YXMessageData {
    public Bitmap image;

    public YXImageMessageData(Bitmap image) {
        this.image = image;
    }
}
