/*
 * Gson-mapped role data: an optional card read from the dashen_card key, plus a nickname.
 */
package com.netease.cc.activity.channel.common.model

import com.google.gson.annotations.SerializedName
import com.netease.cc.utils.JsonModel

class UserRoleInfo(
    @SerializedName("dashen_card")
    var daShenCard: DaShenCardModel? = null,
    var nickname: String? = null
) : JsonModel()
