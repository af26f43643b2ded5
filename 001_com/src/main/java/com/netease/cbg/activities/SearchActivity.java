/*
 * Runs the global search page: the user types a word, sees suggestions, hot words and history, and
 * can gather several words into a keyword group before an equipment list opens. onCreate picks the
 * hint and chooses a suggestion presenter from the product config. It then either runs an auto
 * search and finishes, or wires listeners, search types, hot and history words and the intent
 * data. Typing drives the TextWatcher, which binds a result listener to the presenter and feeds
 * the suggestions to adapterAutocomplete. The field searchType is state shared by the hot-word,
 * history and suggestion requests, and the keywords list mirrors the chips in
 * containerKeywordList.
 */
package com.netease.cbg.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;
import com.netease.cbg.R;
import com.netease.cbg.adapter.SearchWordAdapter;
import com.netease.cbg.common.EquipNameSearchLoader;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.HotwordSearchTask;
import com.netease.cbg.common.ProductSearchBase;
import com.netease.cbg.config.group.ConfigSearchV2Group;
import com.netease.cbg.databinding.ItemSearchKeywordBinding;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.helper.SearchWordHistoryHelper;
import com.netease.cbg.models.EquipSearchKey;
import com.netease.cbg.models.UserPageTracingInfo;
import com.netease.cbg.module.search.KeywordSearchKey;
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbg.module.search.SearchNavigator;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 全局搜索页
 */
public class SearchActivity extends CbgBaseActivity {

    /**
     * Static, so it outlives a single page; onCreate reuses it only when the intent sets
     * key_is_return_word and gives no explicit hint, and then overwrites it with whatever hint
     * ends up shown.
     */
    private static String lastHint;

    private ImageView backIcon;

    private TextView txtSearch;
    private TextView txtCancel;

    private EditText editSearch;

    private View layoutNoSearch;
    private FlowLayout layoutHotSearchContainer;
    private FlowLayout layoutHistorySearchFlowLayout;
    private ListView listviewAutocomplete;
    private LinearLayout layoutHistorySearch;
    private TextView tvKeywordGroupTips;
    private LinearLayout containerKeywordList;
    private HorizontalScrollView scrollContainerKeyword;

    private View imageviewIconX;
    private SearchWordAdapter adapterAutocomplete;
    /**
     * The current keyword group, kept in the same order as the chip views in containerKeywordList.
     * When it is non-empty, doSearch, onSearchClick and suggestion clicks search the group instead
     * of the single typed word.
     */
    private final ArrayList<String> keywords = new ArrayList<>();

    private EquipSearchKey searchKey;
    private TextView tvHotSearchTip;
    private ProductSearchBase searchPresenter;
    /**
     * Null when the config lists no search page types; otherwise it holds the spinner's current
     * selection.
     */
    @Nullable
    private ConfigSearchV2Group.SearchPageType searchType;

    /**
     * Opens the page normally, passing traffic info and showing the page.
     */
    public static void start(Context context, String hintWord) {
        start(context, hintWord, false);
    }

