package com.netease.cbg.fastflutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Stand-in for the maker's Flutter host activity (its fast-flutter library over Flutter's
 * embedding, not published). Flutter's renderer is not rebuilt: the activity gets its engine
 * through provideFlutterEngine and configureFlutterEngine as a Flutter host does, and reports its
 * (empty) Flutter UI as displayed once created; pages are pushed on its FlutterRouter.
 */
public class FastFlutterActivity extends Activity {
  private FlutterEngine flutterEngine;
  private final FlutterRouter flutterRouter = new FlutterRouter();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    flutterEngine = provideFlutterEngine(this);
    if (flutterEngine == null) {
      flutterEngine = new FlutterEngine(this);
    }
    configureFlutterEngine(flutterEngine);
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    onFlutterUiDisplayed();
  }

  public FlutterEngine provideFlutterEngine(Context context) {
    return null;
  }

  public void configureFlutterEngine(FlutterEngine flutterEngine) {}

  public void onFlutterUiDisplayed() {}

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (flutterEngine != null) {
      flutterEngine.destroy();
    }
  }

  public FlutterEngine getFlutterEngine() {
    return flutterEngine;
  }

  public FlutterRouter getFlutterRouter() {
    return flutterRouter;
  }

  public Context getContext() {
    return this;
  }
}
