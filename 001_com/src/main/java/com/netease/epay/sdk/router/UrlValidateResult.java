/*
 * Holds whether a URL is legal and where to redirect, read from JSON keys.
 */
package com.netease.epay.sdk.router;

import json.JsonKey;

public class UrlValidateResult {
    @JsonKey("legal")
    public boolean legal;
    @JsonKey("redirectUrl")
    public String redirectUrl;
}
