/*
 * Gson-mapped card data: role tags, conditions and a nested user_info object, read from the
 * role_tags, conditions and user_info keys; the Kotlin constructor defaults both lists to empty.
 */
package com.netease.cc.activity.channel.common.model

import com.google.gson.annotations.SerializedName
import com.netease.cc.utils.JsonModel

class DaShenCardModel(
    @SerializedName("role_tags")
    var roleTags: List<String>? = mutableListOf(),
    @SerializedName("conditions")
    var conditions: MutableList<String>? = mutableListOf(),
    @SerializedName("user_info")
    var dsUserInfo: DaShenUserInfo? = null
) : JsonModel()
