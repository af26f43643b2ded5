package gl.share;

/**
 * Receives the response built by handleIntent, on the thread that called it.
 */
public interface GLResponseListener {
    void onResp(BaseResponse baseResp);
}
