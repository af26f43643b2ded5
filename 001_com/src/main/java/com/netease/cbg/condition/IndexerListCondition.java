/*
 * Presents a filter condition that lets the user pick option labels from a configured list, either
 * as a compact grid of default options or as a letter-indexed list with pinned headers, a search
 * box, search history and an alphabet side bar. The selection lives in two parallel lists of
 * checked labels and option objects. Every selection path (grid button, list row, search result,
 * history word, drawer confirm) goes through handleOptionClick, which enforces the maximum checked
 * count, refreshes the list and reports a value change. getArgs turns the checked labels into a
 * comma-joined value string under the configured key, and setArgs parses such a string to rebuild
 * the selection. When the config asks for direct selection, a list_select condition is built and
 * the argument, description, view and listener methods are forwarded to it.
 */
package com.netease.cbg.condition;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cbg.condition.databinding.ConConditionIndexerListCheckBinding;
import com.netease.cbg.condition.databinding.ItemAutoSearchViewBinding;
import com.netease.cbg.condition.helper.LogicUiHelper;
import com.netease.cbg.condition.helper.PinnedSectionListWrapper;
import com.netease.cbg.condition.widget.GridButtonChecker;
import com.netease.cbgbase.adapter.AbsListRecyclerAdapter;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.sp.PrefsWrapper;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.widget.AlphabetView;
import com.netease.cbgbase.widget.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.preference.StringPref;

/**
 * Rows of the indexed list are rebuilt in each initView; the adapter, search watcher and history
 * views all read the shared mItems and mTotalItems lists rather than copies.
 */
public class IndexerListCondition extends BaseConfigCondition<IndexerListCondition.Config> {

    /**
     * View types returned by IndexAdapter.getItemViewType: a row holding a single header item is
     * an index row, and any other row is an option row.
     */
    public static final int ITEM_TYPE_INDEX = 0;
    public static final int ITEM_TYPE_OPTION = 1;

    //分组（角色技能、获得工具等）
    private LinearLayout mViewContainer;
    /**
     * Inflated indexed-list layout; it is the view returned by onCreateView outside search,
     * short-filter and subscribe contexts, and the search binding is bound to it.
     */
    private View mViewOptions;

    /**
     * Compact grid of default_options shown in search, short-filter and subscribe contexts; null
     * until onCreateView, so updateMaxCheckedCount and ignoreMaxCheckedCount check it before use.
     */
    private GridButtonChecker mChecker;

    private PinnedSectionListView mListView;
    private IndexAdapter mAdapter;
    private AlphabetView mAlphabetView;
    /**
     * Index header items plus all options, sorted by pinyin in initView; also the pool that
     * search, history lookup, setValues and getArgs read.
     */
    private List<GridButtonChecker.CheckOption> mItems = new ArrayList<>();
    /**
     * Matches for the current search text, cleared and refilled on every text change.
     */
    private List<GridButtonChecker.CheckOption> mSearchItems = new ArrayList<>();
    /**
     * mItems grouped by ConditionUtil.classifyData into list rows; a row of exactly one header
     * item is an index row, and other rows are shown as option grids.
     */
    private ArrayList<ArrayList<GridButtonChecker.CheckOption>> mTotalItems;

    /**
     * Maps each index letter to the row of its header in mTotalItems, so the alphabet side bar can
     * jump to it.
     */
    private Map<String, Integer> mAlphanetIndex = new HashMap<>();
    private ConConditionIndexerListCheckBinding mBinding;
    private boolean mIgnoreMaxCheckedCount;
    /**
     * Starts at 1 and is replaced by updateMaxCheckedCount in onCreateView; Integer.MAX_VALUE
     * stands for no limit.
     */
    private int mMaxCheckedCount = 1;
    /**
     * Preference for recent selections, written in onConfirm and passed to the drawer wrapper's
     * showRecentSearch.
     */
    private StringPref mRecentFilterSelect;
    /**
     * History of picked search words as a JSON string list, newest first; created in
     * initSearchView and null before it.
     */
    StringPref mHistorySearchWords;
    /**
     * Set in createConfig when direct_select is on; while non-null, args, descriptions, view
     * creation, reset and listener setters are forwarded to it.
     */
    private BaseCondition proxyListSelectCondition;
    /**
     * Checked labels and their option objects are parallel lists kept in the same order; every
     * add, remove and trim touches both, so index 0 is always the oldest selection.
     */
    private ArrayList<String> mCheckedLabels = new ArrayList<>();
    private List<GridButtonChecker.CheckOption> mCheckOptions = new ArrayList<>();

    /**
     * Set to false in onCreateView when index_prefix_url is configured, before initView reads it,
     * so options then keep their JSON order instead of moving defaults first.
     */
    private Boolean needSortDefaultOptions = true;

    private AutoSearchAdapter mSearchAdapter;
    private boolean mShowLogicUi;
    private LogicUiHelper mLogicUiHelper;

