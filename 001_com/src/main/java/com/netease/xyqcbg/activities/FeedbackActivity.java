/*
 * Lists the feedback categories from the global config as tappable rows. Each row's tag holds the
 * category key, and a tap opens FeedbackDetailActivity with that key as "key_type". If the config
 * has no categories, it opens the detail screen with an empty type and closes itself. A local
 * broadcast on "local.action_feedback_finish" also closes this screen, so later screens can
 * dismiss it; the receiver is registered in onCreate and unregistered in onDestroy.
 */
package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.LocalBroadcastUtil;
import com.netease.cbgbase.common.KeyValue;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.widget.HorizontalItem;

import java.util.List;

import org.json.JSONException;

public class FeedbackActivity extends CbgBaseActivity {
    public static Thunder sThunder;
    private LinearLayout containerLayout;

    /**
     * One listener serves every row; it tells categories apart only by the view tag, so each row
     * must carry its key as a String tag.
     */
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public static Thunder sThunder;

        @Override
        public void onClick(View view) {
            Thunder thunder = sThunder;
            if (thunder != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 23114)) {
                    ThunderUtil.dropVoid(new Object[]{view}, cs, this, sThunder, false, 23114);
                    return;
                }
            }
            ThunderUtil.canTrace(23114);
            String type = (String) view.getTag();
            Intent intent = new Intent(FeedbackActivity.this, FeedbackDetailActivity.class);
            intent.putExtra("key_type", type);
            startActivity(intent);
        }
    };

    /**
     * Finishes this activity whenever the feedback-finish local broadcast arrives while it is
     * registered.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        public static Thunder sThunder;

        @Override
        public void onReceive(Context context, Intent intent) {
            Thunder thunder = sThunder;
            if (thunder != null) {
                Class[] cs = {Context.class, Intent.class};
                if (ThunderUtil.canDrop(new Object[]{context, intent}, cs, this, thunder, false, 23025)) {
                    ThunderUtil.dropVoid(new Object[]{context, intent}, cs, this, sThunder, false, 23025);
                    return;
                }
            }
            ThunderUtil.canTrace(23025);
            finish();
        }
    };

    private void registerFinishReceiver() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23506)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23506);
            return;
        }
        ThunderUtil.canTrace(23506);
        // Registered last in onCreate and removed in onDestroy; without the unregister call the
        // receiver would keep a reference to a destroyed activity.
        LocalBroadcastUtil.registerReceiver2(this, finishReceiver, "local.action_feedback_finish");
    }

    private void initView() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23505)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23505);
            return;
        }
        ThunderUtil.canTrace(23505);

        // A JSONException while building the rows is only printed, leaving the container with
        // whatever rows were added before the failure.
        try {
            populateFeedbackItems();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initContainer() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23504)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23504);
            return;
        }
        ThunderUtil.canTrace(23504);
        // Must run before populateFeedbackItems, which adds rows to this container.
        containerLayout = (LinearLayout) findViewById(R.id.ll_feedback_container);
    }

    private void populateFeedbackItems() throws JSONException {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23508)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23508);
            return;
        }
        ThunderUtil.canTrace(23508);

        List<KeyValue<String, String>> feedbackSource = GlobalManualCenterConfig.getInstance().xyqFeedbackCategories.getDatas();
        // Every row gets the same fixed pixel height from resources, with match-parent width (-1).
        int itemHeight = ResourceUtils.getDimensionPixelSize2(R.dimen.horizontal_item_height);

        // A null or empty category list takes the fallback branch instead of showing an empty
        // screen.
        if (feedbackSource != null && feedbackSource.size() > 0) {
            for (int i = 0; i < feedbackSource.size(); ++i) {
                KeyValue keyValue = feedbackSource.get(i);
                HorizontalItem horizontalItem = new HorizontalItem(getContext());
                horizontalItem.setText((CharSequence) keyValue.value);
                horizontalItem.setTag(keyValue.key);
                horizontalItem.setOnClickListener(itemClickListener);
                containerLayout.addView(horizontalItem, -1, itemHeight);
                // Inflating with the container as root appends a divider after each row, the last
                // one included.
                getLayoutInflater().inflate(R.layout.divider_line, containerLayout);
            }
        } else {
            // 如果反馈类型数据空了，直接进入默认的反馈类型
            Intent intent = new Intent(this, FeedbackDetailActivity.class);
            // An empty key_type tells the detail screen that no category was chosen.
            intent.putExtra("key_type", "");
            startActivity(intent);
            // Finishing here drops this screen from the back stack, so pressing back from the
            // detail screen does not return to an empty list.
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 23503)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, sThunder, false, 23503);
                return;
            }
        }
        ThunderUtil.canTrace(23503);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xyq_activity_feedback);
        setupToolbar();
        // initContainer must come before initView, because populating rows needs containerLayout.
        initContainer();
        initView();
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23507)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23507);
            return;
        }
        ThunderUtil.canTrace(23507);
        super.onDestroy();
        LocalBroadcastUtil.unregisterReceiver2(this, finishReceiver);
    }
}