    /**
     * With isAutoSearch true the traffic info is not passed, and onCreate searches the hint at
     * once and finishes without showing the page.
     */
    public static void start(Context context, String hintWord, boolean isAutoSearch) {
        if (!isAutoSearch) {
            UserPageTracingInfo.Companion.passTrafficInfoToCertainPage(context, "f_search");
        }
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("key_hint_word", hintWord);
        intent.putExtra("key_is_auto_search", isAutoSearch);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        tvHotSearchTip = findViewById(R.id.tv_hot_search_tip);
        txtSearch = findViewById(R.id.txt_search);
        txtCancel = findViewById(R.id.txt_cancel);
        imageviewIconX = (ImageView) findViewById(R.id.imageview_icon_x);
        editSearch = findViewById(R.id.edittext_search);

        // Hint priority: an explicit key_hint_word, then the previous page's hint when
        // key_is_return_word is set, then the configured searchHint; if none applies, the layout's
        // own hint stays.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("key_hint_word"))) {
            editSearch.setHint(getIntent().getStringExtra("key_hint_word"));
        } else if (getIntent().getBooleanExtra("key_is_return_word", false) && !TextUtils.isEmpty(lastHint)) {
            editSearch.setHint(lastHint);
        } else if (!currentProduct.getConfig().searchHint.isEmpty()) {
            editSearch.setHint(currentProduct.getConfig().searchHint.getText());
        }
        lastHint = editSearch.getHint().toString();
        editSearch.addTextChangedListener(watcher);
        editSearch.setOnEditorActionListener(editorActionListener);
        layoutNoSearch = findViewById(R.id.layout_no_search);
        layoutHotSearchContainer = findViewById(R.id.layout_hot_saerch_container);
        layoutHistorySearchFlowLayout = findViewById(R.id.layout_history_search_flow_layout);
        listviewAutocomplete = findViewById(R.id.listview_autocomplete);
        layoutHistorySearch = findViewById(R.id.layout_history_search);
        tvKeywordGroupTips = findViewById(R.id.tv_keyword_group_add_tips);
        containerKeywordList = findViewById(R.id.container_keyword_list);
        scrollContainerKeyword = findViewById(R.id.scroll_container_keyword);
        backIcon = findViewById(R.id.iv_back);
        adapterAutocomplete = new SearchWordAdapter(this);
        listviewAutocomplete.setAdapter(adapterAutocomplete);
        listviewAutocomplete.setOnItemClickListener(itemClickListener);
        // Both presenters are used only through ProductSearchBase: setActivity, onStart, search,
        // setResultListener and onStop.
        if (currentProduct.getConfig().hotwordSuggestEnabled.getValue()) {
            searchPresenter = new HotwordSearchTask(currentProduct);
        } else {
            searchPresenter = new EquipNameSearchLoader(currentProduct);
        }
        searchPresenter.setActivity(this);
        // The current word is empty, so doSearch falls back to the hint. If that hint equals the
        // configured searchHint, nothing is searched and the page simply closes.
        if (getIntent().getBooleanExtra("key_is_auto_search", false)) {
            doSearch("", editSearch.getHint().toString(), true);
            finish();
            return;
        }
        // Listener and view setup runs only on the non-auto path; the auto path has already
        // returned.
        toggleSearchTextVisibility(currentProduct.getConfig().configSearchV2Group.isSupportSearchKeyGroup());
        setupListeners();
        setupSearchTypes();
        loadHotWords();
        // onStart is deferred through the work handler instead of being called inline in onCreate.
        getWorkHandler().post(this::initPresenter);
        initData();

        EventTracker.getInstance().trackPageViewLegacy(this, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also runs after the auto-search path, because the presenter was created before finish
        // was called.
        searchPresenter.onStop();
    }

    /**
     * A key_search_word_list extra takes precedence over a single key_search_word. The list
     * becomes chips; a single key's name goes into the edit box, which fires the watcher and a
     * suggestion lookup, with the cursor placed at the end.
     */
    private void initData() {
        List<String> keywordList = null;
        if (getIntent().hasExtra("key_search_word_list")) {
            keywordList = getIntent().getStringArrayListExtra("key_search_word_list");
        } else if (getIntent().hasExtra("key_search_word")) {
            searchKey = getIntent().getParcelableExtra("key_search_word");
        }

        if (!CollectionUtils.isEmpty(keywordList)) {
            showKeywords(keywordList);
        } else if (searchKey != null && !TextUtils.isEmpty(searchKey.name)) {
            editSearch.setText(searchKey.name);
            editSearch.setSelection(editSearch.length());
        }

    }

    private void initPresenter() {
        searchPresenter.onStart();
    }

