package com.netease.cc.bitmap;

/** A long press on the image saves it. */
class LongPressTask implements Runnable {
    private final ImageZoomActivity activity;

    LongPressTask(ImageZoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SaveClickListener.save(activity);
    }
}
