/*
 * Shows one notification message in full: the text comes from the launching Intent's
 * "key_message_detail" extra and is put into a TextView under a toolbar with an empty title, and
 * then a page view is logged.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class NotifyMessageActivity extends CbgBaseActivity {
    public static Thunder thunder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null && ThunderUtil.canDrop(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23102)) {
            ThunderUtil.dropVoid(new Object[]{savedInstanceState}, new Class[]{Bundle.class}, this, thunder, false, 23102);
            return;
        }
        ThunderUtil.canTrace(23102);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_message);
        setupToolbar();
        setTitle("");
        // When the extra is absent, getStringExtra returns null, and the TextView then shows empty
        // text.
        String message = getIntent().getStringExtra("key_message_detail");
        TextView textView = (TextView) findViewById(R.id.txt_message_detail);
        textView.setText(message);
        EventTracker.getInstance().trackPageViewLegacy(this, "");
    }
}
