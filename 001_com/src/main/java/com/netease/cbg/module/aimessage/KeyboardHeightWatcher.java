/*
 * Detects the soft keyboard in an Activity by watching the height of the window's visible display
 * frame. attach builds a watcher that records the starting height and registers
 * checkKeyboardHeight on the decor view's tree observer, so the check runs on every global layout
 * pass. A drop of more than 200px is reported as shown and a rise of more than 200px as hidden, to
 * the callback given by setListener. detach removes the layout listener and drops the activity and
 * callback references.
 */
package com.netease.cbg.module.aimessage;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class KeyboardHeightWatcher {
    public static Thunder thunder;
    /**
     * Height at the last reported change. Steps of 200px or less leave it untouched, so small
     * shifts add up until their total passes 200.
     */
    private int lastHeight;
    @SuppressLint("StaticFieldLeak")
    private Activity activity;
    private KeyboardCallback listener;
    private final View decorView;
    private final ViewTreeObserver observer;
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    private KeyboardHeightWatcher(Activity activity) {
        this.activity = activity;
        decorView = activity.getWindow().getDecorView();
        observer = decorView.getViewTreeObserver();
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        lastHeight = rect.height();
        // Kept in a field so that detach can remove this exact listener instance.
        layoutListener = this::checkKeyboardHeight;
        observer.addOnGlobalLayoutListener(layoutListener);
    }

    // Compares the visible frame height with the last one and reports changes of more than 200px.
    private void checkKeyboardHeight() {
        // When the static thunder is set and ThunderUtil.canDrop accepts the call,
        // ThunderUtil.dropVoid runs instead and the check is skipped.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17830)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17830);
            return;
        }
        ThunderUtil.canTrace(17830);
        Rect rect = new Rect();
        decorView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // A zero baseline means no frame was measured at construction. It is reported as hidden
        // with height 0 and replaced by the current height.
        if (lastHeight == 0) {
            if (listener != null) {
                listener.onKeyboardHidden(0);
            }
            lastHeight = height;
            return;
        }
        if (lastHeight == height) {
            return;
        }
        // For example, with lastHeight 1920 and height 1100, 820 > 200, so onKeyboardShown(820)
        // fires and lastHeight becomes 1100. Returning to 1920 then gives onKeyboardHidden(820).
        if (lastHeight - height > 200) {
            if (listener != null) {
                listener.onKeyboardShown(lastHeight - height);
            }
            lastHeight = height;
            return;
        }
        if (height - lastHeight > 200) {
            if (listener != null) {
                listener.onKeyboardHidden(height - lastHeight);
            }
            lastHeight = height;
            return;
        }
    }

    public static KeyboardHeightWatcher attach(Activity activity) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{activity}, new Class[]{Activity.class}, null, thunder, true, 17828)) {
            return (KeyboardHeightWatcher) ThunderUtil.drop(new Object[]{activity}, new Class[]{Activity.class}, null, thunder, true, 17828);
        }
        ThunderUtil.canTrace(17828);
        return new KeyboardHeightWatcher(activity);
    }

    public void detach() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 17829)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 17829);
            return;
        }
        ThunderUtil.canTrace(17829);
        this.activity = null;
        // The observer saved at construction can stop being alive, and removing a listener from a
        // dead observer throws IllegalStateException, so the decor view's current observer is
        // tried instead.
        ViewTreeObserver liveObserver = observer.isAlive() ? observer : decorView.getViewTreeObserver();
        if (liveObserver.isAlive()) {
            liveObserver.removeOnGlobalLayoutListener(layoutListener);
        }
        listener = null;
    }

    public void setListener(KeyboardCallback listener) {
        this.listener = listener;
    }

    public interface KeyboardCallback {
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardHidden(int keyboardHeight);
    }
}
