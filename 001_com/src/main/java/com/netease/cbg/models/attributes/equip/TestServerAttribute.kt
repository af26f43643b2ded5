package com.netease.cbg.models.attributes.equip

import com.google.gson.annotations.SerializedName
import com.netease.cbgbase.utils.json.ExtraAttribute

/**
 * Registered on every equip with the other equip attributes: whether the equip's server is a test
 * server (read by com.netease.cbg.models.isCrossTestServer).
 */
class TestServerAttribute : ExtraAttribute() {
    @SerializedName("is_test_server")
    var testServer: Boolean = false
}
