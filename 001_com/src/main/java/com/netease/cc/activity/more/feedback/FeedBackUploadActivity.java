/*
 * Hosts FeedBackUploadFragment under a title bar. On first creation it builds the fragment, passes
 * it the intent extras and places it in the container; after recreation it looks up the fragment
 * the manager restored. The back key opens a confirm dialog while the fragment reports user input,
 * and a logout event from EventBus, registered in onCreate and unregistered in onDestroy, closes
 * the screen.
 */
package com.netease.cc.activity.more.feedback;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cc.common.tcp.event.login.LoginOutEvent;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.cui.dialog.CActionDialog;
import com.netease.cc.cui.dialog.CAlertDialog;
import com.netease.cc.rx.BaseRxActivity;
import com.netease.cc.sdkwrapper.R;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedBackUploadActivity extends BaseRxActivity {

    private ImageView backButton;
    private TextView titleView;

    private View container;
    FeedBackUploadFragment fragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_upload);
        backButton = (ImageView) findViewById(R.id.btn_topback);
        titleView = (TextView) findViewById(R.id.text_toptitle);

        container = findViewById(R.id.container);
        // A new fragment is added only on first creation. On restore the FragmentManager has
        // already re-added the old one, so fetching it keeps its restored state. If the container
        // is missing on first creation, fragment stays null and back uses default handling.
        if (container != null && savedInstanceState == null) {
            fragment = new FeedBackUploadFragment();
            fragment.readIntentExtras(getIntent());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment)
                    .commit();
        } else if (savedInstanceState != null) {
            fragment = (FeedBackUploadFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }

        titleView.setText(ResourceUtil.getString(R.string.i_need_feedback));

        backButton.setOnClickListener(new UploadTopBackClickListener(this));
        EventBusRegisterUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        EventBusRegisterUtil.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginOutEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Intercepts back only when there is unsent input; returning true consumes the key so the
        // dialog decides whether to leave.
        if (keyCode == KeyEvent.KEYCODE_BACK && fragment != null && fragment.hasUserInput()) {
            showExitDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirming finishes the activity; the cancel button only dismisses, leaving the screen and
     * its input in place.
     */
    final void showExitDialog() {
        new CAlertDialog.Builder(this)
                .messageRes(R.string.feedback_exit_hint)
                .positiveTextRes(R.string.btn_exit)
                .positiveFocus()
                .positiveClick((dialog, action) -> {
                    onExitConfirmed(dialog, action);
            })
                .negativeTextRes(R.string.btn_cancel)
                .negativeClick((dialog, action) -> {
                    onExitCancelled(dialog, action);
            })
                .cancelable(true)
                .build().show();
    }

    private void onExitConfirmed(CActionDialog dialog, CActionDialog.ButtonAction action) {
        dialog.dismiss();
        finish();
    }

    private static void onExitCancelled(CActionDialog dialog, CActionDialog.ButtonAction action) {
        dialog.dismiss();
    }
}
