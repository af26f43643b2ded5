/*
 * Layout-change hook that runs once for a CommonDialog. It unregisters itself, and if the dialog's
 * root view measured zero width or height, it sets the window to a fixed 305 dp width and a height
 * built from the visible parts. The height is 45.5 dp plus the main layout's top and bottom
 * padding, plus 33 dp for a visible title and 16 dp for visible content. With both visible and no
 * padding, that comes to about 94.5 dp. Any exception is printed and the window is left as it is.
 */
package ui.dialog;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.face.DisplayUtils;

class ResizeListener implements View.OnLayoutChangeListener {
    final CommonDialog owner;

    ResizeListener(CommonDialog commonDialog) {
        owner = commonDialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        try {
            // Removing the listener first makes it act only on the first layout change, even if
            // the rest of the method throws.
            owner.contentText.getRootView().removeOnLayoutChangeListener(this);
            if (owner.contentText.getRootView().getMeasuredHeight() != 0 && owner.contentText.getRootView().getMeasuredWidth() != 0) {
                // No need to resize
            } else {
                Window window = owner.getWindow();
                if (window != null) {
                    WindowManager.LayoutParams attrs = window.getAttributes();
                    attrs.width = DisplayUtils.dpToPx(owner.getContext(), 305.0F);
                    int height = DisplayUtils.dpToPx(owner.getContext(), 45.5F) + owner.mainLayout.getPaddingTop() + owner.mainLayout.getPaddingBottom();
                    if (owner.titleText != null && owner.titleText.getVisibility() == View.VISIBLE) {
                        height += DisplayUtils.dpToPx(owner.getContext(), 33.0F);
                    }
                    height = owner.contentText != null && owner.contentText.getVisibility() == View.VISIBLE ? height + DisplayUtils.dpToPx(owner.getContext(), 16.0F) : height;
                    attrs.height = height;
                    window.setAttributes(attrs);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
