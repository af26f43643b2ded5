/*
 * Listener for one request's events: start with its URLs, progress as bytes done of total, then
 * success, failure and finish with an ApiResult.
 */
package network2;

public interface RequestCallback {

    /**
     * 回调接口
     */
    public void onStart(Object formTag, String url, String encodedUrl);
    public void onProgress(Object formTag, long progress, long total);
    public void onSuccess(ApiResult result);
    public void onFailure(ApiResult result);
    public void onFinish(ApiResult result);
}
