/*
 * Routes a search from the search page to its result page. A term enters through searchWord,
 * searchKeyword, searchByText or searchRemote. Ad and AI keywords are handed off by
 * dispatchKeywordAction; other terms are recorded in history and opened through openEquipList, or,
 * for searchRemote, through openEquipListByWord once SearchBoardApi reports via
 * SearchResponseCallback whether the word is a material keyword. When the launching intent carries
 * key_is_return_word, the choice is returned with setResult instead of starting a page. Each
 * method first lets a set thunder with an accepting canDrop take over the call and supply its
 * result.
 */
package com.netease.cbg.module.search

import android.app.Activity
import android.content.Intent
import android.os.Parcelable
import android.text.TextUtils
import com.netease.cbg.activities.CbgBaseActivity
import com.netease.cbg.activities.EquipListActivity
import com.netease.cbg.activities.SearchActivity
import com.netease.cbg.activities.SearchEquipListActivity
import com.netease.cbg.common.AdLauncher
import com.netease.cbg.common.ProductFactoryKt
import com.netease.cbg.config.ConfigFilter
import com.netease.cbg.http.cbgapi.SearchBoardApi
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.models.EquipSearchKey
import com.netease.cbg.models.KeyWordV2
import com.netease.cbg.models.UserPageTracingInfo
import com.netease.cbgbase.utils.CollectionUtils
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.cbgbase.utils.KeyboardUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import com.netease.xyqcbg.statis.action.ScanAction
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

object SearchNavigator {

    /**
     * Shared by the methods of this object; while it is null, each method skips the canDrop check
     * and runs its own body.
     */
    @JvmField
    var thunder: Thunder? = null

