/*
 * Shows the outcome of a time card purchase from two intent extras and offers two exits. onCreate
 * reads the extras first, then initViews switches the icon state, texts, tip visibility and
 * toolbar title between success and failure, and bindClickListeners wires the two buttons. The
 * toolbar home action and the treasure hunt button both go to HomeActivity and finish; the detail
 * button opens WalletPaymentsActivity and finishes. Each method first lets the static Thunder hook
 * take the call through ThunderUtil.
 */
package com.netease.xyqcbg.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.activities.WalletPaymentsActivity;
import com.netease.cbg.common.EventTracker;
import tracking.ClickEvent;

/**
 * 描述：购买时间卡结果页面
 */
public class TimeCardPayResultActivity extends CbgBaseActivity implements View.OnClickListener {
    public static Thunder thunder;
    /**
     * Defaults to false, so a missing extra shows the failure state.
     */
    private boolean paySuccess;
    /**
     * Shown only on failure, as the result text. It may be null if the extra is absent.
     */
    private String payTip;

    private ImageView payIcon;
    private TextView payTipText;
    private TextView payResultText;
    private TextView payButton;

    private void readIntent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11676)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11676);
            return;
        }
        paySuccess = getIntent().getBooleanExtra("key_pay_result", false);
        payTip = getIntent().getStringExtra("key_pay_result_tip");
    }

    private void bindClickListeners() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11677)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11677);
            return;
        }
        findViewById(R.id.btn_treasure_hunt).setOnClickListener(this);
        findViewById(R.id.btn_see_time_card_detail).setOnClickListener(this);
    }

    private void initViews() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11678)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11678);
            return;
        }
        setupToolbar();
        payTipText = (TextView) findViewById(R.id.tv_tip_pay_result);
        payResultText = (TextView) findViewById(R.id.tv_pay_result);
        payIcon = (ImageView) findViewById(R.id.iv_pay_icon);
        payButton = (TextView) findViewById(R.id.tv_pay);
        // The failure path disables the icon, labels the button and title with the failure string,
        // and shows the tip view with payTip. The success path uses fixed strings and hides the
        // tip view.
        if (!paySuccess) {
            payIcon.setEnabled(false);
            payButton.setText(getString(R.string.time_card_pay_fair));
            payTipText.setVisibility(View.VISIBLE);
            payResultText.setText(payTip);
            // setupToolbar above must run first so that getSupportActionBar has a bar to title.
            getSupportActionBar().setTitle(getString(R.string.time_card_pay_fair));
        } else {
            payButton.setText(getString(R.string.time_card_pay_success));
            payIcon.setEnabled(true);
            payTipText.setVisibility(View.GONE);
            payResultText.setText(getString(R.string.time_card_pay_result));
            getSupportActionBar().setTitle(getString(R.string.time_card_pay_success));
        }
    }

    private void goHome() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11680)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11680);
            return;
        }
        HomeActivity.Companion.start(this);
        finish();
    }

    @Override
    protected boolean onHomeActionPressed() {
        // This method returns a value, so the hook uses drop and its result is cast to Boolean
        // instead of calling dropVoid.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11679))
            return (Boolean) ThunderUtil.drop(new Object[0], null, this, thunder, false, 11679);
        goHome();
        // Returns false after navigating home; the meaning of that value lies with the base class.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] types = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, types, this, thunder, false, 11681)) {
                ThunderUtil.dropVoid(new Object[]{v}, types, this, thunder, false, 11681);
                return;
            }
        }
        // Only the two ids bound in bindClickListeners are handled; any other view does nothing.
        int id = v.getId();
        if (id == R.id.btn_see_time_card_detail) {
            // The click is tracked before navigation so the event is recorded while the view is
            // still attached.
            EventTracker.getInstance().trackEvent(v, ClickEvent.TIME_CARD_DETAIL);
            WalletPaymentsActivity.start(this);
            finish();
        } else if (id == R.id.btn_treasure_hunt) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.TIME_CARD_TREASURE_HUNT);
            goHome();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] types = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, types, this, thunder, false, 11675)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, types, this, thunder, false, 11675);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_card_pay_result);

        // The order matters: initViews reads paySuccess and payTip, so readIntent must run before
        // it.
        readIntent();
        initViews();
        bindClickListeners();
    }

}
