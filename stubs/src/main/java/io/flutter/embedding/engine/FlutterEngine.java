package io.flutter.embedding.engine;

import android.content.Context;

/**
 * Stand-in for Flutter's engine (io.flutter:flutter_embedding, served from Flutter's own host,
 * not Maven Central). The engine and its renderer are native and are not rebuilt: this one only
 * holds its context and whether it was destroyed.
 */
public class FlutterEngine {
  private final Context context;
  private boolean destroyed;

  public FlutterEngine(Context context) {
    this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
  }

  public void destroy() {
    destroyed = true;
  }

  public boolean isDestroyed() {
    return destroyed;
  }
}