    @SuppressLint("CatchBlockNoDeal")
    private void doSearch(String currentWord, String hint, boolean fromSugguest) {
        if (TextUtils.isEmpty(currentWord)) {
            currentWord = hint;
        }
        String source = "c_user_search_key";
        if (fromSugguest) {
            source = "c_homepage_search_key";
        }
        // 与配置的默认提示词相同时不发起搜索
        if (TextUtils.isEmpty(currentWord) || "".equals(currentWord)
                || currentProduct.getConfig().searchHint.getText().equals(currentWord)) {
            return;
        }

        // When a group exists, the typed word is ignored and the whole group is searched.
        if (CollectionUtils.isEmpty(keywords)) {
            SearchNavigator.INSTANCE.searchWord(this, currentWord, source);
        } else {
            searchWithKeywords(keywords, source);
        }
    }

    /**
     * Only with keyword group support do suggestion rows get an add button that feeds addKeyword.
     * This is reached only from setupSearchTypes after its empty-list return, so it also requires
     * at least one search type.
     */
    private void setupAutoComplete() {
        if (!currentProduct.getConfig().configSearchV2Group.isSupportSearchKeyGroup()) {
            return;
        }
        adapterAutocomplete.setShowAddButton(true);
        adapterAutocomplete.setAddClickListener(this::addKeyword);
    }

    @NonNull
    private ItemSearchKeywordBinding createKeywordView(String keyword) {
        ItemSearchKeywordBinding binding = ItemSearchKeywordBinding.inflate(getLayoutInflater(),
                containerKeywordList, false);
        binding.tvKeyword.setText(keyword);
        binding.ivRemove.setImageTintList(DarkModeManager.INSTANCE.getAdaptiveColorStateList(this, R.color.textColor));
        binding.getRoot().setOnClickListener(v -> removeKeyword(binding, keyword, v));
        return binding;
    }

    /**
     * A duplicate word only shows a toast. The scroll to the end is posted so that it runs after
     * the new chip has been laid out.
     */
    private void addKeyword(View v, int position, String keyword) {
        EventTracker.getInstance().trackEvent(v, ClickEvent.SEARCH_KEYWORD_ADD);
        if (!keywords.contains(keyword)) {
            ItemSearchKeywordBinding binding = createKeywordView(keyword);
            containerKeywordList.addView(binding.getRoot());

            keywords.add(keyword);
            scrollContainerKeyword.setVisibility(View.VISIBLE);
            scrollContainerKeyword.post(this::scrollKeywordsToEnd);
        } else {
            ToastUtils.showToastText(this, "添加失败，该关键词已存在");
        }
    }

    /**
     * Removes the chip view and the first equal entry from keywords. The scroller hides once the
     * last chip is gone.
     */
    private void removeKeyword(ItemSearchKeywordBinding binding, String keyword, View v) {
        EventTracker.getInstance().trackEvent(v, ClickEvent.SEARCH_KEYWORD_REMOVE);
        containerKeywordList.removeView(binding.getRoot());
        keywords.remove(keyword);
        if (containerKeywordList.getChildCount() == 0) {
            scrollContainerKeyword.setVisibility(View.GONE);
        }
    }

