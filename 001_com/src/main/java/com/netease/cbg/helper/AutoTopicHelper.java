/*
 * Fetches a list of topics for the current server and shows them in a grid, hiding the whole host
 * view while loading, on error, or when nothing comes back. The constructor binds the adapter to
 * the grid and, given a lifecycle owner, subscribes to skin and server change events. A skin
 * change only redraws the cells. A server change clears the loaded flag and fetches again. Callers
 * use loadIfNeeded as the entry point. It checks the default product config's supportAutoTopic
 * setting and requests only while loaded is false. The static applyBackground paints a topic cell
 * from its gradient, image, or solid color.
 */
package com.netease.cbg.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;

import androidx.lifecycle.LifecycleOwner;

import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.model.TopicInfo;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import dranera.MainThreadErrorCatcher;

public class AutoTopicHelper {
    // Hotfix hook: when set, calls may be redirected through ThunderUtil
    public static Thunder thunder;
    /**
     * Cast to Activity when the request callback is built, so it must be an Activity instance or
     * loadTopics throws ClassCastException.
     */
    private final Context context;
    private final MyViewHolder viewHolder;
    private final ListBaseAdapter adapter;
    private final ProductContext dataManager;
    /**
     * Starts false and is cleared by reset and by a server change. It is set true only when a
     * response had a non-empty topics array that parsed. While it is true, loadIfNeeded sends no
     * request.
     */
    private boolean loaded;
    /**
     * A value of zero or below means no limit. For example, with maxCount 4 and 7 topics returned,
     * only the first 4 are shown.
     */
    private int maxCount = -1;

    /**
     * With a null owner, no event subscriptions are made, so skin and server changes are not
     * reacted to and the caller must reload by hand.
     */
    public AutoTopicHelper(Context context, View viewParent, ListBaseAdapter adapter, ProductContext dataManager, LifecycleOwner owner) {
        this.context = context;
        this.viewHolder = new MyViewHolder(viewParent);
        this.adapter = adapter;
        viewHolder.gridView.setAdapter(adapter);
        this.dataManager = dataManager;
        if (owner != null) {
            BikeHelper.INSTANCE.observe("key_change_skin_event", owner, this::onSkinChanged);
            BikeHelper.INSTANCE.observe("key_change_server", owner, this::onServerChanged);
        }
    }

