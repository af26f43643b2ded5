package com.netease.xyqcbg.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The xyq pages' message detail: the app's message detail page, opened with a title and a message
 * id. The publish dialogs hand the id over as key_param_msg_id.
 */
public class MessageDetailActivity extends com.netease.cbg.activities.MessageDetailActivity {

    public static void start(Context context, String title, String msgId) {
        start(context, title, msgId, null);
    }

    public static void start(Context context, String title, String msgId, Bundle extras) {
        Intent intent = new Intent(context, MessageDetailActivity.class);
        intent.putExtra("key_title", title);
        intent.putExtra("key_msg_id", msgId);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (TextUtils.isEmpty(intent.getStringExtra("key_msg_id"))) {
            intent.putExtra("key_msg_id", intent.getStringExtra("key_param_msg_id"));
        }
        super.onCreate(savedInstanceState);
    }
}
