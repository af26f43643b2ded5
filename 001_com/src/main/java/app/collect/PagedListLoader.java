package app.collect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.jaegertracing.internal.JaegerSpan;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import listpaging.FlowListHelper;

import org.json.JSONObject;

/**
 * The recycler list's counterpart of PagedEquipLoader: one call of the request per page (with
 * "page" set), each parsed by parsePage. A failed call offers the reload view given to load.
 */
public abstract class PagedListLoader<T> extends FlowListHelper.AdapterPageLoader<T> {
    protected CbgRequestBuilder request;
    /** The page of the call in flight or last made. */
    protected int currentPage;
    private JaegerSpan tracingSpan;
    private Object reloadTarget;
    private View reloadView;
    private CbgHttpRequest pendingCall;

    public PagedListLoader(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    public void setRequest(CbgRequestBuilder request) {
        this.request = request;
    }

    /** Only the next call carries the span. */
    public void setTracingSpan(JaegerSpan span) {
        tracingSpan = span;
    }

    /** Where a failed call shows its reload button; the pager's refresh starts the loading. */
    public void load(Object target, View reloadView) {
        reloadTarget = target;
        this.reloadView = reloadView;
    }

    /** The rows loaded so far, in order. */
    public List<T> getAdditionalItems() {
        return items;
    }

    @Override
    public void onLoadCancelled() {
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void loadPage(int page) {
        currentPage = page;
        Bundle bundle = new Bundle();
        bundle.putInt("page", page);
        request.setSpan(tracingSpan);
        tracingSpan = null;
        BaseHttpCallback callback = new BaseHttpCallback(context, false) {
            @Override
            protected void onSuccess(JSONObject json) {
                List<T> pageItems = parsePage(json);
                if (pageItems != null) {
                    onPageLoaded(pageItems, json);
                }
            }

            @Override
            protected void onError(ApiResponse response) {
                if (!onRequestFailed(response)) {
                    super.onError(response);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                beginLoading();
            }

            @Override
            protected void onFinish() {
                super.onFinish();
                finish();
                onLoadFinished();
            }
        };
        callback.setReloadView(reloadTarget, reloadView);
        pendingCall = request.buildCall(context, bundle, callback);
        if (request.params != null) {
            pendingCall.putAllParams(request.params);
        }
        pendingCall.execute();
    }

    /** Return null to drop the response without touching the list. */
    protected abstract List<T> parsePage(JSONObject json);

    /** true when the failure is handled here; false leaves it to the callback's usual handling. */
    public boolean onRequestFailed(ApiResponse response) {
        return false;
    }

    /** Runs after each call ends, success or not. */
    public void onLoadFinished() {
    }
}
