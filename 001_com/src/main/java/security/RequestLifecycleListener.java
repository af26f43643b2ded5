/*
 * Hooks tied to a BaseHttpCallback caller for a request's start, success, cancellation, completion
 * and result. Success, completion and result also pass the JSON response.
 */
package security;

import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

public interface RequestLifecycleListener {
    void onRequest(BaseHttpCallback caller);
    void onRequestSuccess(BaseHttpCallback caller, JSONObject obj);
    void onRequestCancel(BaseHttpCallback caller);
    void onRequestDone(BaseHttpCallback caller, JSONObject obj);
    void onRequestResult(BaseHttpCallback caller, JSONObject obj, Boolean bSuccess);
}
