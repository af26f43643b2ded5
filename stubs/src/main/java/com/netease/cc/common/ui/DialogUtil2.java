package com.netease.cc.common.ui;

import android.view.View;

/** Stand-in (live-room SDK dialog helper): fills a two-button prompt, or titles a waiting dialog, and shows it. */
public class DialogUtil2 {

    public static void setImageResource(android.widget.ImageView view, int resId) {
        view.setImageResource(resId);
    }

    /** Shows a waiting dialog with its title. */
    public static void showDialog(android.app.Dialog dialog, String title, boolean cancelable) {
        dialog.setTitle(title);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public static void showDialog(PermissionDialog dialog, String title, String message,
                                  String negativeText, View.OnClickListener negative,
                                  String positiveText, View.OnClickListener positive, boolean cancelable) {
        dialog.title.setText(title);
        dialog.message.setText(message);
        dialog.negative.setText(negativeText);
        dialog.negative.setOnClickListener(v -> {
            dialog.dismiss();
            if (negative != null) negative.onClick(v);
        });
        dialog.positive.setText(positiveText);
        dialog.positive.setOnClickListener(v -> {
            dialog.dismiss();
            if (positive != null) positive.onClick(v);
        });
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /** A link of the SDK's own scheme; its pages are not here, so none is handled. */
    public static boolean handleUrl(android.app.Activity activity, String url, boolean fromWeb) {
        return false;
    }

    public static void setBackground(View view, android.graphics.drawable.Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    public static void setVisibility(android.view.View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /** Opens the link in the app that takes its scheme; false where none does. */
    public static boolean openQQScheme(android.content.Context context, String url, boolean fromWeb) {
        try {
            context.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse(url))
                    .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK));
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }

    /** A chat app's link; that app's SDK is not here, so none is opened. */
    public static boolean openQQUrl(android.app.Activity activity, String url, boolean fromWeb) {
        return false;
    }
}
