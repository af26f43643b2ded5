package com.ammarahmed.mmkv;

import android.content.Context;

/**
 * Stand-in for react-native-mmkv-storage's MMKV (an npm package with a native library, not
 * served by Maven): string storage by id, kept in the Tencent MMKV stand-in's files.
 */
public class MMKV {
  private final com.tencent.mmkv.MMKV store;

  private MMKV(com.tencent.mmkv.MMKV store) {
    this.store = store;
  }

  public static String initialize(Context context) {
    return com.tencent.mmkv.MMKV.initialize(context);
  }

  public static MMKV mmkvWithID(String mmapID) {
    return new MMKV(com.tencent.mmkv.MMKV.mmkvWithID("rn_" + mmapID, 1));
  }

  public String decodeString(String key, String defaultValue) {
    return store.getString(key, defaultValue);
  }

  public boolean encode(String key, String value) {
    store.putString(key, value);
    return true;
  }
}
