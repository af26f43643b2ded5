/*
 * Hosts the universal pay page: it loads pay methods and shows them in a UniversalPayFragment. On
 * creation, a merchant launch (appParam holding a merchantWalletPayStrategy object) first queries
 * the combined order. Success clears the pay strategy and loads methods, and failure ends the flow
 * through UniversalPayController.dealResult. getPayMethod either blocks on account state, hands
 * off to the "pay" controller for an H5 direct URL, or creates or updates the fragment. The public
 * methods forward to that fragment only while it exists. onResume reloads methods when
 * cross-module flags ask for it, and the exit dialog text prefers promotion messages from the
 * loaded model.
 */
package com.netease.epay.sdk.universalpay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.netease.epay.sdk.Constants;
import com.netease.epay.sdk.base.api.ApiProxyManager;
import com.netease.epay.sdk.base.api.IOuterDaService;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.network.NewBaseResponse;
import com.netease.epay.sdk.base.ui.FragmentLayoutActivity;
import com.netease.epay.sdk.base.ui.IUniversalPayPage;
import com.netease.epay.sdk.base.ui.OnlyMessageFragment;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.PayCrossModuleData;
import com.netease.epay.sdk.base_pay.biz.BaseEpayMethodBiz;
import com.netease.epay.sdk.base_pay.biz.QueryCombinationEpayOrder;
import com.netease.epay.sdk.base_pay.model.Deduction;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.OutCbgPromotionInfo;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.R;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.biz.EpayMethodBiz;
import com.netease.epay.sdk.universalpay.pay.IPay;

import org.json.JSONObject;