    /**
     * When no options are configured, the defaults become the full option list so the indexed view
     * is not empty. The logic helper, if enabled, reports its own changes as value changes. The
     * recent-selection pref is keyed by label and search_record_key, so conditions sharing both
     * share one history.
     */
    public IndexerListCondition(ConditionFactory factory, Context context, JSONObject jsonCondition) {
        super(factory, context, jsonCondition);
        if (CollectionUtils.isEmpty(mConfig.options)) {
            mConfig.options = new ArrayList<>();
            if (mConfig.default_options != null) {
                mConfig.options.addAll(mConfig.default_options);
            }
        }
        mShowLogicUi = showLogicUi(mConfig.show_logic_ui, mConfig.key);
        if (mShowLogicUi) {
            mLogicUiHelper = new LogicUiHelper(mContext);
            mLogicUiHelper.setOnLogicUpdateListener(new LogicUiHelper.OnLogicUpdateListener() {
                @Override
                public void onLogicUpdate() {
                    notifyValueChanged();
                }
            });
        }
        mRecentFilterSelect = PinnedSectionListWrapper.genRecentFilterSelectSettingString("indexer_list_group_" + mConfig.label + "_" + mConfig.search_record_key, mContext);
    }

    /**
     * 检测角色选中状态是否应该为true
     *
     * @param allSelectKeys 角色默认显示的key，可能多个，通过,分割
     * @param key           设置页面勾选相对应的key，可能多个，通过,分割
     * @return 角色默认分组按钮是否应该被勾选
     */

