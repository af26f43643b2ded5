/*
 * Base for lists that fetch pages over HTTP: loadPage(page) builds a call from the current
 * CbgRequestBuilder with the page number, and its callback drives the list helper through
 * beginLoading, the subclass's parseItems, onPageLoaded and finally finish. The request, the one
 * call in flight and the reload flag are shared between loadPage and its callback, so a request
 * must be set before the first page loads, and onLoadCancelled reaches only the most recent call.
 * Subclasses supply parseItems and may take over errors through handleError.
 */
package app.collect;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.widget.FlowListHelper;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.net.CbgRequestBuilder;

import java.util.List;

import org.json.JSONObject;

public abstract class PagedEquipLoader<T> extends FlowListHelper.FlowListAdapterHelper<T> {
    public static Thunder hotfixThunder;
    protected CbgRequestBuilder request;
    /**
     * Holds only the latest call; each loadPage replaces it, so cancelling reaches that call
     * alone.
     */
    private CbgHttpRequest pendingCall = null;
    private Object reloadTarget;
    private View reloadView;
    /**
     * Stays true until a page parses successfully, so only calls made before that success get
     * setCanReload(true).
     */
    private boolean canReload = true;

    public PagedEquipLoader(Context context) {
        super(context);
    }

    public PagedEquipLoader(Context context, CbgRequestBuilder request, ListBaseAdapter<T> adapter) {
        super(context, adapter);
        this.request = request;
    }

    public PagedEquipLoader(Context context, ProductContext productContext, String name, ListBaseAdapter<T> adapter) {
        super(context, adapter);
        this.request = CbgRequestBuilder.newRequest(productContext, name);
    }

    public void setRequest(CbgRequestBuilder request) {
        this.request = request;
    }

    /** Sets the request and empties the list, so that the list's next first-page load runs it. */
    public void load(CbgRequestBuilder request) {
        setRequest(request);
        replaceItems(new java.util.ArrayList<T>());
    }

    public PagedEquipLoader(Context context, ListBaseAdapter<T> adapter) {
        // Delegates with a null request; setRequest or load must run before loadPage, which uses
        // request without a null check.
        this(context, (CbgRequestBuilder) null, adapter);
    }

    /**
     * The target and view go to every later call's callback through setReloadView; returns this
     * for chaining.
     */
    public PagedEquipLoader<T> setReloadTarget(Object target, View view) {
        reloadTarget = target;
        reloadView = view;
        return this;
    }

    @Override
    public void onLoadCancelled() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22385)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22385);
            return;
        }
        ThunderUtil.canTrace(22385);
        if (pendingCall != null) {
            pendingCall.cancel();
        }
    }

    @Override
    public void loadPage(int page) {
        if (hotfixThunder != null) {
            Class[] clsArr = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{Integer.valueOf(page)}, clsArr, this, hotfixThunder, false, 22384)) {
                ThunderUtil.dropVoid(new Object[]{Integer.valueOf(page)}, clsArr, this, hotfixThunder, false, 22384);
                return;
            }
        }
        ThunderUtil.canTrace(22384);
        // builder and this.request are the same object here; its params are copied onto the built
        // call further down.
        CbgRequestBuilder builder = this.request;
        Bundle bundle = new Bundle();
        // The page number travels in a Bundle that buildCall receives along with the callback.
        bundle.putInt("page", page);

        BaseHttpCallback callback = new BaseHttpCallback(context, false) {
            public static Thunder hotfixThunder;
            @Override
            protected void onSuccess(JSONObject json) {
                if (hotfixThunder != null) {
                    Class[] clsArr = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, clsArr, this, hotfixThunder, false, 22373)) {
                        ThunderUtil.dropVoid(new Object[]{json}, clsArr, this, hotfixThunder, false, 22373);
                        return;
                    }
                }
                ThunderUtil.canTrace(22373);
                List<T> datas = parseItems(json);
                // A null parse result ends handling here: no page is added and canReload keeps its
                // value, so the next call can still offer a reload.
                if (datas == null) {
                    return;
                }
                onPageLoaded(datas, json);
                // Set only after a page parsed, so every later call passes false to setCanReload.
                canReload = false;
            }

            @Override
            protected void onError(ApiResponse response) {
                if (hotfixThunder != null) {
                    Class[] clsArr = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, clsArr, this, hotfixThunder, false, 22374)) {
                        ThunderUtil.dropVoid(new Object[]{response}, clsArr, this, hotfixThunder, false, 22374);
                        return;
                    }
                }
                ThunderUtil.canTrace(22374);
                // A subclass returning true from handleError takes over the error; otherwise the
                // base callback's own error handling runs.
                if (handleError(response, page)) {
                    return;
                }
                super.onError(response);
            }

            @Override
            public void onStart() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22376)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22376);
                    return;
                }
                ThunderUtil.canTrace(22376);
                beginLoading();
            }

            @Override
            protected void onFinish() {
                if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 22375)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 22375);
                    return;
                }
                ThunderUtil.canTrace(22375);
                // onLoadFinished runs after the base finish step on every outcome, ending the
                // list's loading state.
                super.onFinish();
                onLoadFinished();
            }
        };
        callback.setReloadView(reloadTarget, reloadView);
        callback.setCanReload(canReload);
        // pendingCall is replaced before execute, so onLoadCancelled can reach this call while it
        // runs.
        pendingCall = this.request.buildCall(context, bundle, callback);
        if (builder.params != null) {
            // Params held by the builder are added to the call on top of what buildCall set up; a
            // null map adds none.
            pendingCall.putAllParams(builder.params);
        }
        pendingCall.execute();
    }

    protected boolean handleError(ApiResponse response, int page) {
        // Default claims no errors, so the callback's standard error handling always runs.
        return false;
    }

    /** Runs after each call ends, success or not: the list's loading state ends. */
    public void onLoadFinished() {
        finish();
    }

    protected abstract List<T> parseItems(JSONObject json);
}
