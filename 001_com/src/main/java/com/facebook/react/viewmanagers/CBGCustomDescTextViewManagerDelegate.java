/*
 * Routes React Native prop updates and commands for CBGCustomDescTextView to its manager, matching
 * them by name. Each known prop is unboxed to its typed setter, and each of the two commands calls
 * its manager method with no arguments.
 */
package com.facebook.react.viewmanagers;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/** Hands CBGCustomDescTextView's props and commands to its manager (what React Native's codegen makes of its TS spec). */
public class CBGCustomDescTextViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T> & CBGCustomDescTextViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CBGCustomDescTextViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "placeholder":
        mViewManager.setPlaceholder(view, value == null ? null : (String) value);
        break;
      case "defaultValue":
        mViewManager.setDefaultValue(view, value == null ? null : (String) value);
        break;
      case "pressHighlightText":
        mViewManager.setPressHighlightText(view, value == null ? null : (String) value);
        break;
      case "textFont":
        // JS numbers arrive as Double, and intValue drops the fraction, so 14.7 becomes 14. A null
        // value resets the prop to 0; maxLength below is treated the same way.
        mViewManager.setTextFont(view, value == null ? 0 : ((Double) value).intValue());
        break;
      case "placeholderTextColor":
        mViewManager.setPlaceholderTextColor(view, value == null ? null : (String) value);
        break;
      case "maxLength":
        mViewManager.setMaxLength(view, value == null ? 0 : ((Double) value).intValue());
        break;
      // Props this component does not declare go to BaseViewManagerDelegate, which handles the
      // props that all views share.
      default:
        super.setProperty(view, propName, value);
    }
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {
    // An unknown command name is ignored, and neither command reads args.
    switch (commandName) {
      case "focusAtLast":
        mViewManager.focusAtLast(view);
        break;
      case "blur":
        mViewManager.blur(view);
        break;
    }
  }
}
