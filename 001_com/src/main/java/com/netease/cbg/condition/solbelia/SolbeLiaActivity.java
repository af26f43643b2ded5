/*
 * Lets the user pick items from several groups, one list page per group in a ViewPager with a
 * matching tab strip, and hands the picks back as the activity result. The groups, the items
 * already chosen, the limits and the display options come in as Intent extras and are passed to
 * each page's SelectFragment through its argument Bundle. Every fragment is handed the same
 * mGlobalSelectList, so a tap on any page updates one shared selection, and finishSelect returns
 * that list. Optional top filter buttons narrow every page to the items whose star matches a
 * selected button. Selecting a tab calls refresh on its fragment so its checks match the shared
 * list.
 */
package com.netease.cbg.condition.solbelia;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.netease.cbg.condition.ConditionBaseActivity;
import com.netease.cbg.condition.R;
import com.netease.cbgbase.adapter.ListFragmentAdapter;
import com.netease.cbgbase.common.BaseFragment;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.widget.AdaptTableLayout;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.JellyTabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Called by startActivityForResult with the KEY_* extras; replies RESULT_OK with the chosen items
 * under KEY_SELECTED_ITEMS.
 */
public class SolbeLiaActivity extends ConditionBaseActivity {
    public static final String KEY_SELECT_GROUPS = "key_select_groups";
    public static final String KEY_SELECTED_ITEMS = "key_selected_items";
    public static final String KEY_TITLE = "key_title";
    public static final String KEY_SELECT_ITEMS = "key_select_items";
    public static final String KEY_SUB_TITLE_TYPE = "key_sub_title_type";
    public static final String KEY_HIDE_FIRST_LEVEL = "key_hide_first_level";
    public static final String KEY_MAX_CHECKED_COUNT = "key_max_checked_count";
    public static final String KEY_SINGLE_CLICK_SELECT = "key_single_click_select";
    public static final String KEY_HIDE_ALPHABET_SORT = "key_hide_alphabet_sort";
    public static final String KEY_TOP_FILTER_LIST = "key_top_filter_list";
    public static final String KEY_TOP_FILTER_COLUMNS = "key_top_filter_columns";
    public static final String KEY_TOP_FILTER_OPTIONS = "key_top_filter_options";
    public static final String KEY_TOP_SELECTED_OPTIONS = "key_top_selected_options";
    public static final String KEY_ADAPTER_CREATOR = "key_adapter_creator";
    public static final String KEY_EMPTY_DESC = "key_empty_desc";
    // 有两种 取值 "text" "star"
    public static final String SUB_TITLE_TYPE_TEXT = "text";
    public static final String SUB_TITLE_TYPE_STAR = "star";

    private JellyTabLayout mTabLayout;
    private ViewPager mViewPager;
    private ListFragmentAdapter mPagerAdapter;

