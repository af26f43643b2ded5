package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** Settings of one URS SDK instance: its product and the device's unique id. */
@SDKExport
public class URSConfig {
    /** How local data is protected: by speed or by strength. */
    public enum LocalSecurityMode {
        PERFORMANCE_PREFER,
        SECURITY_PREFER
    }

    private final String productId;
    private final String pUniqueId;

    public URSConfig(String productId, String pUniqueId) {
        this.productId = productId;
        this.pUniqueId = pUniqueId;
    }

    public String getProductId() {
        return productId;
    }

    public String getpUniqueId() {
        return pUniqueId;
    }
}
