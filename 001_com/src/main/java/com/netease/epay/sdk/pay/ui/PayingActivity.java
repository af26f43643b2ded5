/*
 * Runs the payment flow's dialog screen. On creation and on each new intent, init looks up the
 * "pay" controller. It may first query a combination order, then picks one next step: the
 * account-binding check, an automatic account switch, or loading the home page. The switch path
 * chains queryLastSuccessAccount, tryAutoSwitch and the "switchAccount" route, and each of its
 * branches calls queryHomePage once its callbacks return. The methods share state through static
 * PayData and BaseData fields and through flags on the PayController, which they read and clear.
 * Fragments' verification and payment calls are forwarded to the presenter built in
 * onCreateSdkActivity, and back presses go to BackPressedListener fragments first.
 */
package com.netease.epay.sdk.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.epay.sdk.NetCallback;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.SdkExitKeeper;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.network.HttpClient;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.qconfig.DependencyGovernConfig;
import com.netease.epay.sdk.base.qconfig.SwitchAccountConfig;
import com.netease.epay.sdk.base.ui.FragmentDialogActivity;
import com.netease.epay.sdk.base.ui.IPayPage;
import com.netease.epay.sdk.base.util.FrameworkActivityManager;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.QueryCombinationEpayOrder;
import com.netease.epay.sdk.base_pay.model.CheckBindMobileInfo;
import com.netease.epay.sdk.base_pay.model.SwitchAccountPermit;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.model.JsonBuilder;
import com.netease.epay.sdk.pay.HomePageRequest;
import com.netease.epay.sdk.pay.PayCombineHelper;
import com.netease.epay.sdk.pay.PayController;
import com.netease.epay.sdk.pay.biz.QuerySwitchAccountPermit;
import com.netease.epay.sdk.pay.listener.BackPressedListener;
import com.netease.epay.sdk.pay.presenter.EpayPayActvPresenter;
import com.netease.epay.sdk.register.RegisterActivity;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayingActivity extends FragmentDialogActivity implements IPayPage{

    /**
     * Assigned in onCreateSdkActivity before init runs. Some forwarding methods below check it for
     * null; gotoCurrentPayByQueryVerifyItem, finishCurrentVerify, gotoFacePay,
     * gotoCurrentPayFragment and the else branch of showCurrentPayFragment call it directly, so
     * they need onCreateSdkActivity to have run first.
     */
    private IPayingPresenter presenter;

    /**
     * Only setPayingCardFromChosen changes this flag, and it only sets it to true; nothing in this
     * class resets it.
     */
    private boolean isPayingCardFromChosen = false;

    public PayingActivity() {

    }

    /**
     * Requests the bind-mobile info and caches a successful result in PayData.checkBindMobileInfo.
     * Once that cache is set, checkIfBindAccount no longer triggers this request.
     */
    private void checkBindMobileInfo() {
        JSONObject params = new JsonBuilder().build();
        // The payType field is added only for preAuth payments; other types send the bare
        // JsonBuilder params.
        if ("preAuth".equals(BaseData.payType)) {
            LogicUtil.jsonPut(params, "payType", BaseData.payType);
        }
        HttpClient.startRequest("check_to_bind_mobile_info.htm", params, false, this, new NetCallback<CheckBindMobileInfo>() {
            @Override
            public void onUnhandledFail(FragmentActivity activity, NewBaseResponse newBaseResponse) {
                // h5需要展示逻辑异常界面
                if (BaseData.invokeByH5) {
                    // The default unhandled-failure handling runs only for H5 invocations. In
                    // every case the failure is then also passed on to the pay controller below.
                    super.onUnhandledFail(activity, newBaseResponse);
                }
                // Turning the failed response into a BaseEvent lets the pay controller decide what
                // happens next. If no "pay" controller is registered, the failure goes no further.
                PayController controller = (PayController) ControllerRouter.getController("pay");
                if (controller != null) {
                    controller.deal(new BaseEvent(newBaseResponse, PayingActivity.this));
                }
            }


            @Override
            public void success(FragmentActivity activity, CheckBindMobileInfo data) {
                // A null body returns early without caching anything or showing a fragment.
                if (data == null) {
                    return;
                }
                PayData.checkBindMobileInfo = data;
                // When needAuth is false the plain bind-account fragment is shown; otherwise the
                // auth variant is shown.
                if (!data.needAuth) {
                    PayBindAccountFragment.showPayBindAccountFragment(PayingActivity.this);
                } else {
                    PayBindAccountAuthFragment.showPayBindAccountAuthFragment(PayingActivity.this);
                }
            }
        }, true);
    }


    /**
     * Returns true, after starting the bind-info request, only when binding is required, no pay
     * chooser is selected yet, and no bind info is cached. Callers must stop on true. Example:
     * bindAccount=true, nowPayChooser null, cache null gives a request and true. After that
     * request succeeds, the cache is non-null, so a later call returns false.
     */
    private boolean checkIfBindAccount(boolean bindAccount) {
        if (bindAccount && PayData.nowPayChooser == null && PayData.checkBindMobileInfo == null) {
            checkBindMobileInfo();
            return true;
        }
        return false;
    }

    /**
     * For either balance-combine selection, the full check runs only when the controller asks for
     * the second pay guide or forces the chooser; otherwise the combine fragment is shown
     * directly. Non-combine payments always run the full check. An auto switch needs all of these:
     * no earlier switch, controller support, a call from onCreate, quick switch enabled in config,
     * and URS login protection off.
     */
    private void dealNeedAutoSwitchAccount(boolean isFromCreate, SwitchAccountConfig switchAccountConfig) {
        PayController controller = (PayController) ControllerRouter.getController("pay");
        if (PayData.selectBalanceCombinePay() || PayData.selectWalletBalanceCombinePay()) {
            if (controller.isSecondPayGuide || controller.foceToPayChooser) {
                // Clearing the guide flag first means a later init, such as from onNewIntent,
                // takes the direct combine-fragment branch unless foceToPayChooser is still set.
                controller.isSecondPayGuide = false;
                if (checkIfBindAccount(controller.bindAccount)) {
                    return;
                }
                if (!controller.hasSwitchAccount && controller.supportSwitchAccount
                        && isFromCreate && switchAccountConfig.isEnableQuickSwitch()
                        && !DependencyGovernConfig.query().ursLoginProtectedOpen()) {
                    // The flag is set before the asynchronous query starts, so any later init goes
                    // to the home page instead of switching again.
                    controller.hasSwitchAccount = true;
                    queryLastSuccessAccount();
                } else {
                    queryHomePage();
                }
            } else {
                //余额+组合支付直接进目标支付器
                PayCombineHelper.updatePayBalanceCombineFragment(this, null);
            }

        } else {
            // In the non-combine path the guide flag is cleared unconditionally before the binding
            // check.
            controller.isSecondPayGuide = false;
            if (checkIfBindAccount(controller.bindAccount)) return;
            if (!controller.hasSwitchAccount && controller.supportSwitchAccount
                    && isFromCreate && switchAccountConfig.isEnableQuickSwitch() &&
                    !DependencyGovernConfig.query().ursLoginProtectedOpen()) {
                controller.hasSwitchAccount = true;
                queryLastSuccessAccount();
            } else {
                queryHomePage();
            }
        }
    }

    /**
     * isFromCreate is true from onCreateSdkActivity and false from onNewIntent; only the true case
     * can lead to an automatic account switch.
     */
    private void init(final boolean isFromCreate) {
        final PayController controller = (PayController) ControllerRouter.getController("pay");
        if (controller == null) {
            // With no pay controller the SDK exits through SdkExitKeeper with a failure code, and
            // nothing else in init runs.
            SdkExitKeeper.callExitFailed("FC1002", "SDK\u5185\u90e8\u51fa\u73b0\u9519\u8bef\u9000\u51fa");
            return;
        }
        // The config is read once here and captured for the asynchronous callback below.
        final SwitchAccountConfig switchAccountConfig = SwitchAccountConfig.query();
        if (controller.isMerChantEwalletObj) {
            new QueryCombinationEpayOrder() {
                @Override
                protected void querySuccess() {
                    // Clearing the flag on success keeps a later init from repeating the
                    // combination-order query.
                    controller.isMerChantEwalletObj = false;
                    dealNeedAutoSwitchAccount(isFromCreate, switchAccountConfig);
                }

                @Override
                protected void queryFailed(NewBaseResponse response) {

                    // On failure the response goes to the controller and the flow stops;
                    // dealNeedAutoSwitchAccount is not called.
                    controller.deal(new BaseEvent(response, PayingActivity.this));
                }
            }.query(PayingActivity.this, controller);
        } else {
            dealNeedAutoSwitchAccount(isFromCreate, switchAccountConfig);
        }
    }

    /**
     * Every decision path in this class ends here when no binding or switch step takes over. It
     * runs a HomePageRequest bound to this activity.
     */
    private void queryHomePage() {
        new HomePageRequest(this).execute();
    }

    private void tryAutoSwitch(final JSONArray historyAccount) {
        // A null or empty history list skips the permit query and loads the home page straight
        // away.
        if (historyAccount == null || historyAccount.length() <= 0) {
            queryHomePage();
        } else {
            new QuerySwitchAccountPermit() {
                @Override
                protected void result(SwitchAccountPermit permit) {
                    JSONObject target = null;
                    // A merge is attempted only when a permit came back and is switchable. A null
                    // permit or a null merge result both fall through to the home page.
                    if (permit != null && permit.switchable) {
                        target = merge(historyAccount, permit);
                    }
                    if (target == null) {
                        queryHomePage();
                    } else {
                        JSONObject dataJson = new JSONObject();
                        LogicUtil.jsonPut(dataJson, "mainAccountId", PayData.mainAccountId);
                        // businessType 4 is the value sent when asking the switchAccount
                        // controller to perform the switch; queryLastSuccessAccount sends 0 to
                        // fetch the history list.
                        LogicUtil.jsonPut(dataJson, "businessType", 4);
                        LogicUtil.jsonPut(dataJson, "targetAccount", target);
                        LogicUtil.jsonPut(dataJson, "isSupportSmsLogin", permit.smsUseable);
                        LogicUtil.jsonPut(dataJson, "reRegisterSalt", permit.nonce);
                        ControllerRouter.route("switchAccount", PayingActivity.this, dataJson, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                // quickPayId is cleared only after a successful switch. The home
                                // page is queried whatever the result.
                                if (result != null && result.isSuccess) {
                                    PayController payController = (PayController) ControllerRouter.getController("pay");
                                    if (payController != null) {
                                        payController.quickPayId = null;
                                    }
                                }
                                queryHomePage();
                            }
                        });
                    }
                }
            }.query(this);
        }
    }

    /**
     * Asks the switchAccount controller, with businessType 0, for the account history list. If
     * result.obj is anything other than a JSONArray, null is passed on, which tryAutoSwitch treats
     * as empty and answers by loading the home page.
     */
    private void queryLastSuccessAccount() {
        final JSONObject dataJson = new JSONObject();
        LogicUtil.jsonPut(dataJson, "mainAccountId", PayData.mainAccountId);
        LogicUtil.jsonPut(dataJson, "businessType", 0);
        ControllerRouter.route("switchAccount", this, dataJson, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                Object obj = result.obj;
                JSONArray array = null;
                if (obj instanceof JSONArray) {
                    array = (JSONArray) obj;
                }
                tryAutoSwitch(array);
            }
        });
    }

    /**
     * Walks the fragments in the manager's list order. The first BackPressedListener that returns
     * true consumes the press, and one that returns false lets the walk continue. If none handles
     * it, the method returns false and onBackPressed falls back to the default behaviour.
     */
    private boolean interceptBackPressed() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = 0; fragments != null && fragments.size() > i; i++) {
            Fragment fragment = fragments.get(i);
            if (fragment instanceof BackPressedListener) {
                boolean result = ((BackPressedListener) fragment).handleBackPressed();
                if (!result) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1001 this activity is relaunched through startActivity with CLEAR_TOP,
        // whatever the resultCode.
        if (requestCode == 1001) {
            PayingActivity.startActivity(this);
        }
    }


    /**
     * The contract that EpayPayActvPresenter fulfils for this activity; the public methods below
     * forward to it.
     */
    public interface IPayingPresenter {
        void setVerifyChangeFaceVisible(FragmentTitleBar titleBar, String faceToken, EpayPayActvPresenter.VerifyChangeListener listener);

        void setVerifyChangeVisible(FragmentTitleBar titleBar, EpayPayActvPresenter.VerifyChangeListener listener);

        void switchVerifyItem(String flowSerial, boolean back);

        void gotoCurrentPayByQueryVerifyItem();

        void finishCurrentVerify(String flowSerial, JSONObject params);

        void baseVerifyResult(JSONObject resultObj, String challengeType);

        void sendPayRequest(JSONObject params);

        void gotoFacePay(boolean isAuto);

        void showCurrentPayFragment();

        void gotoCurrentPayFragment();

        void showBalanceCombineVerifyFragment();
    }


    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        // The dialog background is applied only when the activity currently on top is a
        // RegisterActivity.
        if (FrameworkActivityManager.getInstance().currentActivity() instanceof RegisterActivity) {
            setPayDialogBg();
        }
        // The presenter is built before init(true), so forwarding methods reached from the flow
        // that init starts already find it set.
        presenter = new EpayPayActvPresenter(this);
        init(true);
    }

    @Override
    protected boolean shouldLockScreenOrientation() {

        return true;
    }

    @Override
    public void onBackPressed() {
        if (!interceptBackPressed()) {
            super.onBackPressed();
        }
    }

    public static void startActivity(Context context) {
        // A null context falls back to the framework's current activity. The intent uses
        // FLAG_ACTIVITY_CLEAR_TOP.
        if (context == null) {
            context = FrameworkActivityManager.getInstance().currentActivity();
        }
        Intent intent = new Intent(context, PayingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-entry passes false, so no automatic account switch can start from here.
        init(false);
    }


    /**
     * 设置切换人脸验证入口
     */
    public void setVerifyChangeFaceVisible(FragmentTitleBar titleBar, String faceToken, EpayPayActvPresenter.VerifyChangeListener listener) {
        if (presenter != null) {
            presenter.setVerifyChangeFaceVisible(titleBar, faceToken, listener);
        }
    }

    /**
     * 设置切换验证方式入口
     */
    public void setVerifyChangeVisible(FragmentTitleBar titleBar, EpayPayActvPresenter.VerifyChangeListener listener) {
        if (presenter != null) {
            presenter.setVerifyChangeVisible(titleBar, listener);
        }
    }

    /**
     * 切换验证项
     */
    public void switchVerifyItem(String flowSerial, boolean replace) {
        if (presenter != null) {
            presenter.switchVerifyItem(flowSerial, replace);
        }
    }

    /**
     * 查询验证项后跳转到当前支付
     */
    public void gotoCurrentPayByQueryVerifyItem() {
        // This call has no null guard on the presenter.
        presenter.gotoCurrentPayByQueryVerifyItem();
    }

    /**
     * 结束当前验证
     */
    public void finishCurrentVerify(String flowSerial, JSONObject params) {
        presenter.finishCurrentVerify(flowSerial, params);
    }

    /**
     * 验证结果
     */
    public void baseVerifyResult(JSONObject resultObj, String challengeType) {
        if (presenter != null) {
            presenter.baseVerifyResult(resultObj, challengeType);
        }
    }


    /**
     * 发起支付请求
     */
    public void sendPayRequest(JSONObject params) {
        if (presenter != null) {
            presenter.sendPayRequest(params);
        }
    }

    /**
     * 跳转到人脸验证
     */
    public void gotoFacePay() {
        presenter.gotoFacePay(false);
    }

    /**
     * 展示当前支付
     */
    public void showCurrentPayFragment() {
        PayController payController = (PayController) ControllerRouter.getController("pay");
        // isValidateFreePay is a one-shot flag. When it is set, it is cleared and a pay request is
        // sent with challengeType "none" and bizType "order" instead of showing the current pay
        // fragment.
        if (payController != null && payController.isValidateFreePay) {
            payController.isValidateFreePay = false;
            JSONObject params = new JSONObject();
            LogicUtil.jsonPut(params, "challengeType", "none");
            LogicUtil.jsonPut(params, "bizType", "order");
            sendPayRequest(params);
        } else {
            presenter.showCurrentPayFragment();
        }

    }

    /**
     * 跳转当前选定支付
     */
    public void gotoCurrentPayFragment() {
        presenter.gotoCurrentPayFragment();
    }

    public boolean isPayingCardFromChosen() {
        return isPayingCardFromChosen;
    }

    /**
     * The flag can only be turned on from outside; there is no setter for false.
     */
    public void setPayingCardFromChosen() {
        isPayingCardFromChosen = true;
    }


    public void showShortPwdFragment() {
        // Shows the short-password fragment in this activity through LogicUtil.
        LogicUtil.showFragmentInActivity(PayShortyFragment.getInstance(), this);
    }

    public void showBalanceCombineVerifyFragment(){
        if (presenter != null) {
            presenter.showBalanceCombineVerifyFragment();
        }
    }
}
