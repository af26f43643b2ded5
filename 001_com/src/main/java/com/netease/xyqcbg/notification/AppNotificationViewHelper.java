package com.netease.xyqcbg.notification;

import android.view.View;
import android.view.ViewGroup;

import com.netease.cbgbase.app.AppNotification;
import com.netease.cbgbase.app.IAppNotificationViewHelper;

/** Puts the in-app notification's view into a container of the page, one at a time. */
public class AppNotificationViewHelper implements IAppNotificationViewHelper {
    private final ViewGroup container;

    public AppNotificationViewHelper(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void showNotification(AppNotification notification) {
        container.removeAllViews();
        if (notification.view.getParent() instanceof ViewGroup) {
            ((ViewGroup) notification.view.getParent()).removeView(notification.view);
        }
        container.addView(notification.view);
        show();
    }

    @Override
    public void removeNotification(AppNotification notification) {
        container.removeView(notification.view);
        if (container.getChildCount() == 0) {
            hide();
        }
    }

    @Override
    public void show() {
        container.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        container.setVisibility(View.GONE);
    }

    @Override
    public void destroy() {
        container.removeAllViews();
    }
}
