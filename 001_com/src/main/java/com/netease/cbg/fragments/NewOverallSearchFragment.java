/*
 * Shows the list of overall search kinds as a home fragment, with an optional keyword search box
 * as the list header. onViewCreated sets up the status bar, toolbar and menu, creates the adapter,
 * and then calls setupKindList, which adds the header and binds the kinds from ConditionManager.
 * Tapping the header opens SearchActivity, and tapping a kind opens EquipListFilterActivityV2 with
 * that kind's key under key_search_type. Fragment arguments decide whether the status bar is
 * fitted and whether the up button is shown. Each method first offers its call to the static
 * thunder hook through ThunderUtil.
 */
package com.netease.cbg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.activities.EquipListFilterActivityV2;
import com.netease.cbg.activities.SearchActivity;
import com.netease.cbg.adapter.OverallSearchKindAdapter;
import com.netease.cbg.conditionparser.ConditionManager;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.OverAllSearchKind;
import com.netease.cbg.util.StatusBarUtil;

public class NewOverallSearchFragment extends BaseHomeFragment implements
        AdapterView.OnItemClickListener {

    /**
     * This is true when there are no arguments or extra_show_finish is missing, and only then is
     * the up arrow enabled.
     */
    private boolean showFinishButton;
    private ListView listView;
    private View searchBoxView;
    private OverallSearchKindAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 79)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, thunder, false, 79);
        }
        // Because the layout is inflated with a null parent, the layout parameters on its root
        // element are not applied.
        return inflater.inflate(R.layout.fragment_overall_search_new, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 80)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, thunder, false, 80);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // With null arguments the else branch runs and the status bar view is hidden. A non-null
        // bundle without show_status_bar still fits the status bar, because that key defaults to
        // true.
        if (getArguments() != null && getArguments().getBoolean("show_status_bar", true)) {
            StatusBarUtil.fitStatusBar((View) findViewById(R.id.status_bar));
        } else {
            findViewById(R.id.status_bar_view).setVisibility(View.GONE);
        }
        setupToolbar();
        setTitle("");

        showFinishButton = getArguments() == null || getArguments().getBoolean("extra_show_finish", true);
        if (showFinishButton) {
            setDisplayHomeAsUpEnabled(true);
        }

        menuHelper.resetMenu();
        menuHelper.createOptionsMenu(mToolbar.getMenu());

        listView = (ListView) view.findViewById(R.id.lv_overall_kinds);
        // The header is inflated with the list as its parent but not attached, so it gets
        // list-style layout parameters and is attached only later by addHeaderView.
        searchBoxView = LayoutInflater.from(getContext()).inflate(R.layout.bar_search_box_2, listView, false);
        searchBoxView.setOnClickListener(new View.OnClickListener() {
                                             public static Thunder thunder;

                                             @Override
                                             public void onClick(View v) {
                                                 if (thunder != null && ThunderUtil.canDrop(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 404)) {
                                                     ThunderUtil.dropVoid(new Object[]{v}, new Class[]{View.class}, this, thunder, false, 404);
                                                     return;
                                                 }
                                                 Intent intent = new Intent(getActivity(), SearchActivity.class);
                                                 startActivity(intent);
                                             }
                                         }
        );
        // The adapter has to exist before setupKindList runs, because that method fills and binds
        // it.
        adapter = new OverallSearchKindAdapter(getContext());
        listView.setOnItemClickListener(this);
        setupKindList();
    }

    private void setupKindList() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 81)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 81);
            return;
        }
        if (mProductFactory.Config.showKeywordSearch) {
            // The header is added before setAdapter, which ListView requires on older Android
            // versions. When keyword search is off there is no header, and list positions map
            // directly to adapter items.
            listView.addHeaderView(searchBoxView);
        }
        // The kinds are read from the ConditionManager singleton each time the list is set up.
        adapter.setDatas(ConditionManager.getInstance().getOverAllSearchKinds());
        listView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{parent, view, position, new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 82)) {
            ThunderUtil.dropVoid(new Object[]{parent, view, position, new Long(id)}, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, this, thunder, false, 82);
            return;
        }
        // Header rows come first in ListView positions, and a tap on the search box is already
        // handled by its own click listener, so it is ignored here.
        if (position < listView.getHeaderViewsCount()) {
            return;
        }
        // For example, with the search box header present, position 1 becomes adapter index 0;
        // without it, the position is used unchanged.
        position -= listView.getHeaderViewsCount();
        OverAllSearchKind kind = adapter.getItem(position);
        Intent intent = new Intent(getContext(), EquipListFilterActivityV2.class);
        intent.putExtra("key_search_type", kind.key);
        startActivity(intent);
    }

    /**
     * This static hook is checked at the top of every method, including the anonymous listener's
     * onClick, which has a hook of its own.
     */
    public static Thunder thunder;
}
