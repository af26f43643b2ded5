package com.netease.cbg.models

import com.netease.cbg.models.attributes.equip.TestServerAttribute

/** Whether a cross-server order's equip lies on a test server; false without an equip. */
fun isCrossTestServer(equip: Equip?): Boolean =
    equip?.getAttribute(TestServerAttribute::class.java)?.testServer == true
