package ocrsupport;

import com.netease.epay.brick.ocrkit.model.IdCard;

import callback.OcrCallback;
import support.OcrKitHost;

/** Ends a scan: hands its code and card to the host's callback, if one is set. */
public class ResultDispatcher {
    public static void dispatch(int code, IdCard idCard) {
        OcrCallback callback = OcrKitHost.getCallback();
        if (callback != null) {
            callback.onResult(code, idCard);
        }
    }
}
