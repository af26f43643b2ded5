/*
 * Keeps one notification view at a time in a FrameLayout that fills a full-width PopupWindow
 * dropped below the anchor. The notification methods change only that content, while show, hide
 * and destroy open or dismiss the window. A null anchor leaves both the content and the window
 * null, so every method then does nothing.
 */
package message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.IAppNotificationViewHelper;

/**
 * Shows in-app notifications in a popup window dropped below an anchor view, one at a time. With
 * no anchor there is no popup window, and nothing is shown.
 */
public class BasePopup implements IAppNotificationViewHelper {
    protected PopupWindow popupWindow;
    private final View anchor;
    private FrameLayout content;

    public BasePopup(View anchor) {
        this.anchor = anchor;
        if (anchor != null) {
            content = new FrameLayout(anchor.getContext());
            popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void showNotification(AppNotification notification) {
        if (content == null) {
            return;
        }
        content.removeAllViews();
        // A view still attached elsewhere has to leave its old parent first, since addView throws
        // IllegalStateException for a child that already has one.
        if (notification.view.getParent() != null) {
            ((ViewGroup) notification.view.getParent()).removeView(notification.view);
        }
        content.addView(notification.view);
    }

    @Override
    public void removeNotification(AppNotification notification) {
        if (content != null) {
            content.removeView(notification.view);
        }
    }

    @Override
    public void show() {
        // The token check waits until the anchor is attached to a window, and isShowing keeps an
        // open popup from being shown again.
        if (popupWindow != null && !popupWindow.isShowing() && anchor.getWindowToken() != null) {
            popupWindow.showAsDropDown(anchor);
        }
    }

    @Override
    public void hide() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    @Override
    public void destroy() {
        hide();
    }
}
