/*
 * Wraps a plain string as a SearchKeyword whose type is "keyword". Instances are built through
 * create, which turns a null word into an empty string, unless the thunder hook takes over and
 * returns its own result.
 */
package com.netease.cbg.module.search

import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder

class KeywordSearchKey(private val keyword: String) : SearchKeyword {

    override val keywordType: String
        get() = "keyword"

    override val searchWord: String
        get() = keyword

    companion object {
        @JvmField
        var thunder: Thunder? = null

        /**
         * A null word becomes "", so searchWord on the result is never null.
         */
        fun create(word: String?): KeywordSearchKey {
            if (thunder != null) {
                val classes = arrayOf<Class<*>>(String::class.java)
                if (ThunderUtil.canDrop(arrayOf<Any?>(word), classes, this, thunder, false, 9858)) {
                    return ThunderUtil.drop(arrayOf<Any?>(word), classes, this, thunder, false, 9858) as KeywordSearchKey
                }
            }
            ThunderUtil.canTrace(9858)
            return KeywordSearchKey(word ?: "")
        }
    }
}
