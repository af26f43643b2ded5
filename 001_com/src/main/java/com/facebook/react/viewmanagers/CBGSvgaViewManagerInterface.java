package com.facebook.react.viewmanagers;

import android.view.View;
import androidx.annotation.Nullable;

/** The native component CBGSvgaView's props (what React Native's codegen makes of its TS spec). */
public interface CBGSvgaViewManagerInterface<T extends View> {
  void setRadius(T view, double value);
  void setUrl(T view, @Nullable String value);
}