    /**
     * One entry per tab and page, in tab order; each group's selectItems is sorted in place in
     * onCreate unless alphabet sorting is hidden.
     */
    private List<SolbeLiaGroup> mDataList;
    /**
     * The single selection list shared by reference with every SelectFragment; it starts as a copy
     * of the preselected items and is what finishSelect returns.
     */
    private ArrayList<SolbeLiaItem> mGlobalSelectList = new ArrayList<>();
    /**
     * Preselected items from the Intent; each fragment gets its own copy as its starting
     * selection.
     */
    private List<SolbeLiaItem> mSelectedItem;
    private AdaptTableLayout mAdaptTableLayout;
    /**
     * Filter buttons made by mTableAdapter; each button's tag is its index into
     * mTopFilterOptionList.
     */
    private List<View> mChoiceButtons = new ArrayList<>();
    private boolean mHideFirstLevel;
    private String mSubTitleType;
    /**
     * Total cap across all pages; 0, the default, means no cap.
     */
    private int mMaxCheckedCount;
    private boolean mSingleClickSelect;
    private boolean mHideAlphabetSort;
    /**
     * Column count that mTableAdapter reports to the filter table.
     */
    private int mTopFilterListColumns;
    private ArrayList<SolbeLiaTopFilterItem> mTopFilterOptionList;
    private TwoLevelAdapterCreator mTwoLevelAdapterCreator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.con_activity_two_level_selected);

        mDataList = getIntent().getParcelableArrayListExtra(KEY_SELECT_GROUPS);
        mSelectedItem = getIntent().getParcelableArrayListExtra(KEY_SELECTED_ITEMS);
        mHideFirstLevel = getIntent().getBooleanExtra(KEY_HIDE_FIRST_LEVEL, false);
        mSubTitleType = getIntent().getStringExtra(KEY_SUB_TITLE_TYPE);
        mMaxCheckedCount = getIntent().getIntExtra(KEY_MAX_CHECKED_COUNT, 0);
        mSingleClickSelect = getIntent().getBooleanExtra(KEY_SINGLE_CLICK_SELECT, false);
        mHideAlphabetSort = getIntent().getBooleanExtra(KEY_HIDE_ALPHABET_SORT, false);
        mTopFilterOptionList = getIntent().getParcelableArrayListExtra(KEY_TOP_FILTER_LIST);
        mTopFilterListColumns = getIntent().getIntExtra(KEY_TOP_FILTER_COLUMNS, 0);
        mTwoLevelAdapterCreator = getIntent().getParcelableExtra(KEY_ADAPTER_CREATOR);

        // Replaced with an empty list so the isEmpty check below and the fragment Bundles never
        // see null.
        if(mTopFilterOptionList == null){
            mTopFilterOptionList = new ArrayList<>();
        }

        if(mSelectedItem == null){
            mSelectedItem = new ArrayList<>();
        }
        // Copied rather than shared, so clicks that change the global list leave mSelectedItem,
        // the source of each fragment's starting copy, untouched.
        mGlobalSelectList.addAll(mSelectedItem);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        }
        setupToolbar();
        setTitle(getIntent().getStringExtra(KEY_TITLE));

        mTabLayout = findViewById(R.id.layout_tab);
        mViewPager = findViewById(R.id.view_page);
        mAdaptTableLayout = findViewById(R.id.table_choice_container);

        // The filter table is only shown and filled when there is at least one filter option.
        if(!mTopFilterOptionList.isEmpty()) {
            mAdaptTableLayout.setVisibility(View.VISIBLE);
            mAdaptTableLayout.setAdapter(mTableAdapter);
        }



        // ViewPager keeps this many pages on each side of the current one, so with at least size
        // minus one every group's fragment stays created; notifyDataChange reads each fragment's
        // list and views directly.
        mViewPager.setOffscreenPageLimit(Math.max(5, mDataList.size()));
        mPagerAdapter = new ListFragmentAdapter(getSupportFragmentManager());

        // The left panel is hidden only when hiding is asked for and there is at most one group to
        // switch between.
        if (mHideFirstLevel && mDataList.size() <= 1) {
            findViewById(R.id.layout_left).setVisibility(View.GONE);
        }
        for (int i = 0; i < mDataList.size(); i++) {
            SolbeLiaGroup group = mDataList.get(i);
            if (group.selectItems == null) {
                group.selectItems = new ArrayList<>();
            }
            // Options shared by every page; SelectFragment.newInstance merges them into each
            // fragment's arguments.
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_HIDE_ALPHABET_SORT, mHideAlphabetSort);
            bundle.putParcelableArrayList(KEY_TOP_FILTER_OPTIONS, mTopFilterOptionList);
            bundle.putParcelable(KEY_ADAPTER_CREATOR, mTwoLevelAdapterCreator);
            bundle.putString(KEY_EMPTY_DESC, getIntent().getStringExtra(KEY_EMPTY_DESC));
            // Indices of the filter buttons selected at this moment, so each new page starts with
            // the same filtering.
            ArrayList<Integer> selectedOptions = new ArrayList<>();
            for(View view : mChoiceButtons){
                int position = (int) view.getTag();
                if(view.isSelected()){
                    selectedOptions.add(position);
                }
            }
            bundle.putSerializable(KEY_TOP_SELECTED_OPTIONS, selectedOptions);
            if(!mHideAlphabetSort){
                Collections.sort(group.selectItems, new Comparator<SolbeLiaItem>() {
                    @Override
                    public int compare(SolbeLiaItem o1, SolbeLiaItem o2) {
                        // Items with an empty pinyin sort after all others and keep their relative
                        // order. The others sort by pinyin string order.
                        if(TextUtils.isEmpty(o1.pinyin)||TextUtils.isEmpty(o2.pinyin)){
                            // Each side counts 1 when its pinyin is empty: an empty o1 against a
                            // filled o2 gives 1 minus 0, which is 1, so o1 goes after; two empty
                            // ones give 0, and the stable sort keeps their order.
                            return (TextUtils.isEmpty(o1.pinyin) ? 1 : 0) - (TextUtils.isEmpty(o2.pinyin) ? 1 : 0);
                        }
                        return o1.pinyin.compareTo(o2.pinyin);
                    }
                });
            }

            // Fresh copies are passed so each fragment's arguments hold their own lists, separate
            // from the group and from mSelectedItem.
            SelectFragment selectFragment = SelectFragment.newInstance
                    (new ArrayList<>(group.selectItems),
                            new ArrayList<>(mSelectedItem), mSubTitleType, bundle);
            selectFragment.setParentAdapter(mPagerAdapter);
            // The cap is counted against the shared list, so it limits the total across all pages,
            // not per page.
            selectFragment.setTotalMaxCheckedCount(mMaxCheckedCount);
            selectFragment.setGlobalSelectList(mGlobalSelectList);
            // Runs after each accepted item tap; with single-click selection the first pick ends
            // the activity and returns the result.
            selectFragment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mSingleClickSelect) {
                        finishSelect();
                    }
                }
            });
            mPagerAdapter.addFragment(selectFragment);
            JellyTabLayout.Tab tab = new JellyTabLayout.Tab(this);
            tab.setTabName(group.name);
            // One tab is added per page in the same order, so tab position and page index match.
            mTabLayout.addTab(tab);
        }
        mViewPager.setAdapter(mPagerAdapter);
        initEvents();
    }


    /**
     * Builds one filter button per option; every button starts selected, so by default all options
     * are active.
     */
    private AdaptTableLayout.TableAdapter mTableAdapter = new AdaptTableLayout.TableAdapter() {
        @Override
        public View getView(int i, ViewGroup root) {
            final SolbeLiaTopFilterItem item = mTopFilterOptionList.get(i);
            View view = LayoutInflater.from(getContext()).inflate(R.layout.con_item_btn_filter_range_input, root, false);
            final TextView categoryBtn = view.findViewById(R.id.btn);
            categoryBtn.setText(item.label);
            // The index stored here is read back in notifyDataChange and in onCreate to map a
            // button to its option.
            categoryBtn.setTag(i);
            categoryBtn.setSelected(true);
            categoryBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onChoiceButtonClicked(view);
                }
            });
            // Registering the button lets notifyDataChange gather the selected indices later.
            mChoiceButtons.add(categoryBtn);
            return view;
        }

        @Override
        public int getColumn() {
            return mTopFilterListColumns;
        }

        @Override
        public int getCount() {
            return mTopFilterOptionList.size();
        }

        @Override
        public int getSpacing() {
            return ResourceUtils.getDimensionPixelSize2(R.dimen.con_padding_L);
        }
    };

    /**
     * Flips one filter button and reapplies the filtering to every page.
     */
    private void onChoiceButtonClicked(View view) {
        view.setSelected(!view.isSelected());
        notifyDataChange();
    }

    /**
     * Re-filters every page from the current set of selected filter buttons.
     */
    private void notifyDataChange() {

        ArrayList<Integer> selectedOptions = new ArrayList<>();
        for(View view : mChoiceButtons){
            int position = (int) view.getTag();
            if(view.isSelected()){
                selectedOptions.add(position);
            }
        }


        // With no button selected each page goes back to its full item list; this branch is needed
        // because filterStar returns early when given no positions and would leave the old
        // filtered list in place.
        if(selectedOptions.isEmpty()){
            for(int i = 0; i < mPagerAdapter.getCount(); i++){
                SelectFragment fragment = (SelectFragment) mPagerAdapter.getItem(i);
                fragment.mFilterList.clear();
                fragment.mAdapter.setDatas(fragment.mSelectItems);
                fragment.mAdapter.notifyDataSetChanged();
                fragment.mTvEmptyDesc.setVisibility(View.GONE);
            }
        }else {
            // Example: options [star 1, star 3] with only button 1 selected gives [1], so each
            // page keeps just its star 3 items.
            for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                SelectFragment fragment = (SelectFragment) mPagerAdapter.getItem(i);
                fragment.filterStar(selectedOptions, mTopFilterOptionList);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.con_action_reset, menu);
        getMenuInflater().inflate(R.menu.con_action_finish, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Reset clears the checks in every fragment's adapter and empties the shared list, so
        // finishing afterwards returns nothing.
        if (item.getItemId() == R.id.action_reset) {
            for (Fragment fragment : mPagerAdapter.getFragments()) {
                ((SelectFragment) fragment).reset();
                mGlobalSelectList.clear();
            }
            return true;
        } else if (item.getItemId() == R.id.action_finish) {
            finishSelect();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns the shared selection, which holds the picks from every page, and closes the
     * activity.
     */
    private void finishSelect(){
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(KEY_SELECTED_ITEMS, mGlobalSelectList);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initEvents() {
        mTabLayout.setOnTabSelectedListener(new JellyTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(JellyTabLayout.Tab tab, int position) {
                // Switches without animation, then refreshes the page so picks made on other tabs
                // show up in its checks.
                mViewPager.setCurrentItem(position, false);
                try {
                    SelectFragment fragment = (SelectFragment) mPagerAdapter.getItem(position);
                    fragment.refresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parcelable so it can travel in the Intent and in each fragment's argument Bundle; when
     * given, each page uses create to build its adapter in place of the plain SolbeLiaAdapter.
     */
    public interface TwoLevelAdapterCreator extends Parcelable {

        SolbeLiaAdapter create(Context context);

    }

    /**
     * One page: a ListView of one group's items with an optional alphabet bar and an empty-state
     * text, reading its setup from its arguments when its view is created.
     */
    public static class SelectFragment extends BaseFragment {

        /**
         * The page's full item list; filterStar always filters from this, never from the list
         * currently shown.
         */
        private List<SolbeLiaItem> mSelectItems;
        private List<SolbeLiaItem> mSelectedItems;
        private ListView mListView;
        protected AlphabetView mAlphabetBarView;
        private SolbeLiaAdapter mAdapter;
        private String mSubTitleType;
        private View.OnClickListener mClickListener;
        private int mMaxCheckedCount;
        private ListFragmentAdapter mPagerAdapter;
        private List<SolbeLiaItem> mGlobalSelectList = new ArrayList<>();
        private boolean mHideAlphabetSort;
        /**
         * The filtered subset shown while filter buttons are selected; it is cleared and refilled
         * in place on each filtering.
         */
        private List<SolbeLiaItem> mFilterList = new ArrayList<>();
        private ArrayList<SolbeLiaTopFilterItem> mTopFilterOptionList = new ArrayList<>();
        private TextView mTvEmptyDesc;
        private TwoLevelAdapterCreator mTwoLevelAdapterCreator;
        /**
         * Filter button indices to apply right after the view is created.
         */
        private ArrayList<Integer> mTopSelectedOption = new ArrayList<>();
        private String mEmptyDesc;

        /**
         * Uses star subtitles by default.
         */
        public static SelectFragment newInstance(ArrayList<SolbeLiaItem> selectItems,
                                                 ArrayList<SolbeLiaItem> selectedItems) {
            return newInstance(selectItems, selectedItems, SUB_TITLE_TYPE_STAR);
        }

        public static SelectFragment newInstance(ArrayList<SolbeLiaItem> selectItems,
                                                 ArrayList<SolbeLiaItem> selectedItems,
                                                 String subTitleType) {
            return newInstance(selectItems, selectedItems,
                    TextUtils.isEmpty(subTitleType) ? SUB_TITLE_TYPE_STAR : subTitleType, null);
        }

        /**
         * The args Bundle is merged last with putAll, so any key in it, including
         * KEY_SUB_TITLE_TYPE, overrides the value set above it.
         */
        public static SelectFragment newInstance(ArrayList<SolbeLiaItem> selectItems,
                                                 ArrayList<SolbeLiaItem> selectedItems,
                                                 String subTitleType, Bundle args) {
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(KEY_SELECT_ITEMS, selectItems);
            bundle.putParcelableArrayList(KEY_SELECTED_ITEMS, selectedItems);
            bundle.putString(KEY_SUB_TITLE_TYPE,
                    TextUtils.isEmpty(subTitleType) ? SUB_TITLE_TYPE_STAR : subTitleType);
            if (args != null) {
                bundle.putAll(args);
            }
            return newInstance(bundle);
        }

        public static SelectFragment newInstance(Bundle bundle) {
            SelectFragment fragment = new SelectFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            if (getArguments() != null) {
                mSelectItems = getArguments().getParcelableArrayList(KEY_SELECT_ITEMS);
                mSelectedItems = getArguments().getParcelableArrayList(KEY_SELECTED_ITEMS);
                mSubTitleType = getArguments().getString(KEY_SUB_TITLE_TYPE);
                mHideAlphabetSort = getArguments().getBoolean(KEY_HIDE_ALPHABET_SORT);
                // The defaults stay when the keys are missing, so filterStar below can call
                // isEmpty on them without a null check.
                if(getArguments().getParcelableArrayList(KEY_TOP_FILTER_OPTIONS)!=null){
                    mTopFilterOptionList = getArguments().getParcelableArrayList(KEY_TOP_FILTER_OPTIONS);
                }
                if(getArguments().getSerializable(KEY_TOP_SELECTED_OPTIONS)!= null){
                    mTopSelectedOption = (ArrayList<Integer>) getArguments().getSerializable(KEY_TOP_SELECTED_OPTIONS);
                }
                mTwoLevelAdapterCreator = getArguments().getParcelable(KEY_ADAPTER_CREATOR);
                mEmptyDesc = getArguments().getString(KEY_EMPTY_DESC);
            }
            mListView = (ListView) findViewById(R.id.list_view);
            mAlphabetBarView = (AlphabetView) findViewById(R.id.area_list_alphabet_bar);
            mTvEmptyDesc = (TextView) findViewById(R.id.tv_empty_desc);
            // Without a creator, the plain SolbeLiaAdapter is used.
            if(mTwoLevelAdapterCreator!=null){
                // Without a creator, the plain SolbeLiaAdapter is used.
                mAdapter = mTwoLevelAdapterCreator.create(getContext());
            }else{
                mAdapter = new SolbeLiaAdapter(getContext());
            }
            // The subtitle type is always set, and when the adapter comes from a creator it is set
            // on that adapter.
            mAdapter.setSubTitleType(mSubTitleType);
            mAdapter.setDatas(mSelectItems);
            // The alphabet bar goes with the sorted order; when sorting is off the bar is hidden.
            if(mHideAlphabetSort){
                mAlphabetBarView.setVisibility(View.GONE);
            }else {
                mAlphabetBarView.setVisibility(View.VISIBLE);
                initLetters(mAdapter.getDatas());
            }
            mListView.setAdapter(mAdapter);
            // At first the adapter marks the page's own copy of the preselected items; refresh
            // later points it at the shared list.
            mAdapter.setSelectedItemList(mSelectedItems);
            initEvents();
            // 传进来的是已经选中的状况, 会筛选出对应的数据
            filterStar(mTopSelectedOption, mTopFilterOptionList);
        }

        /**
         * Points the adapter at the shared list so picks made on other pages appear here too.
         */
        public void refresh() {
            mAdapter.setSelectedItemList(mGlobalSelectList);
            mAdapter.notifyDataSetChanged();
        }

        /**
         * Does nothing while mView is null, so a fragment whose view isn't created yet keeps its
         * adapter as is.
         */
        public void reset() {
            if (mView != null) {
                mAdapter.clearAllSelected();
                mAdapter.notifyDataSetChanged();
            }
        }

        /**
         * Holds the reference, not a copy, so adds and removes here change the activity's list
         * directly.
         */
        public void setGlobalSelectList(List<SolbeLiaItem> selectList){
            mGlobalSelectList = selectList;
        }

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            return inflater.inflate(R.layout.con_fragment_two_level_select, container, false);
        }

        private void initEvents() {
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int
                        position, long l) {
                    // At the cap only new picks are refused; a tap on an already chosen item still
                    // goes through and removes it. Example: cap 3 and 3 chosen, a fourth item
                    // shows the toast and a chosen one drops the count to 2.
                    if(exceedMaxCheckedCount() && !globalSelectContain(position)){
                        ToastUtils.showToastText(getContext(),
                                String.format("最多选择%s个噢",mMaxCheckedCount));
                        return;
                    }
                    mAdapter.toggleSelected(position);
                    mAdapter.notifyDataSetChanged();
                    // The shared list is toggled after the adapter so the two stay in step for
                    // this item.
                    toggleGlobalSelectList(mAdapter.getItem(position));
                    // The activity's listener runs only for taps that were accepted.
                    if (mClickListener != null) {
                        mClickListener.onClick(view);
                    }
                }
            });
        }

        private void setOnClickListener(View.OnClickListener clickListener) {
            this.mClickListener = clickListener;
        }

        public void setParentAdapter(ListFragmentAdapter parentAdapter) {
            mPagerAdapter = parentAdapter;
        }

        public void setTotalMaxCheckedCount(int maxCheckedCount) {
            mMaxCheckedCount = maxCheckedCount;
        }

        /**
         * Checks whether the item at this position of the current list is in the shared list.
         */
        public boolean globalSelectContain(int position) {
            return findGlobalSelectContains(mAdapter.getItem(position)) != null;
        }

        /**
         * Items match on their value string through TextUtils.equals; the list's own instance is
         * returned so that remove drops that exact entry.
         */
        private SolbeLiaItem findGlobalSelectContains(SolbeLiaItem item){
            for(SolbeLiaItem globalItem : mGlobalSelectList){
                if(TextUtils.equals(globalItem.value, item.value)){
                    return globalItem;
                }
            }
            return null;
        }

        /**
         * Adds the item when no item with the same value is present, else removes the one found,
         * so a second tap undoes the first.
         */
        private void toggleGlobalSelectList(SolbeLiaItem item){
            SolbeLiaItem inList = findGlobalSelectContains(item);
            if(inList != null){
                mGlobalSelectList.remove(inList);
            }else {
                mGlobalSelectList.add(item);
            }
        }

        /**
         * A cap of 0 or less means no limit; otherwise the cap is reached once the shared list
         * holds that many items.
         */
        public boolean exceedMaxCheckedCount(){
            if(mMaxCheckedCount <= 0){
                return false;
            }
            return mGlobalSelectList.size() >= mMaxCheckedCount;
        }

        /**
         * Collects the distinct uppercase first letters in list order; on a list sorted by pinyin
         * such as anqing, baoding, beijing this gives A, B.
         */
        private void initLetters(List<SolbeLiaItem> datas) {
            List<String> letters = new ArrayList<>();
            for (SolbeLiaItem item : datas) {
                String pinyin = item.pinyin;
                // Items with an empty pinyin give no letter, and they cannot be jumped to from the
                // bar.
                if (!TextUtils.isEmpty(pinyin)) {
                    String letter = pinyin.substring(0, 1).toUpperCase();
                    if (!letters.contains(letter)) {
                        letters.add(letter);
                    }
                }
            }

            // With no letters the bar is emptied and hidden.
            if (letters.size() > 0) {
                String[] alphabet = letters.toArray(new String[0]);
                mAlphabetBarView.setAlphabet(alphabet);
                mAlphabetBarView.setVisibility(View.VISIBLE);
                mAlphabetBarView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {

                    @Override
                    public void traceDownTouchEvent() {
                    }

                    @Override
                    public void onAlphabetTouched(String character) {
                        // Scrolls to the first row in the adapter's current data, which may be the
                        // filtered list, whose pinyin starts with the touched letter; if none
                        // does, nothing moves.
                        for (int i = 0; i < mAdapter.getCount(); i++) {
                            String pinyin = mAdapter.getItem(i).pinyin;
                            if (!TextUtils.isEmpty(pinyin) && pinyin.substring(0, 1).toUpperCase().equals(character)) {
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

        /**
         * Gives an empty list before the view and adapter exist.
         */
        public List<SolbeLiaItem> getSelectedData(){
            if(mAdapter != null) {
                return mAdapter.getSelectedDataList();
            }
            return new ArrayList<>();
        }

        /**
         * Positions index into topFilterOptionList; an item is kept when its star equals the star
         * of any selected option. With no options or no positions it returns and leaves the shown
         * list as it is.
         */
        public void filterStar(final List<Integer> selectPositions, final List<SolbeLiaTopFilterItem> topFilterOptionList){
            if(topFilterOptionList.isEmpty() || selectPositions.isEmpty()){
                return;
            }
            mFilterList.clear();
            mFilterList.addAll(CollectionUtils.filter(mSelectItems, new CollectionUtils.Predicate<SolbeLiaItem>() {
                @Override
                public boolean filter(SolbeLiaItem item) {
                    for(int position : selectPositions){
                        SolbeLiaTopFilterItem topFilterItem = topFilterOptionList.get(position);
                        if(topFilterItem.star == item.star){
                            return true;
                        }
                    }
                    return false;
                }
            }));
            // The adapter shows mFilterList itself, so the next filtering refills the same list it
            // displays.
            mAdapter.setDatas(mFilterList);
            mAdapter.notifyDataSetChanged();
            // The empty text is shown only when a description was given and nothing passed the
            // filter; otherwise it is hidden.
            if(!TextUtils.isEmpty(mEmptyDesc) && mFilterList.isEmpty()){
                mTvEmptyDesc.setText(mEmptyDesc);
                mTvEmptyDesc.setVisibility(View.VISIBLE);
            }else{
                mTvEmptyDesc.setVisibility(View.GONE);
            }
        }
    }
}