    private boolean compareValue(List<String> allSelectKeys, String key) {
        // Every comma-separated part of key must be in allSelectKeys; e.g. key "a,b" with keys [a,
        // b, c] gives true, while "a,d" gives false because d is missing.
        String[] myKeys = key.split(",");
        for (String child : myKeys) {
            if (!allSelectKeys.contains(child)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Cuts to count characters plus an ellipsis; with count 15 a 20-character word shows its first
     * 15 characters then "...", while a 15-character word stays whole.
     */
    private String formatStr(String str, int count) {
        if (str.length() <= count) {
            return str;
        } else {
            str = str.substring(0, count) + "...";
            return str;
        }
    }

    /**
     * Linear scan over mItems; returns the first item whose label equals key exactly, or null when
     * none matches.
     */
    private GridButtonChecker.CheckOption getOptionsByKeyword(String key) {
        for (GridButtonChecker.CheckOption optionItem : mItems) {
            if (key.equals(optionItem.label)) {
                return optionItem;
            }
        }
        return null;
    }

    /**
     * Reorders mConfig.options in place so that default options come first in default order, and
     * returns that same list.
     */
    private List<GridButtonChecker.CheckOption> getOrderedOptions() {
        //按照JSON顺序返回，但是“默认显示”放到最前
        if (mConfig.default_options!=null&&mConfig.default_options.size()<20&&mConfig.options.size()>=mConfig.default_options.size()) {
            // 默认显示小于20个才自动排序
            boolean isSame = false;
            // isSame ends true only if every default matches the option at the same index by label
            // and value; an empty default list leaves it false, and the second loop then does
            // nothing.
            for (int i = 0; i < mConfig.default_options.size(); i++) {
                GridButtonChecker.CheckOption defaultOption = mConfig.default_options.get(i);

                // A group_name is only noticed on defaults checked before the first mismatch,
                // since the loop breaks there.
                if(!TextUtils.isEmpty(defaultOption.group_name)){
                    //如果默认显示含有“group_name“，就保持原有options
                    return mConfig.options;
                }

                //如果从第一个开始options 跟默认一样，就保持原有options
                GridButtonChecker.CheckOption currentOption = mConfig.options.get(i);
                if(!TextUtils.equals(defaultOption.label,currentOption.label) || !TextUtils.equals(defaultOption.value,currentOption.value)){
                    isSame = false;
                    break;
                }else{
                    isSame = true;
                }
            }
            if (!isSame) {
                // Example: options [C, A, B] and defaults [A, B]. At i=0, A is found and moved to
                // the front, giving [A, C, B]; at i=1, B is moved, giving [A, B, C].
                for (int i = 0; i < mConfig.default_options.size(); i++) {
                    GridButtonChecker.CheckOption defaultOption = mConfig.default_options.get(i);
                    GridButtonChecker.CheckOption currentOption = mConfig.options.get(i);
                    if(!TextUtils.equals(defaultOption.label,currentOption.label) || !TextUtils.equals(defaultOption.value,currentOption.value)){
                        boolean exist = false;
                        for (GridButtonChecker.CheckOption option : mConfig.options) {
                            if (TextUtils.equals(defaultOption.label, option.label) && TextUtils.equals(defaultOption.value, option.value)) {
                                // Removing and inserting during the for-each is followed at once
                                // by break, so the iterator is never advanced after the change.
                                mConfig.options.remove(option);
                                mConfig.options.add(i, option);
                                exist = true;
                                break;
                            }
                        }

                        if(!exist){ //没有找到和defaultOption匹配的，就不再进行排序了
                            break;
                        }
                    }
                }
            }
        }

        return mConfig.options;
    }

    /**
     * Scrolls the indexed list to the first row in mTotalItems holding an option with the same
     * label; does nothing if none is found.
     */
    private void handleListViewPosSelect(GridButtonChecker.CheckOption option) {
        // 按拼音顺序排序和分类后的二维数组
        for (int i = 0; i < mTotalItems.size(); i++) {
            for (GridButtonChecker.CheckOption checkOpt : mTotalItems.get(i)) {
                if (checkOpt.label != null && checkOpt.label.equals(option.label)) {
                    mListView.setSelection(i);
                    return;
                }
            }
        }
    }

    private void handleOptionClick(GridButtonChecker.CheckOption option) {
        handleOptionClick(option, true);
    }

    /**
     * Must run after initView, because setHistoryWordsView looks words up in mItems, which
     * initView fills. Tapping the results overlay background hides it. History is stored under key
     * plus label, so each condition keeps its own words.
     */
    private void initSearchView() {
        mBinding = ConConditionIndexerListCheckBinding.bind(mViewOptions);
        mBinding.edittextSearch.addTextChangedListener(mSearchTextWatcher);
        mBinding.llSearch.setVisibility(View.VISIBLE);
        mBinding.rvSearchList.setLayoutManager(new LinearLayoutManager(mContext));
        FrameLayout.LayoutParams lpContainer = (FrameLayout.LayoutParams) mBinding.llListContainer.getLayoutParams();
        // 16dp side and top margins; the bottom margin is left at 0.
        lpContainer.setMargins(DisplayUtil.dpToPx(mContext, 16), DisplayUtil.dpToPx(mContext, 16), DisplayUtil.dpToPx(mContext, 16), 0);
        mBinding.llListContainer.setLayoutParams(lpContainer);
        mSearchAdapter = new AutoSearchAdapter(mContext);
        mBinding.rvSearchList.setAdapter(mSearchAdapter);
        mBinding.llSearchContainer.setOnClickListener(v -> mBinding.llSearchContainer.setVisibility(View.GONE));
        mHistorySearchWords = new StringPref(mConfig.key + mConfig.label + "_key_history_search_words", new PrefsWrapper(mContext, "key_history_search_words"));
        setHistoryWordsView();
    }

    /**
     * One header item per letter is added next to the options. Sorting by pinyin then puts each
     * header before its options, because a header's pinyin is the bare letter and String.compareTo
     * ranks a prefix before longer strings that begin with it.
     */
    private void initView() {
        mItems.clear();
        String[] letters = ConditionUtil.getIndexLetters(mConfig.options);
        for (int i = 0; i < letters.length; i++) {
            GridButtonChecker.CheckOption indexOption = new GridButtonChecker.CheckOption();
            indexOption.pinyin = letters[i];
            indexOption.letter = letters[i];
            indexOption.index = true;
            mItems.add(indexOption);
        }


        if (null != mConfig.options) {
            if (needSortDefaultOptions) {
                mItems.addAll(getOrderedOptions());
            } else {
                mItems.addAll(mConfig.options);
            }
        }

        // Collections.sort is stable, so options with equal pinyin keep the default-first order
        // from getOrderedOptions. With no letters, nothing is sorted.
        if (!CollectionUtils.isEmpty(mItems) && letters.length > 0) {
            Collections.sort(mItems, new Comparator<GridButtonChecker.CheckOption>() {
                public int compare(GridButtonChecker.CheckOption o1, GridButtonChecker.CheckOption o2) {
                    return o1.pinyin.compareTo(o2.pinyin);
                }
            });
        }

        // 按拼音顺序排序和分类后的二维数组
        mTotalItems = ConditionUtil.classifyData(mItems);
        // Only header rows are recorded; e.g. if row 4 holds the header for "b", touching b on the
        // side bar selects row 4.
        for (int i = 0; i < mTotalItems.size(); i++) {
            if (mTotalItems.get(i).size() == 1 && mTotalItems.get(i).get(0).index) {
                mAlphanetIndex.put(mTotalItems.get(i).get(0).letter, i);
            }
        }

        mAdapter = new IndexAdapter(mContext);
        mListView.setAdapter(mAdapter);

        mAlphabetView.setAlphabet(letters);
        mAlphabetView.setOnAlphabetTouchedListener(new AlphabetView.OnAlphabetTouchedListener() {
            @Override
            public void traceDownTouchEvent() {

            }

            @Override
            public void onAlphabetTouched(String alphabet) {
                // Jumps the list to the header row recorded for the touched letter; the side bar
                // gets the same letters array that produced the headers.
                int position = mAlphanetIndex.get(alphabet);
                mListView.setSelection(position);
            }
        });
        mAlphabetView.setParentScrollView(mParentScrollView);
    }

    /**
     * Rebuilds the match list on every edit by substring search over mItems labels, skipping null
     * labels. Any match shows the overlay and passes the typed text for highlighting; empty text
     * or no match hides it.
     */
    private TextWatcher mSearchTextWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence keywords, int start, int before, int count) {
            mSearchItems.clear();
            if (!TextUtils.isEmpty(keywords)) {
                for (int j = 0; j < mItems.size(); j++) {
                    GridButtonChecker.CheckOption op = mItems.get(j);
                    if (op.label != null && op.label.contains(keywords)) {
                        mSearchItems.add(op);
                    }
                }
            }
            if (mSearchItems.size() > 0) {
                mBinding.llSearchContainer.setVisibility(View.VISIBLE);
                mSearchAdapter.setSearchData(mSearchItems, keywords.toString());
                mSearchAdapter.notifyDataSetChanged();
            } else {
                mBinding.llSearchContainer.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Moves key to the front of the stored history. All equal entries are removed first, so it
     * appears once, and the list is capped at 10. E.g. [b, a, c] saving a gives [a, b, c]; an 11th
     * new word drops the oldest.
     */
    private void saveSearchWord(String key) {
        String words = mHistorySearchWords.read();
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(words)) {
            list.addAll(JsonBundleUtils.parseList(words, String[].class));
        }
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).equals(key)) {
                list.remove(i);
            }
        }
        list.add(0, key);
        while (list.size() > 10) {
            list.remove(list.size() - 1);
        }
        mHistorySearchWords.write(JsonBundleUtils.toJson(list));
    }

