/*
 * Loads a paged list of headline articles from "article/list" through an EquipListController and
 * shows them in a HeadlineAdapter, adding a theme header built from the first page's
 * "kind_list_info". onCreate builds the controller in setupList before requestHeadlines uses it,
 * and the controller then calls back per page. The first non-null page creates the adapter, and
 * later pages append to it or mark the end of the data. Each method first checks patchThunder and,
 * when ThunderUtil.canDrop agrees for that method's id, hands the call to ThunderUtil and skips
 * its own body.
 */
package com.netease.cbg.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.R;
import com.netease.xyqcbg.adapter.HeadlineAdapter;
import account.login.EquipListController;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.xyqcbg.model.HeadlineThemeHeaderItem;
import com.netease.cbgbase.utils.JsonUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ApiResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HeadlineListActivity extends BaseActivity {

    /**
     * Created in setupList; requestHeadlines and every callback dereference it, so setupList must
     * run first.
     */
    private EquipListController listLoader;
    /**
     * Stays null until the first non-null page arrives; showHeadlines uses its nullness to choose
     * between creating the adapter and appending.
     */
    private HeadlineAdapter adapter;
    /**
     * Created lazily on the first non-empty "kind_list_info" and reused afterwards, so the header
     * view is installed only once.
     */
    private HeadlineThemeHeaderItem themeHeaderItem;
    /**
     * When set, each method passes its own id (584 to 589) to ThunderUtil.canDrop to decide
     * whether its body runs.
     */
    public static Thunder patchThunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{savedInstanceState};
            if (ThunderUtil.canDrop(thunder_args, new Class[]{Bundle.class}, this, patchThunder, false, 584)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{Bundle.class}, this, patchThunder, false, 584);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headline);
        setupToolbar();
        setTitle(mProductFactory.getProductConfig().mHeadLineTitle);
        // Order matters: requestHeadlines calls listLoader.request, which would fail on a null
        // listLoader.
        setupList();
        requestHeadlines();
    }

    private void setupList(){
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 585)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 585);
            return;
        }
        listLoader = new EquipListController(this, true);
        listLoader.initViews();
    }

    private void requestHeadlines() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 586)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder, false, 586);
            return;
        }
        Bundle params=new Bundle();
        // Fixed card type plus the product's kind flag are the only filters sent with every page
        // request.
        params.putString("max_card_type","7");
        params.putString("kind_flag",mProductFactory.getProductConfig().headlineKindFlagText);
        listLoader.request("article/list", params, new EquipListController.ListCallback() {
            public static Thunder thunder;

            @Override
            public void onPageLoaded(JSONObject object, int page) {
                if (thunder != null) {
                    Object[] thunder_args = new Object[]{object, new Integer(page)};
                    if (ThunderUtil.canDrop(thunder_args, new Class[]{JSONObject.class, Integer.TYPE}, this, thunder, false, 582)) {
                        ThunderUtil.dropVoid(thunder_args, new Class[]{JSONObject.class, Integer.TYPE}, this, thunder, false, 582);
                        return;
                    }
                }
                try {
                    // Any exception from parsing "result" or from showing it falls into the catch
                    // below and marks the load as failed.
                    showHeadlines(JsonUtils.parseList(object.optString("result"), Headline[].class));
                    // The theme list is read only from page 1, so later pages never rebuild the
                    // header.
                    if(page==1){
                        JSONArray list_info=object.optJSONArray("kind_list_info");
                        showThemeHeader(list_info);
                    }
                } catch (Exception e) {
                    // Reports the failure to the controller so it can leave its loading state,
                    // then logs the trace.
                    listLoader.onLoadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadError(ApiResponse error) {
                if (thunder != null) {
                    Object[] thunder_args = new Object[]{error};
                    if (ThunderUtil.canDrop(thunder_args, new Class[]{ApiResponse.class}, this, thunder, false, 583)) {
                        ThunderUtil.dropVoid(thunder_args, new Class[]{ApiResponse.class}, this, thunder, false, 583);
                        return;
                    }
                }
                ToastUtils.showWithDuration(getContext(), "网络连接异常，请检查后重试", Toast.LENGTH_LONG);
            }

        });
    }

    private void showThemeHeader(JSONArray list_info){
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{list_info};
            if (ThunderUtil.canDrop(thunder_args, new Class[]{JSONArray.class}, this, patchThunder, false, 587)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{JSONArray.class}, this, patchThunder, false, 587);
                return;
            }
        }
        // A null or empty theme list leaves any existing header untouched.
        if(JsonUtils.isEmpty(list_info)){
            return;
        }
        if(themeHeaderItem==null){
            themeHeaderItem=new HeadlineThemeHeaderItem();
            listLoader.getRecyclerView().setHeaderItem(themeHeaderItem);
            // Relies on adapter already existing; on page 1 showHeadlines runs before this method.
            adapter.setHeaderEnabled(true);
        }
        themeHeaderItem.setData(list_info, null);
    }

    private void showHeadlines(List<Headline> headlines) {
        if (patchThunder != null) {
            Object[] thunder_args = new Object[]{headlines};
            if (ThunderUtil.canDrop(thunder_args, new Class[]{List.class}, this, patchThunder, false, 588)) {
                ThunderUtil.dropVoid(thunder_args, new Class[]{List.class}, this, patchThunder, false, 588);
                return;
            }
        }
        if (headlines == null) {
            return;
        }
        // The first non-null list builds the adapter even when it is empty; only later pages reach
        // the empty check.
        if (adapter == null) {
            adapter = new HeadlineAdapter(this, headlines, mProductFactory);
            listLoader.setAdapter(adapter);
        } else {
            if (headlines.size() <= 0) {
                // An empty later page returns early, so completeLoad is not called for it.
                listLoader.showNoMoreData();
                return;
            } else {
                listLoader.addData(headlines);
            }
        }
        listLoader.completeLoad();
    }

    @Override
    public Map<String, String> getExtraStatParams() {
        if (patchThunder != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder, false, 589)) {
            return (Map) ThunderUtil.drop(new Object[0], null, this, patchThunder, false, 589);
        }
        // Tags statistics for this screen with a fixed "dur_type" value.
        Map<String, String> params = new HashMap<>();
        params.put("dur_type", "headline_index");
        return params;
    }
}
