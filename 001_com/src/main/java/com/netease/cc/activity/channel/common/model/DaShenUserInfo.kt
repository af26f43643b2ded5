/*
 * Holds one optional nickname, used as the card's user_info object.
 */
package com.netease.cc.activity.channel.common.model

import com.netease.cc.utils.JsonModel

class DaShenUserInfo(
    var nickname: String? = null
) : JsonModel()
