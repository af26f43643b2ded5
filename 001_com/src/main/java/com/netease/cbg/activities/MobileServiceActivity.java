/*
 * Shows the bound mobile number from the launching intent and offers two actions: changing or
 * linking the number, and reporting a lost phone. readIntent fills mobile and mobileServer, and
 * initView then sets the click handlers, labels and tips from mobileServer.bind_status, so
 * onCreate must call them in that order. The two success actions registered in addActions are
 * stored by onReceiveAction and checked in onResume, which closes the page once either has
 * arrived. Each method first lets ThunderUtil.canDrop take over the call when sThunder is set.
 */
package com.netease.cbg.activities;

import tracking.ClickEvent;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.fragment.ModifyMobileVerifyOldFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.MobileBindManager;
import com.netease.cbgbase.utils.UrlUtils;
import com.netease.cbgbase.web.CustomWebActivity;
import com.netease.xyqcbg.model.MobileServer;

import java.util.List;

public class MobileServiceActivity extends BaseReceiverActivity {
    // 热修复补丁入口，非空时方法调用可能被补丁接管
    public static Thunder sThunder;
    /**
     * Last broadcast action received; onResume compares it with the unbind and report-loss success
     * actions.
     */
    private String fromSource;
    private String mobile;
    /**
     * Binding details from the mobile_server extra. bind_status chooses the click path and the
     * button label, and cbg_mobile and urs_mobile decide the mismatch tip.
     */
    private MobileServer mobileServer;

