/*
 * Holds four optional listener slots that callers or subclasses set independently: index,
 * condition change, condition filter and boolean toggle. No code in this class calls them.
 */
package com.netease.cbg.common

import com.netease.cbg.condition.BaseCondition

open class ConditionCallbacks {
    var logger: IndexListener? = null
    var conditionListener: ConditionListener? = null
    var conditionFilter: ConditionFilter? = null
    var booleanListener: BooleanListener? = null

    interface ConditionListener {
        fun onConditionChanged(condition: BaseCondition)
    }

    interface BooleanListener {
        fun onToggle(value: Boolean)
    }

    interface ConditionFilter {
        fun accept(condition: BaseCondition?): Boolean
    }

    interface IndexListener {
        fun onIndexChanged(index: Int)
    }
}
