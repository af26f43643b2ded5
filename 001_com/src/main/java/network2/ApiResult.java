/*
 * Carries the outcome of one request (result object, status code, source and any exception),
 * decoding the Base64 payload once when built.
 */
package network2;

import android.util.Base64;

public class ApiResult {

    private Object data;
    private String name;
    private int code;
    private String message;
    private String payload;
    private String source;
    private Exception error;

    public ApiResult(Object data, String name, int code, String message, String payload, String source, Exception error) {
        this.data = data;
        this.name = name;
        this.code = code;
        this.message = message;
        // The payload is decoded with the platform default charset. Input that is not valid Base64
        // makes the constructor throw.
        this.payload = new String(Base64.decode(payload,Base64.DEFAULT));
        this.source = source;
        this.error = error;
    }

    public Exception getError() {
        return error;
    }

    public Object getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getSource() {
        return source;
    }
}
