/*
 * Settings screen base that binds the setting layout and wires its rows. The policy row opens the
 * product's license URL, and the privacy row fetches a personal-privacy link from the server and
 * opens it. The pay-setting row is shown or hidden from login and product config and opens
 * PaySettingFragment. initView creates the binding and fills the React Native state label, and
 * initEvents reads that binding, so initView has to run first. Every method and callback is gated
 * by ThunderUtil: if its static thunder is set and canDrop accepts the call, dropVoid runs and the
 * body is skipped.
 */
package com.netease.cbg.activities;

import android.view.View;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.databinding.ActivitySettingBinding;
import com.netease.cbg.fragment.PaySettingFragment;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.react.CbgReactStateHelper;
import com.netease.cbg.util.WebNavigator;
import com.netease.xyqcbg.net.BaseHttpCallback;
import tracking.ClickEvent;

import org.json.JSONObject;

public class BaseSettingActivity extends CbgBaseActivity {
    /**
     * Null until initView binds it from R.id.setting_container; every other method dereferences
     * it.
     */
    private ActivitySettingBinding binding;

    public static Thunder thunder;

    /**
     * The label is hidden here, but it still gets the current state text and a click handler that
     * toggles the state.
     */
    private void updateRnState() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes,
                    this, thunder, false, 12398)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 12398);
                return;
            }
        }
        ThunderUtil.canTrace(12398);
        binding.tvRnState.setVisibility(View.GONE);
        // The text prefix here and in refreshRnState must stay identical so the label reads the
        // same before and after a toggle.
        binding.tvRnState.setText("RN状态：" + CbgReactStateHelper.INSTANCE.getStateDescription());
        binding.tvRnState.setOnClickListener(this::refreshRnState);
    }

    /**
     * Bound to the policy row; the URL comes from the global user-protocol config and is chosen by
     * currentProduct.
     */
    private void openPolicyLink(View v) {
        if (thunder != null) {
            Class<?>[] thunder_para = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, thunder_para, this
                    , thunder, false, 12401)) {
                ThunderUtil.dropVoid(new Object[]{v}, thunder_para, this, thunder
                        , false, 12401);
                return;
            }
        }
        ThunderUtil.canTrace(12401);
        WebNavigator.INSTANCE.openUrl(this,
                GlobalManualCenterConfig.getInstance().userProtocolConfig.getLicenseUrl(currentProduct));
    }

    private void openPrivacyInfo(View v) {
        if (thunder != null) {
            Class<?>[] thunder_para = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, thunder_para, this
                    , thunder, false, 12400)) {
                ThunderUtil.dropVoid(new Object[]{v}, thunder_para, this, thunder
                        , false, 12400);
                return;
            }
        }
        ThunderUtil.canTrace(12400);
        // The request lives inside the Runnable given to runIfLoggedIn, so it is issued only
        // through that call and not directly on click.
        runIfLoggedIn(new Runnable() {
            public static Thunder thunder;

            @Override
            public void run() {
                if (thunder != null) {
                    Class[] paramTypes = null;
                    if (ThunderUtil.canDrop(new Object[]{}, paramTypes,
                            this, thunder, false, 12961)) {
                        ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 12961);
                        return;
                    }
                }
                ThunderUtil.canTrace(12961);
                // No parameters are sent; onSuccess opens the response's link field, and optString
                // yields an empty string when that field is absent.
                currentProduct.getHttpClient().request("/cgi/api/get_personal_privacy_info", null,
                        new BaseHttpCallback(getContext(), true) {
                            public static Thunder thunder;

                            @Override
                            protected void onSuccess(JSONObject jsonObject) {
                                if (thunder != null) {
                                    Class[] paramTypes = {JSONObject.class};
                                    if (ThunderUtil.canDrop(new Object[]{jsonObject}, paramTypes,
                                            this, thunder, false, 13307)) {
                                        ThunderUtil.dropVoid(new Object[]{jsonObject}, paramTypes, this, thunder, false, 13307);
                                        return;
                                    }
                                }
                                ThunderUtil.canTrace(13307);
                                WebNavigator.INSTANCE.openUrl(getContext(), jsonObject.optString("link"));
                            }
                        });
            }
        });
    }

    /**
     * Click handler of the RN state label: it toggles the state first, then rereads the
     * description so the text shows the new state.
     */
    private void refreshRnState(View view) {
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{view}, parameterTypes, this, thunder, false, 12402)) {
                ThunderUtil.dropVoid(new Object[]{view}, parameterTypes, this, thunder, false, 12402);
                return;
            }
        }
        ThunderUtil.canTrace(12402);
        CbgReactStateHelper.INSTANCE.toggleRNState();
        binding.tvRnState.setText("RN状态：" +
                CbgReactStateHelper.INSTANCE.getStateDescription());
    }

    protected void initEvents() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes,
                    this, thunder, false, 12399)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 12399);
                return;
            }
        }
        ThunderUtil.canTrace(12399);
        // Tracking events are bound to the rows before their click listeners are set; the pay
        // row's tracking label is taken from the row's current text.
        ClickEvent.SETTING_POLICY.bindView(binding.itemPolicy);
        ClickEvent.SETTING_PRIVACY_INFO.bindView(binding.itemPrivacyInfo);

        binding.itemPolicy.setOnClickListener(this::openPolicyLink);
        binding.itemPrivacyInfo.setOnClickListener(this::openPrivacyInfo);

        boolean enable = LoginInformation.getInstance().hasUrsAccount();
        // hasFunc already includes the account check, so the row is visible when (URS account and
        // product support) or the switch is enabled. For example, no URS account with the switch
        // on gives VISIBLE, and a URS account with support off and the switch off gives GONE.
        boolean hasFunc = enable && currentProduct.getProductConfig().supportsPaySetting();
        // shown when the logged-in product supports it or the global switch is on
        enable = (enable && hasFunc) || (currentProduct.getProductConfig().getPaySettingSwitch().isEnabled());
        binding.itemPaySetting.setVisibility(enable ? View.VISIBLE : View.GONE);
        ClickEvent.SETTING_PAY.bindView(binding.itemPaySetting).withLabel(binding.itemPaySetting.getTextView().getText().toString());
        binding.itemPaySetting.setOnClickListener(new View.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(View v) {
                if (thunder != null) {
                    Class[] parameterTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 12415)) {
                        ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 12415);
                        return;
                    }
                }
                ThunderUtil.canTrace(12415);
                // Opening PaySettingFragment is also wrapped in runIfLoggedIn, so a row made
                // visible by the switch alone still goes through that call.
                runIfLoggedIn(new Runnable() {
                    public static Thunder thunder;

                    @Override
                    public void run() {
                        if (thunder != null) {
                            Class[] paramTypes = null;
                            if (ThunderUtil.canDrop(new Object[]{}, paramTypes,
                                    this, thunder, false, 12517)) {
                                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 12517);
                                return;
                            }
                        }
                        ThunderUtil.canTrace(12517);
                        openFragment(PaySettingFragment.class);
                    }
                });
            }
        });
    }

    protected void initView() {
        if (thunder != null) {
            Class[] paramTypes = null;
            if (ThunderUtil.canDrop(new Object[]{}, paramTypes,
                    this, thunder, false, 12397)) {
                ThunderUtil.dropVoid(new Object[]{}, paramTypes, this, thunder, false, 12397);
                return;
            }
        }
        ThunderUtil.canTrace(12397);
        // This must run before initEvents and updateRnState, which both read binding.
        binding = ActivitySettingBinding.bind(findViewById(R.id.setting_container));
        updateRnState();
    }
}
