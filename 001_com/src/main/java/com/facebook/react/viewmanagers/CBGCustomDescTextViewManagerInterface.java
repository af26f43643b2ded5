package com.facebook.react.viewmanagers;

import android.view.View;
import androidx.annotation.Nullable;

/** The native component CBGCustomDescTextView's props and commands (what React Native's codegen makes of its TS spec). */
public interface CBGCustomDescTextViewManagerInterface<T extends View> {
  void setPlaceholder(T view, @Nullable String value);
  void setDefaultValue(T view, @Nullable String value);
  void setPressHighlightText(T view, @Nullable String value);
  void setTextFont(T view, int value);
  void setPlaceholderTextColor(T view, @Nullable String value);
  void setMaxLength(T view, int value);
  void focusAtLast(T view);
  void blur(T view);
}