    /**
     * Returns true when the keyword was fully handled here (ad or AI keyword), so callers must
     * stop and skip history and result-page navigation. False means a normal search should go on.
     */
    private fun dispatchKeywordAction(keyword:SearchKeyword,activity:CbgBaseActivity):Boolean{
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(SearchKeyword::class.java, CbgBaseActivity::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(keyword, activity), classes, this, thunder, false, 9876)) {
                return ThunderUtil.drop(arrayOf<Any?>(keyword, activity), classes, this, thunder, false, 9876) as Boolean
            }
        }
        ThunderUtil.canTrace(9876)

        // For an ad keyword whose action_type matches none of the listed values, nothing is
        // opened, yet true is still returned and the search ends.
        if (keyword is KeyWordV2 && keyword.isAdType) {
            when (keyword.action_type) {
                "browser_with_login" ->
                    AdLauncher().openBrowser(activity, keyword.action_url, true)

                "browser" ->
                    AdLauncher().openBrowser(activity, keyword.action_url, false)

                "inner_action", "webview" -> {
                    // Both inner_action and webview go through openInnerUrl with the keyword value
                    // and action URL, and they pass along the isXyq flag of the activity's
                    // product.
                    AdLauncher().openInnerUrl(activity,
                            null, keyword.value, keyword.action_url,
                            keyword.action_type, null, activity.productFactory.isXyq, true)
                }
            }
            return true
        }
        if(keyword is KeyWordV2 && keyword.isAiType){
            val productFactory = ProductFactoryKt.getInstance()
            // Without a product config the AI keyword still counts as handled, so no ordinary
            // search runs either.
            if (productFactory == null || productFactory.productConfig == null) return true
            // Opens the AI filter app with q set to the keyword value and type set to search. A
            // null at any link of this chain skips the open silently, and true is still returned.
            productFactory.productConfig?.h5AppPathConfigGroup?.aiFilterAppList?.builder()?.
            setQueryParams(hashMapOf("q" to keyword.value, "type" to "search"))?.open(activity)
            return true
        }
        return false
    }

    /**
     * Keeps the stored history as a JSON list of at most 20 distinct words, newest first. Example:
     * stored [a, b, c] plus word b gives [b, a, c].
     */
    private fun saveSearchHistory(activity:CbgBaseActivity,word:String){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, word), classes, this, thunder, false, 9877)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, word), classes, this, thunder, false, 9877)
                return
            }
        }
        ThunderUtil.canTrace(9877)

        val json = activity.productFactory.serverInfoStore.historySearchWords.load()
        val list = ArrayList<String>()
        if (!TextUtils.isEmpty(json)) {
            val historyList: List<String> = JsonBundleUtils.parseList(json, Array<String>::class.java) as List<String>
            list.addAll(historyList)
        }
        //去掉相同的
        for (i in list.indices.reversed()) {
            // The loop runs backwards so removeAt does not shift indices still to be visited, and
            // every copy of word is removed, not just the first.
            if (list[i] == word) {
                list.removeAt(i)
            }
        }
        //最新搜索放在首个
        list.add(0, word)
        //最多20个
        while (list.size > 20) {
            // Trims from the tail, so the oldest words go first. With 20 stored and one new word,
            // the 21st entry is dropped.
            list.removeAt(list.size - 1)
        }
        activity.productFactory.serverInfoStore.historySearchWords.save(JsonBundleUtils.parseToJson(list))
    }

    /**
     * A non-empty list takes priority over keyword. With key_is_return_word set, the choice goes
     * back to the caller; otherwise one of the result pages is started. In both cases a
     * SearchActivity host is then finished.
     */
    fun openEquipList(activity:CbgBaseActivity, keyword:SearchKeyword?, list:ArrayList<String>?, source: String?){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, SearchKeyword::class.java, ArrayList::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, keyword, list, source), classes, this, thunder, false, 9879)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, keyword, list, source), classes, this, thunder, false, 9879)
                return
            }
        }
        ThunderUtil.canTrace(9879)

        // A SearchKeyword that is not already an EquipSearchKey is rebuilt from its searchWord.
        // The second argument is true only when its keywordType is ad_keyword. A null keyword
        // stays null.
        val equipSearchKey:EquipSearchKey? = if(keyword is EquipSearchKey) keyword
                    else keyword?.let { EquipSearchKey(it.searchWord, "ad_keyword" == it.keywordType) }
        UserPageTracingInfo.passTrafficInfoToCertainPage(activity, "f_search", source)
        // Defaults to the generic search action; only the three known source values pick a more
        // specific one.
        var scanAction = ScanAction.search
        when(source){
            "c_search_suggest" -> scanAction = ScanAction.searchSuggest
            "c_search_discover" -> scanAction = ScanAction.searchDiscover
            "c_search_key" -> scanAction = ScanAction.searchRecent
        }

        // The flag is read from the intent that launched this activity, not from the new one.
        if (activity.intent.getBooleanExtra("key_is_return_word", false)) {
            // Return the chosen keyword to the calling page
            val intent = Intent()
            intent.putExtra("key_scan_action", scanAction)
            // Only one of the list or the single key is returned. If both are missing, the result
            // carries just the scan action.
            if (!CollectionUtils.isEmpty(list)) {
                intent.putStringArrayListExtra("key_search_word_list", list)
            } else if (equipSearchKey != null) {
                intent.putExtra("key_search_word", equipSearchKey as Parcelable)
            }
            activity.setResult(Activity.RESULT_OK, intent)
        } else {
            if (!CollectionUtils.isEmpty(list)) {
                val intent = Intent(activity, EquipListActivity::class.java)
                intent.putStringArrayListExtra("key_search_word_list", list)
                intent.putExtra("key_scan_action", scanAction)
                // Server selection is shown unless the product config hides the nav server.
                intent.putExtra("key_show_select_server", !activity.productFactory.productConfig.hideNavServer.value)
                activity.startActivity(intent)
            } else if (activity.productFactory.isSwitchOn("search_by_equip_list")) {
                val intent = Intent(activity, EquipListActivity::class.java)
                intent.putExtra("key_search_word", equipSearchKey as Parcelable?)
                intent.putExtra("key_scan_action", scanAction)
                intent.putExtra("key_show_select_server", !activity.productFactory.productConfig.hideNavServer.value)
                activity.startActivity(intent)
            } else {
                val intent = Intent(activity, SearchEquipListActivity::class.java)
                intent.putExtra("key_search_word", equipSearchKey as Parcelable?)
                // The current-server flag is forwarded only when set, and only to
                // SearchEquipListActivity.
                if (activity.intent.getBooleanExtra("key_search_current_server", false)) {
                    intent.putExtra("key_search_current_server", true)
                }
                activity.startActivity(intent)
            }
        }
        (activity as? SearchActivity)?.finish()
    }

    /**
     * Unlike openEquipList, this passes the raw word plus isMaterial. It always targets the xyqcbg
     * EquipListActivity and turns a null action into searchKey.
     */
    fun openEquipListByWord(activity:CbgBaseActivity,word:String,isMaterial:Boolean,action: ScanAction?, source: String?){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, String::class.java, java.lang.Boolean.TYPE, ScanAction::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, word, isMaterial, action, source), classes, this, thunder, false, 9878)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, word, isMaterial, action, source), classes, this, thunder, false, 9878)
                return
            }
        }
        ThunderUtil.canTrace(9878)

        // The recommended hot-search action, matched by rawKey, gets its own traffic page. Any
        // other action, or a null one, is traced as f_search with source.
        if(action != null && TextUtils.equals(action.rawKey,ScanAction.recoHotSearchKey.rawKey)){
            UserPageTracingInfo.passTrafficInfoToCertainPage(activity, "f_reco_hot_search_key")
        }else{
            UserPageTracingInfo.passTrafficInfoToCertainPage(activity, "f_search", source)
        }

        if(activity.intent.getBooleanExtra("key_is_return_word", false)){
            val intent = Intent()
            intent.putExtra("key_search_word", word)
            intent.putExtra("key_scan_action", action ?: ScanAction.searchKey)
            intent.putExtra("is_material_type", isMaterial)
            activity.setResult(Activity.RESULT_OK, intent)
        } else {
            val intent = Intent(activity, com.netease.xyqcbg.activities.EquipListActivity::class.java)
            intent.putExtra("key_search_word", word)
            intent.putExtra("key_scan_action", action ?: ScanAction.searchKey)
            intent.putExtra("is_material_type", isMaterial)
            activity.startActivity(intent)
        }

        (activity as? com.netease.xyqcbg.activities.SearchActivity)?.finish()
    }

    /**
     * Builds KeyWordV2 items from a JSON array, skipping entries that are not objects or that
     * ConfigFilter.isValid rejects. A null array yields an empty list.
     */
    fun parseKeywordList(array:JSONArray?):List<SearchKeyword>{
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(JSONArray::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(array), classes, this, thunder, false, 9870)) {
                return ThunderUtil.drop(arrayOf<Any?>(array), classes, this, thunder, false, 9870) as List<SearchKeyword>
            }
        }
        ThunderUtil.canTrace(9870)

        val list = ArrayList<SearchKeyword>()
        if (array == null) return list

        for(i in 0 until array.length()){
            array.optJSONObject(i)?.run{
                if(ConfigFilter.isValid(this)){
                    // Each accepted object is turned back into a string and parsed by
                    // JsonBundleUtils into a KeyWordV2.
                    list.add(JsonBundleUtils.fromJson(toString(),KeyWordV2::class.java) as KeyWordV2)
                }
            }
        }
        return list
    }

    /**
     * Never returns null: a keyword whose searchWord equals word is returned, or else a fresh
     * KeywordSearchKey for word.
     */
    fun findKeyword(list:List<SearchKeyword>?,word:String?): SearchKeyword {
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(List::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(list, word), classes, this, thunder, false, 9871)) {
                return ThunderUtil.drop(arrayOf<Any?>(list, word), classes, this, thunder, false, 9871) as SearchKeyword
            }
        }
        ThunderUtil.canTrace(9871)

        var result: SearchKeyword? = null
        list?.run {
            // The loop does not break, so with several matches the last one in the list wins.
            for(keyword in this){
                if(TextUtils.equals(keyword.searchWord,word)){
                    result = keyword
                }
            }
        }
        if(result == null){
            result = KeywordSearchKey.create(word)
        }
        return result!!
    }

    /**
     * Does nothing for a null keyword. The keyboard is hidden before any navigation; then ad and
     * AI keywords are handed off, or the word is recorded and the result list is opened without a
     * word list.
     */
    fun searchKeyword(activity:CbgBaseActivity,keyword:SearchKeyword?,source: String?){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, SearchKeyword::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, keyword, source), classes, this, thunder, false, 9875)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, keyword, source), classes, this, thunder, false, 9875)
                return
            }
        }
        ThunderUtil.canTrace(9875)

        if(keyword == null) return
        KeyboardUtils.hideKeyboard(activity)
        if(dispatchKeywordAction(keyword,activity)) return

        val historyWords = ArrayList<String>()
        historyWords.add(keyword.searchWord)
        // Records the word through searchWordHistory, a store separate from the serverInfoStore
        // list that saveSearchHistory writes.
        activity.productFactory.searchWordHistory.add(historyWords, 0,null)
        openEquipList(activity,keyword,null,source)
    }

    fun searchWord(activity:CbgBaseActivity,word:String?,source: String?){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, String::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, word, source), classes, this, thunder, false, 9874)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, word, source), classes, this, thunder, false, 9874)
                return
            }
        }
        ThunderUtil.canTrace(9874)

        // Null or empty input is ignored; anything else is wrapped as a keyword of type "keyword".
        if(word == null || word.isEmpty()) return
        searchKeyword(activity, KeywordSearchKey.create(word),source)
    }

    /**
     * Unlike searchKeyword, this saves history through saveSearchHistory and asks the server
     * whether the word is a material keyword before opening results. Navigation then happens in
     * SearchResponseCallback.
     */
    fun searchRemote(activity:CbgBaseActivity, inputKeyword:SearchKeyword, action: ScanAction?, source: String?){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, SearchKeyword::class.java, ScanAction::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, inputKeyword, action, source), classes, this, thunder, false, 9873)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, inputKeyword, action, source), classes, this, thunder, false, 9873)
                return
            }
        }
        ThunderUtil.canTrace(9873)

        KeyboardUtils.hideKeyboard(activity)
        if(dispatchKeywordAction(inputKeyword,activity)) return

        val word = inputKeyword.searchWord
        saveSearchHistory(activity,word)

        val productFactory = activity.productFactory
        // Navigation is asynchronous from here; the callback carries word, action and source to
        // openEquipListByWord.
        SearchBoardApi.checkIsMaterialKeyword(inputKeyword.searchWord, productFactory, SearchResponseCallback(activity, word, action, source))
    }

    /**
     * Both outcomes open the result page. A failed check falls back to isMaterial false; a success
     * uses the is_material field, which is false when missing. Neither outcome navigates if the
     * activity is finishing.
     */
    private class SearchResponseCallback(activity: CbgBaseActivity, word: String, action: ScanAction?, source: String?) : BaseHttpCallback(activity, true) {
        private val activity: CbgBaseActivity
        private val word: String
        private val action: ScanAction?
        private val source: String?

        override fun onError(errorInfo: ApiResponse) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(ApiResponse::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(errorInfo), classes, this, thunder, false, 9869)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(errorInfo), classes, this, thunder, false, 9869)
                    return
                }
            }
            ThunderUtil.canTrace(9869)

            // Skipping a finishing activity keeps a page from being started, or a result set, from
            // a screen that is closing.
            if (isActivityFinishing) return
            SearchNavigator.openEquipListByWord(activity, word, false, action, source)
        }

        override fun onSuccess(result: JSONObject) {
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(JSONObject::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(result), classes, this, thunder, false, 9868)) {
                    ThunderUtil.dropVoid(arrayOf<Any?>(result), classes, this, thunder, false, 9868)
                    return
                }
            }
            ThunderUtil.canTrace(9868)

            if (isActivityFinishing) return
            SearchNavigator.openEquipListByWord(activity, word, result.optBoolean("is_material"), action, source)
        }

        /**
         * Copies the constructor arguments into the private fields that onError and onSuccess
         * read.
         */
        init {
            this.activity = activity
            this.word = word
            this.action = action
            this.source = source
        }

        companion object {
            /**
             * A separate thunder from the one on SearchNavigator; it guards only the two callback
             * methods.
             */
            @JvmField
            var thunder: Thunder? = null
        }
    }

    /**
     * Entry point for free text. The word is wrapped by KeywordSearchKey.create and sent through
     * searchRemote, so it gets the remote material check; action and source default to null.
     */
    fun searchByText(activity:CbgBaseActivity, inputKeyword:String, action: ScanAction? = null, source: String? = null){
        if (thunder != null) {
            val classes = arrayOf<Class<*>>(CbgBaseActivity::class.java, String::class.java, ScanAction::class.java, String::class.java)
            if (ThunderUtil.canDrop(arrayOf<Any?>(activity, inputKeyword, action, source), classes, this, thunder, false, 9872)) {
                ThunderUtil.dropVoid(arrayOf<Any?>(activity, inputKeyword, action, source), classes, this, thunder, false, 9872)
                return
            }
        }
        ThunderUtil.canTrace(9872)
        searchRemote(activity, KeywordSearchKey.create(inputKeyword),action,source)
    }
}
