/*
 * Base activity that tints the status bar for the current product identifier during creation.
 */
package com.netease.cbg.common;

import android.os.Bundle;

public class CommonActivityBase extends NewActivityBase {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setProductStatusBar(SettingData.getCurrentIdentifier());
    }
}
