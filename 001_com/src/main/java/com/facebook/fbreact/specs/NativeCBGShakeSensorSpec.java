package com.facebook.fbreact.specs;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

/** The turbo module spec of the JS module CBGShakeSensor (what React Native's codegen makes of its TS spec). */
public abstract class NativeCBGShakeSensorSpec extends ReactContextBaseJavaModule implements TurboModule {
  public static final String NAME = "CBGShakeSensor";

  public NativeCBGShakeSensorSpec(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  @Override
  public String getName() {
    return NAME;
  }

  @ReactMethod
  public abstract void startListening(ReadableMap options);

  @ReactMethod
  public abstract void stopListening();

  @ReactMethod(isBlockingSynchronousMethod = true)
  public abstract boolean isSensorAvailable();
}
