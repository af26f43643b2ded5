package io.flutter.embedding.engine;

import android.content.Context;

/**
 * Stand-in for Flutter's engine group (io.flutter:flutter_embedding, not on Maven Central): the
 * shared parent from which a host's engines are made; the native engine is not rebuilt.
 */
public class FlutterEngineGroup {
  private final Context context;

  public FlutterEngineGroup(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public FlutterEngine createAndRunDefaultEngine(Context context) {
    return new FlutterEngine(context);
  }
}
