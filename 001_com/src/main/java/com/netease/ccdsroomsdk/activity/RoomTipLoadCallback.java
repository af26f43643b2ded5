package com.netease.ccdsroomsdk.activity;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.netease.cc.image.callback.LoadCallback;

/** The room tip's picture, shown in a dialog over the room once it is read (unless the room has closed). */
class RoomTipLoadCallback implements LoadCallback {
    private final CCGRoomActivity activity;

    RoomTipLoadCallback(CCGRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        ImageView picture = new ImageView(activity);
        picture.setImageBitmap(bitmap);
        new AlertDialog.Builder(activity).setView(picture).show();
    }

    @Override
    public void onFailed() {
    }
}
