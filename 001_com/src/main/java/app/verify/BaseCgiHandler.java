package app.verify;

import android.content.Context;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.ProductContext;
import com.netease.xyqcbg.net.BaseHttpCallback;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Base of the handlers that take a server answer asking for an extra check (phone code, security
 * card, authenticator app) before a request may go through. The requests that wait for the check
 * are kept in requests: a passed check runs them again, a failed one drops them.
 */
public class BaseCgiHandler {
    protected CbgBaseActivity activity;
    protected final Set<BaseHttpCallback> requests = new LinkedHashSet<>();

    public BaseCgiHandler(CbgBaseActivity activity) {
        this.activity = activity;
    }

    public CbgBaseActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    /** The product the page is on, whose client sends the check requests. */
    protected ProductContext getApi() {
        return activity.getCurrentProduct();
    }

    /** The request's answer asks for a check: it waits for the outcome. */
    public void startAuthCheck(BaseHttpCallback request, JSONObject result) {
        requests.add(request);
    }

    public void onCgiResult(BaseHttpCallback request, JSONObject result, boolean silent) {
        requests.add(request);
    }

    public void onVerifySuccess() {
        dismissDialog();
        ArrayList<BaseHttpCallback> waiting = new ArrayList<>(requests);
        requests.clear();
        for (BaseHttpCallback request : waiting) {
            request.runAgain();
        }
    }

    public void onVerifyFailed() {
        dismissDialog();
        requests.clear();
    }

    public void dismissDialog() {
    }

    public void release() {
        dismissDialog();
        requests.clear();
    }
}
