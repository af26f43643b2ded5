package com.netease.epay.sdk.base.error;

import java.util.Arrays;
import java.util.List;

/** Error codes that end the SDK's business even inside its wallet pages. */
public class ErrorConstant {
    public static final List<String> gobalExitErrorCodes = Arrays.asList("FC0000", "FC0008", "FC0019", "FC0302");

    private ErrorConstant() {
    }
}
