/*
 * Online-banking option with index 3, built either for the whole bank list or for a single bank.
 * The list constructor takes the list URL from the home data's ebankInfo, copies its usability and
 * note onto the list model, and uses scene "pay.cyber.list". The single-bank constructor takes the
 * bank's URL and id and uses scene "pay.cyber". toPay sends the URL, bank id and scene to the
 * "h5onlinebank" controller and passes the result to UniversalPayController.
 */
package com.netease.epay.sdk.universalpay.pay;

import android.app.Activity;

import com.netease.epay.sdk.base.model.IKeepPayData;
import com.netease.epay.sdk.base.model.IPayChooser;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.model.EbankItemModel;
import com.netease.epay.sdk.universalpay.model.EbankListModel;

import org.json.JSONObject;

public class EbankPay extends AbsEpay implements Sortable, IKeepPayData {
    private String url = null;//网银列表或单个网银的链接
    private String bankId = null;

    /**
     * The initializer runs before each constructor body, and each body then sets the scene
     * explicitly.
     */
    public String h5cScene = "pay.cyber";// h5cScene参数

    @Override
    public boolean clickable() {
        return false;
    }

    @Override
    public String getDesc() {
        // Always shows the chooser's description, unlike AbsEpay, which hides it while the item is
        // selectable.
        if (iPayChooser != null) {
            return iPayChooser.getDesp();
        }
        return null;
    }

    @Override
    public String getCouponInfo() {
        // Uses the chooser's coupon text when a chooser exists, and AbsEpay's null otherwise.
        if (iPayChooser != null) {
            return iPayChooser.getCouponInfo();
        }
        return super.getCouponInfo();
    }

    //网银列表入口的构造函数
    public EbankPay(HomeData payMethodModel, EbankListModel ebankListModel, String originalJson) {
        super(payMethodModel, ebankListModel, originalJson);
        HomeData.EbankInfo ebankInfo = payMethodModel.ebankInfo;
        // The list entry leaves bankId null, so toPay sends a null bank id.
        url = ebankInfo.ebankListUrl;
        ebankListModel.setUseable(ebankInfo.isUseable, ebankInfo.note);
        h5cScene = "pay.cyber.list";
    }

    //单个网银银行的构造函数
    public EbankPay(HomeData payMethodModel, EbankItemModel ebankItemModel, String originalJson) {
        super(payMethodModel, ebankItemModel, originalJson);
        this.url = ebankItemModel.ebankUrl;
        bankId = ebankItemModel.bankId;
        h5cScene = "pay.cyber";
    }

    @Override
    public int index() {
        return 3;
    }

    @Override
    public boolean selectable() {
        // The chooser's usability decides; with no chooser the option is selectable.
        if (iPayChooser != null) {
            return iPayChooser.isUsable();
        }

        return true;
    }

    @Override
    public void toPay(Activity activity) {
        JSONObject jsonObject = ControllerJsonBuilder.getH5OnLineBankJson(url, bankId);
        LogicUtil.jsonPut(jsonObject, "h5cScene", h5cScene);
        ControllerRouter.route("h5onlinebank", activity, jsonObject, new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                UniversalPayController.handlePayResult(activity, result);
            }
        });
    }
}