    /**
     * Click target of the underlined lost-phone tip; it passes the current binding details to
     * MobileBindManager.launchReportLoss.
     */
    private void onLostTipsClick(View view) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 13485)) {
                ThunderUtil.dropVoid(new Object[]{view}, cs, this, sThunder, false, 13485);
                return;
            }
        }
        ThunderUtil.canTrace(13485);
        MobileBindManager.launchReportLoss(this, mobileServer);
    }

    /**
     * Also runs from onNewIntent. It replaces the number and binding details and refreshes the
     * shown number. The click handlers read these fields at click time, so they use the newest
     * values.
     */
    private void readIntent(Intent intent) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, cs, this, thunder, false, 13480)) {
                ThunderUtil.dropVoid(new Object[]{intent}, cs, this, sThunder, false, 13480);
                return;
            }
        }
        ThunderUtil.canTrace(13480);
        mobile = intent.getStringExtra("key_mobile");
        mobileServer = (MobileServer) intent.getParcelableExtra("mobile_server");
        ((TextView) findViewById(R.id.txt_mobile)).setText(mobile);

    }

    private void initView() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13484)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13484);
            return;
        }
        ThunderUtil.canTrace(13484);
        findViewById(R.id.item_modify_mobile).setOnClickListener(new View.OnClickListener() {
            // This listener has its own sThunder, separate from the activity's; the guard below
            // passes the listener as the target object.
            public static Thunder sThunder;

            @Override
            public void onClick(View view) {
                Thunder thunder = sThunder;
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 13014)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, sThunder, false, 13014);
                        return;
                    }
                }
                ThunderUtil.canTrace(13014);
                EventTracker.getInstance().trackEvent(view, ClickEvent.MODIFY_MOBILE);
                // When binding is required, status 1 opens the old-number verification fragment.
                // Any other status opens help_page_url with "status=<bind_status>" appended by
                // UrlUtils.appendQuery, for example status=4. In both cases this page then closes.
                // When binding is not required, the verification fragment opens and this page
                // stays open.
                if (MobileBindManager.shouldBindMobile()) {
                    if (mobileServer.bind_status == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putString("key_mobile", mobile);
                        bundle.putParcelable("mobile_server", mobileServer);
                        ContainerActivity.showFragment(getContext(), ModifyMobileVerifyOldFragment.class, bundle);
                    } else {
                        String url = mobileServer.help_page_url;
                        url = UrlUtils.appendQuery(url, "status=" + mobileServer.bind_status);

                        startActivity(new Intent(getContext(), CustomWebActivity.class)
                                .putExtra("key_param_url", url));
                    }
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("mobile_server", mobileServer);
                    bundle.putString("key_mobile", mobile);
                    ContainerActivity.showFragment(getContext(), ModifyMobileVerifyOldFragment.class, bundle);
                }
            }
        });

        // The lost-phone entry, the relink label and the mismatch tips are set only when binding
        // is required.
        if (MobileBindManager.shouldBindMobile()) {

            // Status 4 relabels the same view that received the click handler above.
            if (mobileServer.bind_status == 4) {
                ((TextView) findViewById(R.id.item_modify_mobile)).setText("立即关联");
            }

            TextView tvLost = (TextView) findViewById(R.id.tv_lost_tips);
            tvLost.setVisibility(View.VISIBLE);
            tvLost.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            tvLost.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onLostTipsClick(view);
                }
            });
            // Status 1 shows the account-linked number in the tip. Any other status shows a link
            // prompt only when cbg_mobile differs from urs_mobile, and leaves the tip untouched
            // when they match.
            if (mobileServer.bind_status == 1) {
                ((TextView) findViewById(R.id.tv_mobile_diff_tip)).setText(Html.fromHtml("您目前藏宝阁绑定的手机号与示例通行证" +
                        "关联手机号<font color='#4c88ff'>（" + mobileServer.urs_mobile + "）</font>不一致，请尽快修改！"));
            } else if (!mobileServer.cbg_mobile.equals(mobileServer.urs_mobile)) { // 如果cbg手机号和account手机号不一致，且未绑定， 需提示关联
                ((TextView) findViewById(R.id.tv_mobile_diff_tip)).setText("您当前绑定的手机号尚未与示例账号关联，请尽快关联");
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, cs, this, thunder, false, 13479)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, cs, this, sThunder, false, 13479);
                return;
            }
        }
        ThunderUtil.canTrace(13479);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_service);
        setupToolbar();
        setTitle("手机服务");
        // Must run before initView, which reads mobileServer to choose labels and tips.
        readIntent(getIntent());

        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {Intent.class};
            if (ThunderUtil.canDrop(new Object[]{intent}, cs, this, thunder, false, 13481)) {
                ThunderUtil.dropVoid(new Object[]{intent}, cs, this, sThunder, false, 13481);
                return;
            }
        }
        ThunderUtil.canTrace(13481);
        super.onNewIntent(intent);
        // Re-reads extras when an existing instance is launched again. initView does not run
        // again, so the labels and tips set from the first intent stay as they are.
        readIntent(intent);
    }


    @Override
    protected void onResume() {
        Thunder thunder = sThunder;
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 13483)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 13483);
            return;
        }
        ThunderUtil.canTrace(13483);
        super.onResume();
        //若修改/举报丢失成功，直接关闭页面
        // fromSource必须是广播动作，不能是页面
        if (TextUtils.equals(fromSource, ActionBroadcasts.unbindPhoneSuccessAction)
                || TextUtils.equals(fromSource, ActionBroadcasts.reportLostPhoneSuccessAction)) {
            // Closing here rather than in onReceiveAction means a success broadcast received while
            // another page is on top takes effect when this page comes back to the front.
            finish();
        }
    }

    @Override
    protected void addActions(List<String> actions) {
        Thunder thunder = sThunder;
        if (thunder != null) {
            Class[] cs = {List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, cs, this, thunder, false, 13482)) {
                ThunderUtil.dropVoid(new Object[]{actions}, cs, this, sThunder, false, 13482);
                return;
            }
        }
        ThunderUtil.canTrace(13482);
        actions.add(ActionBroadcasts.unbindPhoneSuccessAction);//接受解绑/更换绑定成功广播
        actions.add(ActionBroadcasts.reportLostPhoneSuccessAction); //接受手机丢失解绑
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        // Only records the action with no guard; the decision to finish waits for the next
        // onResume.
        fromSource = action;
    }
}
