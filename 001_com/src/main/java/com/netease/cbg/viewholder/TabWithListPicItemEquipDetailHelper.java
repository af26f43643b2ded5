/*
 * Shows an item's pictures as tabs of scrolling image lists. loadPics parses a JSON array into
 * picture groups and builds one fragment per group, each given the whole JSON string plus its own
 * index. These fragments go into a ViewPager, which is tied to the tab layout when there is more
 * than one group. setPicViewPagerHeight sizes the pager and stores a screen-y threshold.
 * updateScrollState compares the tab layout's on-screen position with that threshold to toggle the
 * nested scroll view set through setNestedScrollView. Each fragment re-parses the JSON, lists its
 * own group, and on a tap converts its local position into an index across all groups for
 * ImageBrowseActivity.
 */
package com.netease.cbg.viewholder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.netease.cbg.R;
import com.netease.cbg.activities.ImageBrowseActivity;
import com.netease.cbg.adapter.PureImageAdapter;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.httpmodels.EquipDetailPicInfo;
import com.netease.cbg.opentracing.TracingHelper;
import com.netease.cbg.widget.CustomNestedScrollView;
import com.netease.cbg.widget.ScrollCompatTabLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;

import java.util.ArrayList;
import java.util.List;

public class TabWithListPicItemEquipDetailHelper extends BaseEquipDetailHelper {
    public static Thunder thunder;
    public ScrollCompatTabLayout tabLayout;
    private ViewPager picViewPager;
    private List<EquipDetailPicInfo> picInfos;
    /**
     * Set to rootHeight by setPicViewPagerHeight and compared against the tab layout's on-screen
     * y; it stays 0 until that call.
     */
    private int scrollThreshold;
    private CustomNestedScrollView nestedScrollView;

    public TabWithListPicItemEquipDetailHelper(View root, String statsInfo) {
        super(root, statsInfo);
        tabLayout = findViewById(R.id.tab_layout);
        picViewPager = findViewById(R.id.pic_list_viewpager);
    }

    @Override
    public void updateScrollState(int scrollY) {
        if (thunder != null) {
            Class[] type = {int.class};
            if (ThunderUtil.canDrop(new Object[]{scrollY}, type, this, thunder, false, 15525)) {
                ThunderUtil.dropVoid(new Object[]{scrollY}, type, this, thunder, false, 15525);
                return;
            }
        }
        ThunderUtil.canTrace(15525);
        super.updateScrollState(scrollY);
        int[] location = new int[2];
        tabLayout.getLocationOnScreen(location);
        if (location[1] > scrollThreshold) {
            nestedScrollView.setNeedScroll(true);
        } else {
            nestedScrollView.setNeedScroll(false);
        }
    }

    public void loadPics(String equipDetailPicsStr) {
        if (thunder != null) {
            Class[] type = {String.class};
            if (ThunderUtil.canDrop(new Object[]{equipDetailPicsStr}, type, this, thunder, false, 15524)) {
                ThunderUtil.dropVoid(new Object[]{equipDetailPicsStr}, type, this, thunder, false, 15524);
                return;
            }
        }
        ThunderUtil.canTrace(15524);
        // A null or empty result returns early, before the pager, tabs, trace scene or render mark
        // are touched.
        picInfos = JsonBundleUtils.parseList(equipDetailPicsStr, EquipDetailPicInfo[].class);
        if (CollectionUtils.isEmpty(picInfos)) {
            return;
        }
        // The index goes up once per group, so fragment i gets index i, matching the position of
        // its group in the list it re-parses.
        int tabPos = 0;
        List<Fragment> fragmentList = new ArrayList<>();
        for (EquipDetailPicInfo info : picInfos) {
            EquipInfoPicDetailFragment fragment = EquipInfoPicDetailFragment.newInstance(tabPos++, equipDetailPicsStr, info.getTab_name());
            fragmentList.add(fragment);
        }

        // mContext must be an AppCompatActivity, since its support FragmentManager hosts the
        // pages.
        FragmentManager fragmentManager = ((AppCompatActivity) mContext).getSupportFragmentManager();
        ListFragmentAdapter adapter = new ListFragmentAdapter(fragmentManager);
        adapter.setFragments(fragmentList);
        picViewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive.
        picViewPager.setOffscreenPageLimit(3);

        // A single group hides the tabs. Two to five groups use fixed tabs, and more than five
        // scroll.
        if (picInfos.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setupWithViewPager(picViewPager);
            tabLayout.setTabMode(picInfos.size() > 5 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
            tabLayout.setVisibility(View.VISIBLE);
        }

        // Reached only after pictures were set up, so the scene finishes and the render time is
        // marked only for a non-empty list.
        TracingHelper.INSTANCE.finishScene(tracingScene.getName());
        if(pageShowCostTracker != null) {
            pageShowCostTracker.markRenderedNow();
        }
    }

    public void setPicViewPagerHeight(int rootHeight, int rootRealHeight) {
        if (thunder != null) {
            Class[] type = {int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{rootHeight, rootRealHeight}, type, this, thunder, false, 15523)) {
                ThunderUtil.dropVoid(new Object[]{rootHeight, rootRealHeight}, type, this, thunder, false, 15523);
                return;
            }
        }
        ThunderUtil.canTrace(15523);
        // Callers should invoke this after the tab layout has been laid out, since getHeight is 0
        // before that.
        scrollThreshold = rootHeight;
        ViewGroup.LayoutParams layoutParams = picViewPager.getLayoutParams();
        // The pager fills what is left below the threshold and the tabs. For example, 2000 - 300 -
        // 120 gives 1580.
        layoutParams.height = rootRealHeight - rootHeight - tabLayout.getHeight();
        picViewPager.setLayoutParams(layoutParams);
    }

