/*
 * Runs a keyword search screen: typing schedules a delayed suggestion request, while an empty box
 * shows up to 8 history chips, up to 8 hot-word chips and a horizontal hot-board list. The text
 * watcher drives the shared state: it replaces or cancels the single pendingSearch, which fills
 * SuggestionAdapter, and on empty input it asks requestHotBoards, which fetches boards only once
 * per instance. refreshHistory passes the shown history to loadHotWords, and when that request
 * fails it falls back to loadSuggestions from the local search store. Submitting, tapping a
 * suggestion or tapping a chip hands off to SearchNavigator, and an auto_search launch skips the
 * screen setup and searches again on each onResume.
 */
package com.netease.xyqcbg.activities;

import android.content.Intent;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import tracking.ClickEvent;
import app.router2.CbgParamsRouterHandler;
import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ResultCallback;
import com.netease.cbg.databinding.TextItemBinding;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.KeyWordV2;
import com.netease.cbg.module.search.KeywordSearchKey;
import com.netease.cbg.module.search.SearchHotBoardAdapter;
import com.netease.cbg.module.search.HotWordsBoardCache;
import com.netease.cbg.module.search.SearchKeyword;
import com.netease.cbg.module.search.SearchNavigator;
import com.netease.cbg.util.ExposureHelper;
import com.netease.cbgbase.adapter.ListBaseAdapter;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.CollectionUtils;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.JsonBundleUtils;
import com.netease.cbgbase.utils.KeyboardUtils;
import com.netease.cbgbase.utils.NetworkUtils;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;
import ui.richtext.RichText;
import ui.richtext.UrlClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends CbgBaseActivity {
    //<editor-fold desc="Field">

    public static Thunder hotfixThunder;
    /**
     * Comes from the key_hint_word extra; when non-empty it becomes the input's hint and
     * overwrites initialKeyword, so an empty submit searches it.
     */
    private String hintWord;
    /**
     * Comes from the key_is_init_search_box extra, or from hintWord when that is set; it is the
     * fallback term for an empty IME search and the word opened by the auto-search path in
     * onResume.
     */
    private String initialKeyword;

    /**
     * Filled by showHotWords with at most 8 chips, each tagged with its SearchKeyword.
     */
    private FlowLayout hotSearchContainer;
    /**
     * Filled by showHistory with at most 8 chips, each tagged with its full, unabbreviated history
     * string.
     */
    private FlowLayout historySearchContainer;

    /**
     * Holds at most one live delayed request; startDelayedSearch cancels and replaces it, and
     * cancelPendingSearch cancels it and nulls it.
     */
    private DelayedHotWordSearch pendingSearch;

    private ListView autoCompleteList;
    private SuggestionAdapter suggestionAdapter;

    private EditText searchInput;
    private View clearButton;
    private View historyBar;
    private View discoverLayout;
    /**
     * Shown only while the input is empty, so history, hot words and boards are reachable; the
     * text watcher hides it as soon as any text is typed.
     */
    private View noSearchLayout;
    private TextView feedbackText;

    private View loadingLayout;
    private TextView loadingTip;
    private RelativeLayout feedbackContainer;

    /**
     * Given a horizontal LinearLayoutManager in onCreate; parseHotBoards installs a new adapter
     * each time it receives a non-empty board list.
     */
    private RecyclerView hotBoardList;

    /**
     * Once requestHotBoards sets this, later calls return at once, so boards are fetched at most
     * once per activity instance, however often the input is cleared.
     */
    private boolean searchRequested = false;
    /**
     * When true, onCreate returns right after reading extras, and onResume opens the equipment
     * list for initialKeyword instead.
     */
    private boolean autoSearch;
    /**
     * Read from key_is_material and passed straight to openEquipListByWord on the auto-search
     * path.
     */
    private boolean materialSearch;

    //</editor-fold>

    private class SuggestionAdapter extends ListBaseAdapter<SearchKeyword> {
        public static Thunder thunder;

        /**
         * Backs the autocomplete ListView; rows render each SearchKeyword's search word with the
         * typed text highlighted, or with an AI tag for AI-type KeyWordV2 entries.
         */
        public SuggestionAdapter(Context context) {
            super(context);
        }

        /**
         * Kept alongside the adapter's own data so editorActionListener can match a submitted term
         * with findKeyword; setWords(null, null) leaves it null.
         */
        private List<SearchKeyword> words = new ArrayList<>();

        /**
         * The typed text that the current list was fetched for, used to mark matches in each row.
         */
        private String highlightKeyword;

        private String highlight(String word, String keyword) {
            // When the static thunder field is set and ThunderUtil.canDrop accepts the arguments,
            // the method returns ThunderUtil.drop's result and skips its own body; most methods in
            // this file open with this same guard, followed by ThunderUtil.canTrace with the
            // method's own number.
            if (thunder != null) {
                Class[] parameterTypes = {String.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{word, keyword}, parameterTypes, this, thunder, false, 23739)) {
                    return (String) ThunderUtil.drop(new Object[]{word, keyword}, parameterTypes, this, thunder, false, 23739);
                }
            }
            ThunderUtil.canTrace(23739);
            // If either argument is null or empty, the keyword argument is returned unchanged and
            // no markup is added.
            if (TextUtils.isEmpty(word) || TextUtils.isEmpty(keyword)) {
                return keyword;
            }

            StringBuffer sb = new StringBuffer();
            // This is a case-sensitive search, and only the first occurrence is wrapped. For
            // example, word "abcab" with keyword "ab" gives "<font color='#E73634'>ab</font>cab";
            // if there is no match, the word comes back as is.
            int start = word.indexOf(keyword);
            if (start != -1) {
                int end = start + keyword.length();
                sb.append(word.substring(0, start));
                String highlightColor = "<font color='#E73634'>";
                sb.append(highlightColor);
                sb.append(keyword);
                sb.append("</font>");
                sb.append(word.substring(end));
                word = sb.toString();
            }
            return word;
        }

        /**
         * Replaces both the lookup list and the highlight text, then hands the same list to the
         * base adapter and refreshes the ListView; the text watcher passes null, null to clear the
         * suggestions.
         */
        public void setWords(List<SearchKeyword> words, String inputText) {
            if (thunder != null) {
                Class[] parameterTypes = {List.class, String.class};
                if (ThunderUtil.canDrop(new Object[]{words, inputText}, parameterTypes, this, thunder, false, 23737)) {
                    ThunderUtil.dropVoid(new Object[]{words, inputText}, parameterTypes, this, thunder, false, 23737);
                    return;
                }
            }
            ThunderUtil.canTrace(23737);
            this.words = words;
            this.highlightKeyword = inputText;
            setDatas(words);
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (thunder != null) {
                Class[] parameterTypes = {int.class, View.class, ViewGroup.class};
                if (ThunderUtil.canDrop(new Object[]{position, convertView, parent}, parameterTypes, this, thunder, false, 23738)) {
                    return (View) ThunderUtil.drop(new Object[]{position, convertView, parent}, parameterTypes, this, thunder, false, 23738);
                }
            }
            ThunderUtil.canTrace(23738);
            if (convertView == null) {
                convertView = SearchActivity.this.getLayoutInflater().inflate(R.layout.text_item, parent, false);
            }
            TextItemBinding binding = TextItemBinding.bind(convertView);

            SearchKeyword keyword = getItem(position);
            // True only for KeyWordV2 entries whose isAiType is true; such rows skip highlighting
            // and show the aiTag instead.
            boolean highlightIcon = keyword instanceof KeyWordV2 && ((KeyWordV2) keyword).isAiType();
            View layoutContainer = convertView.findViewById(R.id.layout_container);
            TextView txtText = convertView.findViewById(R.id.txt_text);
            String text = getItem(position).getSearchWord();
            text = highlightIcon ? text : highlight(text, highlightKeyword);
            // Both branches go through Html.fromHtml, so the font tag added by highlight is
            // rendered as color rather than shown as text.
            txtText.setText(Html.fromHtml(text));
            // Clears any selected state a recycled row may still carry.
            layoutContainer.setSelected(false);
            binding.aiTag.setVisibility(highlightIcon ? View.VISIBLE : View.GONE);
            return convertView;
        }
    }

    // Requests keyword suggestions after a short delay; cancel() drops the pending request
    private class DelayedHotWordSearch {
        public static Thunder thunder;
        /**
         * A no-argument Handler binds to the looper of the creating thread; instances are created
         * from the text watcher, so the runnable and the request start there.
         */
        private Handler handler = new Handler();
        private String keyword;
        /**
         * Checked before the request is sent and again when a response arrives, so a superseded
         * keyword cannot overwrite the list even after its request has already gone out.
         */
        private boolean cancelled = false;

        /**
         * Posting here works because field initializers, including searchRunnable, run before the
         * constructor body. Each keystroke replaces the instance, so typing "a", "ab", "abc"
         * within 200 ms sends only the "abc" request.
         */
        public DelayedHotWordSearch(String keyword) {
            this.keyword = keyword;
            handler.postDelayed(searchRunnable, 200);
        }

        private Runnable searchRunnable = new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22720)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22720);
                    return;
                }
                ThunderUtil.canTrace(22720);
                requestHotWords();
            }
        };

        /**
         * Sends a GET to the hotwords endpoint with the keyword as a query parameter; the callback
         * fills the suggestion list or reports errors.
         */
        private void requestHotWords() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22695)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22695);
                return;
            }
            ThunderUtil.canTrace(22695);
            if (cancelled) {
                return;
            }
            Bundle urlKV = new Bundle();
            urlKV.putString("keyword", keyword);
            currentProduct.getHttp().getWithBundle(SearchActivity.this.getContext(),
                    "hotwords.py?act=get_hotwords", urlKV,
                    new BaseHttpCallback(SearchActivity.this, false) {
                        public static Thunder thunder;

                        @Override
                        protected void onSuccess(@NonNull JSONObject data) {
                            if (thunder != null) {
                                Class[] parameterTypes = {JSONObject.class};
                                if (ThunderUtil.canDrop(new Object[]{data}, parameterTypes, this, thunder, false, 23525)) {
                                    ThunderUtil.dropVoid(new Object[]{data}, parameterTypes, this, thunder, false, 23525);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23525);
                            if (cancelled) {
                                return;
                            }
                            // Any exception while parsing or updating the views is caught and
                            // turned into the keyword_match_error toast, leaving the list as it
                            // was.
                            try {
                                loadingLayout.setVisibility(View.GONE);
                                autoCompleteList.setVisibility(View.VISIBLE);
                                JSONArray hotwordsV2 = data.optJSONArray("hotwords_v2");
                                List<SearchKeyword> keywordList = SearchNavigator.INSTANCE.parseKeywordList(hotwordsV2);
                                suggestionAdapter.setWords(keywordList, keyword);
                            } catch (Exception ignore) {
                                SearchActivity.this.showToast(SearchActivity.this.getString(R.string.keyword_match_error));
                            }
                        }

                        @Override
                        protected void onError(ApiResponse result) {
                            if (thunder != null) {
                                Class[] parameterTypes = {ApiResponse.class};
                                if (ThunderUtil.canDrop(new Object[]{result}, parameterTypes, this, thunder, false, 23526)) {
                                    ThunderUtil.dropVoid(new Object[]{result}, parameterTypes, this, thunder, false, 23526);
                                    return;
                                }
                            }
                            ThunderUtil.canTrace(23526);
                            // When the response is marked successful and not under maintenance,
                            // its msg field is shown as an alert, with the network error text as
                            // fallback; every other case uses BaseHttpCallback's own handling.
                            if (result.isSuccess() && !result.isMaintenance()) {
                                SearchActivity.this.showAlert(result.json.optString("msg", this.getContext().getString(R.string.tip_network_error)));
                            } else {
                                super.onError(result);
                            }
                            // The cancelled check comes after the alert, so an error from a
                            // superseded request is still reported, but its loading view state is
                            // left alone.
                            if (cancelled) {
                                return;
                            }
                            loadingLayout.setVisibility(View.GONE);
                        }
                    });
        }

        /**
         * removeCallbacks stops a request that has not started yet, and the flag covers one
         * already sent, whose callbacks then return early.
         */
        public void cancel() {
            if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 22694)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 22694);
                return;
            }
            ThunderUtil.canTrace(22694);
            cancelled = true;
            handler.removeCallbacks(searchRunnable);
        }

    }

    /**
     * keyword must not be null. Words longer than maxLength are cut and given "..."; for example,
     * a 20-character word with maxLength 15 becomes 15 characters plus "...", 18 in all.
     */
    private String abbreviate(String keyword, int maxLength) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{keyword, maxLength}, parameterTypes, this, hotfixThunder, false, 23081)) {
                return (String) ThunderUtil.drop(new Object[]{keyword, maxLength}, parameterTypes, this, hotfixThunder, false, 23081);
            }
        }
        ThunderUtil.canTrace(23081);
        if (keyword.length() <= maxLength) {
            return keyword;
        }
        StringBuilder sb = new StringBuilder(keyword.substring(0, maxLength));
        sb.append("...");
        return sb.toString();
    }

    /**
     * Synchronized on the activity together with startDelayedSearch, so replacing and clearing
     * pendingSearch cannot interleave.
     */
    private synchronized void cancelPendingSearch() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23084)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23084);
            return;
        }
        ThunderUtil.canTrace(23084);
        if (pendingSearch != null) {
            pendingSearch.cancel();
        }
        pendingSearch = null;
    }

    /**
     * Cancels any earlier delayed request before starting a new one, so only the latest keyword
     * can reach the adapter.
     */
    private synchronized void startDelayedSearch(String keyword) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{keyword}, parameterTypes, this, hotfixThunder, false, 23083)) {
                ThunderUtil.dropVoid(new Object[]{keyword}, parameterTypes, this, hotfixThunder, false, 23083);
                return;
            }
        }
        ThunderUtil.canTrace(23083);
        if (pendingSearch != null) {
            pendingSearch.cancel();
        }
        pendingSearch = new DelayedHotWordSearch(keyword);
    }

    private void requestHotBoards() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23082)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23082);
            return;
        }
        ThunderUtil.canTrace(23082);
        // This guard makes the call idempotent: onCreate and every time the input is emptied may
        // call it, but only the first call fetches.
        if (searchRequested) {
            return;
        }
        searchRequested = true;
        // The same value 10 is passed to the cache as its count argument and to parseHotBoards as
        // boardType; the lambda returns parseHotBoards' Unit to match the callback's return type.
        HotWordsBoardCache.INSTANCE.fetchHotWords(this, currentProduct, 10, false, (it) -> parseHotBoards(10, it));
    }

    /**
     * Wires the cancel, clear-input and clear-history buttons and renders the feedback link into
     * feedbackText; onCreate calls it only on the non-auto-search path, after the views are found.
     */
    private void bindListeners() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23075)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23075);
            return;
        }
        ThunderUtil.canTrace(23075);
        findViewById(R.id.txt_cancel).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 22697)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 22697);
                        return;
                    }
                }
                ThunderUtil.canTrace(22697);
                // Goes through onBackPressed so the keyboard is hidden before the activity closes.
                SearchActivity.this.onBackPressed();
            }
        });
        // Click views carry a ClickEvent under tree_click_event_log_action; chips and suggestion
        // rows follow the same pattern.
        findViewById(R.id.txt_cancel).setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_CANCEL);

        clearButton.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 24147)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 24147);
                        return;
                    }
                }
                ThunderUtil.canTrace(24147);
                // Setting empty text fires the text watcher's empty branch, which cancels the
                // pending request, clears suggestions and shows the no-search layout.
                searchInput.setText("");
            }
        });

        findViewById(R.id.iv_clear_history).setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 22755)) {
                        ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 22755);
                        return;
                    }
                }
                ThunderUtil.canTrace(22755);
                // Deletion happens only on the positive button, and both buttons toggle the
                // keyboard after the dialog is dismissed.
                DialogHelper.builder(SearchActivity.this.getContext())
                        .setTitle(R.string.delete_confirm)
                        .setMessage(R.string.delete_confirm_msg)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface v, int which) {
                                if (thunder != null) {
                                    Class[] parameterTypes = {DialogInterface.class, int.class};
                                    if (ThunderUtil.canDrop(new Object[]{v, which}, parameterTypes, this, thunder, false, 22929)) {
                                        ThunderUtil.dropVoid(new Object[]{v, which}, parameterTypes, this, thunder, false, 22929);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(22929);
                                // Storing null makes showHistory take its empty-string branch,
                                // which hides the history bar, the chip container and the feedback
                                // container.
                                currentProduct.getServerInfoStore().historySearchWords.setValue(null);
                                showHistory();
                                KeyboardUtils.toggleKeyboard(SearchActivity.this.getContext());
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            public static Thunder thunder;

                            @Override
                            public void onClick(DialogInterface v, int which) {
                                if (thunder != null) {
                                    Class[] parameterTypes = {DialogInterface.class, int.class};
                                    if (ThunderUtil.canDrop(new Object[]{v, which}, parameterTypes, this, thunder, false, 22823)) {
                                        ThunderUtil.dropVoid(new Object[]{v, which}, parameterTypes, this, thunder, false, 22823);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(22823);
                                KeyboardUtils.toggleKeyboard(SearchActivity.this.getContext());
                            }
                        })
                        .create().show();
            }
        });
        findViewById(R.id.iv_clear_history).setTag(R.id.tree_click_event_log_action, ClickEvent.HISTORY_CLEAR);
        ignoreTraceView(feedbackText);
        feedbackText.setOnClickListener(v -> {

        });
        // Renders a single link into feedbackText. The link handler logs SEARCH_FEEDBACK, opens
        // FeedbackDetailActivity with a fixed source, key type and the value from
        // getFirstStoredUrs, and returns true so the click is consumed.
        RichText.of("<a href=feedback>去反馈>></a>").setUrlClickListener(new UrlClickListener() {
            public static Thunder thunder;

            @Override
            public boolean onUrlClick(String url) {
                if (thunder != null) {
                    Class[] parameterTypes = {String.class};
                    if (ThunderUtil.canDrop(new Object[]{url}, parameterTypes, this, thunder, false, 22883)) {
                        return (boolean) ThunderUtil.drop(new Object[]{url}, parameterTypes, this, thunder, false, 22883);
                    }
                }
                ThunderUtil.canTrace(22883);
                EventTracker.getInstance().track(ClickEvent.SEARCH_FEEDBACK);
                SearchActivity.this.startActivity(new Intent(SearchActivity.this.getContext(), FeedbackDetailActivity.class)
                        .putExtra("from", "suggest_search")
                        .putExtra("key_type", "6")
                        .putExtra("search_keyword", CbgParamsRouterHandler.INSTANCE.getFirstStoredUrs()));
                return true;
            }
        }).into(feedbackText);
    }

    //<editor-fold desc="搜索">
    private void onHotWordClick(View v) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, hotfixThunder, false, 23088)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, hotfixThunder, false, 23088);
                return;
            }
        }
        ThunderUtil.canTrace(23088);
        // The tag is the SearchKeyword set by showHotWords, so the remote search uses the full
        // keyword object; the tracked event carries its search word as text.
        SearchKeyword keyword = (SearchKeyword) v.getTag();
        SearchNavigator.INSTANCE.searchRemote(this, keyword, ScanAction.searchDiscover, "c_search_discover");
        EventTracker.getInstance().track(ClickEvent.SEARCH_DISCOVER.clone().setText(keyword.getSearchWord()));
    }

    private void onHistoryWordClick(View v) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, hotfixThunder, false, 23087)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, hotfixThunder, false, 23087);
                return;
            }
        }
        ThunderUtil.canTrace(23087);
        // The tag holds the full history string set in showHistory, not the abbreviated text shown
        // on the chip.
        String text = (String) v.getTag();
        SearchNavigator.INSTANCE.searchByText(this, text, ScanAction.searchRecent, "c_search_key");
    }

    /**
     * Always returns null as the Unit result the Kotlin callback expects. Entries of board_list
     * that are not JSON objects are skipped; if none remain, or board_list is missing, the current
     * adapter stays in place.
     */
    private Unit parseHotBoards(int boardType, JSONObject data) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {int.class, JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{boardType, data}, parameterTypes, this, hotfixThunder, false, 23086)) {
                return (Unit) ThunderUtil.drop(new Object[]{boardType, data}, parameterTypes, this, hotfixThunder, false, 23086);
            }
        }
        ThunderUtil.canTrace(23086);
        JSONArray boardList = data.optJSONArray("board_list");
        if (boardList == null) {
            return null;
        }

        List<JSONObject> boards = new ArrayList<>();
        for (int i = 0; i < boardList.length(); i++) {
            JSONObject json = boardList.optJSONObject(i);
            if (json != null) {
                boards.add(json);
            }
        }

        if (!boards.isEmpty()) {
            hotBoardList.setAdapter(new SearchHotBoardAdapter(boards, boardType));
        }
        return null;
    }

    /**
     * Fallback used when the hot-words request fails: it builds hot-word chips from the local
     * search store instead of the server response.
     */
    private void loadSuggestions() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23078)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23078);
            return;
        }
        ThunderUtil.canTrace(23078);
        // The discover words are keyed by the role's school and level (search_discover.json).
        String userKey = currentProduct.getResourcePool().getSchool();
        int userLevel = currentProduct.getResourcePool().getUserLevel();
        // A null school is passed as an empty string, so the store always receives a non-null key.
        currentProduct.getSearchStore().fetchValues(userKey == null ? "" : userKey, userLevel, new ResultCallback<List<String>>() {
            public static Thunder thunder;

            @Override
            public void onResult(boolean success, List<String> result) {
                if (thunder != null) {
                    Class[] parameterTypes = {boolean.class, List.class};
                    if (ThunderUtil.canDrop(new Object[]{success, result}, parameterTypes, this, thunder, false, 22857)) {
                        ThunderUtil.dropVoid(new Object[]{success, result}, parameterTypes, this, thunder, false, 22857);
                        return;
                    }
                }
                ThunderUtil.canTrace(22857);
                // A failed or empty result still reaches showHotWords with an empty list, which
                // hides the discover section rather than leaving old chips shown.
                List<SearchKeyword> wordList = new ArrayList<>();
                if (!CollectionUtils.isEmpty(result)) {
                    for (String string : result) {
                        wordList.add(KeywordSearchKey.Companion.create(string));
                    }
                }
                showHotWords(wordList);
            }
        });
    }

    @Nullable
    private List<String> showHistory() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23080)) {
            return (List<String>) ThunderUtil.drop(new Object[0], null, this, hotfixThunder, false, 23080);
        }
        ThunderUtil.canTrace(23080);
        historySearchContainer.removeAllViews();
        String jsonHistoryList = currentProduct.getServerInfoStore().historySearchWords.getValue();
        // Two empty cases differ: a missing or empty stored string also hides feedbackContainer,
        // while a string that parses to no entries leaves feedbackContainer as it was.
        if (!TextUtils.isEmpty(jsonHistoryList)) {
            List<String> historyList = JsonBundleUtils.parseList(jsonHistoryList, String[].class);
            if (historyList == null || historyList.size() == 0) {
                historyBar.setVisibility(View.GONE);
                historySearchContainer.setVisibility(View.GONE);
                return null;
            }
            historyBar.setVisibility(View.VISIBLE);
            historySearchContainer.setVisibility(View.VISIBLE);
            // Only the first 8 entries are kept; with 12 stored words, entries 0 to 7 become chips
            // and each chip shows at most 15 characters plus "...".
            if (historyList.size() > 8) {
                historyList = historyList.subList(0, 8);
            }

            List<String> historyListValues = new ArrayList<>();
            for (int index = 0; index < historyList.size(); index++) {
                View child = getLayoutInflater().inflate(R.layout.include_search_activity_hot_button, historySearchContainer, false);
                TextView hotWord = child.findViewById(R.id.tv_hot_word);
                String word = historyList.get(index);
                hotWord.setText(abbreviate(word, 15));
                historyListValues.add(word);
                hotWord.setTag(word);
                hotWord.setTag(R.id.tree_click_event_log_action, ClickEvent.HISTORY_WORD);
                hotWord.setOnClickListener(v -> onHistoryWordClick(v));
                historySearchContainer.addView(child);
            }
            feedbackContainer.setVisibility(View.VISIBLE);
            return historyListValues;
        } else {
            historyBar.setVisibility(View.GONE);
            historySearchContainer.setVisibility(View.GONE);
            feedbackContainer.setVisibility(View.GONE);
        }
        return null;
    }

    /**
     * The history must be rendered first, because its return value is what loadHotWords sends to
     * the server.
     */
    private void refreshHistory() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23076)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23076);
            return;
        }
        ThunderUtil.canTrace(23076);
        List<String> historyList = showHistory();
        loadHotWords(historyList);
    }

    /**
     * POSTs the shown history as search_recent JSON, omitted when null, and renders the returned
     * hot words. On error it falls back to loadSuggestions, so the discover section still gets
     * filled from local data.
     */
    private void loadHotWords(@Nullable List<String> historyList) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{historyList}, parameterTypes, this, hotfixThunder, false, 23077)) {
                ThunderUtil.dropVoid(new Object[]{historyList}, parameterTypes, this, hotfixThunder, false, 23077);
                return;
            }
        }
        ThunderUtil.canTrace(23077);
        HashMap<String, String> params = new HashMap<>();
        if (historyList != null) {
            params.put("search_recent", JsonBundleUtils.toJson(historyList));
        }

        currentProduct.getHttp().post("hotwords.py?act=get_hot_search_words", params, new BaseHttpCallback(this, false) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] parameterTypes = {JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{data}, parameterTypes, this, thunder, false, 23027)) {
                        ThunderUtil.dropVoid(new Object[]{data}, parameterTypes, this, thunder, false, 23027);
                        return;
                    }
                }
                ThunderUtil.canTrace(23027);
                // The response can arrive after the activity starts finishing; the guard skips
                // touching its views then.
                if (isActivityFinishing()) {
                    return;
                }
                JSONArray hotwordsV2 = data.optJSONArray("hot_search_words_v2");
                List<SearchKeyword> wordList = SearchNavigator.INSTANCE.parseKeywordList(hotwordsV2);
                // showHotWords returns the list truncated to the displayed 8, or null when empty,
                // so the exposure report covers only words actually shown.
                wordList = showHotWords(wordList);
                BikeHelper.instance.sendEvent("get_hot_words", data.toString());
                ExposureHelper.instance.reportSearchExposure(historyList, wordList);
            }

            @Override
            protected void onError(ApiResponse result) {
                if (thunder != null) {
                    Class[] parameterTypes = {ApiResponse.class};
                    if (ThunderUtil.canDrop(new Object[]{result}, parameterTypes, this, thunder, false, 23028)) {
                        ThunderUtil.dropVoid(new Object[]{result}, parameterTypes, this, thunder, false, 23028);
                        return;
                    }
                }
                ThunderUtil.canTrace(23028);
                loadSuggestions();
            }
        });
    }

    @Nullable
    private List<SearchKeyword> showHotWords(List<SearchKeyword> wordList) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{wordList}, parameterTypes, this, hotfixThunder, false, 23079)) {
                return (List<SearchKeyword>) ThunderUtil.drop(new Object[]{wordList}, parameterTypes, this, hotfixThunder, false, 23079);
            }
        }
        ThunderUtil.canTrace(23079);
        hotSearchContainer.removeAllViews();
        if (wordList == null || wordList.isEmpty()) {
            discoverLayout.setVisibility(View.GONE);
            hotSearchContainer.setVisibility(View.GONE);
            return null;
        }

        discoverLayout.setVisibility(View.VISIBLE);
        hotSearchContainer.setVisibility(View.VISIBLE);
        // subList returns a view of the first 8 elements rather than a copy.
        if (wordList.size() > 8) {
            wordList = wordList.subList(0, 8);
        }
        for (int i = 0; i < wordList.size(); i++) {
            View child = getLayoutInflater().inflate(R.layout.include_search_activity_hot_button, hotSearchContainer, false);
            TextView hotWord = child.findViewById(R.id.tv_hot_word);
            hotWord.setText(wordList.get(i).getSearchWord());
            hotWord.setTag(wordList.get(i));
            hotWord.setTag(R.id.tree_click_event_log_action, ClickEvent.HOT_WORD);
            hotWord.setOnClickListener(v -> onHotWordClick(v));
            hotSearchContainer.addView(child);
        }
        return wordList;
    }

    //</editor-fold>

    @Override
    public void onBackPressed() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23085)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23085);
            return;
        }
        ThunderUtil.canTrace(23085);
        // The keyboard is hidden before the activity goes away; the cancel button reaches this
        // path too.
        hideKeyBoard();
        super.onBackPressed();
    }

    /**
     * Drives the screen from the input text. Empty text shows the no-search layout and stops
     * suggestions; non-empty text with a network shows the loading tip and schedules a delayed
     * request; without a network it clears suggestions and shows a throttled toast.
     */
    private TextWatcher textWatcher = new SimpleTextWatcher() {
        public static Thunder thunder;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (thunder != null) {
                Class[] parameterTypes = {CharSequence.class, int.class, int.class, int.class};
                if (ThunderUtil.canDrop(new Object[]{s, start, before, count}, parameterTypes, this, thunder, false, 23743)) {
                    ThunderUtil.dropVoid(new Object[]{s, start, before, count}, parameterTypes, this, thunder, false, 23743);
                    return;
                }
            }
            ThunderUtil.canTrace(23743);
            // The list stays hidden until a DelayedHotWordSearch response shows it again, so stale
            // rows are not visible while a new request is pending.
            autoCompleteList.setVisibility(View.GONE);
            if (TextUtils.isEmpty(s.toString())) {
                clearButton.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noSearchLayout.setVisibility(View.VISIBLE);
                cancelPendingSearch();
                // Clearing with nulls also empties words, so an IME search on an empty box then
                // looks up its term against null.
                suggestionAdapter.setWords(null, null);
                // Only the first call fetches, because searchRequested is already set after that.
                requestHotBoards();
            } else {
                clearButton.setVisibility(View.VISIBLE);
                noSearchLayout.setVisibility(View.GONE);
                autoCompleteList.setVisibility(View.GONE);

                // Input made only of spaces still takes this branch and schedules a request with
                // an empty keyword; leading and trailing spaces are dropped from both the tip and
                // the request.
                String keyword = s.toString().trim();
                if (NetworkUtils.isNetworkAvailable(SearchActivity.this.getContext())) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingTip.setText(String.format(SearchActivity.this.getString(R.string.search_loading_tip), keyword));
                    startDelayedSearch(keyword);
                } else {
                    cancelPendingSearch();
                    suggestionAdapter.setWords(null, null);
                    loadingLayout.setVisibility(View.GONE);
                    // Throttled to one toast per 2000 ms, so fast typing while offline does not
                    // stack toasts.
                    showToastThrottled(SearchActivity.this.getString(R.string.tip_no_network), 2000);
                }
            }
        }
    };

    private final TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        public static Thunder thunder;

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (thunder != null) {
                Class[] parameterTypes = {TextView.class, int.class, KeyEvent.class};
                if (ThunderUtil.canDrop(new Object[]{v, actionId, event}, parameterTypes, this, thunder, false, 22914)) {
                    return (boolean) ThunderUtil.drop(new Object[]{v, actionId, event}, parameterTypes, this, thunder, false, 22914);
                }
            }
            ThunderUtil.canTrace(22914);
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String searchTerm = v.getEditableText().toString().trim();
                // An empty box searches initialKeyword (the hint word) instead. IME_ACTION_SEARCH
                // returns true either way, so the action is consumed even when nothing is searched.
                searchTerm = TextUtils.isEmpty(searchTerm) ? initialKeyword : searchTerm;
                if (!TextUtils.isEmpty(searchTerm)) {
                    // The typed term is matched against the current suggestions so the search can
                    // reuse a matching SearchKeyword; the result goes straight to searchRemote.
                    SearchKeyword searchKeyword = SearchNavigator.INSTANCE.findKeyword(suggestionAdapter.words, searchTerm);
                    SearchNavigator.INSTANCE.searchRemote(SearchActivity.this, searchKeyword, ScanAction.searchSuggest, "c_user_search_key");
                }
                return true;
            }
            return false;
        }
    };

    private final AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public static Thunder thunder;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            if (thunder != null) {
                Class[] parameterTypes = {AdapterView.class, View.class, int.class, long.class};
                if (ThunderUtil.canDrop(new Object[]{adapterView, view, position, id}, parameterTypes, this, thunder, false, 23178)) {
                    ThunderUtil.dropVoid(new Object[]{adapterView, view, position, id}, parameterTypes, this, thunder, false, 23178);
                    return;
                }
            }
            ThunderUtil.canTrace(23178);
            SearchKeyword searchKeyword = (SearchKeyword) adapterView.getAdapter().getItem(position);
            // The click-log tag is set on the tapped row at click time, since rows are recycled
            // and carry no tag from getView.
            view.setTag(R.id.tree_click_event_log_action, ClickEvent.SEARCH_SUGGEST_ITEM);
            SearchNavigator.INSTANCE.searchRemote(SearchActivity.this, searchKeyword, ScanAction.searchSuggest, "c_search_suggest");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (hotfixThunder != null) {
            Class[] parameterTypes = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, parameterTypes, this, hotfixThunder, false, 23073)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, parameterTypes, this, hotfixThunder, false, 23073);
                return;
            }
        }
        ThunderUtil.canTrace(23073);
        super.onCreate(savedInstanceState);
        // Every view reference below must be found before the text watcher can fire, because the
        // prefill setText later in onCreate triggers it.
        setContentView(R.layout.xyq_activity_search);

        loadingLayout = findViewById(R.id.layout_loading);
        historyBar = findViewById(R.id.layout_history_bar);
        discoverLayout = findViewById(R.id.layout_discover);
        noSearchLayout = findViewById(R.id.layout_no_search);
        autoCompleteList = findViewById(R.id.listview_autocomplete);
        loadingTip = findViewById(R.id.tv_loading_tip);
        clearButton = findViewById(R.id.imageview_icon_x);
        searchInput = findViewById(R.id.edittext_search);
        feedbackText = findViewById(R.id.tv_feedback);
        feedbackContainer = findViewById(R.id.rl_feedback_container);

        // The watcher is attached before the prefill setText, so a prefilled keyword immediately
        // schedules a suggestion request.
        searchInput.addTextChangedListener(textWatcher);
        searchInput.setOnEditorActionListener(editorActionListener);
        hotSearchContainer = findViewById(R.id.layout_hot_saerch_container);
        historySearchContainer = findViewById(R.id.layout_history_search_container);

        hotBoardList = findViewById(R.id.rv_hot_search);
        // Hot boards scroll horizontally, with no reversed order.
        hotBoardList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));

        // The adapter must exist before the prefill setText, since the text watcher and the
        // delayed request both use suggestionAdapter.
        suggestionAdapter = new SuggestionAdapter(this);
        autoCompleteList.setAdapter(suggestionAdapter);
        autoCompleteList.setOnItemClickListener(itemClickListener);

        initialKeyword = getIntent().getStringExtra("key_is_init_search_box");
        hintWord = getIntent().getStringExtra("key_hint_word");
        autoSearch = getIntent().getBooleanExtra("auto_search", false);
        materialSearch = getIntent().getBooleanExtra("key_is_material", false);
        // Auto-search returns before listeners, history and the page-view event are set up, and
        // onResume performs the search instead.
        if (autoSearch) {
            return;
        }

        // The hint path leaves the box empty, copies the hint into initialKeyword for an empty
        // submit and requests hot boards; the prefill path puts the text in the box and moves the
        // cursor to its end.
        if (!TextUtils.isEmpty(hintWord)) {
            searchInput.setHint(hintWord);
            initialKeyword = hintWord;
            requestHotBoards();
        } else if (!TextUtils.isEmpty(initialKeyword)) {
            searchInput.setText(initialKeyword);
            searchInput.setSelection(initialKeyword.length());
        }
        // Reached with an empty initialKeyword only when neither extra was set; a prefilled
        // keyword gets no boards until the user clears the input.
        if (TextUtils.isEmpty(initialKeyword)) {
            requestHotBoards();
        }
        bindListeners();
        // Runs last so bindListeners has wired the buttons before history and hot words are
        // loaded.
        refreshHistory();
        EventTracker.getInstance().trackPageViewLegacy(this, "关键字搜索页");
    }

    @Override
    protected void onResume() {
        if (hotfixThunder != null && ThunderUtil.canDrop(new Object[0], null, this, hotfixThunder, false, 23074)) {
            ThunderUtil.dropVoid(new Object[0], null, this, hotfixThunder, false, 23074);
            return;
        }
        ThunderUtil.canTrace(23074);
        super.onResume();
        // This runs on every resume, not only the first, while autoSearch is true, opening the
        // equipment list for initialKeyword each time.
        if (autoSearch) {
            SearchNavigator.INSTANCE.openEquipListByWord(this, initialKeyword, materialSearch, null, "c_homepage_search_key");
        }
    }
}
