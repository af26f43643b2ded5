package com.facebook.hermes.reactexecutor;

import com.facebook.react.bridge.JavaScriptExecutor;
import com.facebook.react.bridge.JavaScriptExecutorFactory;

/**
 * Stand-in for React Native's Hermes executor factory (com.facebook.react:hermes-android, not on
 * Maven Central): the native engine can't run on the JVM, so creating an executor fails.
 */
public class HermesExecutorFactory implements JavaScriptExecutorFactory {
  @Override
  public JavaScriptExecutor create() throws Exception {
    HermesExecutor.loadLibrary();
    throw new IllegalStateException("unreachable");
  }

  @Override
  public void startSamplingProfiler() {}

  @Override
  public void stopSamplingProfiler(String filename) {}

  @Override
  public String toString() {
    return "JSIExecutor+HermesRuntime";
  }
}
