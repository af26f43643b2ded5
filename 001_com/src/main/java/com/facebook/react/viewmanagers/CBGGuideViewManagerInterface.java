package com.facebook.react.viewmanagers;

import android.view.View;

/** The native component CBGGuideView's commands (what React Native's codegen makes of its TS spec). */
public interface CBGGuideViewManagerInterface<T extends View> {
  void addMaskTo(T view, double left, double top, double width, double height, double radius, double border);
  void removeAllMasks(T view);
}
