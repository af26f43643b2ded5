/*
 * Runs the wallet's entrance without its own UI: it routes to the "register" business and, on
 * success, starts the bank card home for a result; a return from that page or a failed sign-in
 * reports to the "wallet" controller and closes this page.
 */
package com.netease.epay.sdk.wallet.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.ui.IPageWithoutUI;
import com.netease.epay.sdk.base.ui.SdkActivity;
import com.netease.epay.sdk.base0.R;
import com.netease.epay.sdk.controller.BaseController;
import com.netease.epay.sdk.controller.ControllerCallback;
import com.netease.epay.sdk.controller.ControllerJsonBuilder;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;

/**
 * The wallet's entrance for a channel: signs the SDK in, then opens the bank card home; when that
 * page closes (or the sign-in fails) the wallet business ends.
 */
public class WalletTransparentActivity extends SdkActivity implements IPageWithoutUI {
    /**
     * The one request code used here; onActivityResult does not check it.
     */
    private static final int REQUEST_CARD_HOME = 1;

    public static void startActivity(Context context, int channel) {
        Intent intent = new Intent(context, WalletTransparentActivity.class);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected void onCreateSdkActivity(Bundle savedInstanceState) {
        setContentView(R.layout.epaysdk_actv_transparent);
        ControllerRouter.route("register", this, ControllerJsonBuilder.getRegisterJson(false, false), new ControllerCallback() {
            @Override
            public void dealResult(ControllerResult result) {
                if (result.isSuccess) {
                    // Opened with isBankManager false so the card home leaves the ending of the
                    // business to this page.
                    startActivityForResult(WalletBankCardHomeActivity.intent(WalletTransparentActivity.this, false), REQUEST_CARD_HOME);
                } else {
                    // The sign-in's own code and message become the wallet business's result.
                    end(new BaseEvent(result.code, result.msg, WalletTransparentActivity.this));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return ends with success, whatever result code the card home set.
        end(new BaseEvent(BaseEvent.SUCCESS, null, this));
    }

    private void end(BaseEvent event) {
        BaseController controller = ControllerRouter.getController("wallet");
        if (controller != null) {
            controller.deal(event);
        }
        // This page closes even when no wallet controller is running.
        finish();
    }

    @Override
    public String getControllerAction() {
        // Ties this page to the "wallet" business.
        return "wallet";
    }
}
