/*
 * Shows the user's collected headline articles as a paged list, and lets them select some or all
 * entries and remove them from the collection. Loading starts lazily, once the view exists and the
 * fragment is visible. EquipListController then fetches pages and passes them to
 * onHeadlinesLoaded, which creates or extends the HeadlineAdapter. Edit mode is shared state:
 * editMode, selectedHeadlines, selectStatus and the select-all icon change together, and they are
 * pushed into the adapter and the parent fragments. Nearly every method first checks the static
 * thunder hook; when it is set and ThunderUtil.canDrop approves, the call goes to ThunderUtil and
 * the body is skipped.
 */
package com.netease.xyqcbg.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.R;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.fragments.FavorContainerXyqFragment;
import com.netease.cbg.headline.library.model.Headline;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.adapter.RvMultiTypeAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.xyqcbg.adapter.HeadlineAdapter;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import account.login.BroadcastSender;
import account.login.EquipListController;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MyCollectHeadlineFragment extends CbgBaseFragment implements View.OnClickListener {
    public static Thunder thunder;
    public boolean editMode = false;
    /**
     * Holds the rows picked in edit mode, with duplicates collapsing under Headline equality; it
     * is copied into the adapter through updateSelectedIds after each change.
     */
    private Set<Headline> selectedHeadlines = new HashSet<>();
    private EquipListController refreshHelper;
    private HeadlineAdapter adapter;
    /**
     * Whether select-all is active; only select and unSelect are ever stored here, while
     * moreSelect is only passed to applySelectStatus as an argument.
     */
    private SelectStatus selectStatus = SelectStatus.unSelect;
    private View selectAllView;
    private View editBar;
    private View emptyOverlay;
    private ImageView selectAllIcon;
    /**
     * viewCreated and dataLoaded gate loadCollectList so that it runs only after onViewCreated and
     * while visible, until a page has arrived.
     */
    private boolean viewCreated = false;
    private boolean dataLoaded = false;
    private Button cancelButton;
    RvMultiTypeAdapter.OnItemClickListener itemClickListener = new RvMultiTypeAdapter.OnItemClickListener() {
        public static Thunder thunder;
        @Override
        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class, RecyclerView.ViewHolder.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{view, viewHolder, new Integer(position)}, argTypes, this, thunder, false, 24453)) {
                    ThunderUtil.dropVoid(new Object[]{view, viewHolder, new Integer(position)}, argTypes, this, thunder, false, 24453);
                    return;
                }
            }
            ThunderUtil.canTrace(24453);
            // In edit mode a tap toggles the row's toggle_selected view instead of opening the
            // item; outside edit mode the adapter handles the click.
            if (editMode) {
                Headline h = (Headline) adapter.getDatas().get(position);
                View imageView = view.findViewById(R.id.toggle_selected);

                // Deselecting any row always clears select-all, and it disables the cancel button
                // once nothing is left selected.
                if (imageView.isSelected()) {
                    imageView.setSelected(false);
                    selectedHeadlines.remove(h);

                    if (selectedHeadlines.size() == 0) {
                        cancelButton.setEnabled(false);
                    }
                    selectAllIcon.setSelected(false);
                    selectStatus = SelectStatus.unSelect;
                } else {
                    imageView.setSelected(true);
                    cancelButton.setEnabled(true);
                    selectedHeadlines.add(h);
                    // Example: with 3 loaded rows and 2 already selected, selecting the third
                    // makes the set size 3, equal to the data size, so the select-all icon turns
                    // on.
                    if (selectedHeadlines.size() == adapter.getDatas().size()) {
                        selectAllIcon.setSelected(true);
                        selectStatus = SelectStatus.select;
                    }
                }
                adapter.updateSelectedIds(selectedHeadlines);
            } else {
                adapter.onItemClick(position);
            }
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 24176)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 24176);
                return;
            }
        }
        ThunderUtil.canTrace(24176);
        super.setUserVisibleHint(isVisibleToUser);
        // The visibility half of the lazy-load check; onViewCreated does the other half, because
        // either event can arrive first.
        if (isVisibleToUser && viewCreated && !dataLoaded) {
            loadCollectList();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 24174)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 24174);
            }
        }
        ThunderUtil.canTrace(24174);
        return inflater.inflate(R.layout.fragment_collect_headline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 24175)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 24175);
                return;
            }
        }
        ThunderUtil.canTrace(24175);
        super.onViewCreated(view, savedInstanceState);

        selectAllView = view.findViewById(R.id.ll_all_select);
        cancelButton = (Button) view.findViewById(R.id.btn_collect_cancel);
        selectAllIcon = (ImageView) view.findViewById(R.id.toggle_selected);
        selectAllView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        editBar = view.findViewById(R.id.layout_edit_bar);
        emptyOverlay = view.findViewById(R.id.view_empty_overly);

        // initView must run before viewCreated is set, because loadCollectList uses refreshHelper.
        initView();
        viewCreated = true;
        // Covers a fragment that was already visible before its view existed, when
        // setUserVisibleHint could not load yet.
        if (getUserVisibleHint() && !dataLoaded) {
            loadCollectList();
        }
    }

    private void initView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24177)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24177);
            return;
        }
        ThunderUtil.canTrace(24177);
        refreshHelper = new EquipListController(getActivity());
        refreshHelper.initViews();
    }

    public boolean isAdapterEmpty() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24185)) {
            return ((Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 24185)).booleanValue();
        }
        ThunderUtil.canTrace(24185);
        // A missing adapter counts as empty, which is the case before the first page has loaded.
        return adapter == null || CollectionUtils.isEmpty(adapter.getDatas());
    }

    /**
     * The null checks let this run before the view or adapter exist; the edit bar and parent
     * updates are only reached once an adapter has been created, which happens after the view is
     * set up.
     */
    public void exitEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24186)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24186);
            return;
        }
        ThunderUtil.canTrace(24186);
        selectStatus = SelectStatus.unSelect;
        editMode = false;
        selectedHeadlines.clear();
        if (cancelButton != null) {
            cancelButton.setEnabled(false);
        }
        if (selectAllIcon != null) {
            selectAllIcon.setSelected(false);
        }
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(false);
        adapter.updateSelectedIds(selectedHeadlines);
        adapter.notifyDataSetChanged();
        editBar.setVisibility(View.GONE);
        setParentEditMode(false);
    }

    public void enterEditMode() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24188)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24188);
            return;
        }
        ThunderUtil.canTrace(24188);
        // The flag is set even without an adapter, so onHeadlinesLoaded sees edit mode when the
        // first page arrives.
        editMode = true;
        if (adapter == null) {
            return;
        }
        adapter.setSelectMode(true);
        editBar.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
        setParentEditMode(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 24173)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 24173);
                return;
            }
        }
        ThunderUtil.canTrace(24173);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 24182)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 24182);
                return;
            }
        }
        ThunderUtil.canTrace(24182);
        switch (v.getId()) {
            case R.id.ll_all_select:
                // Passes the current status, so applySelectStatus flips it: select clears
                // everything and unSelect selects every loaded row.
                applySelectStatus(selectStatus);
                break;
            case R.id.btn_collect_cancel:
                cancelCollect();
                break;
        }

    }

    public enum SelectStatus {
        select, unSelect, moreSelect;

        public static Thunder thunder;
    }
    private void cancelCollect() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24183)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24183);
            return;
        }
        ThunderUtil.canTrace(24183);
        // With nothing selected, the cancel button just leaves edit mode and sends no request.
        if (selectedHeadlines.size() == 0) {
            exitEditMode();
            return;
        }
        // Builds a comma-separated aid list; the iteration order follows the HashSet and is not
        // defined.
        final StringBuffer sb = new StringBuffer();
        for (Headline headline : selectedHeadlines) {
            sb.append(headline.aid + ",");
        }
        Bundle bundle = new Bundle();
        // When select-all is on, the request asks to delete everything with is_del_all=1 instead
        // of sending the id list.
        if (selectAllIcon.isSelected()) {
            bundle.putInt("is_del_all", 1);
        } else {
            // Drops the trailing comma: aids 11 and 12 give "11,12," and then "11,12". The set is
            // non-empty here, so the length is at least 1.
            bundle.putString("aid", sb.substring(0, sb.length() - 1));
        }
        product.getHttp().request("user_info.py?act=del_article_collect",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onError(ApiResponse response) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 24568)) {
                                ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 24568);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24568);
                        super.onError(response);
                        LogHelper.w("error-->" + response);
                    }

                    @Override
                    protected void onSuccess(JSONObject data) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 24567)) {
                                ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 24567);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(24567);
                        ToastUtils.showToastText(getContext(), "取消收藏成功");
                        exitEditMode();
                        refreshHelper.getRefreshLayout().setRefreshing(true);
                        // Clearing the adapter makes the next onHeadlinesLoaded build a fresh
                        // adapter from the reloaded first page instead of appending to the old
                        // rows.
                        adapter = null;
                        refreshHelper.onRefresh();
                        // Tells other screens through a broadcast that the collection changed.
                        BroadcastSender.notifyCollectChanged(getContext());
                    }
                });
    }

    private void loadCollectList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24178)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24178);
            return;
        }
        ThunderUtil.canTrace(24178);
        Bundle bundle = new Bundle();
        // The request parameters are built in a Bundle and sent by refreshHelper together with the
        // article_collect_list path.
        bundle.putInt("max_card_type", 8);
        // The reload view is registered before each request, so refreshHelper can show it on
        // failure.
        refreshHelper.setReloadView(this, findViewById(R.id.layout_reload_view));
        refreshHelper.request("article/article_collect_list", bundle, new EquipListController.ListCallback() {
            public static Thunder thunder;
            @Override
            public void onPageLoaded(JSONObject result, int totalCount) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{result, new Integer(totalCount)}, argTypes, this, thunder, false, 24698)) {
                        ThunderUtil.dropVoid(new Object[]{result, new Integer(totalCount)}, argTypes, this, thunder, false, 24698);
                        return;
                    }
                }
                ThunderUtil.canTrace(24698);
                try {
                    // If the response flags has_onsale_collect, an empty event is sent under the
                    // given key before the list is parsed.
                    if (result.optBoolean("has_onsale_collect")) {
                        BikeHelper.INSTANCE.sendEmpty("bike_open_push_item_key");
                    }
                    // The page's "result" field is a JSON string of Headline objects. Any
                    // exception while parsing it or handling the list reports the page as failed
                    // to refreshHelper.
                    onHeadlinesLoaded(JsonBundleUtils.parseList(result.optString("result"), Headline[].class));
                } catch (Exception e) {
                    refreshHelper.onLoadFailed();
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadError(ApiResponse response) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 24699)) {
                        ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 24699);
                        return;
                    }
                }
                ThunderUtil.canTrace(24699);
                // Network errors only show a toast; dataLoaded stays false, so the next visibility
                // change will try loading again.
                ToastUtils.showToastWithDuration(MyCollectHeadlineFragment.this.getContext(), "网络连接异常，请检查后重试", 1);
            }
        });
    }

    private void updateEmptyView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24181)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24181);
            return;
        }
        ThunderUtil.canTrace(24181);
        // Posted to the RecyclerView's queue so the emptiness check runs after the adapter change
        // just made by the caller.
        refreshHelper.getRecyclerView().post(new Runnable() {
            public static Thunder thunder;
            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24189)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24189);
                    return;
                }
                ThunderUtil.canTrace(24189);
                if (refreshHelper.getRecyclerView().isDataEmpty()) {
                    refreshHelper.getRecyclerView().showEmptyView(
                            "暂无收藏内容", ChannelConfig.getInstance().isTypeFive() ? R.drawable.icon_empty_data : R.drawable.icon_placeholder_not_collect);
                    emptyOverlay.setVisibility(View.VISIBLE);
                } else {
                    emptyOverlay.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Reads the stored selectStatus only in the moreSelect branch; in the other two branches the
     * argument decides and overwrites it.
     */
    private void applySelectStatus(SelectStatus status) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{SelectStatus.class};
            if (ThunderUtil.canDrop(new Object[]{status}, argTypes, this, thunder, false, 24184)) {
                ThunderUtil.dropVoid(new Object[]{status}, argTypes, this, thunder, false, 24184);
                return;
            }
        }
        ThunderUtil.canTrace(24184);
        // Every branch starts from an empty set; moreSelect then re-adds all rows, including pages
        // that were just appended, as long as select-all is still on.
        selectedHeadlines.clear();
        if (status == SelectStatus.select) {
            selectAllIcon.setSelected(false);
            adapter.updateSelectedIds(selectedHeadlines);
            selectStatus = SelectStatus.unSelect;
            cancelButton.setEnabled(false);
        } else if (status == SelectStatus.unSelect) {
            selectAllIcon.setSelected(true);
            selectedHeadlines.addAll(adapter.getDatas());
            selectStatus = SelectStatus.select;
            cancelButton.setEnabled(true);
        } else {
            // Newly loaded items join an active select-all
            if (selectStatus == SelectStatus.select) {
                selectedHeadlines.addAll(adapter.getDatas());
            }
        }
        adapter.updateSelectedIds(selectedHeadlines);
        adapter.notifyDataSetChanged();
    }

    private void updateParentState() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 24180)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 24180);
            return;
        }
        ThunderUtil.canTrace(24180);
        // The parent's edit menu is only changed while this page is visible and has an adapter,
        // and only for multi-type channels.
        if (adapter == null || !getUserVisibleHint()) {
            return;
        }
        if (!ChannelConfig.getInstance().isMultiType()) {
            return;
        }
        // An empty list hides the parent's edit menu and a non-empty one shows it.
        if (adapter.getDatas().size() == 0) {
            ((MyCollectFragment) getParentFragment()).hideEditMenu();
        } else {
            ((MyCollectFragment) getParentFragment()).showEditMenu();
        }
    }

    private void onHeadlinesLoaded(List<Headline> headlineList) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{headlineList}, argTypes, this, thunder, false, 24179)) {
                ThunderUtil.dropVoid(new Object[]{headlineList}, argTypes, this, thunder, false, 24179);
                return;
            }
        }
        ThunderUtil.canTrace(24179);
        // A null list stops here, leaving dataLoaded unchanged.
        if (headlineList == null) {
            return;
        }
        // When refreshHelper reports isNoMore, edit mode is left and the adapter is discarded, so
        // this page replaces the list rather than extending it.
        if (refreshHelper.isNoMore()) {
            if (editMode) {
                exitEditMode();
            }
            adapter = null;
        }
        if (adapter == null) {
            adapter = new HeadlineAdapter(getActivity(), headlineList, product);
            adapter.setOnItemClickListener(itemClickListener);
            adapter.setCollectMode(true);
            refreshHelper.setAdapter(adapter);
            updateEmptyView();
        } else if (headlineList.size() <= 0) {
            refreshHelper.showNoMoreData();
            updateEmptyView();
            return;
        } else {
            refreshHelper.addData(headlineList);
            // Rows appended during an active select-all are selected too, so the select-all state
            // stays true.
            if (editMode && selectStatus == SelectStatus.select) {
                applySelectStatus(SelectStatus.moreSelect);
            }
        }
        refreshHelper.refresh();
        updateParentState();
        // Set only after a non-null page has been applied, which stops later visibility changes
        // from reloading.
        dataLoaded = true;

    }

    /** Whether the headline list shows nothing (MyCollectFragment refuses edit mode then). */
    public boolean isDataEmpty() {
        // A fragment whose view was never created reports itself empty.
        return refreshHelper == null || refreshHelper.getRecyclerView().isDataEmpty();
    }

    private void setParentEditMode(boolean editMode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(editMode)}, argTypes, this, thunder, false, 24187)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(editMode)}, argTypes, this, thunder, false, 24187);
                return;
            }
        }
        ThunderUtil.canTrace(24187);
        // Expects the parent to be MyCollectFragment and the grandparent to be
        // FavorContainerXyqFragment; a missing parent or a different type throws, and the
        // exception is caught and printed, so edit mode here still changes.
        try {
            ((FavorContainerXyqFragment) getParentFragment().getParentFragment()).setEditMode(editMode);
            ((MyCollectFragment) getParentFragment()).handleBackPress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
