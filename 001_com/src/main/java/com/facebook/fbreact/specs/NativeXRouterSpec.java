/*
 * Declares the native side of the JS module RTNXRouter, which a subclass implements. getName
 * returns NAME, and React Native registers the module under that name for JS to find. router
 * answers through up to two nullable callbacks; routerSync returns its map, or null, directly.
 */
package com.facebook.fbreact.specs;

import androidx.annotation.Nullable;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** The turbo module spec of the JS module RTNXRouter (what React Native's codegen makes of its TS spec). */
public abstract class NativeXRouterSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "RTNXRouter";

  public NativeXRouterSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void router(ReadableMap passObj, @Nullable Callback callback, @Nullable Callback extraCallback);

  /**
   * A blocking synchronous method runs on the JS thread and holds it until it returns, so a slow
   * body here stalls JS.
   */
  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract @Nullable WritableMap routerSync(ReadableMap passObj);
}