public class UniversalPayActivity extends FragmentLayoutActivity implements IUniversalPayPage {
    private UniversalPayFragment universalPayFragment;
    /**
     * While true, onResume skips both reload checks.
     */
    public boolean isInPayProcess = false;

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        super.onCreateSdkActivity(savedInstanceState);
        if (isMerChantPay()) {//商户拉起支付，需要先查询组合支付订单
            QueryCombinationEpayOrder queryCombinationEpayOrder = new QueryCombinationEpayOrder() {
                @Override
                protected void querySuccess() {
                    // The strategy is cleared on the global bus and, when the controller is
                    // registered, on that controller's own bus before the methods are loaded.
                    BaseData.getBus().clearAppParamPayStrategy();
                    BaseController controller = (UniversalPayController) ControllerRouter.getController("universalPay");
                    if (controller != null) {
                        controller.getBus().clearAppParamPayStrategy();
                    }
                    getPayMethod();
                }

                @Override
                protected void queryFailed(NewBaseResponse baseResponse) {
                    // A failed query ends the whole flow with the server's retcode and retdesc,
                    // and no pay methods are loaded.
                    UniversalPayController.dealResult(new ControllerResult(baseResponse.retcode, baseResponse.retdesc));
                }
            };
            queryCombinationEpayOrder.query(null, null);
        } else {
            getPayMethod();
        }
    }

    // 检测参数中是否为商户拉起
    private boolean isMerChantPay(){
        // Returns true only when appParam parses as JSON and its merchantWalletPayStrategy value
        // is an object. A missing controller, empty appParam, a non-object value or a parse error
        // all give false; a parse error is also reported under its tag.
        UniversalPayController controller = (UniversalPayController) ControllerRouter.getController("universalPay");
        if (controller == null || TextUtils.isEmpty(controller.getBus().appParam)) {
            return false;
        }
        try {
            JSONObject strategyObj = new JSONObject(controller.getBus().appParam).optJSONObject("merchantWalletPayStrategy");
            if (strategyObj != null) {
                return true;
            }
        } catch (Exception e) {
            ExceptionUtil.handleException(e, "EP1212");
        }
        return false;
    }

    @Override
    public void back(View v) {
        if (ControllerRouter.supportPluginMode()) {
            // In plugin mode, a back press is tracked with the current orderId before the normal
            // back handling runs.
            ApiProxyManager.get().visit(IOuterDaService.class).trackEvent("1060300206", BaseData.getBus().orderId, null);
        }
        super.back(v);
    }

    private void getPayMethod() {
        // Called at creation and again from onResume, so it must handle a fragment that already
        // exists.
        BaseEpayMethodBiz payMethodBiz = new EpayMethodBiz();
        payMethodBiz.execute(this, new BaseEpayMethodBiz.Callback() {
            @Override
            public void onFail(String retcode, String retdesc) {
                UniversalPayController.dealResult(new ControllerResult(retcode, retdesc, null, UniversalPayActivity.this));
            }

            @Override
            public void onSuccess(HomeData homeData, String sign) {
                if (homeData != null) {
                    // A blocked account shows its message and stops here, so no pay page is built.
                    if (checkAccountState(homeData)) {
                        return;
                    }

                    // With a direct H5 URL, the native page is skipped and the "pay" controller
                    // gets the sign; once it reports back, this activity finishes and the result
                    // is passed on.
                    if (homeData.h5Info != null && !TextUtils.isEmpty(homeData.h5Info.directUrl)) {
                        JSONObject request = ControllerJsonBuilder.getPayMethodJson(null, sign, null, false);
                        ControllerRouter.route("pay", UniversalPayActivity.this, request, new ControllerCallback() {
                            @Override
                            public void dealResult(ControllerResult result) {
                                finish();
                                UniversalPayController.dealResult(result);
                            }
                        });
                        return;
                    }

                    // The first successful load creates and installs the fragment, and later
                    // reloads only give it the new sign.
                    if (universalPayFragment == null) {
                        universalPayFragment = UniversalPayFragment.newInstance(sign);
                        setContentFragment(universalPayFragment);
                    } else {
                        universalPayFragment.updateFragment(sign);
                    }
                }
            }
        });
    }

    public void startIPay(IPay iPay) {
        if (universalPayFragment != null) {
            universalPayFragment.startIPay(iPay);
        }
    }

    public void onDiscountChanged(Deduction deduction) {
        if (universalPayFragment != null) {
            universalPayFragment.updateCoupon(deduction);
        }
    }

    public void switchAndPay(IPay iPay) {
        if (universalPayFragment != null) {
            universalPayFragment.switchAndPay(iPay);
        }
    }

    /**
     * Maps accountState to a code and a message; for example, "REPORT_LOSS" gives "002" and its
     * string. The FROZEN text depends on login type: TOKEN, COOKIE and NULL use one string, and
     * every other type uses the outer one. Any other state, null included, returns false and shows
     * nothing.
     */
    private boolean checkAccountState(HomeData homeData) {
        String retcode = null;
        String retdesc = null;
        if ("FROZEN".equals(homeData.accountState)) {
            retcode = "001";
            if (BaseData.getBus().getUserLoginType() == UserCredentialsInternal.LoginType.TOKEN || BaseData.getBus().getUserLoginType() == UserCredentialsInternal.LoginType.COOKIE || BaseData.getBus().getUserLoginType() == UserCredentialsInternal.LoginType.NULL) {
                retdesc = getResources().getString(R.string.epaysdk_frozen);
            } else {
                retdesc = getResources().getString(R.string.epaysdk_outer_frozen);
            }
        } else if ("REPORT_LOSS".equals(homeData.accountState)) {
            retcode = "002";
            retdesc = getResources().getString(R.string.epaysdk_report_loss);
        } else if ("REPORT_LOSS_TIMEOUT".equals(homeData.accountState)) {
            retcode = "003";
            retdesc = getResources().getString(R.string.epaysdk_report_loss_timeout);
        }
        if (retcode != null) {
            OnlyMessageFragment fragment = OnlyMessageFragment.getInstance(retcode, retdesc, Constants.EXIT_CALLBACK);
            LogicUtil.showFragmentInActivity(fragment, this);
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the reference makes startIPay, onDiscountChanged and switchAndPay do nothing
        // after destruction.
        universalPayFragment = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInPayProcess) {
            return;
        }
        // Only one reload runs per resume: when both flags are set, needValidateFree is handled
        // first and isOnlyAddCardSucc stays set for a later resume.
        if(BaseData.needValidateFree){
            //需要重新校验免密开通情况
            BaseData.needValidateFree = false;
            getPayMethod();
        } else if (PayCrossModuleData.isOnlyAddCardSucc) { // 单纯的新增卡片
            PayCrossModuleData.isOnlyAddCardSucc = false;
            PayCrossModuleData.isPayMethodVerifySuccess = false; // 清掉支付校验结果的缓存
            getPayMethod();
        }
    }

    public static void launch(Context context) {
        Intent intent = new Intent(context, UniversalPayActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected String interceptExitDialogLeft() {
        return getString(R.string.epaysdk_pay_cancel);
    }

    @Override
    protected String interceptExitDialogRight() {
        return getString(R.string.epaysdk_pay_continue);
    }

    @Override
    protected void exitDialogLeftClick() {
        // The cancel button ends the flow with code "FC0000" and passes this activity along with
        // the result.
        UniversalPayController.dealResult(new ControllerResult("FC0000", "用户手动退出该业务", null, this));
    }

    @Override
    protected void exitDialogRightClick() {
    }

    @Override
    public Fragment getFirstFragment() {
        // Returns null because the content fragment is installed only after pay methods load, in
        // getPayMethod.
        return null;
    }

    @Override
    protected String getExitDialogMsg() {
        // The promotion text is used only when it is set and shouldShowOrderDiscount agrees. Any
        // cashierPromotionMsg inside it is wrapped in a red font tag; for example, "Pay now, save
        // 5" with "save 5" becomes "Pay now, <font color='#FF2C0C'>save 5</font>". Otherwise
        // popUpRetentionMsg is used, and after that the default message.
        if (universalPayFragment != null && universalPayFragment.payMethodModel != null) {
            OutCbgPromotionInfo outCbgPromotionInfo = universalPayFragment.payMethodModel.outCbgPromotionInfo;
            if (outCbgPromotionInfo != null && !TextUtils.isEmpty(outCbgPromotionInfo.popUpRetentionPromotionMsg) && universalPayFragment.shouldShowOrderDiscount()) {
                String popUpRetentionPromotionMsg = outCbgPromotionInfo.popUpRetentionPromotionMsg;
                if (!TextUtils.isEmpty(outCbgPromotionInfo.cashierPromotionMsg) && popUpRetentionPromotionMsg.contains(outCbgPromotionInfo.cashierPromotionMsg)) {
                    String outPromotionMsg ="<font color='#FF2C0C'>"+outCbgPromotionInfo.cashierPromotionMsg+"</font>";
                    popUpRetentionPromotionMsg = popUpRetentionPromotionMsg.replace(outCbgPromotionInfo.cashierPromotionMsg, outPromotionMsg);
                }
                return popUpRetentionPromotionMsg;
            } else if (!TextUtils.isEmpty(universalPayFragment.payMethodModel.popUpRetentionMsg)) {
                return universalPayFragment.payMethodModel.popUpRetentionMsg;
            }
        }
        return super.getExitDialogMsg();
    }

    @Override
    public void interceptExit() {
        // Outside plugin mode, exit skips the base handling and reports the same "FC0000" result
        // as the cancel button.
        if (ControllerRouter.supportPluginMode()) {
            super.interceptExit();
        } else {
            exitDialogLeftClick();
        }
    }
}