    /**
     * Rebuilds the history chips from the pref each time. The whole row is hidden when history is
     * empty or when its newest word no longer matches an option label; only that first word is
     * checked, so later words still get chips.
     */
    private void setHistoryWordsView() {
        mBinding.layoutHistorySearchContainer.removeAllViews();
        String search = mHistorySearchWords.read();
        if (!TextUtils.isEmpty(search)) {
            List<String> historyList = JsonBundleUtils.parseList(search, String[].class);
            if (historyList == null || historyList.size() == 0) {
                mBinding.layoutHistorySearchContainer.setVisibility(View.GONE);
                return;
            } else {
                GridButtonChecker.CheckOption option = getOptionsByKeyword(historyList.get(0));
                if (option == null) {
                    mBinding.layoutHistorySearchContainer.setVisibility(View.GONE);
                    return;
                }
                mBinding.layoutHistorySearchContainer.setVisibility(View.VISIBLE);
            }
            //多于8个不展示
            if (historyList.size() > 8)
                historyList = historyList.subList(0, 8);
            // Stored history can hold 10 words, but only these first 8 become chips, each shown
            // cut to 15 characters while the full word stays in the tag.
            for (int i = 0; i < historyList.size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.con_search_text_item, null, false);
                TextView tv = view.findViewById(R.id.tv_search_text);
                String keyword = historyList.get(i);
                tv.setText(formatStr(keyword, 15));
                tv.setTag(keyword);
                // Tapping a chip selects its option without unchecking it if already checked,
                // scrolls to it, moves the word to the front of history and redraws the chips.
                tv.setOnClickListener(v -> {
                    String tag = (String) v.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        GridButtonChecker.CheckOption tagOption = getOptionsByKeyword(tag);
                        if (tagOption != null) {
                            handleOptionClick(tagOption, false);
                            handleListViewPosSelect(tagOption);
                            saveSearchWord(tagOption.label);
                            setHistoryWordsView();

                            HashMap<String, String> logParam = new HashMap<>();
                            logParam.put("text", tagOption.label);
                            logParam.put("cid", "t5v4hks9");
                            LogHelper.D("cbg_condition", "直接点击历史搜索关键词", "click", logParam);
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
     * 初始化时外部直接传入参数给角色选择条件，查找条目并勾选默认分组按钮
     *
     * @param allSelectKeys 外部传入的角色条件参数
     */
    private void setValues(List<String> allSelectKeys) {
        // If the indexed list was never built, mItems is filled with the plain options and the
        // limit is lifted, so external args are not trimmed before the view exists; onCreateView
        // later resets both.
        if (mItems.size() == 0) {
            mItems.addAll(mConfig.options);
            mMaxCheckedCount = Integer.MAX_VALUE;
        }
        // Headers are skipped; an option is checked when every comma-separated part of its value
        // is among the keys. Duplicates are not checked here, so setArgs clears the selection
        // first.
        for (int i = 0; i < mItems.size(); i++) {
            if (!mItems.get(i).index) {
                GridButtonChecker.CheckOption o = mItems.get(i);
                if (compareValue(allSelectKeys, o.value)) {
                    mCheckedLabels.add(o.label);
                    mCheckOptions.add(o);
                }
            }
        }
        // If more options matched than allowed, the earliest matches in mItems order are dropped.
        trimCheckedToSize(mMaxCheckedCount);
    }

    /**
     * Drops the oldest selections from the front until at most maxCheckedCount remain, so 0 clears
     * everything. Listeners are notified once the view exists, even if nothing was removed.
     */
    private void trimCheckedToSize(int maxCheckedCount) {
        while (mCheckedLabels.size() > maxCheckedCount) {
            mCheckOptions.remove(0);
            mCheckedLabels.remove(0);
        }
        if (checkViewCreated()) {
            notifyValueChanged();
        }
    }

    /**
     * The ignore flag wins; otherwise a configured limit of 0 or less means no limit. E.g.
     * max_checked_count 3 gives 3, and 0 gives Integer.MAX_VALUE.
     */
    private void updateMaxCheckedCount() {
        if (mIgnoreMaxCheckedCount) {
            mMaxCheckedCount = Integer.MAX_VALUE;
        } else {
            mMaxCheckedCount = mConfig.max_checked_count > 0 ? mConfig.max_checked_count : Integer.MAX_VALUE;
        }
        if (mChecker != null) {
            mChecker.setMaxCheckedCount(mMaxCheckedCount);
        }
    }

    @Override
    public void addOnOnValueChangedListener(OnValueChangedListener listener) {
        // Registers the listener on both this condition and the proxy, so it hears changes from
        // either.
        super.addOnOnValueChangedListener(listener);
        if (this.proxyListSelectCondition != null) {
            this.proxyListSelectCondition.addOnOnValueChangedListener(listener);
        }
    }

    @Override
    public List<String> getArgKeys() {
        if (proxyListSelectCondition != null) {
            return proxyListSelectCondition.getArgKeys();
        }
        List<String> keys = new ArrayList<>();
        // With the logic UI on, the key is rewritten by LogicUiHelper.formatKey; getArgs and
        // setArgs use the same formatted key.
        keys.add(mShowLogicUi ? mLogicUiHelper.formatKey(mConfig.key) : mConfig.key);
        return keys;
    }

    @Override
    public JSONObject getArgs() {
        if (this.proxyListSelectCondition != null) {
            return proxyListSelectCondition.getArgs();
        }
        // Returns null, not an empty object, when nothing is checked; onConfirm and the drawer
        // confirm both branch on this.
        if (mCheckedLabels.size() == 0) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        // Checked labels are mapped back to option values from mItems, then joined with commas;
        // e.g. labels [X, Y] whose options have values 1 and 2 give {key: "1,2"}.
        List<String> labelValues = ConditionUtil.optionLabelToValues(mItems, mCheckedLabels, true);
        try {
            jsonObject.put(mShowLogicUi ? mLogicUiHelper.formatKey(mConfig.key) : mConfig.key, UrlUtils.joinNonEmpty(labelValues, ","));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;

    }

    @Override
    public String getValueDesc() {
        if (this.proxyListSelectCondition != null) {
            return proxyListSelectCondition.getValueDesc();
        }
        List<String> list = getValueDescList();
        if (!CollectionUtils.isEmpty(list)) {
            String desc = UrlUtils.joinNonEmpty(list, ",");
            // With the logic UI, the helper's own description and a colon come before the joined
            // labels.
            return mShowLogicUi ? mLogicUiHelper.getValueDesc() + ":" + desc : desc;
        }
        return "";
    }

    @Override
    public List<String> getValueDescList() {
        if (this.proxyListSelectCondition != null) {
            return proxyListSelectCondition.getValueDescList();
        }
        // Returns a new list, so callers cannot change mCheckedLabels through it.
        List<String> list = new ArrayList<>();
        for (String str : mCheckedLabels) {
            list.add(str);
        }
        return list;
    }

    /**
     * Switches between the configured limit and no limit. When isCheckedMoreThanMax is set and the
     * grid exists, a selection larger than the configured limit (not the effective one) is cleared
     * entirely rather than trimmed; e.g. limit 3 with 5 checked empties the selection. mAdapter is
     * created in the same onCreateView call as mChecker.
     */
    public void ignoreMaxCheckedCount(boolean isIgnore, boolean isCheckedMoreThanMax) {
        mIgnoreMaxCheckedCount = isIgnore;
        updateMaxCheckedCount();

        int maxCheckedCount = mConfig.max_checked_count > 0 ? mConfig.max_checked_count : Integer.MAX_VALUE;

        if (isCheckedMoreThanMax && mChecker != null && mCheckedLabels.size() > maxCheckedCount) {
            mCheckedLabels.clear();
            mCheckOptions.clear();
            mChecker.setCheckedLabels(mCheckedLabels, false);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onConfirm() {
        super.onConfirm();
        JSONObject jsonObject = getArgs();
        if (jsonObject == null) {
            return;
        }
        String value = jsonObject.optString(mConfig.key);
        if (value != null) {
            try {
                JSONObject obj = new JSONObject();
                obj.put(mConfig.key, value);
                PinnedSectionListWrapper.saveRecentFilterSelect(mRecentFilterSelect, obj);
            } catch (JSONException e) {
                // exception may not happend
            }
        }

    }

    @Override
    public View onCreateView(ViewGroup parentView) {
        if (this.proxyListSelectCondition != null) {
            return proxyListSelectCondition.onCreateView(parentView);
        }
        mViewContainer = new LinearLayout(mContext);
        mViewContainer.setOrientation(LinearLayout.VERTICAL);

        if (showLabel() && !TextUtils.isEmpty(mConfig.label)) {
            TextView txtFilterLabel = (TextView) LayoutInflater.from(mContext).inflate(R.layout.index_list_condition_text_view, null, false);
            txtFilterLabel.setText(mConfig.label);
            txtFilterLabel.setTypeface(Typeface.DEFAULT_BOLD);
            txtFilterLabel.setGravity(Gravity.CENTER_VERTICAL);
            txtFilterLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            mViewContainer.addView(txtFilterLabel, ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPxSize(mContext, 30));
        }

        if (mShowLogicUi) {
            View logicView = mLogicUiHelper.createView();
            mViewContainer.addView(logicView);
        }

        // Must precede the grid and list setup so both use the current limit.
        updateMaxCheckedCount();
        mChecker = new GridButtonChecker(mContext);

        if (!TextUtils.isEmpty(mConfig.default_options_show_more)) {
            mChecker.setShowMore(true);
            mChecker.setMoreText(mConfig.default_options_show_more);
        }

        // The grid shows only default_options, in the configured number of columns, or 3 when
        // unset.
        mChecker.setConfig(mConfig.default_options, mConfig.column > 0 ? mConfig.column : 3);
        mChecker.setMaxCheckedCount(mMaxCheckedCount);

        // Decided here because initView, called below, reads needSortDefaultOptions.
        if (!TextUtils.isEmpty(mConfig.index_prefix_url)) {
            needSortDefaultOptions = false;
        }

        mChecker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
            @Override
            public void onOptionClick(GridButtonChecker.CheckOption option) {
                // type 0：普通选项，type 1：“更多”按钮
                if (option.type == 0) {
                    handleOptionClick(option);
                } else if (option.type == 1) {
                    // The "more" button needs a drawer helper; without one the tap does nothing.
                    if (getConditionDrawerHelper() != null) {

                        // With a prefix URL or category tabs, the drawer shows a new
                        // PinnedSectionListWrapper seeded with the current selection and recent
                        // searches; otherwise the drawer is handed this condition itself.
                        if (!TextUtils.isEmpty(mConfig.index_prefix_url) || mConfig.show_category_tab) {

                            PinnedSectionListWrapper wrapper = new PinnedSectionListWrapper(mContext, mConfig.options, true);
                            wrapper.setColumn(mConfig.index_icon_column);
                            wrapper.setMaxCheckedCount(mConfig.max_checked_count);

                            if (!TextUtils.isEmpty(mConfig.index_prefix_url)) {
                                wrapper.setIndexPrefixUrl(mConfig.index_prefix_url);
                            }
                            wrapper.setCheckedOptions(mCheckOptions);
                            wrapper.showRecentSearch(mRecentFilterSelect, mConfig.key);
                            wrapper.update();
                            ConditionDrawerHelper drawerHelper = getConditionDrawerHelper();
                            drawerHelper.setContent(wrapper.getView());
                            drawerHelper.setPadding(0);
                            if (!TextUtils.isEmpty(mConfig.title)) {
                                drawerHelper.setTitle(mConfig.title);
                            } else {
                                drawerHelper.setTitle(mConfig.label);
                            }

                            drawerHelper.setOnConfirmListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirm rebuilds the selection from scratch: both lists are
                                    // cleared, each wrapper option is added through
                                    // handleOptionClick so the limit and listeners apply, and the
                                    // result is pushed through setArgs or resetArgs to refresh the
                                    // grid.
                                    mCheckedLabels.clear();
                                    mCheckOptions.clear();
                                    List<GridButtonChecker.CheckOption> selectedList = wrapper.getCheckedOptions();
                                    for (GridButtonChecker.CheckOption option : selectedList) {
                                        handleOptionClick(option, false);
                                    }
                                    if (getArgs() == null) {
                                        resetArgs();
                                    } else {
                                        setArgs(getArgs());
                                    }
                                }
                            });

                            mConditionDrawerHelper.setOnResetListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Reset in the drawer only clears the wrapper; this
                                    // condition's selection changes only on confirm.
                                    wrapper.reset();
                                }
                            });
                            drawerHelper.openDrawer();
                        } else {
                            ConditionDrawerHelper drawerHelper = getConditionDrawerHelper();
                            drawerHelper.setCondition(IndexerListCondition.this);
                            drawerHelper.setPadding(0);
                            drawerHelper.openDrawer();

                        }

                    }
                }
            }
        });
        // Inflated on every call; initView must run before initSearchView, which binds to this
        // layout and reads mItems for history.
        mViewOptions = LayoutInflater.from(mContext).inflate(R.layout.con_condition_indexer_list_check, null);
        mListView = mViewOptions.findViewById(R.id.listview);
        mListView.setShadowVisible(false);
        mAlphabetView = mViewOptions.findViewById(R.id.alphabetview);
        initView();
        initSearchView();
        if (isViewInSearch() || isViewInShortFilter() || isViewInSubsribe()) {
            mViewContainer.addView(mChecker);
            return mViewContainer;
        }
        return mViewOptions;
    }

