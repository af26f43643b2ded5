/*
 * Lets the user bind a phone number or change a bound one, switching between two fragments in one
 * container. onCreate picks a fragment from the number cached in UserConfig, then registers for
 * events and starts BindPhoneEventHub. A successful BindPhoneEvent with sid 40 and cid 0 supplies
 * the current number, reselects the fragment and creates a BindPhoneChecker. When the change
 * fragment reports that the old phone is verified, the bind-new fragment is shown. On destroy, a
 * TCP-logged-in user still without a number has the checker scheduled 200 ms later.
 */
package com.netease.ccdsroomsdk.activity.bindphone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.netease.cc.base.BaseActivity;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.login.LoginEvent;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.SdkManager;
import com.netease.ccdsroomsdk.activity.bindphone.check.BindPhoneChecker;
import com.netease.ccdsroomsdk.activity.bindphone.event.BindPhoneEvent;
import com.netease.ccdsroomsdk.activity.bindphone.fragment.BindNewPhoneFragment;
import com.netease.ccdsroomsdk.activity.bindphone.fragment.ChangeBindPhoneFragment;
import com.netease.ccdsroomsdk.activity.bindphone.schedule.BindPhoneScheduler;
import com.netease.ccdsroomsdk.module.phone.BindPhoneEventHub;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindPhoneActivity extends BaseActivity implements ChangeBindPhoneFragment.VerifyListener {
    private BindNewPhoneFragment newPhoneFragment;
    private ChangeBindPhoneFragment changePhoneFragment;
    private BindPhoneChecker bindPhoneChecker;

    /**
     * Plain explicit Intent with no extras; the screen reads the bound number itself.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    // 显示“绑定新手机”或者“更换绑定的手机号”界面
    private void showPhoneFragment(String bindPhone) {
        // 之前没有绑定手机号，显示绑定手机号界面
        if (StringUtils.isEmpty(bindPhone)) {
            showBindNewPhoneFragment();
            return;
        }
        // 之前绑定过手机号，显示“更换绑定的手机号”界面
        showChangeBindPhoneFragment();
    }

    // 设置“绑定手机号”标题和视图
    private void setupPhoneView() {
        setTitleText(ResourceUtil.getString(R.string.ccgroomsdk__txt_bind_phone_title));
        showPhoneFragment(UserConfig.getBindPhone());
    }

    // 显示“绑定新手机”界面
    private void showBindNewPhoneFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // An existing fragment is looked up first, so one restored by the fragment manager is
        // shown again instead of added twice; it is tagged with its class simple name.
        newPhoneFragment = DialogUtil.findFragment(getSupportFragmentManager(), BindNewPhoneFragment.class);
        if (newPhoneFragment == null) {
            newPhoneFragment = new BindNewPhoneFragment();
            transaction.add(R.id.ccgroomsdk__fragment_container, newPhoneFragment, BindNewPhoneFragment.class.getSimpleName());
        } else {
            transaction.show(newPhoneFragment);
        }
        // Hides the other fragment only when it is added, so just one of the two is visible in the
        // container.
        if (changePhoneFragment != null && changePhoneFragment.isAdded()) {
            transaction.hide(changePhoneFragment);
        }
        // Allowing state loss lets the switch go through even when an event arrives after state
        // was saved; such a change may be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    // 显示“更换绑定的手机号”界面
    private void showChangeBindPhoneFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        changePhoneFragment = DialogUtil.findFragment(getSupportFragmentManager(), ChangeBindPhoneFragment.class);
        if (changePhoneFragment == null) {
            changePhoneFragment = new ChangeBindPhoneFragment();
            transaction.add(R.id.ccgroomsdk__fragment_container, changePhoneFragment, ChangeBindPhoneFragment.class.getSimpleName());
        } else {
            transaction.show(changePhoneFragment);
        }
        // A restored fragment has lost its listener, so it is set on the new and the reused one.
        changePhoneFragment.setVerifyListener(this);
        // The bind-new fragment is hidden only if it was added earlier, for example after a
        // previous verification.
        if (newPhoneFragment != null && newPhoneFragment.isAdded()) {
            transaction.hide(newPhoneFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    // 旧手机验证通过事件
    @Override
    public void onVerified() {
        showBindNewPhoneFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ccgroomsdk__activity_bind_phone);

        setupPhoneView();

        EventBusRegisterUtil.register(this);
        BindPhoneEventHub.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBusRegisterUtil.unregister(this);

        // TCP登录且仍未绑定手机号时，延迟交给检查器处理
        if (UserConfig.isTcpLogin()) {
            // The checker exists only after a successful BindPhoneEvent. It is scheduled only
            // while it is unfinished and UserConfig still has no bound number.
            if (bindPhoneChecker != null && !bindPhoneChecker.isDone() && StringUtils.isEmpty(UserConfig.getBindPhone())) {
                BindPhoneScheduler.schedule(bindPhoneChecker, 200);
            }
        }
    }

    /**
     * 获取已绑定的手机号
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BindPhoneEvent event) {
        // Only responses with sid 40 and cid 0 are handled; a failed one is ignored and the
        // current fragment stays.
        if (event.sid == 40 && event.cid == 0) {
            if (event.isOk()){
                bindPhoneChecker = BindPhoneChecker.create(event.data);
                // An empty "mobile" extra selects the bind-new fragment, and a nonempty one
                // selects the change fragment.
                String bindPhone = (String) event.getExtra("mobile");
                showPhoneFragment(bindPhone);
            }
        }
    }

    /**
     * 其他设备登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        // When a() is true the screen finishes and shows the toast saying the account logged in on
        // another device.
        if (event.a()) {
            finish();
            ToastUtil.show(SdkManager.SdkContext, R.string.ccgroomsdk__tip_account_login_other_mobile, 0);
        }
    }
}
