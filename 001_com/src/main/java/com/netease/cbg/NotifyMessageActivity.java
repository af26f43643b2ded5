/*
 * Shows one notification message: the launching intent's "message_detail" extra fills the detail
 * text view, under a fixed title with a back button.
 */
package com.netease.cbg;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.netease.cbg.common.GlobalConfigManager;
import com.netease.cbg.common.NewActivityBase;

/**
 * 消息提醒页面
 */
public class NotifyMessageActivity extends NewActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_message);
        Intent data = getIntent();

        String product = data.getStringExtra("product");
        // The bar and status bar are themed for the product only when the extra is present and the
        // global game map contains it; otherwise they keep their default look.
        if(product != null && GlobalConfigManager.GlobalConfig.getInstance().mGameMap.containsKey(product)){
            getCustomBar().Config.setProduct(product);
            setProductStatusBar(product);
        }

        getCustomBar().Config.setTitle("消息提醒").setShowBackButton(true);
        TextView txtDetail = (TextView) findViewById(R.id.txt_message_detail);
        txtDetail.setText(data.getStringExtra("message_detail"));
    }
}
