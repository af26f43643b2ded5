/*
 * Renders a header with a horizontal row of column entries and an optional banner of top articles.
 * setData only stores a JSON array of columns and a list of articles. onCreateView inflates the
 * layout, tints its mask and calls initView, which builds the RecyclerView, its adapter and the
 * click handlers. onBindData later parses the stored array, caps it at 15 entries, hands it to the
 * adapter and shows or hides the banner. Tapping an entry opens its column or shows its jump URL,
 * and "view all" passes the whole array to HeadlineThemeFragment.
 */
package com.netease.xyqcbg.model;

import tracking.ClickEvent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.adapter.HeadlineThemeAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.widget.TopArticleBanner;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.ColumnActivity;
import com.netease.xyqcbg.common.DividerGridItemDecoration;
import com.netease.xyqcbg.fragments.HeadlineThemeFragment;

import account.login.EquipHelper;

import recyclerview.ItemRenderer;

import java.util.List;

import org.json.JSONArray;

//栏目列表
public class HeadlineThemeHeaderItem extends ItemRenderer {
    /**
     * When set, ThunderUtil.canDrop decides for each method that checks it whether the call is
     * handed to ThunderUtil.drop or dropVoid instead of running its body.
     */
    public static Thunder thunder;

    /**
     * Taken from the parent in onCreateView and used by the adapter, both listeners and the
     * decoration, so onCreateView must run before any of them.
     */
    private Context mContext;
    private HeadlineThemeAdapter mAdapter;
    /**
     * mDataArray is what setData last stored. mOldData is the array last bound, kept so the same
     * JSON text is not bound twice.
     */
    private JSONArray mDataArray, mOldData;
    private RecyclerView mRecyclerView;
    /**
     * Uses the fully qualified Headline type because this package has its own Headline class.
     */
    private List<com.netease.cbg.headline.library.model.Headline> mTopArticles;
    private TopArticleBanner mTopBanner;

