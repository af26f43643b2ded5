package com.sensetime.bankcard;

import android.hardware.Camera;

/** Stand-in for the SenseTime card scanner (no camera can be had here): it has no camera and reads nothing. */
public class CardScanner implements Camera.AutoFocusCallback {

    /** The open camera; none here. */
    public Camera getCamera() {
        return null;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
    }
}
