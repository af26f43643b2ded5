package com.github.sisong;

/**
 * Stand-in for HDiffPatch's Android binding (not on Maven Central): its patching is native code that
 * is not available here, so every patch fails with -1 and callers fall back to a full download.
 */
public final class HPatch {
    private HPatch() {
    }

    public static int patch(String oldFileName, String outNewFileName, String diffFileName) {
        return -1;
    }
}
