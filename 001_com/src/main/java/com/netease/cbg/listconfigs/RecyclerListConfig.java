/*
 * Loads a paged list for FlowRecyclerViewHelper over HTTP, one page per loadPage call. The caller
 * must first hand over a CbgHttpRequest through setRequestConfig, because loadPage uses that
 * request without a null check. For each page the request gets the page number and a new response
 * handler, then runs. The handler turns the request's start, success and finish into
 * setLoadingStart, setLoadingResult and setLoadingFinish. Subclasses turn each JSON reply into
 * items through parseData and may take over errors through handleError.
 */
package com.netease.cbg.listconfigs;

import android.app.Activity;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ErrorInfo;
import com.netease.cbgbase.widget.flowlist.FlowRecyclerViewHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class RecyclerListConfig<T> extends FlowRecyclerViewHelper.Config<T> {
    public static Thunder thunder;
    /**
     * One request object serves every page; each loadPage call replaces its response handler
     * before running it again.
     */
    private CbgHttpRequest httpRequest;

    public RecyclerListConfig(Context context) {
        super(context);
    }

    public RecyclerListConfig(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    @Override
    public void loadPage(final int page) {
        // When the static thunder is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.dropVoid handles it and the normal body is skipped; the nested handler
        // methods below follow the same guard.
        if (thunder != null && ThunderUtil.canDrop(new Object[]{new Integer(page)}, new Class[]{int.class}, this, thunder, false, 2641)) {
            ThunderUtil.dropVoid(new Object[]{new Integer(page)}, new Class[]{int.class}, this, thunder, false, 2641);
            return;
        }
        Map params = new HashMap<>();
        // The page number is sent as a string, so page 3 becomes "3".
        params.put("page", "" + page);
        httpRequest.putAllParams(params);
        // The handler needs an Activity, so the context given to the constructor must be an
        // Activity or this cast throws ClassCastException.
        httpRequest.setResponseHandler(new CbgAsyncHttpResponseHandler((Activity) mContext) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 2637)) {
                    ThunderUtil.dropVoid(new Object[]{data}, new Class[]{JSONObject.class}, this, thunder, false, 2637);
                    return;
                }
                final List<T> result = parseData(data);
                // A null result from parseData means setLoadingResult is not called, so the list
                // keeps its current items for this reply.
                if (result == null) {
                    return;
                }
                setLoadingResult(result, data);
            }

            @Override
            public void onFinish() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2638)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2638);
                    return;
                }
                // The base onFinish records the request trace and closes any progress dialog
                // before the list leaves its loading state.
                super.onFinish();
                setLoadingFinish();
            }

            @Override
            public void onStart() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 2639)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 2639);
                    return;
                }
                super.onStart();
                setLoadingStart();
            }

            @Override
            public void onError(ErrorInfo info) {
                if (thunder != null && ThunderUtil.canDrop(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2640)) {
                    ThunderUtil.dropVoid(new Object[]{info}, new Class[]{ErrorInfo.class}, this, thunder, false, 2640);
                    return;
                }
                // The default error handling (toast, dialog or check flow) runs only when
                // handleError returns false.
                if (!handleError(info, page)) {
                    super.onError(info);
                }
            }
        });
        httpRequest.run();
    }

    public abstract List<T> parseData(JSONObject mData);

    public void setRequestConfig(CbgHttpRequest httpRequest) {
        this.httpRequest = httpRequest;
    }

    /**
     * Returns true when the subclass has dealt with the failure of the given page; the default
     * false leaves it to the base handler.
     */
    public boolean handleError(ErrorInfo info, int page) {
        return false;
    }
}
