/*
 * Shows a four-column grid of headline themes parsed from the JSON string in the KEY_THEME_DATA
 * argument, under a toolbar titled "全部主题". onCreateView inflates the layout and sets up the
 * RecyclerView, and onViewCreated, which must run after it, attaches an adapter filled with the
 * parsed items. Tapping a theme opens ColumnActivity for its kind_flag when it has no jump_url, or
 * passes the jump_url to EquipHelper.showToast otherwise. Either way, a click event carrying the
 * theme name is tracked.
 */
package com.netease.xyqcbg.fragments;

import tracking.ClickEvent;

import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.activities.ContainerActivity;
import com.netease.cbg.adapter.HeadlineThemeAdapter;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.xyqcbg.activities.ColumnActivity;
import com.netease.xyqcbg.common.DividerGridItemDecoration;

import account.login.EquipHelper;

import java.util.List;

public class HeadlineThemeFragment extends ContainerActivity.SinglePageFragment {
    // Patch hook: when set, calls are redirected through ThunderUtil.
    public static Thunder thunder;
    /**
     * Assigned in onCreateView and used in onViewCreated, so it is null until the view has been
     * created.
     */
    private RecyclerView rv_recycle;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // When the hook is set and canDrop accepts these arguments, the result of ThunderUtil.drop
        // is returned instead and none of the normal body runs; every method here follows this
        // pattern.
        if (thunder != null) {
            Class[] paramTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 24622)) {
                return (View)ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, paramTypes, this, thunder, false, 24622);
            }
        }

        ThunderUtil.canTrace(24622);
        View view = LayoutInflater.from(this.getContext()).inflate(R.layout.layout_headline_theme, container, false);
        this.rv_recycle = (RecyclerView)view.findViewById(R.id.recycler_view);
        // Each row holds four theme cells.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 4);
        this.rv_recycle.setLayoutManager(layoutManager);
        // The divider drawable is drawn between grid cells by the item decoration.
        this.rv_recycle.addItemDecoration(new DividerGridItemDecoration(this.getContext(), this.getResources().getDrawable(R.drawable.divider_gird_item_decoration)));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] paramTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24623)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, paramTypes, this, thunder, false, 24623);
                return;
            }
        }

        ThunderUtil.canTrace(24623);
        super.onViewCreated(view, savedInstanceState);
        this.setupToolbar();
        this.setTitle("全部主题");
        BaseBundle bundle = this.getArguments();
        // Without arguments, or with an empty theme string, no adapter is attached and the grid
        // stays empty.
        if (bundle != null) {
            String themeData = bundle.getString("KEY_THEME_DATA");
            if (!TextUtils.isEmpty(themeData)) {
                // The JSON array is parsed into KindInfo objects through an array type, because a
                // generic List class cannot name its element type.
                List<Headline.KindInfo> kindInfos = JsonBundleUtils.parseList(themeData, Headline.KindInfo[].class);
                // Declared final so the anonymous click listener can read items back from the same
                // adapter by position.
                final HeadlineThemeAdapter headlineThemeAdapter = new HeadlineThemeAdapter(this.getContext());
                headlineThemeAdapter.setItemClickListener(new HeadlineThemeAdapter.OnItemClickListener() {
                    public static Thunder thunder;

                    @Override
                    public void onItemClicked(View view, int position) {
                        if (thunder != null) {
                            Class[] paramTypes = new Class[]{View.class, Integer.TYPE};
                            if (ThunderUtil.canDrop(new Object[]{view, new Integer(position)}, paramTypes, this, thunder, false, 24635)) {
                                ThunderUtil.dropVoid(new Object[]{view, new Integer(position)}, paramTypes, this, thunder, false, 24635);
                                return;
                            }
                        }

                        ThunderUtil.canTrace(24635);
                        Headline.KindInfo item = (Headline.KindInfo)headlineThemeAdapter.getItem(position);
                        if (item != null) {
                            String jump_url = item.jump_url;
                            // A null or empty jump_url opens the column screen with this
                            // fragment's product and the item's kind_flag. A non-empty one is only
                            // passed to showToast.
                            if (TextUtils.isEmpty(jump_url)) {
                                ColumnActivity.startActivity(HeadlineThemeFragment.this.getContext(), HeadlineThemeFragment.this.product, item.kind_flag);
                            } else {
                                EquipHelper.showToast(HeadlineThemeFragment.this.getContext(), jump_url);
                            }

                            // Reached for every non-null item in both branches, so each tap is
                            // logged with kind_name under the "text" key.
                            EventTracker.getInstance().track(ClickEvent.THEME_ITEM_CLICK.clone().putString("text", item.kind_name));
                        }

                    }
                });
                // The list is set before the adapter is attached, so the grid is filled when it
                // first lays out.
                headlineThemeAdapter.setDatas(kindInfos);
                this.rv_recycle.setAdapter(headlineThemeAdapter);
            }
        }

    }
}
