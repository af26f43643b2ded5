/*
 * Shows a two-level picker built from the launching Intent: each first-level group becomes one tab
 * and one ViewPager page, and each page is a SelectFragment listing that group's items. Every page
 * gets a copy of its group's items plus the whole pre-selected list, and each page's adapter keeps
 * only the selections found among its own items. Reset clears every page. Finish gathers each
 * page's selections, drops repeats, and returns them as KEY_SELECTED_ITEMS with RESULT_OK.
 */
package com.netease.cbg.condition;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.fragments.CbgBaseFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.widget.AlphabetView;
import com.netease.cbg.widget.JellyTabLayout;
import com.netease.cbgbase.adapter.ListFragmentAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 二级选择器
 */
public class SolbeLiaActivity extends CbgBaseActivity
{
    /**
     * When non-null, every method first asks ThunderUtil.canDrop whether to hand the call over; if
     * it agrees, ThunderUtil.drop or dropVoid runs instead and the method's own body is skipped.
     * When null, all methods run their own code.
     */
    public static Thunder thunder;
    public static final String KEY_TITLE = "key_title";
    /**
     * Extra holding the ArrayList of SolbeLiaGroup to show; each group becomes one tab and one
     * page, in list order.
     */
    public static final String KEY_SELECT_GROUPS = "key_select_groups";
    /**
     * Used both for the incoming pre-selected items and for the result Intent built when finish is
     * tapped.
     */
    public static final String KEY_SELECTED_ITEMS = "key_selected_items";
    /**
     * The left tab column is hidden only when this is true and there is at most one group.
     */
    public static final String KEY_HIDE_FIRST_LEVEL = "key_hide_first_level";

