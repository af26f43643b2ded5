/*
 * Loads a flow list page by page over HTTP. loadPage puts the page number on the shared request,
 * attaches a response handler and runs the request. The handler reports start, the parsed items
 * and finish back to the FlowListHelper.Config base. Subclasses only supply parseData to turn one
 * response into items. Several methods first offer the call to the static thunder hook: when
 * ThunderUtil.canDrop accepts it, ThunderUtil.dropVoid runs instead and the method body is
 * skipped.
 */
package com.netease.cbg.viewconfigs;

import android.app.Activity;
import android.content.Context;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbgbase.adapter.AbsListAdapter;
import com.netease.cbgbase.widget.FlowListHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class FlowListConfig<T> extends FlowListHelper.Config<T> {
    public static Thunder thunder;
    /**
     * The request is reused for every page. It must be set through the constructor or
     * setRequestConfig before loadPage, which uses it without a null check.
     */
    private CbgHttpRequest request = null;

    public FlowListConfig(Context context) {
        super(context);
    }

    public FlowListConfig(Context context, CbgHttpRequest request, AbsListAdapter<T> adapter) {
        super(context, adapter);
        this.request = request;
    }

    /**
     * This passes a null request, so setRequestConfig has to be called before the first loadPage.
     */
    public FlowListConfig(Context context, AbsListAdapter<T> adapter) {
        this(context, (CbgHttpRequest) null, adapter);
    }

    @Override
    public void loadPage(int page) {
        // When the hook is set and accepts this call, dropVoid handles it and no request is sent.
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 3142)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(page)}, argTypes, this, thunder, false, 3142);
                return;
            }
        }

        // The page number is sent as a string parameter; for example, page 3 becomes "3".
        Map params = new HashMap();
        params.put("page", "" + page);
        request.addParams(params);
        // The handler is built with mContext cast to Activity, so this config must have been
        // created with an Activity context.
        request.setResponseHandler(new CbgAsyncHttpResponseHandler((Activity) this.mContext) {
            public static Thunder thunder;

            @Override
            public void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 3139)) {
                        ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 3139);
                        return;
                    }
                }

                List<T> datas = FlowListConfig.this.parseData(data);
                // A null parse result ends the callback before setLoadingResult, so no items are
                // handed to the list for that response.
                if (datas == null) {
                    return;
                }
                FlowListConfig.this.setLoadingResult(datas, data);
            }

            @Override
            public void onStart() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3140)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3140);
                        return;
                    }
                }

                // The base onStart runs before the list is marked as loading.
                super.onStart();
                FlowListConfig.this.setLoadingStart();
            }

            @Override
            public void onFinish() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 3141)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 3141);
                        return;
                    }
                }

                super.onFinish();
                FlowListConfig.this.setLoadingFinish();
            }
        });
        this.request.run();
    }

    @Override
    public void cancel() {
        if (this.request != null) {
        }
    }

    /**
     * Returns the items for one response page, or null to skip setLoadingResult.
     */
    public abstract List<T> parseData(JSONObject data);

    public void setRequestConfig(CbgHttpRequest req) {
        this.request = req;
    }

}
