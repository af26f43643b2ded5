/*
 * Builds a scrollable picker of check options, grouped either by index letters with a side
 * alphabet bar or by named tabs with a side tab list, and keeps the list, the side index and the
 * checked state in step. The constructor copies the options, and initView picks the grouping mode
 * from whether any option has a group name, then fills mTotalItems with the rows that IndexAdapter
 * displays. Letter mode can add a search box with a match panel and a saved history of searched
 * labels. Tab mode can show a row of recently chosen options read from a JSON preference that
 * saveRecentFilterSelect maintains. Checked state lives in IndexAdapter, and every path that
 * changes it refreshes the per-tab selected counts.
 */
package com.netease.cbg.condition.helper;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.condition.ConditionUtil;
import com.netease.cbg.condition.R;
import com.netease.cbg.condition.adapter.IndexAdapter;
import com.netease.cbg.condition.adapter.OptionIndexTitleAdapter;
import com.netease.cbg.condition.adapter.OptionIndexTitleAdapter.IndexItem;
import com.netease.cbg.condition.adapter.RecentFilterAdapter;
import com.netease.cbg.condition.databinding.ConConditionIndexerListCheckBinding;
import com.netease.cbg.condition.databinding.ItemAutoSearchViewBinding;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbg.condition.widget.GridButtonChecker.CheckOption;
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.widget.AlphabetView;
import app.preference.StringPref;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PinnedSectionListWrapper {

    private Context mContext;
    /**
     * Copy of the constructor's options; in letter mode it also receives one index header option
     * per letter, and it is re-sorted in place by both init paths.
     */
    private List<GridButtonChecker.CheckOption> mItems = new ArrayList<>();
    /**
     * Rows handed to IndexAdapter; list positions in the view are indexes into this list, which
     * the scroll and tab code relies on.
     */
    private List<ArrayList<GridButtonChecker.CheckOption>> mTotalItems;
    private IndexAdapter mAdapter;
    /**
     * Root of the inflated binding, or a bare empty View when the constructor got no options, in
     * which case mBinding and mAdapter are never created.
     */
    private View mView;
    /**
     * Maps an index letter to the row position of its header row in mTotalItems, filled in letter
     * mode and read by the alphabet bar.
     */
    private Map<String, Integer> mAlphanetIndex = new HashMap<>();
    private StringPref mHistorySearchWords;
    private ConConditionIndexerListCheckBinding mBinding;
    /**
     * A non-empty key enables search in letter mode and prefixes the preference key of the search
     * history.
     */
    private String mSupportSearchKey;
    public int mGroupDivideType;
    public static final int GROUP_DIVIDE_TYPE_LETTERS = 0;
    public static final int GROUP_DIVIDE_TYPE_TAB = 1;
    /**
     * Matches typed text as a case-sensitive substring of each option's label; an empty text or no
     * match hides the match panel instead of showing an empty list.
     */
    private final TextWatcher mSearchTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mSearchItems.clear();
            if (!TextUtils.isEmpty(s)) {
                for (int i = 0; i < mItems.size(); i++) {
                    CheckOption option = mItems.get(i);
                    if (option.label != null && option.label.contains(s)) {
                        mSearchItems.add(option);
                    }
                }
            }
            if (mSearchItems.size() > 0) {
                mBinding.llSearchContainer.setVisibility(View.VISIBLE);
                mSearchAdapter.setSearchData(mSearchItems, s.toString());
                mSearchAdapter.notifyDataSetChanged();
            } else {
                mBinding.llSearchContainer.setVisibility(View.GONE);
            }
        }
    };
    private List<GridButtonChecker.CheckOption> mSearchItems = new ArrayList<>();
    private AutoSearchAdapter mSearchAdapter;
    private OptionIndexTitleAdapter mTabGroupAdapter;
    private RecentFilterAdapter mRecentFilterAdapter;
    private StringPref mRecentFilterSelect;    //每个关键字下最近的选项

    public PinnedSectionListWrapper(Context context, List<GridButtonChecker.CheckOption> items, boolean hasOrder) {
        this(context, items, hasOrder, null);
    }

    /**
     * With an empty or null option list no view is inflated, so the public methods that reach
     * mAdapter or mBinding expect a non-empty list here.
     */
    public PinnedSectionListWrapper(Context context, List<GridButtonChecker.CheckOption> items, boolean hasOrder, String searchKey) {
        mContext = context;
        mSupportSearchKey = searchKey;

        if (!CollectionUtils.isEmpty(items)) {
            mItems.addAll(items);
            initView(hasOrder);
        } else {
            mView = new View(context);
        }
    }

    /**
     * Linear scan returning the first option whose value equals the given string, or null; used to
     * turn stored recent values back into options.
     */
    private GridButtonChecker.CheckOption findOptionByValue(String value) {
        for (CheckOption option : mItems) {
            if (TextUtils.equals(value, option.value)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Cuts a string to len characters plus an ellipsis, e.g. a 17-character label with len 15
     * becomes its first 15 characters followed by "...".
     */
    private String formatStr(String str, int len) {
        if (str.length() <= len) {
            return str;
        }
        return str.substring(0, len) + "...";
    }

    /**
     * Returns the first option whose label exactly equals the keyword, or null; history words are
     * stored as labels, so this maps them back to options.
     */
    private GridButtonChecker.CheckOption getOptionsByKeyword(String keyword) {
        for (CheckOption option : mItems) {
            if (keyword.equals(option.label)) {
                return option;
            }
        }
        return null;
    }

    /**
     * Reads the JSON object in the preference and splits the value under key on commas; an empty
     * or malformed preference makes the JSONObject constructor throw and yields null, while a
     * missing key yields a one-element list holding an empty string.
     */
    private static List<String> getRecentFilterSelectFromLocal(StringPref pref, String key) {
        try {
            JSONObject jsonObject = new JSONObject(pref.read());
            String value = jsonObject.optString(key);
            return Arrays.asList(value.split(","));
        } catch (Exception e) {
            return null;
        }

    }

    /**
     * Scrolls the list to the first row that contains an option with the same label, stopping both
     * loops at that match; labels are compared, not object identity.
     */
    private void handleListViewPosSelect(CheckOption option) {
        outerLoop:
        for (int i = 0; i < mTotalItems.size(); i++) {
            ArrayList<CheckOption> options = mTotalItems.get(i);
            for (CheckOption checkOption : options) {
                if (checkOption.label != null && checkOption.label.equals(option.label)) {
                    mBinding.listview.setSelection(i);
                    break outerLoop;
                }
            }
        }
    }

    /**
     * Letter mode: shows the alphabet bar and hides the tab list before building rows.
     */
    private void initLetterGroupType() {
        mBinding.alphabetview.setVisibility(View.VISIBLE);
        mBinding.flOptionIndexTitle.setVisibility(View.GONE);
        mBinding.rvOptionIndexTitle.setVisibility(View.GONE);

        String[] letters = ConditionUtil.getIndexLetters(mItems);
        // Each letter becomes a header option whose pinyin is the letter itself, so sorting by
        // pinyin places it among the items it heads.
        for (String letter : letters) {
            CheckOption option1 = new CheckOption();
            option1.pinyin = letter;
            option1.letter = letter;
            option1.index = true;
            mItems.add(option1);
        }

        // An option with empty pinyin compares equal to every other option, so it does not move
        // relative to them in this stable sort.
        Collections.sort(mItems, (v1, v2) -> {
            if (TextUtils.isEmpty(v1.pinyin) || TextUtils.isEmpty(v2.pinyin)) {
                return 0;
            }
            return v1.pinyin.compareTo(v2.pinyin);
        });

        mTotalItems = ConditionUtil.classifyData(mItems);
        // A row holding exactly one index option is a header row; its position is recorded so a
        // touched letter can jump straight to it.
        for (int i = 0; i < mTotalItems.size(); i++) {
            if (mTotalItems.get(i).size() == 1 && mTotalItems.get(i).get(0).index) {
                mAlphanetIndex.put(mTotalItems.get(i).get(0).letter, i);
            }
        }

        mAdapter = new IndexAdapter(mContext);
        mAdapter.setDatas(mTotalItems);
        mBinding.listview.setAdapter(mAdapter);
        mBinding.alphabetview.setAlphabet(letters);
        mBinding.alphabetview.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
            @Override
            public void onAlphabetTouched(String word) {
                // The touched word is looked up as-is in mAlphanetIndex, which holds only the
                // letters collected above.
                int position = mAlphanetIndex.get(word);
                mBinding.listview.setSelection(position);
            }

            @Override
            public void traceDownTouchEvent() {
            }
        });
    }

    /**
     * Hooks the text watcher, shows the search bar and adds 16 dp side and top margins to the list
     * container so it sits below the search bar.
     */
    private void initSearchView() {
        mBinding.edittextSearch.addTextChangedListener(mSearchTextWatcher);
        mBinding.llSearch.setVisibility(View.VISIBLE);
        mBinding.rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mBinding.llListContainer.getLayoutParams();
        lp.setMargins(DisplayUtil.dp(mContext, 16), DisplayUtil.dp(mContext, 16), DisplayUtil.dp(mContext, 16), 0);
        mBinding.llListContainer.setLayoutParams(lp);
        mSearchAdapter = new AutoSearchAdapter(mContext);
        mBinding.rvSearchList.setAdapter(mSearchAdapter);
        // Tapping the dimmed match panel outside its items closes it.
        mBinding.llSearchContainer.setOnClickListener(v -> mBinding.llSearchContainer.setVisibility(View.GONE));
        // History is kept per search key, in the same preference store that
        // genRecentFilterSelectSettingString uses.
        mHistorySearchWords = new StringPref(mSupportSearchKey + "_key_history_search_words", new PrefsWrapper(mContext, "key_history_search_words"));
        setHistoryWordsView();
    }

    /**
     * Builds the side tab list with one entry per tab group, each starting at a selected count of
     * zero.
     */
    private void initTabGroupList(List<CheckOption> tabGroups) {
        List<IndexItem> indexItems = new ArrayList<>();
        for (CheckOption option : tabGroups) {
            indexItems.add(new IndexItem(option.group_name, 0));
        }
        mTabGroupAdapter = new OptionIndexTitleAdapter(mContext);
        // Tab k has its header at row 2k of mTotalItems, hence the doubled position; the
        // user-click flag is cleared after 250 ms so onScroll, which ignores scrolling while the
        // flag is set, resumes moving the tab highlight.
        mTabGroupAdapter.setOnListItemClickListener((view, position) -> {
            mBinding.listview.setSelection(position * 2);
            mBinding.listview.postDelayed(() -> mTabGroupAdapter.setUserClickTab(false), 250L);
        });
        mTabGroupAdapter.setDatas(indexItems);
        mBinding.rvOptionIndexTitle.setLayoutManager(new LinearLayoutManager(mContext));
        mBinding.rvOptionIndexTitle.setAdapter(mTabGroupAdapter);
        mTabGroupAdapter.notifyDataSetChanged();
    }

    /**
     * Tab mode: shows the tab list, hides the alphabet bar and adds 10 dp top padding that
     * showRecentSearch removes when it shows the recent row.
     */
    private void initTabGroupType(boolean hasOrder) {
        mBinding.alphabetview.setVisibility(View.GONE);
        mBinding.flOptionIndexTitle.setVisibility(View.VISIBLE);
        mBinding.rvOptionIndexTitle.setVisibility(View.VISIBLE);
        mBinding.listview.setPadding(0, DisplayUtil.dp(mContext, 10), 0, 0);

        mTotalItems = new ArrayList<>();
        // Orders options by ascending group_priority before the tab groups are taken, so tabs and
        // their members follow that priority; the sort is stable, so equal priorities keep their
        // input order.
        Collections.sort(mItems, (o1, o2) -> o1.group_priority - o2.group_priority);
        List<GridButtonChecker.CheckOption> tabGroups = ConditionUtil.getTabGroups(mItems);
        // With no tab groups the view falls back to letter mode, but mGroupDivideType stays TAB,
        // so search is not set up and mTabGroupAdapter stays null.
        if (CollectionUtils.isEmpty(tabGroups)) {
            initLetterGroupType();
            return;
        }
        for (CheckOption option : tabGroups) {
            List<CheckOption> groupOptions = new ArrayList<>();
            for (CheckOption option1 : mItems) {
                if (option.group_name.equals(option1.group_name)) {
                    groupOptions.add(option1);
                }
            }
            // hasOrder keeps each group's options in their incoming order; otherwise they are
            // sorted by pinyin.
            if (!hasOrder) {
                Collections.sort(groupOptions, (v1, v2) -> {
                    if (TextUtils.isEmpty(v1.pinyin) || TextUtils.isEmpty(v2.pinyin)) {
                        return 0;
                    }
                    return v1.pinyin.compareTo(v2.pinyin);
                });
            }
            // Each tab adds two rows, its own header option and then all its members, which is why
            // row index divided by two gives the tab index.
            List<CheckOption> list = new ArrayList<>();
            list.add(option);
            mTotalItems.add(new ArrayList<>(list));
            mTotalItems.add(new ArrayList<>(groupOptions));
        }

        mAdapter = new IndexAdapter(mContext);
        mAdapter.setShowGroupNameIndex(true);
        mAdapter.setDatas(mTotalItems);
        mBinding.listview.setAdapter(mAdapter);
        mBinding.listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mTabGroupAdapter.isUserClickTab()) {
                    return;
                }
                Rect rect = new Rect();
                view.getChildAt(0).getLocalVisibleRect(rect);
                if (rect.bottom - rect.top > 15) {
                    mTabGroupAdapter.setSelectIndex(firstVisibleItem / 2);
                } else {
                    mTabGroupAdapter.setSelectIndex((firstVisibleItem + 1) / 2);
                }
            }
        });
        // Every option click in the list refreshes the per-tab selected counts.
        mAdapter.setOnOptionClickListener(option -> updateTapGroupAdapterSelectCount());
        initTabGroupList(tabGroups);
    }

    /**
     * The mode stays LETTERS (the field's default zero) unless at least one option has a non-empty
     * group name.
     */
    private void initView(boolean hasOrder) {
        mBinding = ConConditionIndexerListCheckBinding.inflate(LayoutInflater.from(mContext));
        mView = mBinding.getRoot();
        mBinding.listview.setShadowVisible(false);

        for (CheckOption option : mItems) {
            if (!TextUtils.isEmpty(option.group_name)) {
                mGroupDivideType = GROUP_DIVIDE_TYPE_TAB;
                break;
            }
        }
        if (mGroupDivideType == GROUP_DIVIDE_TYPE_LETTERS) {
            initLetterGroupType();
            // Search is offered only in letter mode, and only when a search key was given.
            if (!TextUtils.isEmpty(mSupportSearchKey)) {
                initSearchView();
            }
        } else if (mGroupDivideType == GROUP_DIVIDE_TYPE_TAB) {
            initTabGroupType(hasOrder);
        }
    }

    /**
     * Clears all checks by passing an empty list, which also zeroes the tab counts.
     */
    public void reset() {
        setCheckedOptions(new ArrayList<GridButtonChecker.CheckOption>());
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Merges comma-separated values per key into the stored JSON object, most recent first and at
     * most six per key; e.g. stored "a,b,c" merged with "c,d" gives "d,c,a,b", since each new
     * value is moved or inserted at the front in turn.
     */
    public static void saveRecentFilterSelect(StringPref pref, JSONObject recentFilterSelect) {
        String recentSearchSelect = pref.read();

        // An empty object leaves the preference untouched.
        if (recentFilterSelect.length() == 0) {
            return;
        }
        // When nothing is stored yet, the new object is written as given, without the six-value
        // cap.
        if (TextUtils.isEmpty(recentSearchSelect)) {
            pref.write(recentFilterSelect.toString());
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(recentSearchSelect);
            Iterator<String> keys = recentFilterSelect.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                String val = recentFilterSelect.optString(key);
                // Keys whose new value is empty keep whatever was stored before.
                if (TextUtils.isEmpty(val)) {
                    continue;
                }
                String oldValFromKey = jsonObject.optString(key);
                String[] newList = val.split(",");
                List<String> list = new ArrayList<>(Arrays.asList(newList));
                if (TextUtils.isEmpty(oldValFromKey)) {
                    if (list.size() > 6) {
                        list = list.subList(0, 6);
                    }
                    jsonObject.put(key, UrlUtils.joinNonEmpty(list, ","));
                } else {
                    String[] oldList = oldValFromKey.split(",");
                    List<String> oldListA = new ArrayList<>(Arrays.asList(oldList));
                    if (list.size() == 0) {
                        continue;
                    }
                    for (String s : list) {
                        int idx = oldListA.indexOf(s);
                        // A value already at the front stays where it is; one further back is
                        // moved to the front.
                        if (idx >= 0) {
                            if (idx > 0) {
                                oldListA.remove(s);
                                oldListA.add(0, s);
                            }
                        } else {
                            oldListA.add(0, s);
                        }
                    }
                    if (oldListA.size() > 6) {
                        oldListA = oldListA.subList(0, 6);
                    }
                    String newOldVal = UrlUtils.joinNonEmpty(oldListA, ",");
                    // Only a changed list is put back, but the whole object is rewritten to the
                    // preference after the loop either way.
                    if (!TextUtils.equals(newOldVal, oldValFromKey)) {
                        jsonObject.put(key, newOldVal);
                    }
                }
            }
            pref.write(jsonObject.toString());
        } catch (JSONException e) {
            pref.write("");
        }
    }

    /**
     * Keeps at most ten history words, newest first: any existing copies of the word are removed
     * before it is inserted at index 0, then the oldest entries are dropped.
     */
    private void saveSearchWord(String searchWord) {
        String json = mHistorySearchWords.read();
        List<String> historySearchWords = new ArrayList<>();
        if (!TextUtils.isEmpty(json)) {
            historySearchWords.addAll(JsonBundleUtils.parseList(json, String[].class));
        }
        for (int i = historySearchWords.size() - 1; i >= 0; i--) {
            if (historySearchWords.get(i).equals(searchWord)) {
                historySearchWords.remove(i);
            }
        }
        historySearchWords.add(0, searchWord);
        while (historySearchWords.size() > 10) {
            historySearchWords.remove(historySearchWords.size() - 1);
        }
        String newJson = JsonBundleUtils.toJson(historySearchWords);
        mHistorySearchWords.write(newJson);
    }

    /**
     * Rebuilds the history chips from scratch, showing at most eight words each cut to 15
     * characters, while the tag keeps the full word for the click handler.
     */
    private void setHistoryWordsView() {
        mBinding.layoutHistorySearchContainer.removeAllViews();
        String json = mHistorySearchWords.read();
        if (!TextUtils.isEmpty(json)) {
            List<String> words = JsonBundleUtils.parseList(json, String[].class);
            if (words == null || words.size() == 0) {
                mBinding.layoutHistorySearchContainer.setVisibility(View.GONE);
                return;
            }
            // If the newest stored word no longer matches any option label, the whole history area
            // is hidden rather than showing stale words.
            GridButtonChecker.CheckOption options = getOptionsByKeyword(words.get(0));
            if (options == null) {
                mBinding.layoutHistorySearchContainer.setVisibility(View.GONE);
                return;
            }
            mBinding.layoutHistorySearchContainer.setVisibility(View.VISIBLE);
            if (words.size() > 8) {
                words = words.subList(0, 8);
            }
            for (int i = 0; i < words.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.con_search_text_item, null, false);
                TextView textView = view.findViewById(R.id.tv_search_text);
                String keyword = words.get(i);
                textView.setText(formatStr(keyword, 15));
                textView.setTag(keyword);
                // A tapped chip checks its option, scrolls to it, moves the word to the front of
                // the history and redraws the chips.
                textView.setOnClickListener(v -> {
                    String text = (String) v.getTag();
                    if (!TextUtils.isEmpty(text)) {
                        GridButtonChecker.CheckOption searchWord = getOptionsByKeyword(text);
                        if (searchWord != null) {
                            mAdapter.handleOptionClick(searchWord, false);
                            handleListViewPosSelect(searchWord);
                            saveSearchWord(searchWord.label);
                            setHistoryWordsView();
                            HashMap<String, String> map = new HashMap<>();
                            map.put("text", searchWord.label);
                            map.put("cid", "t5v4hks9");
                            LogHelper.D("cbg_condition", "直接点击历史搜索关键词", "click", map);
                        }
                    }
                });
                mBinding.layoutHistorySearchContainer.addView(view);
            }
        } else {
            mBinding.layoutHistorySearchContainer.setVisibility(View.GONE);
        }
    }

    /**
     * For each tab, counts the checked options whose group name equals the tab label; e.g. three
     * checked options of which two belong to tab A give A a count of 2 and the other tabs 0.
     */
    private void updateTapGroupAdapterSelectCount() {
        if (mGroupDivideType == GROUP_DIVIDE_TYPE_TAB && mTabGroupAdapter != null) {
            List<IndexItem> items = mTabGroupAdapter.getDatas();
            for (IndexItem item : items) {
                int len = 0;
                for (CheckOption checkedOption : getCheckedOptions()) {
                    // fill in the missing group name from the matching option by label
                    if (checkedOption.group_name == null) {
                        for (CheckOption option : mItems) {
                            if (TextUtils.equals(option.label, checkedOption.label)) {
                                // This writes the group name into the option object returned by
                                // the adapter, so the fill-in persists on that checked option.
                                checkedOption.group_name = option.group_name;
                                break;
                            }
                        }
                    }
                    if (item.getLabel().equals(checkedOption.group_name)) {
                        len++;
                    }
                }
                item.setSelectedCount(len);
                mTabGroupAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Hands the checked list to the adapter and then recomputes the tab counts so the side list
     * matches.
     */
    public void setCheckedOptions(List<GridButtonChecker.CheckOption> checkedOptions) {
        mAdapter.setCheckedOptions(checkedOptions);
        updateTapGroupAdapterSelectCount();
    }

    public List<GridButtonChecker.CheckOption> getCheckedOptions() {
        return mAdapter.getCheckedOptions();
    }

    public View getView() {
        return mView;
    }

    /**
     * Builds the preference that saveRecentFilterSelect and showRecentSearch use, keyed by the
     * given key plus a fixed suffix.
     */
    public static StringPref genRecentFilterSelectSettingString(String key, Context context) {
        return new StringPref(key + "_recent_filter", new PrefsWrapper(context, "key_history_search_words"));
    }

    /**
     * Shows the recent-choices row only in tab mode and only when at least one stored value still
     * matches an option; values with no matching option are dropped.
     */
    public void showRecentSearch(StringPref pref, String value) {
        List<String> recentSearchSet = getRecentFilterSelectFromLocal(pref, value);
        if (mGroupDivideType != GROUP_DIVIDE_TYPE_TAB || CollectionUtils.isEmpty(recentSearchSet)) {
            mBinding.layoutRecentSearch.setVisibility(View.GONE);
            return;
        }
        List<CheckOption> recentSearchStoreOptions = new ArrayList<>();
        for (String name : recentSearchSet) {
            CheckOption option = findOptionByValue(name);
            if (option != null) {
                recentSearchStoreOptions.add(option);
            }
        }
        if (CollectionUtils.isEmpty(recentSearchStoreOptions)) {
            mBinding.layoutRecentSearch.setVisibility(View.GONE);
            return;
        }
        // The recent row takes the place of the 10 dp top padding set in tab mode.
        mBinding.listview.setPadding(0, 0, 0, 0);
        mBinding.layoutRecentSearch.setVisibility(View.VISIBLE);
        mBinding.rvRecentSearch.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mRecentFilterAdapter = new RecentFilterAdapter(mContext);
        mRecentFilterAdapter.setDatas(recentSearchStoreOptions);
        // Clicking a recent option toggles it, refreshes counts and jumps to its tab's header row
        // (2 × tab index); the user-click flag stops onScroll from overriding that tab highlight
        // until it is cleared 250 ms later.
        mRecentFilterAdapter.setOnListItemClickListener(option -> {
            for (int j = 0; j < mTabGroupAdapter.getDatas().size(); j++) {
                IndexItem item = mTabGroupAdapter.getDatas().get(j);
                if (TextUtils.equals(option.group_name, item.getLabel())) {
                    mAdapter.handleOptionClick(option, false);
                    updateTapGroupAdapterSelectCount();
                    mTabGroupAdapter.setUserClickTab(true);
                    mTabGroupAdapter.setSelectIndex(j);
                    mBinding.listview.setSelection(j * 2);
                    mBinding.listview.postDelayed(() -> mTabGroupAdapter.setUserClickTab(false), 250L);
                }
            }
        });
        mBinding.rvRecentSearch.setAdapter(mRecentFilterAdapter);
        mRecentFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the search matches with the typed text highlighted; a tap checks the option, scrolls
     * to it, records the label in history and closes the panel.
     */
    private class AutoSearchAdapter extends AbsListRecyclerAdapter<GridButtonChecker.CheckOption, AutoSearchAdapter.ListViewHolder> {
        private String mSearchWord;

        public AutoSearchAdapter(Context context) {
            super(context);
        }

        /**
         * Wraps only the first occurrence of the second argument inside the first in a font color
         * tag for Html.fromHtml; e.g. "Dragon" with "ag" becomes "Dr", the tagged "ag", then "on".
         * Empty input returns the second argument unchanged.
         */
        private String formatHighlight(String keyword, String highlightStr) {
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(highlightStr)) {
                return highlightStr;
            }
            StringBuffer sbBuffer = new StringBuffer();
            int index = keyword.indexOf(highlightStr);
            if (index != -1) {
                int end = index + highlightStr.length();
                keyword = sbBuffer.append(keyword.substring(0, index)).append("<font color='#ff3a36'>").append(highlightStr).append("</font>").append(keyword.substring(end)).toString();
            }
            return keyword;
        }

        /**
         * Stores the typed text before replacing the data so that binding highlights against the
         * current query.
         */
        public void setSearchData(List<CheckOption> searchList, String searchWord) {
            mSearchWord = searchWord;
            setDatas(searchList);
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
            CheckOption option = getItem(position);
            String str = formatHighlight(option.label, mSearchWord);
            holder.mBinding.tvSearchText.setText(Html.fromHtml(str));
            holder.mBinding.tvSearchText.setTag(option);
            holder.mBinding.tvSearchText.setOnClickListener(v -> {
                CheckOption searchWord = (CheckOption) v.getTag();
                mAdapter.handleOptionClick(option, false);
                handleListViewPosSelect(searchWord);
                saveSearchWord(searchWord.label);
                setHistoryWordsView();
                // Clearing the box fires the text watcher with empty text, which also empties the
                // match list.
                mBinding.edittextSearch.setText("");
                mBinding.llSearchContainer.setVisibility(View.GONE);
                HashMap<String, String> map = new HashMap<>();
                map.put("text", searchWord.label);
                map.put("cid", "emzyqc5e");
                LogHelper.D("cbg_condition", "用户自主输入并选择关键词", "click", map);
            });
        }

        @Override
        public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListViewHolder(ItemAutoSearchViewBinding.inflate(LayoutInflater.from(parent.getContext())));
        }

        private class ListViewHolder extends RecyclerView.ViewHolder {
            ItemAutoSearchViewBinding mBinding;

            public ListViewHolder(ItemAutoSearchViewBinding binding) {
                super(binding.getRoot());
                mBinding = binding;
            }
        }
    }

    public void setColumn(int column) {
        mAdapter.setColumn(column);
    }

    public void setMaxCheckedCount(int maxCheckedCount) {
        mAdapter.setMaxCheckedCount(maxCheckedCount);
    }

    public void setIndexPrefixUrl(String indexPrefixUrl) {
        mAdapter.setIndexPrefixUrl(indexPrefixUrl);
    }

    /**
     * True only in letter mode with a non-empty search key, matching the condition under which
     * initView sets up search.
     */
    public boolean isSupportSearch() {
        return mGroupDivideType == GROUP_DIVIDE_TYPE_LETTERS && !TextUtils.isEmpty(mSupportSearchKey);
    }

    public void update() {
        mAdapter.notifyDataSetChanged();
    }
}
