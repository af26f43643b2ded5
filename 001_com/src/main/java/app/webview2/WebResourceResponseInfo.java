/*
 * Mutable holder for a web resource response: MIME type, encoding, body stream, status line and
 * headers. from copies each field of a platform WebResourceResponse into a new instance and passes
 * the body stream along without reading it. The six-argument constructor chains to the
 * three-argument one before it sets the status line and headers.
 */
package app.webview2;

import android.webkit.WebResourceResponse;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Map;

public class WebResourceResponseInfo {

    private String mimeType;
    private String encoding;
    private InputStream data;
    private int statusCode;
    private String reasonPhrase;
    private Map<String, String> responseHeaders;

    /**
     * Leaves every field unset, so the status code is 0 and the strings, stream and headers are
     * null until setters are called.
     */
    public WebResourceResponseInfo() {
    }

    public static WebResourceResponseInfo from(WebResourceResponse response) {
        return new WebResourceResponseInfo(
                response.getEncoding(), response.getMimeType(), response.getStatusCode(), response.getReasonPhrase(), response.getResponseHeaders(), response.getData()
        );
    }

    public void setStatusLine(int statusCode, String reasonPhrase) {
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
    }

    public WebResourceResponseInfo(String encoding, String mimeType, InputStream data) {
        this.encoding = encoding;
        this.mimeType = mimeType;
        setData(data);
    }

    public WebResourceResponseInfo(String encoding, String mimeType, int statusCode, @NonNull String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        this(encoding, mimeType, data);
        setStatusLine(statusCode, reasonPhrase);
        setResponseHeaders(responseHeaders);
    }

    public InputStream getData() {
        return data;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getEncoding() {
        return encoding;
    }

    public String getReasonPhrase() {
        return reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setData(InputStream inputStream) {
        data = inputStream;
    }

    /**
     * Stores the map reference as given, so later changes to that map show through
     * getResponseHeaders.
     */
    public void setResponseHeaders(Map<String, String> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }

}
