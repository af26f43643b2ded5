package callback;

import android.content.Context;

import com.netease.epay.brick.ocrkit.model.IdCard;

import java.util.Map;

/** The host of the ocr kit: takes its server calls, its collected data and the scan's end. */
public interface OcrCallback {
    void call(Context context, String url, Map params);

    void dataCollect(String key, String subKey, String result, Map data);

    /** -1 with the card read; 0 when the user left; any other code is a failure. */
    void onResult(int code, IdCard idCard);
}