    private JellyTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ListFragmentAdapter mPagerAdapter;
    /**
     * Never null after onCreate; a missing extra becomes an empty list, which gives a screen with
     * no tabs or pages.
     */
    private List<SolbeLiaGroup> mDataList;
    /**
     * Incoming selection, copied to every page; taps never update it, because each page's adapter
     * tracks its own selection.
     */
    private List<SolbeLiaItem> mSelectedItem;
    private boolean mHideFirstLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 1826)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 1826);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_level_selected);
        // getParcelableArrayListExtra returns null when the extra is absent, which is why defaults
        // are filled in below.
        mDataList = getIntent().getParcelableArrayListExtra(KEY_SELECT_GROUPS);
        mSelectedItem = getIntent().getParcelableArrayListExtra(KEY_SELECTED_ITEMS);
        mHideFirstLevel = getIntent().getBooleanExtra(KEY_HIDE_FIRST_LEVEL, false);
        if (mSelectedItem == null) {
            mSelectedItem = new ArrayList
                    <>();
        }
        if (mDataList == null) {
            mDataList = new ArrayList
                    <>();
        }
        setupToolbar();
        setTitle(getIntent().getStringExtra(KEY_TITLE));
        mTabLayout = (JellyTabLayout) findViewById(R.id.layout_tab);
        mViewPager = (ViewPager) findViewById(R.id.view_page);
        // keep every page alive so that resetting reaches all fragments
        mViewPager.setOffscreenPageLimit(Math.max(5, mDataList.size()));
        mPagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());
        // For example, 1 group with the flag set hides the column, while 2 groups keep it visible
        // whatever the flag.
        if (mHideFirstLevel && mDataList.size() <= 1) {
            findViewById(R.id.layout_left).setVisibility(View.GONE);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            SolbeLiaGroup group = mDataList.get(i);
            // A group that arrives without items gets an empty list, so the copy below cannot
            // fail; that page then shows an empty list and no alphabet bar.
            if (group.selectItems == null) {
                group.selectItems = new ArrayList<>();
            }
            // Both lists are copied so each page's arguments Bundle holds its own ArrayList; every
            // page receives the same full pre-selection, and its adapter filters it down to its
            // own items.
            SelectFragment f = SelectFragment.newInstance(new ArrayList
                            <>(group.selectItems),
                    new ArrayList
                            <>(mSelectedItem));
            mPagerAdapter.addFragment(f);
            // Tabs are added in the same order as pages, so tab position i maps to page i in the
            // tab listener.
            JellyTabLayout.Tab t = new JellyTabLayout.Tab(this);
            t.setTabName(group.name);
            mTabLayout.addTab(t);
        }
        mViewPager.setAdapter(mPagerAdapter);

        // Must run after the tabs and the pager adapter exist, because the listener moves
        // mViewPager.
        initEvents();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, argTypes, this, thunder, false, 1827)) {
                return (boolean) ThunderUtil.drop(new Object[]{menu}, argTypes, this, thunder, false, 1827);
            }
        }
        // Both menu resources are inflated into the same menu, reset first and finish second.
        getMenuInflater().inflate(R.menu.action_reset, menu);
        getMenuInflater().inflate(R.menu.action_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (thunder != null) {
            Class[] argTypes = new Class[]{MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{item}, argTypes, this, thunder, false, 1828)) {
                return (boolean) ThunderUtil.drop(new Object[]{item}, argTypes, this, thunder, false, 1828);
            }
        }
        if (item.getItemId() == R.id.action_reset) {
            // The cast holds because onCreate adds only SelectFragment pages; a page whose view is
            // not built yet leaves its selection as it is.
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                ((SelectFragment) fragment).reset();
            }
            return true;
        } else if (item.getItemId() == R.id.action_finish) {
            List<SolbeLiaItem> selectedData = new ArrayList
                    <>();
            Set<SolbeLiaItem> selectedSet = new HashSet
                    <>();
            // Selections are merged across pages in tab order. An item selected on two pages is
            // returned once, at its first position. The HashSet check depends on
            // SolbeLiaItem equality.
            for (Fragment f : mPagerAdapter.getFragments()) {
                // A page whose view has not been created returns an empty list and so contributes
                // nothing.
                List<SolbeLiaItem> curData = ((SelectFragment) f).getSelectedData();
                if (curData != null) {
                    for (SolbeLiaItem tlsi : curData) {
                        if (!selectedSet.contains(tlsi)) {
                            selectedData.add(tlsi);
                            selectedSet.add(tlsi);
                        }
                    }
                }
            }
            Intent data = new Intent();
            // The cast holds because selectedData was created as an ArrayList above.
            data.putParcelableArrayListExtra(KEY_SELECTED_ITEMS, (ArrayList
                    <? extends Parcelable>) selectedData);
            setResult(Activity.RESULT_OK, data);
            // setResult must come before finish for the caller to receive this Intent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initEvents()
    {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1829)) {
                ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 1829);
                return;
            }
        }
        mTabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener()
        {
            public Thunder thunder;

            @Override
            public void onTabSelected(JellyTabLayout.Tab tab, int position)
            {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JellyTabLayout.Tab.class, int.class};
                    if (ThunderUtil.canDrop(new Object[]{tab, position}, argTypes, this, thunder, false, 1816)) {
                        ThunderUtil.dropVoid(new Object[]{tab, position}, argTypes, this, thunder, false, 1816);
                        return;
                    }
                }
                // Passing false jumps straight to the page without a scroll animation.
                mViewPager.setCurrentItem(position, false);
            }
        });
    }

    /**
     * One page of the picker, listing one group's items with star rows, first-letter headers and a
     * check mark; tapping a row toggles it. The selection lives in its SolbeLiaAdapter, which the
     * activity reads through getSelectedData and clears through reset.
     */
    public static class SelectFragment extends CbgBaseFragment
    {
        public static Thunder thunder;
        public static final String KEY_COUNTRY = "key_country";
        public static final String KEY_SELECT_HEROS = "key_select_ids";
        // in
        public static final String KEY_SELECT_ITEMS = "key_select_items"; // 可选项数据
        public static final String KEY_SELECTED_ITEMS = "key_selected_items"; // 已经选中的

        /**
         * Both lists are read from the arguments in onViewCreated and stay null if no arguments
         * were set.
         */
        private List<SolbeLiaItem> mSelectItems;
        private List<SolbeLiaItem> mSelectedItems;

        private SolbeLiaAdapter mAdapter;

        private ListView mListView;
        protected AlphabetView mAlphabetBarView;

        /**
         * Puts both lists in the arguments Bundle rather than in fields, so they are kept when the
         * fragment is re-created; they are read back in onViewCreated.
         */
        public static SelectFragment newInstance(ArrayList<SolbeLiaItem> selectItemList,
                                                 ArrayList<SolbeLiaItem> selectedItemList)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{ArrayList.class, ArrayList.class};
                if (ThunderUtil.canDrop(new Object[]{selectItemList, selectedItemList}, argTypes, null, thunder, true, 1819)) {
                    return (SelectFragment) ThunderUtil.drop(new Object[]{selectItemList, selectedItemList}, argTypes, null, thunder, true, 1819);
                }
            }
            SelectFragment fragment = new SelectFragment();
            Bundle args = new Bundle();
            args.putParcelableArrayList(KEY_SELECT_ITEMS, selectItemList);
            args.putParcelableArrayList(KEY_SELECTED_ITEMS, selectedItemList);
            fragment.setArguments(args);
            return fragment;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 1820)) {
                    return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 1820);
                }
            }
            return inflater.inflate(R.layout.fragment_two_level_select, container, false);
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{View.class, Bundle.class};
                if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 1821)) {
                    ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 1821);
                    return;
                }
            }
            super.onViewCreated(view, savedInstanceState);
            if (getArguments() != null) {
                mSelectItems = getArguments().getParcelableArrayList(KEY_SELECT_ITEMS);
                mSelectedItems = getArguments().getParcelableArrayList(KEY_SELECTED_ITEMS);
            }
            mListView = (ListView) findViewById(R.id.list_view);
            mAlphabetBarView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
            mAdapter = new SolbeLiaAdapter(getContext());
            // setDatas must run before setSelectedItemList below, because that method keeps only
            // selections found in the adapter's data.
            mAdapter.setDatas(mSelectItems);
            // Letters come from the adapter's data, so the bar matches what the list shows.
            initLetters(mAdapter.getDatas());
            mListView.setAdapter(mAdapter);
            mAdapter.setSelectedItemList(mSelectedItems);

            initEvents();
        }

        private void initEvents()
        {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1822)) {
                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 1822);
                    return;
                }
            }
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                public Thunder thunder;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    if (thunder != null) {
                        Class[] argTypes = new Class[]{AdapterView.class, View.class, int.class, long.class};
                        if (ThunderUtil.canDrop(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1817)) {
                            ThunderUtil.dropVoid(new Object[]{parent, view, position, id}, argTypes, this, thunder, false, 1817);
                            return;
                        }
                    }
                    // The toggle changes only the adapter's selection list; notifyDataSetChanged
                    // redraws the rows so the check mark appears or disappears.
                    mAdapter.toggleSelected(position);
                    mAdapter.notifyDataSetChanged();
                }
            });
        }

        /**
         * 侧边字符条显示A-Z
         */
        private void initLetters(List<SolbeLiaItem> data)
        {
            if (thunder != null) {
                Class[] argTypes = new Class[]{List.class};
                if (ThunderUtil.canDrop(new Object[]{data}, argTypes, this, thunder, false, 1823)) {
                    ThunderUtil.dropVoid(new Object[]{data}, argTypes, this, thunder, false, 1823);
                    return;
                }
            }
            // Collects distinct uppercase first letters in the order they first appear and skips
            // items with empty pinyin. For example, pinyins bai, an, bo give B then A, so the bar
            // reads A to Z only when the data is already sorted.
            List<String> letters = new ArrayList
                    <>();
            for (SolbeLiaItem item : data) {
                final String pinyin = item.pinyin;
                if (TextUtils.isEmpty(pinyin)) {
                    continue;
                }
                final String letter = pinyin.substring(0, 1).toUpperCase();
                if (!letters.contains(letter)) {
                    letters.add(letter);
                }
            }
            // With no letters, the bar is emptied and hidden so no alphabet from an earlier call
            // stays visible.
            if (letters.size() > 0) {
                String[] letterArr = letters.toArray(new String[0]);
                mAlphabetBarView.setAlphabet(letterArr);
                mAlphabetBarView.setVisibility(View.VISIBLE);
                mAlphabetBarView.setOnAlphabetTouchedListener(
                        new AlphabetView.OnAlphabetTouchedListener()
                        {
                            public Thunder thunder;

                            @Override
                            public void onAlphabetTouched(String letter)
                            {
                                if (thunder != null) {
                                    Class[] argTypes = new Class[]{String.class};
                                    if (ThunderUtil.canDrop(new Object[]{letter}, argTypes, this, thunder, false, 1818)) {
                                        ThunderUtil.dropVoid(new Object[]{letter}, argTypes, this, thunder, false, 1818);
                                        return;
                                    }
                                }
                                // Scans linearly for the first row whose uppercased first letter
                                // matches and scrolls the list to it with setSelection; a letter
                                // with no matching row leaves the list where it is.
                                for (int i = 0; i < mAdapter.getCount(); i++) {
                                    String cur = mAdapter.getItem(i).pinyin;
                                    if (!TextUtils.isEmpty(cur) && cur.substring(0, 1).toUpperCase().equals
                                            (letter)) {
                                        mListView.setSelection(i);
                                        break;
                                    }
                                }
                            }
                        });
            } else {
                mAlphabetBarView.setAlphabet(new String[0]);
                mAlphabetBarView.setVisibility(View.GONE);
            }
        }

        public void reset()
        {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1824)) {
                    ThunderUtil.dropVoid(new Object[]{}, argTypes, this, thunder, false, 1824);
                    return;
                }
            }
            // Does nothing while mView is null; otherwise it empties the adapter's selection and
            // redraws the rows to remove the check marks.
            if (mView != null) {
                mAdapter.clearAllSelected();
                mAdapter.notifyDataSetChanged();
            }
        }

        public List<SolbeLiaItem> getSelectedData()
        {
            if (thunder != null) {
                Class[] argTypes = null;
                if (ThunderUtil.canDrop(new Object[]{}, argTypes, this, thunder, false, 1825)) {
                    return (List) ThunderUtil.drop(new Object[]{}, argTypes, this, thunder, false, 1825);
                }
            }
            // Returns an empty list until onViewCreated has built mAdapter, so the pre-selection
            // in the arguments is not reported before the page view exists.
            return mAdapter != null ? mAdapter.getSelectedDataList() : new ArrayList
                    <SolbeLiaItem>();
        }
    }
}