    @Override
    public void resetArgs() {
        if (this.proxyListSelectCondition != null) {
            proxyListSelectCondition.resetArgs();
            return;
        }
        // Clears all selections via trimCheckedToSize(0), which notifies once the view exists,
        // then redraws the list, re-attaches the adapter and unchecks the grid.
        trimCheckedToSize(0);
        if (checkViewCreated()) {
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            mChecker.resetCheck(false);
        }
        if (mShowLogicUi) {
            mLogicUiHelper.resetArgs();
        }
    }

    @Override
    public void setArgs(JSONObject jsonObject) {
        // A null or key-less JSON leaves the current selection unchanged. Otherwise the selection
        // is cleared and rebuilt from the comma-split value: e.g. "1,3" checks an option valued
        // "1" and also one valued "1,3", since each of its parts is present.
        if (jsonObject == null) {
            return;
        }
        if (this.proxyListSelectCondition != null) {
            proxyListSelectCondition.setArgs(jsonObject);
            return;
        }
        List<String> values = null;
        if (mShowLogicUi) {
            mLogicUiHelper.setArgs(jsonObject, mConfig.key);
            if (LogicUiHelper.containsKey(jsonObject, mConfig.key)) {
                trimCheckedToSize(0);  //先清除已有的
                values = Arrays.asList(jsonObject.optString(mLogicUiHelper.formatKey(mConfig.key)).split(","));
                setValues(values);
            }
        } else {

            if (jsonObject.has(mConfig.key)) {
                trimCheckedToSize(0); //先清除已有的
                values = Arrays.asList(jsonObject.optString(mConfig.key).split(","));
                setValues(values);
            }
        }
        // The list is refreshed either way, but the grid is only resynced when a value was parsed.
        if (checkViewCreated()) {
            mAdapter.notifyDataSetChanged();
            mListView.setAdapter(mAdapter);
            if (values != null) {
                mChecker.setCheckedLabels(mCheckedLabels, false);
            }
        }
    }

