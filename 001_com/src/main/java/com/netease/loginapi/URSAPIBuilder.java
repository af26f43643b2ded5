package com.netease.loginapi;

import com.netease.loginapi.expose.URSAPICallback;

/** Builds the API of one login call for a product, with its callback (may be null). */
public class URSAPIBuilder {
    private final String product;
    private final URSAPICallback callback;

    URSAPIBuilder(String product, URSAPICallback callback) {
        this.product = product;
        this.callback = callback;
    }

    public NELoginAPI build() {
        return new NELoginAPI(product, callback);
    }
}
