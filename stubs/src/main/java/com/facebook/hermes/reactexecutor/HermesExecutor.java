package com.facebook.hermes.reactexecutor;

/**
 * Stand-in for React Native's Hermes engine binding (com.facebook.react:hermes-android, not on
 * Maven Central). The engine is native code, which does not load on the JVM, so loading it fails
 * the way a build without the engine does.
 */
public final class HermesExecutor {
  private HermesExecutor() {}

  public static void loadLibrary() throws UnsatisfiedLinkError {
    throw new UnsatisfiedLinkError("the Hermes engine (libhermes) is not available on this host");
  }
}
