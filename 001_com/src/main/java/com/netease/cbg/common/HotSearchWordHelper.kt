/*
 * Keeps the hot search words shown for one product on a fragment up to date, taking them from a
 * lifecycle-bound observer, a network request, or, on failure, a search store. Every change ends
 * in notifyKeyWordsChanged. That call sends the list built by buildDisplayWords to the constructor
 * callback and sends selectedWords to the optional settable one. Callers start a fetch with
 * refresh, which notifies at once and again when the response is handled.
 */
package com.netease.cbg.common

import android.content.Context
import androidx.fragment.app.Fragment
import com.netease.cbg.helper.BikeHelper
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbgbase.utils.JsonBundleUtils
import com.netease.xyqcbg.net.ApiResponse
import com.netease.xyqcbg.net.BaseHttpCallback
import dranera.MainThreadErrorCatcher
import org.json.JSONException
import org.json.JSONObject

/**
 * 热搜词管理：isXyq 的产品走 hotwords.py，其它产品在开启热搜配置时走 query.py。
 * 展示词最多 3 个，非 isXyq 产品会与搜索历史合并（1 个历史词 + 热搜词）。
 */
class HotSearchWordHelper(
    private val fragment: Fragment,
    private val productFactory: ProductContext,
    onKeyWordUpdateCallback: (List<String>) -> Unit,
) {
    /** 当前持有的热搜词。 */
    private val hotSearchWords = ArrayList<String>()
    /** 通过 [setOnKeyWordUpdateCallback] 设置的回调所收到的热搜词。 */
    private val selectedWords = ArrayList<String>()

    private var onKeyWordUpdateCallback: ((List<String>) -> Unit)? = null
    /**
     * The constructor callback is always present and receives the built display list, whereas
     * onKeyWordUpdateCallback may be null and receives selectedWords.
     */
    private val keyWordCallback: (List<String>) -> Unit = onKeyWordUpdateCallback

    init {
        // 观察与 fragment 生命周期绑定的热搜词更新，内容有变化时才刷新
        BikeHelper.observe<List<String>>("KEY_HOT_SEARCH_WORD", fragment) { words ->
            if (hotSearchWords != words) {
                hotSearchWords.clear()
                hotSearchWords.addAll(words)
                updateSelectedWords(hotSearchWords)
                notifyKeyWordsChanged()
            }
        }
    }

    /**
     * 构建要展示的热搜词 HashSet：
     * 1) 先加一条历史（最近一条，去重）；2) 再加热搜词；3) 若不足 3 条再从历史补到 3 条；4) 最后固定取前 3 条。
     */
    private fun buildDisplayWords(): List<String> {
        if (productFactory.isXyq()) {
            // isXyq 的产品只展示热搜词
            return ArrayList(hotSearchWords)
        }
        // With the carousel disabled, non-isXyq products show nothing, even if hotSearchWords
        // holds words.
        if (!productFactory.productConfig.homeHotwordCarouselEnable.isEnabled) return emptyList()

        // LinkedHashSet drops duplicates but keeps insertion order, so a history word that is also
        // hot appears once, at its first position.
        val set = LinkedHashSet<String>()
        val history = productFactory.searchWordHistory.history
        if (history.isNotEmpty()) {
            set.add(history[0])
            // 已取用的历史词从数据中去掉，剩余部分用于补足 3 条
            history.removeAt(0)
        }
        if (hotSearchWords.isNotEmpty()) {
            set.addAll(hotSearchWords)
        }
        // Any shortfall adds all remaining history, and the cut below trims it. Example: history
        // [a,b,c,d] and hot [x] give {a,x}, a shortfall of 1, then {a,x,b,c,d}, shown as [a,x,b].
        val supplement = 3 - set.size
        if (supplement > 0 && history.isNotEmpty()) {
            set.addAll(history)
        }
        val list = ArrayList(set)
        return if (list.size > 3) list.subList(0, 3) else list
    }

    /**
     * Notifies with the words already held; the request's callback notifies again when it handles
     * the response.
     */
    fun refresh() {
        requestHotSearchWords()
        notifyKeyWordsChanged()
    }

    private fun requestHotSearchWords() {
        if (productFactory.isXyq()) {
            // isXyq 的产品走 hotwords.py
            productFactory.networkClient.getApi(
                "hotwords.py?act=get_hot_search_words",
                null,
                object : BaseHttpCallback(fragment.context, false) {
                    override fun onSuccess(result: JSONObject) {
                        // A response without the array changes nothing and notifies no one.
                        val hotWordsArray = result.optJSONArray("hot_search_words") ?: return
                        val hotWords = mutableListOf<String>()
                        // An unreadable entry is reported and skipped, so one bad element does not
                        // drop the rest.
                        for (i in 0 until hotWordsArray.length()) {
                            try {
                                hotWords.add(hotWordsArray.getString(i))
                            } catch (e: JSONException) {
                                MainThreadErrorCatcher.reportException(e)
                            }
                        }
                        // selectedWords gets every parsed word, but hotSearchWords keeps at most
                        // three, so the two listeners can receive lists of different lengths.
                        updateSelectedWords(hotWords)
                        mergeHotSearchWords(hotWords)
                        notifyKeyWordsChanged()
                    }

                    override fun onError(errorInfo: ApiResponse) {
                        // fetchSearchWords only merges, and the store's words are included in this
                        // notification only if its result has been merged by then.
                        fetchSearchWords()
                        notifyKeyWordsChanged()
                    }
                })
        } else {
            // 其它产品走 query.py，结果由 HotSearchWordCallback 处理
            if (!productFactory.productConfig.homeHotwordCarouselEnable.isEnabled) return
            val context = fragment.context ?: return
            productFactory.networkClient.getApi(
                "query.py?act=get_hot_search_words",
                HashMap<String, String>(),
                HotSearchWordCallback(context, this)
            )
        }
    }

    private fun fetchSearchWords() {
        // A missing school is sent as an empty string. The success flag is ignored and only a null
        // word list is dropped.
        val gameType = productFactory.resourcePool.getSchool() ?: ""
        val searchType = productFactory.resourcePool.getUserLevel()
        productFactory.getSearchStore().fetchValues(gameType, searchType, object : ResultCallback<List<String>?> {
            override fun onResult(isSuccess: Boolean, words: List<String>?) {
                if (words == null) return
                mergeHotSearchWords(words)
            }
        })
    }

    /**
     * Copies the elements, so clearing hotSearchWords later does not empty selectedWords.
     */
    private fun updateSelectedWords(words: List<String>) {
        selectedWords.clear()
        selectedWords.addAll(words)
    }

    private fun notifyKeyWordsChanged() {
        val displayWords = buildDisplayWords()
        keyWordCallback.invoke(displayWords)
        onKeyWordUpdateCallback?.invoke(selectedWords)
    }

    /**
     * Builds at most three words, putting the first cached history word in front when the first
     * three hot words lack it. Example: cache [a] with hot [x,y,z,w] gives [a,x,y], hot [x,a,y,z]
     * gives [x,a,y], and an empty cache gives [x,y,z].
     */
    fun mergeHotSearchWords(hotSearchWordList: List<String>) {
        this.hotSearchWords.clear()
        val cachedWords = productFactory.serverInfoStore.historySearchWords.value
        val previousList: List<String> = JsonBundleUtils.parseList(cachedWords, Array<String>::class.java)
        // 缓存中的第一个词
        val previousLastWord = if (cachedWords != null && previousList.isNotEmpty()) {
            previousList[0]
        } else ""
        // 最多取前 3 个热词参与合并
        val resultList = ArrayList<String>()
        if (previousLastWord.isNotEmpty()) {
            // Only the first three hot words are checked, so a cached word at position four or
            // later counts as missing.
            val noHistoryWords = if (hotSearchWordList.size > 3) hotSearchWordList.subList(0, 3) else hotSearchWordList
            if (!noHistoryWords.contains(previousLastWord)) {
                // 缓存词不在列表中时，先加缓存词，再加前 2 个热词，展示出来就是 1+2 共三个词
                resultList.add(previousLastWord)
                // With two or fewer hot words the result is shorter; for example, cache a with hot
                // [x] gives [a,x].
                if (noHistoryWords.size <= 2) {
                    noHistoryWords.forEach {
                        it?.let { resultList.add(it) }
                    }
                } else {
                    for (i in 0 until 2)
                        noHistoryWords[i]?.let { resultList.add(it) }
                }
            } else {
                // 缓存词已在列表中，直接取前 3 个热词
                noHistoryWords.forEach {
                    it?.let { resultList.add(it) }
                }
            }
        } else {
            val results =
                if (hotSearchWordList.size > 3) ArrayList(hotSearchWordList.subList(0, 3))
                else ArrayList(hotSearchWordList)
            results.forEach {
                it?.let { resultList.add(it) }
            }
        }
        // 处理后数据不为空时才替换热搜词
        if (resultList.isNotEmpty()) {
            this.hotSearchWords.clear()
            this.hotSearchWords.addAll(resultList)
        }
    }

    /** 供 [HotSearchWordCallback] 访问热搜词列表。 */
    internal fun getHotSearchWords(): ArrayList<String> = hotSearchWords

    fun setOnKeyWordUpdateCallback(cb: ((List<String>) -> Unit)?) {
        onKeyWordUpdateCallback = cb
    }

    /**
     * Unlike the hotwords.py path, this does not merge with history, so hotSearchWords gets the
     * full parsed list and only the display list is cut to three.
     */
    class HotSearchWordCallback(
        context: Context,
        private val helper: HotSearchWordHelper,
    ) : BaseHttpCallback(context, false) {
        override fun onSuccess(result: JSONObject) {
            val optJSONArray = result.optJSONArray("hot_search_words")
            // An empty or missing array leaves the previous words in place and sends no
            // notification.
            if (optJSONArray != null && optJSONArray.length() > 0) {
                val h = helper
                // Writes into the helper's own list, since getHotSearchWords returns the field
                // itself.
                h.getHotSearchWords().clear()
                h.getHotSearchWords().addAll(
                    JsonBundleUtils.parseList(optJSONArray.toString(), Array<String>::class.java)
                )
                h.updateSelectedWords(h.getHotSearchWords())
                h.notifyKeyWordsChanged()
            }
        }
    }

    companion object {
        @JvmField
        var thunder: Thunder? = null
    }
}
