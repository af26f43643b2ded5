package com.netease.cbg.fragments;

import tracking.ClickEvent;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.AutoTopicActivity2;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.EquipListActivity;
import com.netease.cbg.activities.EquipListFilterActivityV2;
import com.netease.cbg.adapter.CategoryAdapter;
import com.netease.cbg.common.AdLauncher;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Kind;
import com.netease.cbgbase.advertise.Advertise;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.xyqcbg.statis.action.ScanAction;

import java.util.ArrayList;
import java.util.List;

public class CategoryTabFragment extends BaseHomeFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    public static Thunder thunderState;
    private List<Kind> kinds;
    private CategoryAdapter categoryAdapter;
    private TextView queryAllButton;
    private TextView kindTitleView;
    private View bannerLayout;
    private TextView overallSearchButton;
    private int kindIndex;
    private ImageView bannerImage;
    private boolean needRefresh = false;
    private GridView gridView;
    private boolean fairShowEntrance = false;

    public static CategoryTabFragment newInstance(int kindIndex, List<Kind> kinds) {
        // When thunderState is set and canDrop accepts these arguments, the value from
        // ThunderUtil.drop is returned and the body below is skipped.
        if (thunderState != null) {
            Class[] argTypes = new Class[]{int.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{kindIndex, kinds}, argTypes, null, thunderState, true, 14316)) {
                return (CategoryTabFragment) ThunderUtil.drop(new Object[]{kindIndex, kinds}, argTypes, null, thunderState, true, 14316);
            }
        }
        ThunderUtil.canTrace(14316);
        CategoryTabFragment fragment = new CategoryTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_kind_index", kindIndex);
        // The cast requires the caller to pass an ArrayList of Parcelable kinds, or a
        // ClassCastException is thrown.
        bundle.putParcelableArrayList("key_kind_data", (ArrayList<? extends Parcelable>) kinds);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14317)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14317);
                return;
            }
        }
        ThunderUtil.canTrace(14317);
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Bundle.getInt gives 0 if the key is absent. refreshKinds needs kindIndex to be a valid
        // index into kinds.
        kindIndex = arguments.getInt("key_kind_index");
        kinds = arguments.getParcelableArrayList("key_kind_data");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderState, false, 14319)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunderState, false, 14319);
            }
        }
        ThunderUtil.canTrace(14319);
        View contentView = inflater.inflate(R.layout.fragment_category_tab, null);
        bannerImage = contentView.findViewById(R.id.iv_search_page_banner);
        gridView = contentView.findViewById(R.id.gv_kinds);
        CbgBaseActivity.ignoreTraceView(gridView);
        kindTitleView = contentView.findViewById(R.id.tv_kind_title);
        bannerLayout = contentView.findViewById(R.id.layout_banner);
        queryAllButton = contentView.findViewById(R.id.btn_query_all);
        queryAllButton.setOnClickListener(this);
        overallSearchButton = contentView.findViewById(R.id.btn_overall_search);
        // Starts with this fragment as listener, but onClick only handles btn_query_all, so taps
        // do nothing until refreshKinds attaches overallSearchClickListener.
        overallSearchButton.setOnClickListener(this);
        categoryAdapter = new CategoryAdapter(getContext(), product);
        gridView.setAdapter(categoryAdapter);
        gridView.setOnItemClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14320)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunderState, false, 14320);
                return;
            }
        }
        ThunderUtil.canTrace(14320);
        super.onActivityCreated(savedInstanceState);
        // A failure is only printed; if refreshKinds throws, loadBanner is not reached.
        try {
            refreshKinds();
            loadBanner();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14318)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14318);
            return;
        }
        ThunderUtil.canTrace(14318);
        super.onResume();
        if (needRefresh) {
            refreshKinds();
            needRefresh = false;
        }
    }

    private void loadBanner() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14323)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14323);
            return;
        }
        ThunderUtil.canTrace(14323);
        // With no search-page banner the whole banner layout is hidden.
        final Advertise b = product.getConfigLoader().getSearchPageBanner();
        if (b != null) {
            bannerLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bannerImage, b.extraConfig.getString("image"));
            bannerImage.setOnClickListener(new View.OnClickListener() {
                // Each anonymous class has its own thunderState, independent of the fragment's.
                public static Thunder thunderState;

                @Override
                public void onClick(View v) {
                    if (thunderState != null) {
                        Class[] argTypes = new Class[]{View.class};
                        if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 14272)) {
                            ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 14272);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14272);
                    // Launches the advertise captured at load time, not one fetched at click time.
                    new AdLauncher().launch(v.getContext(), b);
                }
            });
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 只保留公示时间大于0的类别
     */
    private List<Kind> filterFairShowKinds(List<Kind> kinds) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{kinds}, argTypes, this, thunderState, false, 14322)) {
                return (List<Kind>) ThunderUtil.drop(new Object[]{kinds}, argTypes, this, thunderState, false, 14322);
            }
        }
        ThunderUtil.canTrace(14322);
        List<Kind> list = new ArrayList<>();
        for (Kind kind : kinds) {
            if (kind.fair_show_time > 0) {
                list.add(kind);
            }
        }
        return list;
    }

    private void refreshKinds() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14321)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14321);
            return;
        }
        ThunderUtil.canTrace(14321);
        int kindId = kinds.get(kindIndex).kindid;
        // Clears before every branch, so a repeated refresh replaces the grid rather than
        // appending to it.
        categoryAdapter.removeAll();
        final Kind kind;
        // -1, -2 and -3 are sentinel ids for the recent, fair-show and recommended tabs. Any other
        // id is an ordinary kind whose children fill the grid.
        if (kindId == -1) {
            // Without a CategoryFragment parent this returns with the adapter already emptied, and
            // the title is left unchanged.
            if (!(getParentFragment() instanceof CategoryFragment)) {
                return;
            }
            List<Kind> recentKinds = ((CategoryFragment) getParentFragment()).getRecentKinds();
            if (recentKinds.size() > 0) {
                categoryAdapter.setDatas(recentKinds);
            }
            // The click listener passes this tag on as the search type.
            overallSearchButton.setTag("all_search_type");
            if (!product.getProductConfig().hideAllOverallSearchInKind.isTrue()) {
                overallSearchButton.setVisibility(View.VISIBLE);
                overallSearchButton.setOnClickListener(overallSearchClickListener);
            }
            kindTitleView.setText(kinds.get(kindIndex).kind_name);
        } else if (kindId == -2) {
            // Filters the top-level kinds list, not the current kind's children.
            categoryAdapter.setDatas(filterFairShowKinds(kinds));
            queryAllButton.setVisibility(View.VISIBLE);
            // Stays true for this fragment instance; openEquipList then skips saving a recent kind
            // and adds pass_fair_show "0" to the query.
            fairShowEntrance = true;
            kindTitleView.setText(kinds.get(kindIndex).kind_name);
        } else if (kindId == -3) {
            Kind kindRecommand = kinds.get(kindIndex);
            categoryAdapter.setDatas(kindRecommand.childs);
            // The recommended tab uses a fixed title instead of the kind name.
            kindTitleView.setText("热门推荐");
        } else {
            kind = kinds.get(kindIndex);
            List<Kind> childs = kind.childs;
            // A kind with no children becomes its own single grid item, so a tap still opens its
            // list.
            if (childs == null || childs.size() == 0) {
                childs = new ArrayList<>();
                childs.add(kind);
            }
            categoryAdapter.setDatas(childs);
            kindTitleView.setText(kinds.get(kindIndex).kind_name);
            // The result arrives through a callback; kind is final so the callback reads the kind
            // this refresh was for. This is the only branch that hides the button again.
            product.getSearchTypeProvider().fetchSearchType(kind.kindid, new ResultCallback<String>() {
                public static Thunder thunderState;

                @Override
                public void onResult(boolean success, String typeName) {
                    if (thunderState != null) {
                        Class[] argTypes = new Class[]{boolean.class, String.class};
                        if (ThunderUtil.canDrop(new Object[]{success, typeName}, argTypes, this, thunderState, false, 14608)) {
                            ThunderUtil.dropVoid(new Object[]{success, typeName}, argTypes, this, thunderState, false, 14608);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(14608);
                    // The button is shown only when a type name came back and overall search is
                    // hidden neither globally nor for this kind id.
                    if (typeName != null && !product.getProductConfig().isOverallSearchHidden(kind.kindid)
                            && !product.getProductConfig().hideAllOverallSearchInKind.isTrue()) {
                        overallSearchButton.setTag(typeName);
                        overallSearchButton.setVisibility(View.VISIBLE);
                        overallSearchButton.setOnClickListener(overallSearchClickListener);
                    } else {
                        overallSearchButton.setVisibility(View.GONE);
                    }
                }
            });
        }
        // Reached by every branch except the early return for a missing CategoryFragment parent.
        kindTitleView.setVisibility(View.VISIBLE);
        categoryAdapter.notifyDataSetChanged();
    }

    /**
     * A field initializer, so it already exists when refreshKinds attaches it to the button.
     */
    private View.OnClickListener overallSearchClickListener = new View.OnClickListener() {
        public static Thunder thunderState;

        @Override
        public void onClick(View v) {
            if (thunderState != null) {
                Class[] argTypes = new Class[]{View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 14739)) {
                    ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 14739);
                    return;
                }
            }
            ThunderUtil.canTrace(14739);
            String tag = (String) v.getTag();
            // An empty tag skips the navigation, but the click is still tracked below.
            if (!TextUtils.isEmpty(tag)) {
                Intent intent = new Intent(getContext(), EquipListFilterActivityV2.class);
                intent.putExtra("key_search_type", tag);
                intent.putExtra("key_show_select_server", true);
                getContext().startActivity(intent);
            }
            EventTracker.getInstance().track(ClickEvent.OVERALL_SEARCH.clone().setValue(CategoryFragment.currentTabName));
        }
    };

    private void openFairShowList() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14328)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14328);
            return;
        }
        ThunderUtil.canTrace(14328);
        // A synthetic kind: id 0 passes the kindid >= 0 check, so kindid 0 goes into the query.
        // The query-all button is only made visible in the fair-show branch, so fairShowEntrance
        // is true here.
        Kind kind = new Kind();
        kind.kindid = 0;
        kind.kind_name = "公示期商品";
        openEquipList(kind);
    }

    private void openEquipList(Kind kind) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{Kind.class};
            if (ThunderUtil.canDrop(new Object[]{kind}, argTypes, this, thunderState, false, 14324)) {
                ThunderUtil.dropVoid(new Object[]{kind}, argTypes, this, thunderState, false, 14324);
                return;
            }
        }
        ThunderUtil.canTrace(14324);
        // Outside the fair-show entrance, the parent must be a CategoryFragment, because it is
        // cast here without a check.
        if (!fairShowEntrance) {
            ((CategoryFragment) getParentFragment()).saveRecentKind(kind);
        }
        Intent intent = new Intent(getContext(), EquipListActivity.class);
        Bundle extras = new Bundle();
        Bundle bundle = new Bundle();
        if (fairShowEntrance) {
            bundle.putString("pass_fair_show", "0");
        }
        // Negative sentinel ids are left out. kindid goes into both the query bundle and the
        // top-level extras.
        if (kind.kindid >= 0) {
            bundle.putInt("kindid", kind.kindid);
            extras.putInt("kindid", kind.kindid);
        }
        if (!TextUtils.isEmpty(kind.search_type)) {
            bundle.putString("search_type", kind.search_type);
        }
        // serverid is added only when the selector holds an id other than -1 or 0.
        if (product.getSelectedServer().getServerId() != -1 && product.getSelectedServer().getServerId() != 0) {
            bundle.putInt("serverid", product.getSelectedServer().getServerId());
        }
        String equipType = kind.equip_type;
        if (!TextUtils.isEmpty(equipType)) {
            bundle.putString("equip_type", equipType);
        }

        // The money-entrance flag needs both the product switch and kind id 44.
        if (product.isMoneyEntranceEnabled() && kind.kindid == 44) {
            intent.putExtra("key_is_money_entrance", true);
        }
        intent.putExtra("key_title", "商品列表");
        intent.putExtra("key_show_select_server", true);
        intent.putExtra("key_query_params", bundle);
        intent.putExtra("key_show_filter", true);
        intent.putExtra("fair_show_entrance", fairShowEntrance);
        intent.putExtras(extras);
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        if (thunderState != null && ThunderUtil.canDrop(new Object[0], null, this, thunderState, false, 14326)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderState, false, 14326);
            return;
        }
        ThunderUtil.canTrace(14326);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunderState, false, 14327)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunderState, false, 14327);
                return;
            }
        }
        ThunderUtil.canTrace(14327);
        if (v.getId() == R.id.btn_query_all) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.QUERY_ALL);
            openFairShowList();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunderState != null) {
            Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
            if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunderState, false, 14325)) {
                ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunderState, false, 14325);
                return;
            }
        }
        ThunderUtil.canTrace(14325);
        // A position with no item is ignored.
        Kind kind = categoryAdapter.getItem(position);
        if (kind == null) {
            return;
        }
        // A -3 item opens a topic rather than a list. The label joins topic id and tag, e.g. 12
        // and "hot" give "12|hot".
        if (kind.kindid == -3) {
            String tagLabel = kind.recommend_topic_id + "|" + kind.recommend_topic_tag;
            EventTracker.getInstance().track(ClickEvent.RECO_TOPIC_AUTO_MENU.clone().setValue(tagLabel));
            AutoTopicActivity2.startIntent(getContext(), kind.recommend_topic_id, new ScanAction("reco_topic_auto_menu").clone(), null, null, kind.recommend_topic_tag, null);
        } else {
            // The label is "<tab name>-<item name>", e.g. tab "A" and item "B" give "A-B".
            String tagLabel = kinds.get(kindIndex).kind_name + "-" + kind.kind_name;
            EventTracker.getInstance().track(ClickEvent.KIND_CLICK.clone().setValue(tagLabel));
            openEquipList(kind);
        }
    }
}
