/*
 * Shows a confirmation screen after feedback is sent, with one button that records a click event
 * and closes the screen. onCreate sets the layout, then initButton finds the button and initView
 * attaches this activity as its click listener. That order matters because initView uses the
 * button that initButton assigns.
 */
package com.netease.xyqcbg.activities;

import tracking.ClickEvent;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

public class FeedbackSuccessActivity extends CbgBaseActivity implements View.OnClickListener{
    public static Thunder sThunder;
    /**
     * Assigned in initButton; it stays null until then, so initView must not run first.
     */
    private Button commitButton;

    private void initButton(){
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23692)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23692);
            return;
        }
        ThunderUtil.canTrace(23692);
        commitButton = (Button) findViewById(R.id.btn_commit_feedback_finish);

    }

    private void initView(){
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 23693)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 23693);
            return;
        }
        ThunderUtil.canTrace(23693);

        commitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 23694)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, sThunder, false, 23694);
                return;
            }
        }
        ThunderUtil.canTrace(23694);

        int id = v.getId();

        // Only the finish button is handled; clicks from any other view are ignored.
        if (id == R.id.btn_commit_feedback_finish){
            // The click is tracked before finish so the event still has the view while the
            // activity is alive.
            EventTracker.getInstance().trackEvent(v, ClickEvent.FEEDBACK_FINISH_CLICK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 23691)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, sThunder, false, 23691);
                return;
            }
        }
        ThunderUtil.canTrace(23691);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_success);
        setupToolbar();

        initButton();
        initView();
    }
}
