package com.netease.ccdsroomsdk.module.room.dialog;

import android.app.Activity;
import android.app.AlertDialog;

/** Stand-in for the room's "not supported here" dialogs: the message; closing it closes the room page. */
public class RoomDialogHelper {
    public static void showCbgNotSupported(Activity activity, String message) {
        show(activity, message);
    }

    public static void showPeiwanNotSupported(Activity activity, String message) {
        show(activity, message);
    }

    private static void show(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.finish())
                .setOnCancelListener(dialog -> activity.finish())
                .show();
    }
}
