/*
 * Shows a dialog-style screen after the account is forced offline, offering to log in again or to
 * leave. launch does nothing while LogoutStateHolder reports the channel kick-out flag. onCreate
 * reads the logout code, lays out the dialog and registers for LoginEvent. relogin swaps the
 * message for a progress view and asks TcpConnectionManager to reconnect. Login results are posted
 * to a handler whose callback is given this activity.
 */
package com.netease.ccdsroomsdk.activity.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.utils.ActivityStackManager;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.login.LoginEvent;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.window.ActivityWindowUtil;
import com.netease.cc.widget.CircleProgressBar;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.netease.ccdsroomsdk.core.login.LogoutStateHolder;
import com.netease.ccdsroomsdk.core.tcp.TcpConnectionManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BeLogoutDialogActivity extends BaseActivity implements View.OnClickListener{
    private CircleProgressBar progressBar;

    private View logoutContainer;
    private View reloginContainer;

    // 1542: the account was logged in on another mobile device
    private int logoutCode = 1542;

    /**
     * These are the message codes posted to the handler for each LoginEvent outcome.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_FAILURE = -1;
    private Handler handler = new Handler(new BeLogoutHandlerCallback(this));

    public static void launch(Context context){
        // While the kick-out flag is set, the launch is only logged and no screen opens.
        if (LogoutStateHolder.beKickOutChannel) {
            CLog.i("TAG_LOGIN", "launch BeLogoutDialogActivity but BE_KICK_OUT_CHANNEL:true!");
            return;
        }

        if (context != null) {
            Intent intent = new Intent(context, BeLogoutDialogActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ccgroomsdk__activity_force_loginout);

        if (getIntent() != null) {
            // A missing extra falls back to 1542, the same value as the field default.
            logoutCode = this.getIntent().getIntExtra("code", 1542);
        }
        initViews();

        EventBus.getDefault().register(this);
    }

    /**
     * Back is ignored, so the screen closes only through its buttons or a login success.
     */
    @Override
    public void onBackPressed() {

    }

    private String getMessageText() {
        // Only exactly 1542 selects the other-mobile text. Any other code, for example 0, shows
        // the PC force-logout text.
        return ResourceUtil.getString(logoutCode == 1542 ?
                R.string.ccgroomsdk__txt_account_login_other_mobile : R.string.ccgroomsdk__txt_account_force_logout_by_pc, new Object[0]);
    }

    private void initViews() {
        progressBar = (CircleProgressBar) findViewById(R.id.ccgroomsdk__progressbar);
        logoutContainer = findViewById(R.id.ccgroomsdk__container_belogout);
        reloginContainer = findViewById(R.id.ccgroomsdk__container_relogin);

        ((TextView) findViewById(R.id.ccgroomsdk__tv_msg)).setText(getMessageText());
        findViewById(R.id.ccgroomsdk__btn_relogin).setOnClickListener(this);
        findViewById(R.id.ccgroomsdk__btn_ignore).setOnClickListener(this);

        FrameLayout frame = (FrameLayout) findViewById(R.id.ccgroomsdk__container_dialog);
        FrameLayout.LayoutParams parmas = ((FrameLayout.LayoutParams) frame.getLayoutParams());
        // The width is the shorter screen side minus 50dp, so it stays the same in both
        // orientations. For example, 1080x2340 at density 3 gives 1080 - 150 = 930px.
        parmas.width = Math.min(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this)) - DensityUtils.dip2px(this, 50.0F);
        parmas.gravity = Gravity.CENTER;
        frame.setLayoutParams(parmas);

        ActivityWindowUtil.configure(this, false);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        // The logout state is reset before either branch, on any click this listener receives.
        LogoutStateHolder.reset();
        if (vid == R.id.ccgroomsdk__btn_relogin) {
            relogin();
        } else if (vid == R.id.ccgroomsdk__btn_ignore) {
            finish();
            // Ignoring closes this screen and the room activity in the stack.
            ActivityStackManager.getInstance().finishActivity(CCGRoomActivity.class);
        }
    }

    protected void relogin() {
        progressBar.start();

        // INVISIBLE keeps the logout layout's space, so the dialog does not change size while the
        // progress view shows.
        logoutContainer.setVisibility(View.INVISIBLE);
        reloginContainer.setVisibility(View.VISIBLE);
        TcpConnectionManager.getInstance().relogin();
    }

    protected void showLoginFailure() {
        // On failure the logout buttons come back so the user can retry, and the progress view is
        // removed from layout.
        logoutContainer.setVisibility(View.VISIBLE);
        reloginContainer.setVisibility(View.GONE);

        ToastUtil.show(this, R.string.ccgroomsdk__txt_login_fail, Toast.LENGTH_SHORT);
    }

    protected void onLoginSucceed() {
        ToastUtil.show(this, R.string.ccgroomsdk__txt_login_succeed, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The progress bar is released and the subscription from onCreate is undone.
        progressBar.release();

        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        LoginEvent.Type type = event.type;
        if (type == LoginEvent.Type.LOGIN_SUCCESS) {
            // Results pass through the handler as messages rather than changing views directly.
            handler.sendEmptyMessage(LOGIN_SUCCESS);
        } else if (type == LoginEvent.Type.LOGIN_FAILURE) {
            handler.sendEmptyMessage(LOGIN_FAILURE);
        }
    }
}