    /**
     * Only repaints existing cells. No request is made, since the data does not depend on the
     * skin.
     */
    private void onSkinChanged(String eventName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{eventName}, argTypes, this, thunder, false, 14953)) {
                ThunderUtil.dropVoid(new Object[]{eventName}, argTypes, this, thunder, false, 14953);
                return;
            }
        }
        ThunderUtil.canTrace(14953);
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    /**
     * Clears loaded before calling loadIfNeeded; otherwise a past successful load would block
     * fetching topics for the new server.
     */
    private void onServerChanged(String eventName) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{eventName}, argTypes, this, thunder, false, 14952)) {
                ThunderUtil.dropVoid(new Object[]{eventName}, argTypes, this, thunder, false, 14952);
                return;
            }
        }
        ThunderUtil.canTrace(14952);
        loaded = false;
        loadIfNeeded();
    }

    private void loadTopics() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14951)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14951);
            return;
        }
        ThunderUtil.canTrace(14951);
        // Hidden before the request, so topics from a previous server are not shown while waiting.
        // The view stays hidden unless a non-empty list arrives.
        viewHolder.setVisibility(View.GONE, viewHolder.mView);

        Map<String, String> params = new HashMap<>();
        if (dataManager.getProductConfig().autoTopicNewFormatSwitch.isEnabled()) {
            params.put("support_new_format", "1");
        }

        // recommd is always sent, as "1" or "0", so the server never has to assume a default.
        if (AppSettings.getInstance().getPersonalizedRecommendSwitch().isEnabled()) {//个性化推荐开关打开了
            params.put("recommd", "1");
        } else {//个性化推荐开关关闭了
            params.put("recommd", "0");
        }

        // The server id is read at request time, so after a server change it already holds the new
        // id.
        params.put("serverid", String.valueOf(dataManager.getServerInfoStore().getServerId()));

        dataManager.getNetworkClient().request("auto_topic.py?act=get_auto_topics", params, new BaseHttpCallback((Activity) context) {
            public static Thunder thunder;

            @Override
            public void onError(ApiResponse response) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 15062)) {
                        ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 15062);
                        return;
                    }
                }
                ThunderUtil.canTrace(15062);
                // Errors leave loaded unchanged, so a later loadIfNeeded retries.
                viewHolder.setVisibility(View.GONE, viewHolder.mView);
            }

            @Override
            public void onSuccess(JSONObject json) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{json}, argTypes, this, thunder, false, 15061)) {
                        ThunderUtil.dropVoid(new Object[]{json}, argTypes, this, thunder, false, 15061);
                        return;
                    }
                }
                ThunderUtil.canTrace(15061);
                try {
                    JSONArray array = json.optJSONArray("topics");
                    // A missing or empty array returns early. The view stays hidden from the start
                    // of loadTopics, and loaded stays false, so the next loadIfNeeded asks again.
                    if (JsonBundleUtils.isEmptyArray(array)) {
                        return;
                    }
                    List<TopicInfo> infoList = JsonBundleUtils.parseList(array.toString(), TopicInfo[].class);
                    // subList is a view of the parsed list, not a copy, and is passed straight to
                    // the adapter.
                    if (maxCount > 0 && infoList.size() > maxCount) {
                        infoList = infoList.subList(0, maxCount);
                    }
                    if (infoList.size() > 0) {
                        viewHolder.gridView.setVisibility(View.VISIBLE);
                        adapter.setDatas(infoList);
                        adapter.notifyDataSetChanged();
                        viewHolder.setVisibility(View.VISIBLE, viewHolder.mView);
                        viewHolder.gridView.setFocusable(false);
                    } else {
                        viewHolder.setVisibility(View.GONE, viewHolder.mView);
                    }
                    // Reached for both branches above, so a parsed list with zero items also
                    // counts as loaded and will not be requested again until reset.
                    loaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    viewHolder.mView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Priority is a gradient when at least two colors are given, else a background image URL, else
     * a solid color. Color.parseColor throws on malformed strings, and a null topic also throws.
     * Both are caught and reported, and the view keeps whatever background it had. Being static,
     * it passes null as the instance and true to canDrop.
     */
    public static void applyBackground(TopicInfo topic, View iconView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TopicInfo.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{topic, iconView}, argTypes, null, thunder, true, 14949)) {
                ThunderUtil.dropVoid(new Object[]{topic, iconView}, argTypes, null, thunder, true, 14949);
                return;
            }
        }
        ThunderUtil.canTrace(14949);
        try {
            // 优先使用渐变色
            if (topic.background_color_range != null && topic.background_color_range.length > 1) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setColors(new int[]{Color.parseColor(topic.background_color_range[0]),
                        Color.parseColor(topic.background_color_range[1])});
                gradientDrawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
                iconView.setBackground(gradientDrawable);
            } else if (!TextUtils.isEmpty(topic.background_color_icon_url)) {
                // 其次使用图片
                ImageLoader.getInstance().displayBackground(iconView,
                        topic.background_color_icon_url);
            } else {
                // 最后使用纯色
                iconView.setBackgroundColor(Color.parseColor(topic.background_color));
            }
        } catch (Exception e) {
            MainThreadErrorCatcher.reportException(e);
        }

    }

    public void loadIfNeeded() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14950)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14950);
            return;
        }
        ThunderUtil.canTrace(14950);
        // Reads the default factory's config rather than the dataManager passed to the
        // constructor.
        if (ProductContext.getDefaultFactory().getProductConfig().supportAutoTopic) {
            if (!loaded) {
                loadTopics();
            }
        } else {
            // The view is hidden even if topics were loaded earlier. loaded is left as it was.
            viewHolder.setVisibility(View.GONE, viewHolder.mView);
        }
    }

    public void notifyAdapterChanged() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14948)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14948);
            return;
        }
        ThunderUtil.canTrace(14948);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Only clears the flag and does not start a request. The next loadIfNeeded fetches again.
     */
    public void reset() {
        loaded = false;
    }

    /**
     * Applied to the next response only. Topics already shown are not trimmed again.
     */
    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }


    private static class MyViewHolder extends AbsViewHolder {
        /**
         * The field initializer runs after super(view) returns, so the lookup happens once the
         * base holder has its view.
         */
        GridView gridView = (GridView) findViewById(R.id.grid_auto_topic);

        public MyViewHolder(View view) {
            super(view);
        }
    }
}
