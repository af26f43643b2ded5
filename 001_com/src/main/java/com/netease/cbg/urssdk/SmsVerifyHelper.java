/*
 * Handles the URS flow when sending verification codes has hit its limit and the user must verify
 * by sending an SMS instead. showSmsLimitDialog builds the dialog text from the masked phone
 * number and wires both buttons to openSmsVerify. openSmsVerify moves the phone number, the SMS
 * target and the SMS body into the verification page. The "this device" button also opens the
 * phone's SMS app, prefilled with the same target and body. verifySmsCode passes the code the user
 * typed to the URS SDK under the shared appId.
 */
package com.netease.cbg.urssdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.netease.cbg.urssdk.ui.fragment.SmsVerifyFragment;
import com.netease.cbg.urssdk.ui.fragment.UrsBaseFragment;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.SmsUnlockCode;

import navigation.NavigationHelper;

public class SmsVerifyHelper {

    /**
     * Masks only 11-character values, keeping the first 3 and last 4 characters: "12345678901"
     * becomes "123****8901". Null and any other length are returned unchanged.
     */
    public static String maskPhoneNumber(String phoneNumber) {
        if (phoneNumber == null || phoneNumber.length() != 11) {
            return phoneNumber;
        }
        return phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
    }

    public static void showSmsLimitDialog(UrsBaseFragment fragment, String modeNotes, SmsUnlockCode smsUnlockCode) {
        // Throws if the fragment is no longer attached, before any dialog is built; the captured
        // activity is later used to start the SMS app.
        Activity activity = fragment.requireActivity();
        String smsTo = smsUnlockCode.getNumber();
        String smsBody = smsUnlockCode.getUnlockCode();

        String tips ="请使用手机 +86 %s 发送短信进行验证，短信费用由运营商收取";
        String message = String.format(tips, maskPhoneNumber(modeNotes));
        DialogInterface.OnClickListener onThisDeviceClick = (dialog, which) -> onThisDeviceVerify(fragment, modeNotes, smsTo, smsBody, activity, dialog, which);

        DialogInterface.OnClickListener onOtherDeviceClick = (dialog, which) -> onOtherDeviceVerify(fragment, modeNotes, smsTo, smsBody, dialog, which);
        // Without a registered DialogHandler nothing is shown, and neither button path can run.
        URSdkHelper.DialogHandler dialogHandler = URSdkHelper.dialogHandler;
        if (dialogHandler != null) {
            URSdkHelper.DialogHandler.DialogOptions dialogOptions = new URSdkHelper.DialogHandler.DialogOptions();
            dialogOptions.title = "验证码发送已达上限";
            dialogOptions.message = message;
            dialogOptions.positiveText = "本机设备验证";
            dialogOptions.negativeText = "其他设备验证";
            dialogOptions.cancelable = true;
            dialogOptions.positiveListener = onThisDeviceClick;
            dialogOptions.negativeListener = onOtherDeviceClick;

            dialogHandler.showDialog(activity, dialogOptions);
        }
    }

    private static void onThisDeviceVerify(UrsBaseFragment fragment, String modeNotes, String smsTo, String smsBody, Activity activity, DialogInterface dialog, int which) {
        // The verification page is opened before the SMS app is launched, so it stays open even
        // when the launch fails and the toast appears.
        openSmsVerify(fragment, modeNotes, smsTo, smsBody);
        try {
            // ACTION_SENDTO with an smsto: URI opens a compose screen addressed to smsTo, and the
            // sms_body extra prefills the text. If no app handles it, startActivity throws and the
            // catch shows a toast.
            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("smsto:" + smsTo));
            i.putExtra("sms_body", smsBody);
            activity.startActivity(i);
        } catch (Exception e) {
            ToastUtils.showCenterToast(activity, "发送失败");
        }
    }

    private static void onOtherDeviceVerify(UrsBaseFragment fragment, String modeNotes, String smsTo, String smsBody, DialogInterface dialog, int which) {
        openSmsVerify(fragment, modeNotes, smsTo, smsBody);
    }

    public static void openSmsVerify(UrsBaseFragment fragment, String modeNotes, String smsTo, String smsBody) {
        // The key names are the contract with SmsVerifyFragment, which reads the same names, so
        // they must change together.
        Bundle args = new Bundle();
        args.putString("KEY_MOBILE", modeNotes);
        args.putString("KEY_SMS_TO", smsTo);
        args.putString("KEY_SMS_BODY", smsBody);
        args.putBoolean("KEY_IGNORE_UPDATE_CALLBACK", true);
        NavigationHelper.getInstance().openFragment(fragment, SmsVerifyFragment.class, args, 1100001);
    }

    public static void verifySmsCode(String smsCode, URSAPICallback callback) {
        // The outcome is delivered to the given callback; the two null arguments are passed
        // straight through to the SDK.
        URSdk.customize(URSdkHelper.appId, callback).build().vertifySmsCode(smsCode, null, null);
    }
}
