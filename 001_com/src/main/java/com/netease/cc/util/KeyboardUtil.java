/*
 * Watches the root view's layout passes and tells listeners only when the keyboard's state flips.
 * The constructor registers the watcher, so a new instance starts watching at once. shown and
 * keyboardHeight hold the last state, and notify reports that state. The static helpers show or
 * hide the keyboard through InputMethodManager.
 */
package com.netease.cc.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * The live room's soft keyboard watcher: the keyboard
 * counts as shown while the root's visible frame is more than a quarter shorter than the root.
 * With auto-notify on, a listener hears the current state as soon as it is added.
 */
public class KeyboardUtil implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Each change brings a listener exactly one call: show with the covered height in px, or hide.
     */
    public interface KeyboardListener {
        void onKeyboardShow(int keyboardHeight);

        void onKeyboardHide();
    }

    private final View rootView;
    private final List<KeyboardListener> listeners = new ArrayList<>();
    private boolean autoNotify = true;
    private boolean enabled = true;
    /**
     * The last state reported. It starts false, so the first layout with the keyboard open counts
     * as a change.
     */
    private boolean shown;
    /**
     * The covered height in px while the keyboard is shown, 0 while it is hidden.
     */
    private int keyboardHeight;

    public static void hideSoftInput(View view) {
        if (view == null) {
            return;
        }
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public KeyboardUtil(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setAutoNotify(boolean autoNotify) {
        this.autoNotify = autoNotify;
    }

    public void addListener(KeyboardListener listener) {
        // A null listener or one already added is ignored, so each listener hears each change
        // once.
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        if (autoNotify) {
            notify(listener);
        }
    }

    public void removeListener(KeyboardListener listener) {
        listeners.remove(listener);
    }

    /** While disabled, keyboard changes are not watched. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void onGlobalLayout() {
        if (!enabled) {
            return;
        }
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int height = rootView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible frame of 1200 give hidden 800, which is
        // above 2000/4 = 500, so the keyboard counts as shown with height 800.
        int hidden = height - frame.height();
        // The height > 0 check keeps a root that is not yet laid out from counting as shown.
        boolean nowShown = height > 0 && hidden > height / 4;
        if (nowShown != shown) {
            shown = nowShown;
            keyboardHeight = nowShown ? hidden : 0;
            // Looping over a copy lets a listener add or remove listeners during its call without
            // a ConcurrentModificationException.
            for (KeyboardListener listener : new ArrayList<>(listeners)) {
                notify(listener);
            }
        }
    }

    private void notify(KeyboardListener listener) {
        if (shown) {
            listener.onKeyboardShow(keyboardHeight);
        } else {
            listener.onKeyboardHide();
        }
    }

    public static void showKeyboard(View view) {
        view.requestFocus();
        android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager)
                view.getContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }
}
