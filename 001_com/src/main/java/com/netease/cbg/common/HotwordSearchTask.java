/*
 * Fetches hot search keywords for a product and hands the parsed list to the inherited result
 * listener. search builds the request parameters and issues a GET through the product's network
 * client, and the callback parses the reply. The searching flag blocks a second request until
 * onFinish clears it.
 */
package com.netease.cbg.common;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbg.module.search.SearchNavigator;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HotwordSearchTask extends ProductSearchBase {
    public static Thunder thunder;

    private boolean searching;

    public HotwordSearchTask(ProductFactory productFactory) {
        super(productFactory);
    }

    @Override
    public void search(String keyword, HashMap<String, String> extraParam) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{keyword, extraParam}, new Class[]{String.class, HashMap.class}, this, thunder, false, 16313)) {
            ThunderUtil.dropVoid(new Object[]{keyword, extraParam}, new Class[]{String.class, HashMap.class}, this, thunder, false, 16313);
            return;
        }
        ThunderUtil.canTrace(16313);
        // An empty or null keyword returns before the searching flag is set, so no request goes
        // out.
        if (TextUtils.isEmpty(keyword)) {
            return;
        }
        // A request is already in flight. This call is dropped rather than queued, and the flag
        // stays set until the callback's onFinish runs.
        if (searching) {
            return;
        }
        searching = true;
        Map<String, String> params = new HashMap<>();
        if (extraParam != null) {
            // Copies caller parameters first so the "keyword" entry put next always overrides any
            // "keyword" they carried. For example, {"keyword":"a","page":"2"} with keyword "b"
            // sends keyword=b and page=2.
            params.putAll(extraParam);
        }
        params.put("keyword", keyword);
        productFactory.getNetworkClient().get("query.py?act=get_hotwords", params, new BaseHttpCallback(activity) {
            public static Thunder thunder;

            @Override
            protected void onError(ApiResponse apiResponse) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 16957)) {
                        ThunderUtil.dropVoid(new Object[]{apiResponse}, new Class[]{ApiResponse.class}, this, thunder, false, 16957);
                        return;
                    }
                }
                ThunderUtil.canTrace(16957);
                // Only a toast is shown on error; the result listener is not called.
                ToastUtils.showToastText(getContext(), "失败");
            }

            @Override
            public void onFinish() {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16956)) {
                        ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16956);
                        return;
                    }
                }
                ThunderUtil.canTrace(16956);
                super.onFinish();
                // Clearing the flag here, after super.onFinish, reopens search for the next
                // keyword. Without it every later call would return at the searching check.
                searching = false;
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (thunder != null) {
                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 16955)) {
                        ThunderUtil.dropVoid(new Object[]{jsonObject}, new Class[]{JSONObject.class}, this, thunder, false, 16955);
                        return;
                    }
                }
                ThunderUtil.canTrace(16955);
                try {
                    // A missing "hotwords_v2" array reaches the parser as null from optJSONArray.
                    // Any exception the parser throws is reported to the listener as a null
                    // result.
                    List<SearchKeyword> keywords = SearchNavigator.INSTANCE.parseKeywordList(jsonObject.optJSONArray("hotwords_v2"));
                    if (resultListener != null) {
                        resultListener.onResult(keywords);
                    }
                } catch (Exception ex) {
                    if (resultListener != null) {
                        resultListener.onResult(null);
                    }
                }
            }
        });
    }
}
