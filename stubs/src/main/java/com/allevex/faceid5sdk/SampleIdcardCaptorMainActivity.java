package com.allevex.faceid5sdk;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the face-id SDK's ID-card auto-capture page (the SDK and its camera can't be had here): it closes at
 * once and reports nothing, so the caller hears no result.
 */
public class SampleIdcardCaptorMainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
