package com.netease.cbgbase.app;

/** Puts the current {@link AppNotification} of {@link AppNotificationManager} on screen. */
public interface IAppNotificationViewHelper {

    void showNotification(AppNotification notification);

    void removeNotification(AppNotification notification);

    void show();

    void hide();

    void destroy();
}
