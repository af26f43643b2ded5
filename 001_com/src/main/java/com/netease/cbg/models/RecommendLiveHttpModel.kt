package com.netease.cbg.models

import com.google.gson.annotations.SerializedName
import com.netease.xyqcbg.model.CCLiveInfo

/**
 * The answer of cc_live.py?act=get_cc_lives_group: the live rooms the user follows, then the hot
 * ones. A missing list reads as empty.
 */
class RecommendLiveHttpModel {
    @SerializedName("my_follow")
    val myFollow: List<CCLiveInfo>? = null

    @SerializedName("hot_lives")
    val hotLives: List<CCLiveInfo> = ArrayList()
}
