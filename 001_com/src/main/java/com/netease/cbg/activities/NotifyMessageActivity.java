/*
 * Shows one message: a toolbar titled "消息提醒", the "message_detail" extra in txt_message_detail,
 * and a recorded page view.
 */
package com.netease.cbg.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class NotifyMessageActivity extends CbgBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunderState != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunderState, false, 12960)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunderState, false, 12960);
                return;
            }
        }
        ThunderUtil.canTrace(12960);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_message);
        Intent intent = getIntent();
        setupToolbar();
        setTitle("消息提醒");
        TextView textView = findViewById(R.id.txt_message_detail);
        // A missing extra gives null, which TextView shows as empty text.
        textView.setText(intent.getStringExtra("message_detail"));

        EventTracker.getInstance().trackPageView(this, "站内信详情");
    }

    public static Thunder thunderState;
}
