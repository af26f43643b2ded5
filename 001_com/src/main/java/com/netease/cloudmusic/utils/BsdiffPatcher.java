/*
 * Applies a binary patch through a native library. patchFile is applied to oldFile to write
 * newFile, and applyPatch returns the newFile path on success or null when the native call reports
 * false.
 */
package com.netease.cloudmusic.utils;

import android.content.Context;

import loader.LibraryLoader;

public class BsdiffPatcher {
    /**
     * Static, so the native library named patcher is loaded at the first construction rather than
     * once per instance.
     */
    private static volatile boolean libraryLoaded = false;

    public BsdiffPatcher(Context context) {
        if (!libraryLoaded) {
            libraryLoaded = true;
            LibraryLoader.loadLibrary(context, "patcher");
        }
    }

    private native boolean nativeApplyPatch(String oldFile, String newFile, String patchFile);


    public String applyPatch(String oldFile, String newFile, String patchFile) {
        return nativeApplyPatch(oldFile, newFile, patchFile) ? newFile : null;
    }
}
