/*
 * Shows a paged list of headline articles for the current product. onCreate sets the layout,
 * toolbar and configured title, then initView builds the EquipListController that owns the list,
 * and getData starts the "article/list" request through it. Each page the controller loads comes
 * back in onPageLoaded, which passes the parsed items to showHeadlines. When the callback's intent
 * is 1, it also fills the theme header and schedules an exposure check. initView must run before
 * getData, because getData and every callback dereference listController.
 */
package com.netease.xyqcbg.activities;

import tracking.ClickEvent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.adapter.HeadlineAdapter;
import com.netease.xyqcbg.model.HeadlineThemeHeaderItem;
import com.netease.xyqcbg.net.ApiResponse;

import account.login.EquipListController;

import app.exposure.ExposureTracker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadlineListActivity extends CbgBaseActivity {
    /**
     * Shared guard hook: every method first checks it, and when it is non-null and
     * ThunderUtil.canDrop accepts the call, the work goes to ThunderUtil.dropVoid or drop and the
     * body is skipped. Otherwise canTrace is called and the body runs.
     */
    public static Thunder thunder;
    /**
     * Stays null until the first list arrives. showHeadlines uses that null to tell the first list
     * apart from later pages.
     */
    private HeadlineAdapter adapter;
    private EquipListController listController;
    /**
     * Created at most once, on the first non-empty kind list, and reused for later updates.
     */
    private HeadlineThemeHeaderItem themeHeaderItem;

    private void setupTitle() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23106)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23106);
            return;
        }
        ThunderUtil.canTrace(23106);
        // The title is only overridden when the product config supplies a non-empty value;
        // otherwise the existing title stays.
        String title = mProductFactory.getProductConfig().homeHeadlineTitle;
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    private void showThemeHeader(JSONArray kindListInfo, List<Headline> articleTop) {
        if (thunder != null) {
            Class[] argTypes = {JSONArray.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{kindListInfo, articleTop}, argTypes, this, thunder, false, 23109)) {
                ThunderUtil.dropVoid(new Object[]{kindListInfo, articleTop}, argTypes, this, thunder, false, 23109);
                return;
            }
        }
        ThunderUtil.canTrace(23109);
        // A null or empty kind list adds no header, and an existing header keeps its previous
        // data.
        if (!JsonBundleUtils.isEmpty(kindListInfo)) {
            if (this.themeHeaderItem == null) {
                this.themeHeaderItem = new HeadlineThemeHeaderItem();
                // Registering the header uses the adapter, so this relies on showHeadlines having
                // created it earlier in the same onPageLoaded call.
                this.listController.getRecyclerView().setHeaderItem(this.themeHeaderItem);
                this.adapter.setHeaderEnabled(true);
            }
            this.themeHeaderItem.setData(kindListInfo, articleTop);
        }
    }

    private void showHeadlines(List<Headline> headlines) {
        if (thunder != null) {
            Class[] argTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{headlines}, argTypes, this, thunder, false, 23110)) {
                ThunderUtil.dropVoid(new Object[]{headlines}, argTypes, this, thunder, false, 23110);
                return;
            }
        }
        ThunderUtil.canTrace(23110);
        // A null list is ignored entirely: no data change, no completeLoad, no end-of-list state.
        if (headlines != null) {
            if (this.adapter == null) {
                // The first list becomes the adapter's initial data, even when it is empty.
                HeadlineAdapter headlineAdapter = new HeadlineAdapter(this, headlines, mProductFactory);
                this.adapter = headlineAdapter;
                this.listController.setAdapter(headlineAdapter);
            } else if (headlines.size() > 0) {
                this.listController.addData(headlines);
            } else {
                this.listController.showNoMoreData();
                return;
            }
            // Reached after the first list and after each appended page, so the controller can
            // finish its loading state.
            this.listController.completeLoad();
        }
    }

    private void getData() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23108)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23108);
            return;
        }
        ThunderUtil.canTrace(23108);
        // Request parameters: the default product key, a fixed max_card_type of 8, and the kind
        // flag from the product config.
        Bundle extras = new Bundle();
        extras.putString("product", ProductContext.getDefaultProductKey());
        extras.putInt("max_card_type", 8);
        extras.putString("kind_flag", mProductFactory.getProductConfig().headlineKindFlag.getString());
        // Hooks the layout's reload view into the controller before the request is issued.
        this.listController.setReloadView(this, findViewById(R.id.layout_reload_view));
        this.listController.request("article/list", extras, new EquipListController.ListCallback() {
            public static Thunder thunder;

            @Override
            public void onPageLoaded(JSONObject result, int intent) {
                if (thunder != null) {
                    Class[] argTypes = {JSONObject.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{result, new Integer(intent)}, argTypes, this, thunder, false, 22813)) {
                        ThunderUtil.dropVoid(new Object[]{result, new Integer(intent)}, argTypes, this, thunder, false, 22813);
                        return;
                    }
                }
                ThunderUtil.canTrace(22813);
                try {
                    // The "result" field is parsed into Headline objects. Any exception here or
                    // below marks the page as failed through onLoadFailed instead of propagating.
                    HeadlineListActivity.this.showHeadlines(JsonBundleUtils.parseList(result.optString("result"), Headline[].class));
                    // Header data and the exposure check run only when the controller passes
                    // intent 1. Other pages only go through showHeadlines.
                    if (intent == 1) {
                        HeadlineListActivity.this.showThemeHeader(result.optJSONArray("kind_list_info"), JsonBundleUtils.parseList(result.optString("article_top"), Headline[].class));
                        ExposureHelper.instance.scheduleExposureCheck(HeadlineListActivity.this.listController.getRecyclerView());
                    }
                } catch (Exception e) {
                    HeadlineListActivity.this.listController.onLoadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadError(ApiResponse errorResponse) {
                if (thunder != null) {
                    Class[] argTypes = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{errorResponse}, argTypes, this, thunder, false, 22814)) {
                        ThunderUtil.dropVoid(new Object[]{errorResponse}, argTypes, this, thunder, false, 22814);
                        return;
                    }
                }
                ThunderUtil.canTrace(22814);
                // A request error only shows a network-error toast. List state is left to the
                // controller.
                ToastUtils.showToastWithDuration(HeadlineListActivity.this.getContext(), "网络连接异常，请检查后重试", 1);
            }
        });
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23107)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 23107);
            return;
        }
        ThunderUtil.canTrace(23107);
        // The controller is created here, and initViews must run before getRecyclerView is used
        // below.
        EquipListController equipListController = new EquipListController(this, true);
        this.listController = equipListController;
        equipListController.initViews();
        this.listController.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static Thunder thunder;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                if (thunder != null) {
                    Class[] argTypes = {RecyclerView.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 23492)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(newState)}, argTypes, this, thunder, false, 23492);
                        return;
                    }
                }
                ThunderUtil.canTrace(23492);
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (thunder != null) {
                    Class[] argTypes = {RecyclerView.class, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 23493)) {
                        ThunderUtil.dropVoid(new Object[]{recyclerView, new Integer(dx), new Integer(dy)}, argTypes, this, thunder, false, 23493);
                        return;
                    }
                }
                ThunderUtil.canTrace(23493);
                super.onScrolled(recyclerView, dx, dy);
                // Exposure tracking is restarted for the recycler view on every scroll callback,
                // after the default handling.
                ExposureTracker.getInstance().startExposuresFor(HeadlineListActivity.this.getContext(), recyclerView);
            }
        });
    }

    /**
     * Static entry point that records the HEADLINE_LIST click. With a ProductContext it opens the
     * configured ZxList page through its builder; with null it launches this native activity
     * instead.
     */
    public static void startActivity(Context context, ProductContext pc) {
        if (thunder != null) {
            Class[] argTypes = {Context.class, ProductContext.class};
            if (ThunderUtil.canDrop(new Object[]{context, pc}, argTypes, null, thunder, true, 23112)) {
                ThunderUtil.dropVoid(new Object[]{context, pc}, argTypes, null, thunder, true, 23112);
                return;
            }
        }
        ThunderUtil.canTrace(23112);
        EventTracker.getInstance().track(ClickEvent.HEADLINE_LIST);
        if (pc != null) {
            pc.getConfig().getH5AppPath().getZxList().builder().show(context);
        } else {
            context.startActivity(new Intent(context, HeadlineListActivity.class));
        }
    }

    @Override
    public Map<String, String> getExtraStatParams() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23111)) {
            // A diverted call returns whatever drop produces, cast to a Map.
            return (Map) ThunderUtil.drop(new Object[0], null, this, thunder, false, 23111);
        }
        ThunderUtil.canTrace(23111);
        // A fresh map is built on each call, holding only dur_type = headline_index.
        Map<String, String> extraStatParams = new HashMap<>();
        extraStatParams.put("dur_type", "headline_index");
        return extraStatParams;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23105)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 23105);
                return;
            }
        }
        ThunderUtil.canTrace(23105);
        super.onCreate(savedInstanceState);
        // The layout must be set before setupToolbar, initView and getData look up views. initView
        // then has to precede getData, which uses listController.
        setContentView(R.layout.xyq_activity_headline);
        setupToolbar();
        setupTitle();
        initView();
        getData();
        EventTracker.getInstance().trackPageViewLegacy(this, "值得看列表");
    }
}
