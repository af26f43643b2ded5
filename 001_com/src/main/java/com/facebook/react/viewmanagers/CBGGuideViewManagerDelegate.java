/*
 * Routes React Native commands for CBGGuideView to its manager. This delegate declares no props of
 * its own, so every prop update goes through the base delegate.
 */
package com.facebook.react.viewmanagers;

import android.view.View;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.BaseViewManagerDelegate;
import com.facebook.react.uimanager.BaseViewManagerInterface;

/** Hands CBGGuideView's props and commands to its manager (what React Native's codegen makes of its TS spec). */
public class CBGGuideViewManagerDelegate<T extends View, U extends BaseViewManagerInterface<T> & CBGGuideViewManagerInterface<T>> extends BaseViewManagerDelegate<T, U> {
  public CBGGuideViewManagerDelegate(U viewManager) {
    super(viewManager);
  }

  @Override
  public void receiveCommand(T view, String commandName, ReadableArray args) {
    switch (commandName) {
      case "addMaskTo":
        // Reads six numbers from args by position: left, top, width, height, radius, then border.
        // JS must send them in exactly that order.
        mViewManager.addMaskTo(view, args.getDouble(0), args.getDouble(1), args.getDouble(2), args.getDouble(3), args.getDouble(4), args.getDouble(5));
        break;
      // A command name that matches neither case is ignored.
      case "removeAllMasks":
        mViewManager.removeAllMasks(view);
        break;
    }
  }
}