    private void scrollKeywordsToEnd() {
        scrollContainerKeyword.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    /**
     * Remote hot words require hotSearchWordsEnabled plus at least one of the three remote flags;
     * otherwise the config's static list is used. The history chips are built first so the recent
     * words can be sent with the request.
     */
    private void loadHotWords() {
        @Nullable List<String> historyWords = loadHistoryWords();
        if (currentProduct.getConfig().hotSearchWordsEnabled.getValue() &&
                (currentProduct.getConfig().remoteHotWordsEnabled.getValue() || currentProduct.usesRemoteHotWords()
                        || currentProduct.usesRemoteHotWordsByDefault())) {
            // The search type is sent only when one is selected, and recent words only when
            // history is non-empty, encoded as JSON.
            HashMap<String, String> params = new HashMap<>();
            String searchType = getSearchTypeKey();
            if (!TextUtils.isEmpty(searchType)) {
                params.put("search_type", searchType);
            }
            if (historyWords != null) {
                params.put("search_recent", JsonBundleUtils.toJson(historyWords));
            }
            currentProduct.getHttp().request("query.py?act=get_hot_search_words", params,
                    new BaseHttpCallback(this, false) {

                        @Override
                        protected void onError(ApiResponse response) {
                            super.onError(response);
                            // On error the hot area is cleared, which also hides its title.
                            showHotWords(new ArrayList<>());
                        }

                        @Override
                        protected void onSuccess(JSONObject result) {
                            // Only entries of type "keyword" go into the event list, and that list
                            // is built from the full response before truncation. The display keeps
                            // at most 8 entries: 12 returned gives 8 chips, and exposure is
                            // reported for those 8.
                            List<SearchKeyword> words =
                                    SearchNavigator.INSTANCE.parseKeywordList(result.optJSONArray("hot_search_words_v2"));
                            List<String> hotSearchWordList = new ArrayList<>();
                            for (SearchKeyword i : words) {
                                if ("keyword".equals(i.getKeywordType())) {
                                    hotSearchWordList.add(i.getSearchWord());
                                }
                            }
                            BikeHelper.INSTANCE.sendEvent("KEY_HOT_SEARCH_WORD", hotSearchWordList);
                            if (words.size() > 8) {
                                words = words.subList(0, 8);
                            }
                            showHotWords(words);
                            ExposureHelper.INSTANCE.reportSearchExposure(historyWords, words);
                        }
                    });
        } else if (currentProduct.getConfig() != null) {
            // Each configured string is wrapped with KeywordSearchKey.create. A null or empty list
            // leaves no chips and hides the title.
            List<String> words = currentProduct.getConfig().hotSearchWords.getValue();

            List<SearchKeyword> baseWords = new ArrayList<>();
            if (!CollectionUtils.isEmpty(words)) {
                for (String word : words) {
                    baseWords.add(KeywordSearchKey.Companion.create(word));
                }
            }
            showHotWords(baseWords);
        }
        loadHistoryWords();
    }

    @Nullable
    private List<String> loadHistoryWords() {
        layoutHistorySearchFlowLayout.removeAllViews();
        List<SearchWordHistoryHelper.HistoryWord> words =
                currentProduct.searchWordHistory.getHistory(getSearchTypeKey());
        if (!CollectionUtils.isEmpty(words)) {
            List<String> recentWords = new ArrayList<>();
            for (SearchWordHistoryHelper.HistoryWord i : words) {
                View v = LayoutInflater.from(this).inflate(R.layout.include_search_activity_hot_button, null);
                TextView textView = v.findViewById(R.id.tv_hot_word);
                textView.setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_HISTORY_WORD);
                // searchWithKeywords saves every search as type 1, so groups and suggestion
                // searches appear here joined by "/".
                if (i.getType() == 1) {
                    textView.setText(UrlUtils.joinNonEmpty(i.getValue(), "/"));
                    textView.setOnClickListener(v1 -> onHistoryGroupClick(i, v1));
                    layoutHistorySearchFlowLayout.addView(v);
                    recentWords.add(textView.getText().toString());
                } else if (i.getType() == 0) {
                    textView.setText(i.getFirstWord());
                    textView.setOnClickListener(v1 -> onHistoryWordClick(i, v1));
                    layoutHistorySearchFlowLayout.addView(v);
                    recentWords.add(textView.getText().toString());
                }
            }
            layoutHistorySearch.setVisibility(View.VISIBLE);
            return recentWords;
        } else {
            layoutHistorySearch.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * Replaces both the chip views and the keywords list with the given words, keeping them in
     * step.
     */
    private void showKeywords(List<String> keywordList) {
        scrollContainerKeyword.setVisibility(View.VISIBLE);
        containerKeywordList.removeAllViews();
        for (String i : keywordList) {
            ItemSearchKeywordBinding binding = createKeywordView(i);
            containerKeywordList.addView(binding.getRoot());
        }
        keywords.clear();
        keywords.addAll(keywordList);
    }

    /**
     * Each chip carries its SearchKeyword as the plain view tag for onHotWordClick. The second
     * setTag uses an id key, so it does not overwrite that tag.
     */
    private void showHotWords(List<SearchKeyword> words) {
        layoutHotSearchContainer.removeAllViews();
        for (int i = 0; i < words.size(); i++) {
            View v = LayoutInflater.from(this).inflate(R.layout.include_search_activity_hot_button, null);
            TextView textView = v.findViewById(R.id.tv_hot_word);
            textView.setText(words.get(i).getSearchWord());
            textView.setTag(words.get(i));
            textView.setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_HOT_WORD);
            textView.setOnClickListener(this::onHotWordClick);
            layoutHotSearchContainer.addView(v);
        }
        if (!words.isEmpty()) {
            tvHotSearchTip.setVisibility(View.VISIBLE);
        } else {
            tvHotSearchTip.setVisibility(View.GONE);
        }

    }

    /**
     * With no configured types, searchType stays null and the selector is hidden. Otherwise the
     * back icon and spinner appear.
     */
    private void setupSearchTypes() {
        List<ConfigSearchV2Group.SearchPageType> searchTypes =
                currentProduct.getConfig().configSearchV2Group.getSearchPageTypeList();
        if (searchTypes.isEmpty()) {
            searchType = null;
            findViewById(R.id.container_search_type).setVisibility(View.GONE);
            return;
        }

        backIcon.setVisibility(View.VISIBLE);
        backIcon.setImageTintList(DarkModeManager.INSTANCE.getAdaptiveColorStateList(this, R.color.textColor));
        backIcon.setOnClickListener(this::onBackClick);

        findViewById(R.id.container_search_type).setVisibility(View.VISIBLE);
        AppCompatSpinner categorySpinner = findViewById(R.id.category_spinner);
        SearchTypeAdapter adapter = new SearchTypeAdapter(this);
        List<String> names = new ArrayList<>();
        for (ConfigSearchV2Group.SearchPageType i : searchTypes) {
            names.add(i.getName());
        }
        adapter.setDatas(names);

        // 默认选中 intent 指定的搜索类型，找不到时选第一个
        int index = 0;
        for (int i = 0; i < searchTypes.size(); i++) {
            if (searchTypes.get(i).getValue().equals(getIntent().getStringExtra("key_search_type"))) {
                index = i;
                break;
            }
        }
        searchType = searchTypes.get(index);
        categorySpinner.setPopupBackgroundResource(R.drawable.ic_bg_spinner_dropdown);
        // The listener is set before setSelection. Because searchType already equals
        // searchTypes.get(index), the initial selection callback returns early without reloading.
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                EventTracker.getInstance().trackEvent(view, ClickEvent.SEARCH_TYPE_SELECT);
                if (searchType == searchTypes.get(position)) {
                    return;
                }
                // Changing the type reloads hot and history words for the new key and drops the
                // group. Setting the same text again fires the watcher, so suggestions are fetched
                // again with the new search_type.
                searchType = searchTypes.get(position);
                loadHotWords();
                containerKeywordList.removeAllViews();
                keywords.clear();
                if (!TextUtils.isEmpty(editSearch.getText())) {
                    editSearch.setText(editSearch.getText());
                    editSearch.setSelection(editSearch.getText().length());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        categorySpinner.setAdapter(adapter);
        categorySpinner.setSelection(index);
        setupAutoComplete();
    }

    /**
     * With keyword group support, an explicit search button replaces the cancel button.
     */
    private void toggleSearchTextVisibility(boolean keywordSearch) {
        if (keywordSearch) {
            txtCancel.setVisibility(View.GONE);
            txtSearch.setVisibility(View.VISIBLE);
        } else {
            txtCancel.setVisibility(View.VISIBLE);
            txtSearch.setVisibility(View.GONE);
        }
    }

    private void setupListeners() {
        txtCancel.setOnClickListener(this::onCancelClick);
        txtCancel.setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_CANCEL);
        txtSearch.setOnClickListener(this::onSearchClick);
        imageviewIconX.setOnClickListener(this::onClearClick);
        // Confirming the dialog clears all stored history, then redraws the now empty history
        // section.
        findViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogHelper.showThreeButtonDialog(getContext(), "", "",
                        "", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                currentProduct.searchWordHistory.clear();
                                loadHistoryWords();
                            }
                        });
            }
        });
        findViewById(R.id.iv_delete).setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_HISTORY_DELETE);
    }

    @Nullable
    private String getSearchTypeKey() {
        String searchType = null;
        if (this.searchType != null) {
            searchType = this.searchType.getValue();
        }
        return searchType;
    }

    private void onCancelClick(View view) {
        onBackPressed();
    }

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Priority: the keyword group, then the first suggestion, then the raw typed text; nothing
     * happens when all three are empty. Example: typing "ab" with suggestions [abc, abd] searches
     * "abc". The hint is never used here.
     */
    private void onSearchClick(View view) {
        if (!CollectionUtils.isEmpty(keywords)) {
            searchWithKeywords(keywords, "c_user_search_key");
        } else if (!CollectionUtils.isEmpty(adapterAutocomplete.getDatas())) {
            ArrayList<String> words = new ArrayList<>();
            // The suggestion data is assumed to hold SearchKeyword items, as the item click
            // listener also does.
            words.add(((SearchKeyword) adapterAutocomplete.getDatas().get(0)).getSearchWord());
            searchWithKeywords(words, "c_user_search_key");
        } else if (!TextUtils.isEmpty(editSearch.getText())) {
            ArrayList<String> words = new ArrayList<>();
            words.add(editSearch.getText().toString());
            searchWithKeywords(words, "c_user_search_key");
        }
    }

    private void onClearClick(View view) {
        EventTracker.getInstance().trackEvent(view, ClickEvent.SEARCH_INPUT_CLEAR);
        editSearch.setText("");
    }

    private final TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty text shows the hot and history layout, clears the suggestions and detaches the
            // presenter's result listener.
            if (TextUtils.isEmpty(s.toString())) {
                tvKeywordGroupTips.setVisibility(View.GONE);
                imageviewIconX.setVisibility(View.GONE);
                layoutNoSearch.setVisibility(View.VISIBLE);
                listviewAutocomplete.setVisibility(View.GONE);
                adapterAutocomplete.setDatas(null);
                searchPresenter.setResultListener(null);
            } else {
                imageviewIconX.setVisibility(View.VISIBLE);
                layoutNoSearch.setVisibility(View.GONE);
                listviewAutocomplete.setVisibility(View.VISIBLE);
                // The listener is rebound on every change. The group tip appears only when group
                // search is supported and results are non-empty.
                searchPresenter.setResultListener(list -> {
                    adapterAutocomplete.setDatas(list);
                    if (currentProduct.getConfig().configSearchV2Group.isSupportSearchKeyGroup() && !CollectionUtils.isEmpty(list)) {
                        tvKeywordGroupTips.setVisibility(View.VISIBLE);
                    } else {
                        tvKeywordGroupTips.setVisibility(View.GONE);
                    }
                });
                HashMap<String, String> params = new HashMap<>();
                if (searchType != null) {
                    params.put("search_type", searchType.getValue());
                }
                searchPresenter.search(s.toString(), params);
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Only the IME search action is handled, through doSearch with the hint fallback; returning
     * true consumes it, and any other action is left to the default handling.
     */
    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                doSearch(v.getEditableText().toString(), v.getHint().toString(), false);
                return true;
            }
            return false;
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener
            = (parent, view, position, id) -> {
        SearchKeyword keyWord = ((SearchKeyword) parent.getAdapter().getItem(position));
        view.setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_SUGGEST_ITEM);
        // With a group, the suggestion is appended to a copy if it is not already present, so the
        // page's own keywords list and chips stay unchanged.
        if (!CollectionUtils.isEmpty(keywords)) {
            ArrayList<String> words = new ArrayList<>(keywords);
            if (!words.contains(keyWord.getSearchWord())) {
                words.add(keyWord.getSearchWord());
            }
            searchWithKeywords(words, "c_search_suggest");
        } else {
            startSearchWithWord(keyWord, "c_search_suggest");
        }
    };

    @SuppressLint("CatchBlockNoDeal")
    private void startSearchWithWord(SearchKeyword searchKeyword, String source) {
        if (currentProduct.getConfig().configSearchV2Group.isSupportSearchKeyGroup()) {
            ArrayList<String> words = new ArrayList<>();
            words.add(searchKeyword.getSearchWord());
            searchWithKeywords(words, source);
        } else {
            SearchNavigator.INSTANCE.searchKeyword(this, searchKeyword, source);
        }
    }

    /**
     * The parameter shadows the keywords field, so callers may pass a temporary list. The search
     * is recorded under the current search type key before the list page opens.
     */
    private void searchWithKeywords(ArrayList<String> keywords, String source) {
        hideKeyBoard();
        currentProduct.searchWordHistory.add(keywords, 1, getSearchTypeKey());
        SearchNavigator.INSTANCE.openEquipList(this, null, keywords, source);
    }

    @Override
    public void onBackPressed() {
        hideKeyBoard();
        super.onBackPressed();
    }

    /**
     * Only the first word of the entry is used, rebuilt as a plain keyword.
     */
    private void onHistoryWordClick(SearchWordHistoryHelper.HistoryWord historyWord, View v) {
        startSearchWithWord(KeywordSearchKey.Companion.create(historyWord.getFirstWord()), "c_search_key");
    }

    /**
     * Restores the stored group as chips without searching, so the user can still edit it.
     */
    private void onHistoryGroupClick(SearchWordHistoryHelper.HistoryWord historyWord, View v) {
        showKeywords(historyWord.getValue());
    }

    /**
     * The tag is the SearchKeyword stored in showHotWords. A clone of the click event carries the
     * word text, so the shared event is not modified.
     */
    private void onHotWordClick(View v) {
        SearchKeyword word = (SearchKeyword) v.getTag();
        startSearchWithWord(word, "c_search_discover");
        EventTracker.getInstance().track(ClickEvent.HOT_SEARCH_WORD_CLICK.clone().setText(word.getSearchWord()));
    }

    /**
     * Spinner adapter for the search type names. getView reuses convertView, while getDropDownView
     * inflates a fresh row every time and hides the divider on the last row only.
     */
    private static class SearchTypeAdapter extends ListBaseAdapter<String> {

        public SearchTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = LayoutInflater.from(mContext)
                        .inflate(R.layout.include_search_type_item, parent, false);
            }
            TextView nameView = view.findViewById(R.id.txt_name);
            nameView.setTextColor(DarkModeManager.INSTANCE.getAdaptiveColor(R.color.textColor2));
            nameView.setText(mDatas.get(position));
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_spinner_dropdown,
                    null);
            TextView labelTextView = view.findViewById(R.id.tv_label);
            View dividerTextView = view.findViewById(R.id.view_divider);
            labelTextView.setText(mDatas.get(position));
            if (position != (mDatas.size() - 1)) {
                dividerTextView.setVisibility(View.VISIBLE);
            } else {
                dividerTextView.setVisibility(View.GONE);
            }
            return view;
        }
    }

}
