/*
 * Shows a paged list of Equip items inside a FrameLayout, loading each page over the network and
 * opening a detail page when a row is tapped. The constructor builds a FlowListView whose paging
 * helper calls back into loadPage with a page number. loadPage writes that number into the shared
 * params map and sends the request either through a product's network client or, when none was
 * given, through CbgHttpRequest by URL. Both callbacks mark loading on start, finish the helper
 * and blank "image_value" at the end. Both hand the JSON to handleEquipResult, which parses the
 * array under listKey and gives the rows to the helper.
 */
package com.netease.cbg.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipInfoActivity;
import com.netease.cbg.adapter.EquipAdapter;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.models.Equip;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.network.CbgHttpRequest;
import com.netease.cbg.network.ConfigAsyncHttp;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.FlowListHelper;
import com.netease.cbgbase.widget.FlowListView;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewConstructor")
public class EquipListLayout extends FrameLayout implements AdapterView.OnItemClickListener {
    public FlowListView flowList;
    protected ListBaseAdapter<Equip> adapter;
    private Activity activity = null;
    private ProductContext requestManager;
    private Map<String, String> params = null;
    private String apiName;
    private String listKey = "equips";
    private ScanAction scanAction;
    /** The template the older pages give for opening an item: its extras go to the detail page. */
    private Intent itemIntent;

    /** The older pages' form: loopj params and a full URL, loaded with no product's client. */
    public EquipListLayout(Activity context, RequestParams params, String url) {
        // toMap turns the loopj params into the map form, and the null product context makes
        // loadPage take the URL path.
        this(context, ConfigAsyncHttp.toMap(params), url, null);
    }

    public EquipListLayout(Activity context, Map<String, String> params, String apiName, ProductContext productContext) {
        super(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER);
        setLayoutParams(lp);
        this.requestManager = productContext;
        this.activity = context;
        this.params = params;
        this.apiName = apiName;
        // initViews must run before addView because it creates flowList. pageHelper is set by its
        // field initializer, which runs after super(context) and before this body, so initViews
        // can already use it.
        initViews();
        addView(flowList);
    }

    private void initViews() {
        flowList = new FlowListView(getContext());
        // Must come before setAdapter, which takes the adapter this creates; a subclass can supply
        // another adapter by overriding createAdapter.
        createAdapter();
        pageHelper.setAdapter(adapter);
        flowList.setConfig(pageHelper);
        flowList.setOnItemClickListener(this);
    }

    public void removeItem(int index) {
        adapter.remove(index);
        adapter.notifyDataSetChanged();
        // Removing the last row switches the list to its all-loaded state through checkEmpty.
        if (adapter.getCount() == 0) {
            checkEmpty();
        }
    }

    public Equip getEquip(int index) {
        return adapter.getItem(index);
    }


    protected void loadPage(int page) {
        // The page number stays in the shared map, so later requests and anything added with
        // putParam travel together with it.
        params.put("page", String.valueOf(page));
        // Example: a layout built with the loopj constructor has no product context, so page 2
        // goes to CbgHttpRequest.getUrl with apiName holding the full URL.
        if (requestManager == null) {
            CbgHttpRequest.getUrl(apiName, params, new UrlPageCallback(activity, page));
            return;
        }
        requestManager.getNetworkClient().request(apiName, params, new PageRequestCallback(activity, page));
    }

    private class PageRequestCallback extends BaseHttpCallback {
        private int page;

        public PageRequestCallback(Activity activity, int page) {
            super(activity);
            this.page = page;
        }

        @Override
        public void onStart() {
            super.onStart();
            pageHelper.beginLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            pageHelper.finish();
            // Runs when the request ends, whether or not it succeeded, so a value put under
            // "image_value" is sent as an empty string from the next page on.
            params.put("image_value", "");
        }

        @Override
        public void onSuccess(JSONObject result) {
            handleEquipResult(result, page);
        }
    }

    private class UrlPageCallback extends CbgAsyncHttpResponseHandler {
        private int page;

        public UrlPageCallback(Activity activity, int page) {
            super(activity);
            this.page = page;
        }

        @Override
        public void onStart() {
            super.onStart();
            pageHelper.beginLoading();
        }

        @Override
        public void onFinish() {
            super.onFinish();
            pageHelper.finish();
            // Same reset as on the product path, so both paths send the same params afterwards.
            params.put("image_value", "");
        }

        @Override
        public void onvalidResult(JSONObject result) {
            handleEquipResult(result, page);
        }
    }

    protected void createAdapter() {
        adapter = new EquipAdapter(getContext());
    }

    public List<Equip> getEquipList() {
        return adapter.getDatas();
    }

    public ListView getListView() {
        return flowList.getListView();
    }

    protected void handleEquipResult(JSONObject result, int page) {
        List<Equip> list;
        try {
            // listKey is "equips" unless setEquipListKey changed it. A missing or non-array entry
            // shows an error toast and returns without calling the helper, so the rows already
            // shown stay as they were.
            list = Equip.parseList(result.getJSONArray(listKey));
        } catch (JSONException e) {
            ToastUtils.showToastText(activity, "数据解析错误");
            return;
        }
        // The helper gets the full response as well as the parsed rows.
        pageHelper.onPageLoaded(list, result);
    }

    public void checkEmpty() {
        flowList.showAllLoaded();
    }

    public View createEmptyView(String info, int image) {
        View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.empty_result, null);
        TextView tv = (TextView) emptyView.findViewById(R.id.textView1);
        tv.setText(info);
        // Only a positive resource id draws an image above the text; setEmptyView passes -1 to
        // show the text alone.
        if (image > 0) {
            tv.setCompoundDrawablesWithIntrinsicBounds(0, image, 0, 0);
        }
        flowList.setEmptyView(emptyView);
        return emptyView;
    }

    /**
     * Links the list's paging to this layout: each page the helper asks for goes to loadPage,
     * which a subclass may override.
     */
    private FlowListHelper.FlowListAdapterHelper<Equip> pageHelper = new FlowListHelper.FlowListAdapterHelper<Equip>(getContext()) {
        @Override
        public void loadPage(int page) {
            EquipListLayout.this.loadPage(page);
        }
    };

    public void putParam(String key, String value) {
        params.put(key, value);
    }

    public void refresh() {
        // Loads nothing; it only shows the all-loaded state, unlike reload.
        checkEmpty();
    }

    /** Loads the list again from page 1; the new page replaces the rows when it arrives. */
    public void reload() {
        pageHelper.refresh();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {
        // The extras of the intent given to setIntent go to the detail page, or null when none was
        // set. scanAction stays null until setScanAction is called.
        EquipInfoActivity.showEquip(activity, adapter.getItem(index), scanAction, itemIntent != null ? itemIntent.getExtras() : null);
    }

    public void setEmptyView(String info) {
        createEmptyView(info, -1);
    }

    public void setIntent(Intent intent) {
        itemIntent = intent;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        flowList.setOnItemLongClickListener(listener);
    }

    public void setEquipListKey(String equipListKey) {
        listKey = equipListKey;
    }

    public void setScanAction(ScanAction scanAction) {
        this.scanAction = scanAction;
    }

}