    @Override
    public void setConditionDrawerHelper(ConditionDrawerHelper conditionDrawerHelper) {
        super.setConditionDrawerHelper(conditionDrawerHelper);
        if (this.proxyListSelectCondition != null) {
            this.proxyListSelectCondition.setConditionDrawerHelper(conditionDrawerHelper);
        }
    }

    @Override
    public void setOnConditionItemClickListener(OnConditionItemClickListener onConditionItemClickListener) {
        super.setOnConditionItemClickListener(onConditionItemClickListener);
        if (this.proxyListSelectCondition != null) {
            this.proxyListSelectCondition.setOnConditionItemClickListener(onConditionItemClickListener);
        }
    }

    @Override
    public void setOnToastListener(OnToastListener onToastListener) {
        super.setOnToastListener(onToastListener);
        if (this.proxyListSelectCondition != null) {
            this.proxyListSelectCondition.setOnToastListener(onToastListener);
        }
    }

    @Override
    public void setOnValueChangedListener(OnValueChangedListener onValueChangedListener) {
        super.setOnValueChangedListener(onValueChangedListener);
        if (this.proxyListSelectCondition != null) {
            this.proxyListSelectCondition.setOnValueChangedListener(onValueChangedListener);
        }
    }


    private static class IndexViewHolder {
        private TextView txtLetter;
    }

