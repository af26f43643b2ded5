package com.netease.urs.constants;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** SDK error codes: the ones that come from the user's own input and need no report. */
public final class SDKCode {
    public static final Set<Integer> NO_NEED_TO_PAY_ATTENTION_SDK_CODES = new HashSet<>(Arrays.asList(660002, 669010));

    private SDKCode() {
    }
}
