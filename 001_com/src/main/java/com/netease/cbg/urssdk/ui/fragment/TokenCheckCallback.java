/*
 * Receives the result of the token check that UrsAccountManagerFragment.loginWithAccount starts
 * for a saved account. On success it finishes a password-free login through the shared helper and
 * marks the fragment's login as pending. On error it picks an error table by account type. An
 * invalid token opens a re-login dialog that uses MailReloginListener or MobileReloginListener.
 * The shared error code 427 resets the helper's config and closes the login activity as failed.
 * Codes that match neither table go to URSdkHelper.handleError, whose retry opens a URL. Both
 * callbacks do nothing once the fragment's login is pending, so late or repeated results cannot
 * act twice.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.util.Log;

import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsDialogHelper;
import com.netease.cbg.urssdk.model.ErrorInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

/**
 * Holds the fragment that started the check and the account being checked, so dialogs and
 * navigation can go back to that page with that account.
 */
class TokenCheckCallback implements URSAPICallback {
    final UrsAccountManagerFragment fragment;
    final UrsAccountInfo account;
    TokenCheckCallback(UrsAccountManagerFragment fragment, UrsAccountInfo account) {
        this.fragment = fragment;
        this.account = account;
    }

    @Override
    public void onError(URSAPI urssdk, int type, int act, int rsp, String msg, Object exinfo, Object extra2) {
        // A login already went through, for example an earlier success, so this result is dropped
        // instead of showing dialogs on a page that is closing.
        if (UrsAccountManagerFragment.isLoginPending(fragment)) {
            return;
        }

        // Hides the loading dialog that loginWithAccount showed before the request, whichever
        // branch follows.
        fragment.dismissDialog();
        String desc;
        // Email accounts use the email token-check table; every other type, mobile or not, falls
        // to the mobile table in the else branch.
        if (account.accountType == LoginOptions.AccountType.EMAIL) {
            if (ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER.match(act)) {
                ErrorInfo errorInfo = ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER.matchInfo(act);
                desc = errorInfo.getDesc();

                // An invalid token makes the user log in again: the dialog is skipped if the
                // fragment has no activity, and the early return also skips the logError call at
                // the end.
                if (ErrorInfo.ERROR_URS_TOKEN_CHECK_MATCHER_TOKEN_INVALID.match(act)) {
                    // this.account 失效。提示重登录
                    if (fragment.getActivity() != null) {
                        UrsDialogHelper.showTwoButtonDialog(fragment.getActivity(), "此账号登录信息已失效，请重新登录", "登录", new MailReloginListener(this));
                    }
                    return;
                }

                // Code 427 resets the helper's config, reports a failed login and ends the
                // activity with RESULT_CANCELED; the matched description is still shown after
                // that.
                if (ErrorInfo.ERR_COMMON_427.match(act)) {
                    fragment.sdkHelper.resetConfig();
                    fragment.sdkHelper.failLogin(act, ErrorInfo.ERR_COMMON_427.mDesc);
                    fragment.finishLogin(false);
                }

                // showByToast from the matched entry chooses a centered toast or a message dialog
                // in UrsBaseFragment.showError.
                fragment.showError(desc, errorInfo.showByToast());
            } else {
                // This generic text is used only by logError below; what the user sees comes from
                // handleError.
                desc = String.format("登录错误%s,请稍后重试", act);
                if (fragment.getActivity() != null) {
                    // handleError gets the raw SDK values and onRetryMail as its retry action,
                    // which opens the URL it is given.
                    URSdkHelper.handleError(fragment.getActivity(), urssdk, type, act, msg, exinfo, this::onRetryMail);
                }
            }
        } else {
            // Non-email path: the mobile table has the same three cases as the email one, invalid
            // token, 427 and unmatched.
            if (ErrorInfo.ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.match(act)) {
                ErrorInfo errorInfo = ErrorInfo.ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER.matchInfo(act);
                desc = errorInfo.getDesc();
                if (ErrorInfo.ERR_URS_MOBILE_TOKEN_CHECKER_MATCHER_INVALID.match(act)) {
                    // this.account 失效。提示重登录
                    if (fragment.getActivity() != null) {
                        UrsDialogHelper.showTwoButtonDialog(fragment.getActivity(), "此账号登录信息已失效，请重新登录", "登录", new MobileReloginListener(this));
                    }
                    return;
                }

                if (ErrorInfo.ERR_COMMON_427.match(act)) {
                    fragment.sdkHelper.resetConfig();
                    fragment.sdkHelper.failLogin(act, ErrorInfo.ERR_COMMON_427.mDesc);
                    fragment.finishLogin(false);
                }
                fragment.showError(desc, errorInfo.showByToast());
            } else {
                desc = String.format("登录错误%s,请稍后重试", act);
                if (fragment.getActivity() != null) {
                    URSdkHelper.handleError(fragment.getActivity(), urssdk, type, act, msg, exinfo, this::onRetryMobile);
                }
            }
        }
        // Reached for matched non-invalid codes and for unmatched codes; the two invalid-token
        // returns skip it.
        URSdkHelper.logError(urssdk, act, desc, type, msg);
    }

    @Override
    public void onSuccess(URSAPI urssdk, Object result, Object exinfo) {
        // A pending login means a success was already handled, so a second success does not finish
        // the login again.
        if (UrsAccountManagerFragment.isLoginPending(fragment)) {
            return;
        }

        Log.d("logintest", "onSuccess");
        // The order matters: the device id is filled in before the account is given to
        // finishLoginWithoutPassword, and the pending flag is set before the dialog closes so that
        // taps on the list are ignored from then on.
        account.refreshUrsDevIdIfNotExist();
        fragment.sdkHelper.finishLoginWithoutPassword(account);
        UrsAccountManagerFragment.setLoginPending(fragment, true);
        fragment.dismissDialog();
    }

    /**
     * Both retry actions open the URL from handleError with an empty title.
     */
    private void onRetryMail(String executeUrl) {
        fragment.openUrl(executeUrl, "");
    }

    private void onRetryMobile(String executeUrl) {
        fragment.openUrl(executeUrl, "");
    }
}
