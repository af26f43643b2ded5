/*
 * Routes React Native prop updates for CBGSvgaView to its manager. radius and url are matched by
 * name, and every other prop goes to the base delegate; this delegate handles no commands.
 */
package com.facebook.react.viewmanagers;

import android.view.View;
import androidx.annotation.Nullable;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/** Hands CBGSvgaView's props to its manager (what React Native's codegen makes of its TS spec). */
public class CBGSvgaViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T> & CBGSvgaViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CBGSvgaViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void setProperty(T view, String propName, @Nullable Object value) {
    switch (propName) {
      case "radius":
        // radius keeps its fraction, taken from the Double that JS numbers arrive as. A null value
        // resets radius to 0, while a null url is passed on as null.
        mViewManager.setRadius(view, value == null ? 0 : ((Double) value).doubleValue());
        break;
      case "url":
        mViewManager.setUrl(view, value == null ? null : (String) value);
        break;
      default:
        super.setProperty(view, propName, value);
    }
  }
}
