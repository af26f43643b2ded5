package com.syrotec.qpm.library.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the QPM performance library's crash-record page (outside SDK, not served). The
 * library keeps no crash records here, so the page says so.
 */
public class SentryCrashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("no crash records");
        setContentView(text);
    }
}
