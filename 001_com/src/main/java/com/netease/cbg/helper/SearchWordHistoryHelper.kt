package com.netease.cbg.helper

import android.content.Context
import com.netease.cbg.common.ProductContext
import com.netease.cbg.utilbox.BoxProvider
import org.json.JSONArray
import org.json.JSONObject

/**
 * A product's recent searches, newest first, kept per search type (null is the default type) in
 * the app's preferences. A search is a single word (type 0) or a group of keywords (type 1);
 * searching the same words again moves them to the front. At most [MAX_COUNT] are kept per type.
 */
class SearchWordHistoryHelper(private val productContext: ProductContext) {

    class HistoryWord(val type: Int, val value: List<String>) {
        val firstWord: String
            get() = if (value.isEmpty()) "" else value[0]
    }

    /** The first words of the default type's searches, newest first, as a list the caller may change. */
    val history: MutableList<String>
        get() = getHistory(null).mapTo(ArrayList()) { it.firstWord }

    fun getHistory(searchTypeKey: String?): List<HistoryWord> {
        val array = try {
            JSONArray(prefs().getString(prefKey(searchTypeKey), "[]"))
        } catch (e: Exception) {
            JSONArray()
        }
        val words = ArrayList<HistoryWord>()
        for (i in 0 until array.length()) {
            val item = array.optJSONObject(i) ?: continue
            val values = item.optJSONArray("value") ?: continue
            words.add(HistoryWord(item.optInt("type"), (0 until values.length()).map { values.optString(it) }))
        }
        return words
    }

    fun add(words: List<String>, type: Int, searchTypeKey: String?) {
        if (words.isEmpty()) {
            return
        }
        val history = getHistory(searchTypeKey).filterNot { it.type == type && it.value == words }
        val kept = (listOf(HistoryWord(type, ArrayList(words))) + history).take(MAX_COUNT)
        val array = JSONArray()
        for (word in kept) {
            array.put(JSONObject().put("type", word.type).put("value", JSONArray(word.value)))
        }
        prefs().edit().putString(prefKey(searchTypeKey), array.toString()).apply()
    }

    /** Forgets the searches of every type of this product. */
    fun clear() {
        val prefs = prefs()
        val base = prefKey(null)
        val editor = prefs.edit()
        for (key in prefs.all.keys) {
            if (key == base || key.startsWith("$base#")) {
                editor.remove(key)
            }
        }
        editor.apply()
    }

    private fun prefKey(searchTypeKey: String?): String =
        "search_history_" + productContext.productKey + if (searchTypeKey.isNullOrEmpty()) "" else "#$searchTypeKey"

    private fun prefs() = BoxProvider.context.getSharedPreferences("search_word_history", Context.MODE_PRIVATE)

    companion object {
        const val MAX_COUNT = 10
    }
}
