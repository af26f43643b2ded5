/*
 * Orders Server objects by their pinyin value with compareValues, which ranks a null value first.
 */
package com.netease.cbg.fragment

import com.netease.cbg.models.Server
import java.util.Comparator

class PinyinComparator<T> : Comparator<Server> {
    override fun compare(lhs: Server, rhs: Server): Int {
        return compareValues(lhs.pinyin, rhs.pinyin)
    }
}