    @Override
    public View onCreateView(ViewGroup parent) {
        Thunder thunder = HeadlineThemeHeaderItem.thunder;
        if (thunder != null) {
            Class[] cs = {ViewGroup.class};
            // When the hook accepts the call, the View it returns replaces the one built below.
            if (ThunderUtil.canDrop(new Object[]{parent}, cs, this, thunder, false, 25746)) {
                Thunder thunder2 = HeadlineThemeHeaderItem.thunder;
                return (View) ThunderUtil.drop(new Object[]{parent},
                        cs,
                        this,
                        thunder2,
                        false,
                        25746);
            }
        }
        ThunderUtil.canTrace(25746);

        // Stored before initView, which builds the adapter and the decoration with it.
        mContext = parent.getContext();
        // attachToRoot is false, so the parent only supplies layout params and the returned view
        // is not yet added to it.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_header_headline_theme,
                        parent,
                        false);
        ImageView imagView = (ImageView) view.findViewById(R.id.mask);
        Drawable tinted = EquipViewUtils.getTintedDrawableByContext(mContext,
                R.drawable.icon_shadow_horizontal);
        imagView.setImageDrawable(tinted);
        // Wires the list, the listeners and the banner onto this freshly inflated view.
        initView(view);
        return view;
    }

    private void initView(View view) {
        Thunder thunder = HeadlineThemeHeaderItem.thunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 25747)) {
                Thunder thunder2 = HeadlineThemeHeaderItem.thunder;
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder2, false, 25747);
                return;
            }
        }
        ThunderUtil.canTrace(25747);

        mRecyclerView = view.findViewById(R.id.recycler_view);
        // With clipping turned off, children can draw into the padding and past their bounds
        // instead of being cut off at the edges.
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        // The adapter starts without data; onBindData fills it and attaches it to the list.
        mAdapter = new HeadlineThemeAdapter(mContext, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mAdapter.setItemClickListener(new HeadlineThemeAdapter.OnItemClickListener() {
            public static Thunder thunder;

            @Override
            public void onItemClicked(View v, int pos) {
                Thunder thunder2 = thunder;
                if (thunder2 != null) {
                    Class[] cs = {View.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(pos)}, cs, this, thunder2, false, 25745)) {
                        Thunder thunder3 = thunder;
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(pos)},
                                cs,
                                this,
                                thunder3,
                                false,
                                25745);
                        return;
                    }
                }
                ThunderUtil.canTrace(25745);

                com.netease.cbg.headline.library.model.Headline.KindInfo item = mAdapter.getItem(pos);
                // A null item is ignored: there is no navigation and no tracking.
                if (item != null) {
                    String jumpUrl = item.jump_url;
                    // A null or empty jump_url opens the column by its kind_flag under the default
                    // product; any other value is handed to EquipHelper.showToast. Both branches
                    // then record a KIND_ITEM_CLICK that carries kind_name as "text".
                    if (TextUtils.isEmpty(jumpUrl)) {
                        ColumnActivity.startActivity(mContext,
                                ProductContext.getDefaultFactory(),
                                item.kind_flag);
                    } else {
                        EquipHelper.showToast(mContext, jumpUrl);
                    }
                    EventTracker.getInstance().track(ClickEvent.KIND_ITEM_CLICK.clone().putString("text", item.kind_name));
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        // Horizontal, so the columns scroll sideways in a single row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        DividerGridItemDecoration itemDecoration = new DividerGridItemDecoration(mContext, mContext.getResources()
                .getDrawable(R.drawable.divider_grid_item_decoration_5dp));
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLayoutManager(layoutManager);

        View vieAll = view.findViewById(R.id.view_all);
        vieAll.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                Thunder thunder2 = thunder;
                if (thunder2 != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder2, false, 25777)) {
                        Thunder thunder3 = thunder;
                        ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder3, false, 25777);
                        return;
                    }
                }
                ThunderUtil.canTrace(25777);

                EventTracker.getInstance().trackEvent(v, ClickEvent.VIEW_ALL_CLICK);
                Bundle bundle = new Bundle();
                // Sends the full stored array as JSON text, not the 15-entry slice the row shows.
                bundle.putString("KEY_THEME_DATA", mDataArray.toString());
                ContainerActivity.showFragment(mContext,
                        HeadlineThemeFragment.class,
                        bundle);
            }
        });

        // Only looked up here; onBindData decides whether it is shown.
        mTopBanner = (TopArticleBanner) view.findViewById(R.id.top_banner);
    }

    @Override
    public void onBindData(View view) {
        Thunder thunder = HeadlineThemeHeaderItem.thunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 25748)) {
                Thunder thunder2 = HeadlineThemeHeaderItem.thunder;
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder2, false, 25748);
                return;
            }
        }
        ThunderUtil.canTrace(25748);

        // With no columns, the method returns before it touches the adapter or the banner, and
        // both keep whatever they showed before.
        if (JsonBundleUtils.isEmptyArray(mDataArray)) {
            return;
        }

        // Skips binding when the JSON text equals the last bound array. A new topArticles list
        // with unchanged columns therefore leaves the banner as it was.
        if (!JsonBundleUtils.isEmptyArray(mOldData) && TextUtils.equals(mOldData.toString(),
                mDataArray.toString())) {
            return;
        }
        // Recorded before parsing, so the next bind compares against it.
        mOldData = mDataArray;
        List<com.netease.cbg.headline.library.model.Headline.KindInfo> kindInfoList = JsonBundleUtils.parseList(mOldData.toString(),
                com.netease.cbg.headline.library.model.Headline.KindInfo[].class);
        // Caps the row at 15 columns: 20 parsed entries give a view of the first 15.
        if (kindInfoList.size() > 15) {
            kindInfoList = kindInfoList.subList(0, 15);
        }
        mAdapter.setDatas(kindInfoList);

        // Set on each bind that gets this far, after the adapter has its data.
        mRecyclerView.setAdapter(mAdapter);
        // The banner is shown and started only when there is at least one article. A null or empty
        // list hides it with GONE, which also frees its space.
        if (mTopArticles != null && mTopArticles.size() > 0) {
            mTopBanner.setVisibility(View.VISIBLE);
            mTopBanner.setBanners(mTopArticles, 3);
            mTopBanner.startPlay();
        } else {
            mTopBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Only stores the references; nothing is shown until onBindData runs.
     */
    public void setData(JSONArray dataArray, List<com.netease.cbg.headline.library.model.Headline> topArticles) {
        mDataArray = dataArray;
        mTopArticles = topArticles;
    }
}
