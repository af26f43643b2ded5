package com.netease.cbg.viewholder.viewbinder.autotopic.model

import com.netease.cbg.condition.BaseCondition
import org.json.JSONObject

/** The filter bar of a topic list: each condition with its label, and the arguments they were set from. */
class FilterInfo(val labels: List<String>, val conditions: List<BaseCondition>, val args: JSONObject?)
