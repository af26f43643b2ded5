package support;

import callback.OcrCallback;

/** Holds the callback that the app hands the ocr kit before opening a scan. */
public class OcrKitHost {
    private static OcrCallback callback;

    public static void setCallback(OcrCallback ocrCallback) {
        callback = ocrCallback;
    }

    public static OcrCallback getCallback() {
        return callback;
    }
}
