package ocrsupport;

import com.sensetime.senseid.sdk.ocr.common.type.ResultCode;

/** The scan engine's result codes as the numbers the ocr kit reports: 3000 plus the code's place. */
public class ErrorCodeMapper {
    public static int toCode(ResultCode resultCode) {
        return 3000 + resultCode.ordinal();
    }
}