    private static class OptionViewHolder {
        private GridButtonChecker checker;
    }

    /**
     * Serves mTotalItems rows to the pinned-section list: header rows show an uppercased letter,
     * and option rows show a GridButtonChecker grid.
     */
    private class IndexAdapter extends ListBaseAdapter<ArrayList<GridButtonChecker.CheckOption>> implements PinnedSectionListView.PinnedSectionListAdapter {

        public IndexAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == ITEM_TYPE_OPTION) {
                OptionViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.con_condition_indexer_check_item, parent, false);
                    holder = new OptionViewHolder();
                    holder.checker = (GridButtonChecker) convertView.findViewById(R.id.grid_button_checker);
                    convertView.setTag(holder);
                } else {
                    holder = (OptionViewHolder) convertView.getTag();
                }
                ArrayList<GridButtonChecker.CheckOption> list = getItem(position);
                int column = mConfig.column > 0 ? mConfig.column : 3;
                // Each bind rebuilds the row grid and reapplies the shared limit and checked
                // labels, so recycled rows never keep another row's selection state.
                holder.checker.setConfig(list, column);
                holder.checker.setMaxCheckedCount(mMaxCheckedCount);
                holder.checker.setCheckedLabels(mCheckedLabels, false);
                // A new listener replaces the old one on every bind.
                holder.checker.setOnOptionClickListener(new GridButtonChecker.OnOptionClickListener() {
                    @Override
                    public void onOptionClick(GridButtonChecker.CheckOption option) {
                        handleOptionClick(option);
                    }
                });
            } else {
                IndexViewHolder holder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.con_letter_index_item, parent, false);
                    holder = new IndexViewHolder();
                    holder.txtLetter = (TextView) convertView.findViewById(R.id.txt_letter);
                    convertView.setTag(holder);
                } else {
                    holder = (IndexViewHolder) convertView.getTag();
                }
                ArrayList<GridButtonChecker.CheckOption> list = getItem(position);
                // Header rows hold exactly one item, so its letter is at index 0.
                String letter = list.get(0).letter;
                holder.txtLetter.setText(letter.toUpperCase());
            }
            return convertView;
        }

        @Override
        public ArrayList<GridButtonChecker.CheckOption> getItem(int position) {
            return mTotalItems.get(position);
        }

        @Override
        public int getCount() {
            return mTotalItems.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return ((mTotalItems.get(position).size() == 1) && mTotalItems.get(position).get(0).index) ? ITEM_TYPE_INDEX : ITEM_TYPE_OPTION;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        @Override
        public boolean isEnabled(int position) {
            // Header rows are disabled so they are not treated as tappable list items.
            return getItemViewType(position) != ITEM_TYPE_INDEX;
        }

        @Override
        public boolean isItemViewTypePinned(int position) {
            // Only the first row reports a pinned type.
            return position == 0;
        }

    }

    /**
     * Lists search matches with the typed text highlighted; tapping one selects it.
     */
    private class AutoSearchAdapter extends AbsListRecyclerAdapter<GridButtonChecker.CheckOption, AutoSearchAdapter.ListViewHolder> {

        private String mSearchWord;

        public AutoSearchAdapter(Context context) {
            super(context);
        }

        /**
         * Wraps the first occurrence of word in allWord in a red font tag for Html.fromHtml; e.g.
         * "abcabc" with "bc" gives "a<font color='#ff3a36'>bc</font>cabc". When either string is
         * empty, word is returned as is.
         */
        private String formatHighlight(String allWord, String word) {
            if (TextUtils.isEmpty(allWord) || TextUtils.isEmpty(word)) {
                return word;
            }
            StringBuffer sb = new StringBuffer();
            //查找父字符串中第一次出现子字符串的位置
            int index = allWord.indexOf(word);
            if (index != -1) {
                int endIndex = index + word.length();
                sb.append(allWord.substring(0, index))
                        .append("<font color='#ff3a36'>").append(word).append("</font>")//设置子字符串的颜色
                        .append(allWord.substring(endIndex));
                allWord = sb.toString();
            }
            return allWord;
        }

        public void setSearchData(List<GridButtonChecker.CheckOption> list, String searchWord) {
            // The word is stored before setDatas so bindings triggered by the new data highlight
            // with it.
            this.mSearchWord = searchWord;
            setDatas(list);
        }

        @Override
        public void onBindViewHolder(@NonNull ListViewHolder holder, int position) {
            GridButtonChecker.CheckOption option = getItem(position);
            String text = formatHighlight(option.label, mSearchWord);
            holder.mBinding.tvSearchText.setText(Html.fromHtml(text));
            holder.mBinding.tvSearchText.setTag(option);
            // Selecting a result behaves like a history tap, then clears the search text; that
            // empties the match list through the watcher, and the overlay is also hidden here.
            holder.mBinding.tvSearchText.setOnClickListener(v -> {
                GridButtonChecker.CheckOption checkOption = (GridButtonChecker.CheckOption) v.getTag();
                handleOptionClick(checkOption, false);
                handleListViewPosSelect(checkOption);
                saveSearchWord(checkOption.label);
                setHistoryWordsView();
                mBinding.edittextSearch.setText("");
                mBinding.llSearchContainer.setVisibility(View.GONE);

                HashMap<String, String> logParam = new HashMap<>();
                logParam.put("text", checkOption.label);
                logParam.put("cid", "emzyqc5e");
                LogHelper.D("cbg_condition", "用户自主输入并选择关键词", "click", logParam);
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

    @Override
    protected Config createConfig(String arg) {
        Config c = JsonBundleUtils.fromJson(arg, Config.class);
        if (c.direct_select) {
            try {
                mJsonConfig.put("type", "list_select");
                proxyListSelectCondition = c.direct_select ? mConditionFactory.createCondition(mContext, mJsonConfig) : null;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        c = JsonBundleUtils.fromJson(mJsonConfig.toString(), Config.class);
        return c;
    }

    protected static class Config extends BaseConfig {
        private String key;
        private String title;
        private String search_record_key;
        /**
         * A non-empty value keeps options in JSON order and makes the "more" button open the
         * pinned-section wrapper.
         */
        private String index_prefix_url;
        private int index_icon_column;
        /**
         * When true, a list_select condition is created and takes over.
         */
        private boolean direct_select;
        /**
         * 0 or less means no limit.
         */
        private int max_checked_count;
        private String default_options_show_more;
        /**
         * Shown in the compact grid, moved to the front of options when there are fewer than 20,
         * and used as options when none are configured.
         */
        private List<GridButtonChecker.CheckOption> default_options;
        private List<GridButtonChecker.CheckOption> options;
        /**
         * Grid columns for both the compact grid and list rows; 0 or less means 3.
         */
        private int column;
        private int group_priority;
        private boolean show_category_tab;
        public boolean show_logic_ui;
    }


    /**
     * Called by handleOptionClick after each add or removal, with isChecked true for an add.
     */
    interface OnOptionItemCheckedListener {
        void onOptionChecked(GridButtonChecker.CheckOption option, boolean isChecked);
    }

    private OnOptionItemCheckedListener optionItemCheckedListener;

    public void setOptionItemCheckedListener(OnOptionItemCheckedListener optionItemCheckedListener) {
        this.optionItemCheckedListener = optionItemCheckedListener;
    }

    /**
     * Central selection toggle. A new label is refused with a toast when the limit is above 1 and
     * already reached, and the grid and list are resynced so the tapped button shows unchecked
     * again. With a limit of exactly 1 there is no toast: the new label is added and the trim
     * below drops the older one, e.g. A checked, tap B gives [B].
     */
    private void handleOptionClick(GridButtonChecker.CheckOption option, boolean needReselete) {
        // 已达到最大可选择数量时提示，并还原选中状态
        if (!mCheckedLabels.contains(option.label)) {
            if (mMaxCheckedCount > 1 && mCheckedLabels.size() >= mMaxCheckedCount) {
                ToastUtils.showToastText(mContext, String.format("最多选择%s个噢", mMaxCheckedCount));
                mChecker.setCheckedLabels(mCheckedLabels, false);
                mAdapter.notifyDataSetChanged();
                notifyValueChanged();
                return;
            }
        }

        boolean isChecked = false;
        // needReselete false makes this select-only, so search, history and drawer confirm never
        // uncheck an already checked option.
        if (mCheckedLabels.contains(option.label)) {
            if (!needReselete)
                return;
            mCheckOptions.remove(option);
            mCheckedLabels.remove(option.label);
        } else {
            mCheckOptions.add(option);
            mCheckedLabels.add(option.label);
            isChecked = true;
        }
        if (optionItemCheckedListener != null) {
            optionItemCheckedListener.onOptionChecked(option, isChecked);
        }
        // The trim only removes when the count exceeds the limit, dropping the oldest selection.
        if (mMaxCheckedCount > 0 && mCheckedLabels.size() >= mMaxCheckedCount) {
            trimCheckedToSize(mMaxCheckedCount);
        }
        // mAdapter is created in onCreateView, so this path expects the view to have been built.
        mAdapter.notifyDataSetChanged();
        notifyValueChanged();
    }
}
