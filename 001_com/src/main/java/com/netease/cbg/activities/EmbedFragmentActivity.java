package com.netease.cbg.activities;

import android.os.Bundle;

/**
 * A container page (see ContainerActivity) for a fragment named in EXTRA_FRAGMENT_CLASS, with the
 * page title from EXTRA_TITLE unless EXTRA_SHOW_TITLE is false.
 */
public class EmbedFragmentActivity extends ContainerActivity {
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_SHOW_TITLE = "extra_show_title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(EXTRA_SHOW_TITLE, true)) {
            setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        }
    }
}