    public void setNestedScrollView(CustomNestedScrollView scrollView) {
        this.nestedScrollView = scrollView;
    }

    public static class EquipInfoPicDetailFragment extends CbgBaseFragment implements ListFragmentAdapter.PageTitleProvider {
        public static Thunder thunder;
        private int tabPosition; // tab 的位置
        List<EquipDetailPicInfo> picInfos;
        private String originJson;

        /**
         * The full JSON string is stored rather than one group, so the fragment can count the
         * pictures in earlier tabs and pass the whole list to the browser.
         */
        public static EquipInfoPicDetailFragment newInstance(int position, String originJsonInfo, String title) {
            if (thunder != null) {
                Class[] type = {int.class, String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{position, originJsonInfo, title}, type, null, thunder, true, 15357)) {
                    return (EquipInfoPicDetailFragment) ThunderUtil.drop(new Object[]{position, originJsonInfo, title}, type, null, thunder, true, 15357);
                }
            }
            ThunderUtil.canTrace(15357);
            EquipInfoPicDetailFragment fragment = new TabWithListPicItemEquipDetailHelper.EquipInfoPicDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putInt("tabPos", position);
            // 保存数据
            bundle.putString("originJsonStr", originJsonInfo);
            bundle.putString("title", title);

            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            if (thunder != null) {
                Class[] type = {LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, type, this, thunder, false, 15354)) {
                    return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, type, this, thunder, false, 15354);
                }
            }
            ThunderUtil.canTrace(15354);
            View view = inflater.inflate(R.layout.layout_pure_recycler_view, container, false);
            // Must come before initView, which reads tabPosition and picInfos.
            readArguments();
            initView(view);
            return view;
        }

        private void readArguments() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15355)) {
                    ThunderUtil.dropVoid(new Object[]{}, null, this, thunder, false, 15355);
                    return;
                }
            }
            ThunderUtil.canTrace(15355);
            // Without arguments the fields keep their defaults: tabPosition 0 and picInfos null.
            if (getArguments() == null) {
                return;
            }
            tabPosition = getArguments().getInt("tabPos");
            originJson = getArguments().getString("originJsonStr");
            picInfos = JsonBundleUtils.parseList(originJson, EquipDetailPicInfo[].class);
        }

        private void initView(View root) {
            if (thunder != null) {
                Class[] type = {View.class};
                if (ThunderUtil.canDrop(new Object[]{root}, type, this, thunder, false, 15356)) {
                    ThunderUtil.dropVoid(new Object[]{root}, type, this, thunder, false, 15356);
                    return;
                }
            }
            ThunderUtil.canTrace(15356);
            RecyclerView recyclerView = root.findViewById(R.id.recycler_view);

            PureImageAdapter adapter = new PureImageAdapter();
            adapter.setOnItemClickListener(pos -> EquipInfoPicDetailFragment.this.onPicClicked(pos));
            // Only this tab's group is listed, picked by the index stored at creation.
            adapter.setContents(picInfos.get(tabPosition).getContents());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        }

        /**
         * Turns a position within this tab into an index across all groups by adding the sizes of
         * earlier groups and skipping null or empty ones. For example, with earlier groups of 3
         * and 0 pictures, tapping pos 1 in tab 2 gives 4.
         */
        private void onPicClicked(int pos) {
            if (thunder != null) {
                Class[] type = {int.class};
                if (ThunderUtil.canDrop(new Object[]{pos}, type, this, thunder, false, 15359)) {
                    ThunderUtil.dropVoid(new Object[]{pos}, type, this, thunder, false, 15359);
                    return;
                }
            }
            ThunderUtil.canTrace(15359);
            int total = 0;
            for (int i = 0; i < tabPosition; i++) {
                if (!CollectionUtils.isEmpty(picInfos.get(i).getContents())) {
                    total += picInfos.get(i).getContents().size();
                }
            }
            total += pos;
            ImageBrowseActivity.Companion.start(mView.getContext(), total, originJson);
        }

        @Override
        public CharSequence getTitle2() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[]{}, null, this, thunder, false, 15358)) {
                    return (CharSequence) ThunderUtil.drop(new Object[]{}, null, this, thunder, false, 15358);
                }
            }
            ThunderUtil.canTrace(15358);
            // Returns an empty string when no arguments were set; otherwise returns the stored
            // title, which is null if none was stored.
            if (getArguments() == null) {
                return "";
            }
            return getArguments().getString("title");
        }
    }
}
