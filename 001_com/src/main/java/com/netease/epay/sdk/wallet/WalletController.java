/*
 * Starts the wallet flow and picks its channel. The constructor reads "channel" from the JSON,
 * defaulting to 0. Unless that value is bank-manager mode (2), it replaces it by the login type of
 * the current user credentials: 3 for a market login, 1 for a channel-wallet or third-party login.
 * start opens the bank card home screen in bank-manager mode and otherwise opens
 * WalletTransparentActivity with the channel. deal ends the flow, and onDestroy clears WalletData.
 */
package com.netease.epay.sdk.wallet;

import android.content.Context;

import androidx.annotation.Keep;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.core.CoreData;
import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.model.BizType;
import com.netease.epay.sdk.wallet.ui.WalletBankCardHomeActivity;
import com.netease.epay.sdk.wallet.ui.WalletTransparentActivity;

import org.json.JSONObject;

public class WalletController extends BaseController {
    /**
     * EPAY（默认）
     */
    public static final int CHANNEL_EPAY = 0;
    /**
     * CBG: 渠道账号
     */
    public static final int CHANNEL_CBG = 1;
    /**
     * BANK_MANAGER: 跳转至银行卡管理界面
     */
    public static final int CHANNEL_BANK_MANAGER = 2;

    /**
     * Channel set for market-login accounts and passed on to WalletTransparentActivity.
     */
    public static final int MARKET = 3;
    public int channel = CHANNEL_EPAY;
    @Keep
    public WalletController(JSONObject data, ControllerCallback cb) {
        super(data, cb);
        // With null data the channel stays CHANNEL_EPAY.
        if (data != null) {
            channel = data.optInt("channel", CHANNEL_EPAY);
        }

        // Relies on channel already holding the JSON value. The market check comes first, so it
        // wins. Example: {"channel":2} stays 2 whatever the login; {"channel":0} with a
        // THIRD_PARTY login becomes 1.
        if (!isBankManagerMode()) {
            if (isMarketAccount()) {
                channel = WalletController.MARKET;
            } else if (isChannelAccount()) {
                channel = WalletController.CHANNEL_CBG;
            }
        }
    }


    // 校验是否是渠道账号
    private boolean isChannelAccount() {
        // False when there are no user credentials.
        return BaseData.getBus().userCredentials != null &&
                (UserCredentialsInternal.LoginType.CHANNELWALLET.equals(BaseData.getBus().userCredentials.getLoginType()) ||
                        UserCredentialsInternal.LoginType.THIRD_PARTY.equals(BaseData.getBus().userCredentials.getLoginType()));
    }

    private boolean isMarketAccount() {
        return BaseData.getBus().userCredentials != null &&
                UserCredentialsInternal.LoginType.MARKET.equals(BaseData.getBus().userCredentials.getLoginType());
    }

    @Override
    public void deal(BaseEvent event) {
        // Without a callback it resets the CoreData wallet flags and exits the SDK with code
        // "000000"; with one it returns the event's code.
        if (callback == null) {
            CoreData.biz = BizType.BIZ_WALLET;
            CoreData.isOnWalletMode = false;
            exitSDK(new BaseEvent("000000", null));
        } else {
            exitByCallBack(new ControllerResult(event.code, null));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WalletData.clearData();
    }

    @Keep
    @Override
    public void start(Context context) {
        if (channel == CHANNEL_BANK_MANAGER) {
             WalletBankCardHomeActivity.launch(context, true);
        } else {
            WalletTransparentActivity.startActivity(context, channel);
        }
    }

    private boolean isBankManagerMode() {
        return channel == CHANNEL_BANK_MANAGER;
    }
}
