/*
 * Account chooser page that lists saved accounts and logs in with the one tapped. A tap goes
 * through the third-party login handler when one is set, and otherwise straight to
 * loginWithAccount. Third-party accounts finish at once. Other accounts show a loading dialog and
 * send their token to the SDK's token check, whose result TokenCheckCallback handles. The
 * loginPending flag is shared with that callback through static accessors. Once it is set, taps
 * and later callbacks are ignored. A toolbar button switches to edit mode, where a tap does not
 * log in and each row offers delete. Removing the last account moves on to login-type selection.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.login.ui.AccountListAdapter;

import com.netease.cbg.urssdk.ActionCallback;
import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsAccountManager;
import com.netease.cbg.urssdk.UrsDialogHelper;
import com.netease.cbg.urssdk.model.ThirdLoginUrsAccountInfo;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.loginapi.URSdk;
import com.netease.loginapi.expose.URSAPI;
import com.netease.loginapi.expose.URSAPICallback;
import com.netease.loginapi.expose.vo.LoginOptions;

import java.util.List;

import navigation.NavigationHelper;

public class UrsAccountManagerFragment extends UrsBaseFragment implements AdapterView.OnItemClickListener {
    /**
     * One-shot switch: when set, the next created page loads the list with getAllAccounts(1)
     * instead of the retry count, then clears it, so later pages use the normal count again.
     */
    public static boolean useDefaultAccountType = false;

    private ListView listView;
    private AccountListAdapter adapter;
    private boolean editMode;
    /**
     * Set once a login has gone through, by the third-party path here or by
     * TokenCheckCallback.onSuccess; nothing in this class sets it back to false.
     */
    private boolean loginPending;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_fragment_account_manager, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle();
        listView = (ListView) findViewById(R.id.lv_accounts);
        adapter = new AccountListAdapter(getContext());
        listView.setAdapter(adapter);
        // The flag is read and cleared in one place, so only one page creation sees it.
        if (useDefaultAccountType) {
            adapter.setAccounts(UrsAccountManager.getInstance(getContext()).getAllAccounts(1));
            useDefaultAccountType = false;
        } else {
            adapter.setAccounts(UrsAccountManager.getInstance(getContext()).getAllAccounts(sdkHelper.getRetryCount()));
        }
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);

        URSdkHelper.ThirdPartyLoginHandler thirdPartyLoginHandler = sdkHelper.getThirdPartyLoginHandler();
        // The delete toggle is hidden only when a third-party handler exists and reports itself
        // disabled; without a handler it is shown.
        if (thirdPartyLoginHandler != null && !thirdPartyLoginHandler.isEnabled()) {
            toolbarHolder.rightButton.setVisibility(View.GONE);
        } else {
            toolbarHolder.rightButton.setVisibility(View.VISIBLE);
            toolbarHolder.rightButton.setText("删除");
            toolbarHolder.rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles between choose and manage: the title, button label, row delete
                    // buttons and back button visibility all follow editMode.
                    editMode = !editMode;
                    updateTitle();
                    if (URSdkHelper.eventListener != null) {
                        // The event is reported before the label changes, so entering edit mode
                        // reports "删除" and leaving it reports "取消".
                        URSdkHelper.eventListener.onViewAction(toolbarHolder.rightButton, "1x8htcx2", toolbarHolder.rightButton.getText().toString());
                    }
                    toolbarHolder.rightButton.setText(editMode ? "取消" : "删除");
                    adapter.setEditMode(editMode);
                    adapter.notifyDataSetChanged();
                    // The back button is INVISIBLE rather than GONE in edit mode, so the toolbar
                    // layout keeps its place.
                    toolbarHolder.backButton.setVisibility(editMode ? View.INVISIBLE : View.VISIBLE);
                }
            });
        }
        adapter.setDeleteClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's delete view carries its UrsAccountInfo as its tag; the account is
                // removed only after the user confirms the dialog.
                final UrsAccountInfo info = (UrsAccountInfo) v.getTag();
                if (getActivity() == null) {
                    return;
                }

                UrsDialogHelper.showTwoButtonDialog(getActivity(),
                        String.format("是否确认将账号%s删除?", info.account),
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                removeAccount(info);
                            }
                        });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing while a login is pending or while the list is in edit mode.
        if (loginPending) {
            return;
        }
        if (editMode) {
            return;
        }
        final UrsAccountInfo info = (UrsAccountInfo) adapter.getItem(position);
        // With a third-party handler, that handler decides whether to go on; loginWithAccount runs
        // only when it calls back onAction.
        if (sdkHelper.getThirdPartyLoginHandler() != null) {
            ActionCallback callback = new ActionCallback() {
                @Override
                public void onAction() {
                    loginWithAccount(info);
                }
            };
            sdkHelper.getThirdPartyLoginHandler().login(requireActivity(), callback, info);
        } else {
            loginWithAccount(info);
        }
    }

    private void removeAccount(final UrsAccountInfo info) {
        // Third-party accounts are logged here and return after the list refresh; other accounts
        // are logged from the logout callback instead.
        if (info instanceof ThirdLoginUrsAccountInfo) {
            URSdkHelper.logMessage(info.account);
        }
        // The stored list is reread after removal, so the adapter shows what the manager holds and
        // not a locally edited copy.
        UrsAccountManager.getInstance(getContext()).removeAccount(info.account);
        List<UrsAccountInfo> accounts = UrsAccountManager.getInstance(getContext()).getAllAccounts(sdkHelper.getRetryCount());
        adapter.setAccounts(accounts);
        adapter.notifyDataSetChanged();
        // With no accounts left the user goes to login-type selection; the code after this still
        // runs for the removed account.
        if (accounts.size() == 0) {
            navigateToLoginType(true);
        }
        if (info instanceof ThirdLoginUrsAccountInfo) {
            return;
        }

        // The server logout for the removed token is fire-and-forget: success and error both just
        // log the account name.
        URSdk.attach(URSdkHelper.appId, new URSAPICallback() {
            @Override
            public void onError(URSAPI api, int type, int code, int rsp, String msg, Object exinfo, Object exinfo2) {
                URSdkHelper.logMessage(info.account);
            }

            @Override
            public void onSuccess(URSAPI urssdk, Object result, Object exinfo) {
                URSdkHelper.logMessage(info.account);
            }
        }).requestLogout(info.token);
    }

    private void loginWithAccount(UrsAccountInfo info) {
        // A null item sends the user to login-type selection instead of a token check.
        if (info == null) {
            navigateToLoginType(false);
            return;
        }
        // Third-party accounts need no token check: the helper finishes with the account, the
        // activity closes as a success, and the pending flag blocks further taps.
        if (info instanceof ThirdLoginUrsAccountInfo) {
            sdkHelper.finishLoginWithIndex(info);
            finishLogin(true);
            loginPending = true;
            return;
        }

        // The loading dialog stays up until TokenCheckCallback calls dismissDialog on success or
        // error.
        setLoadingText("登录中");
        showLoading();
        URSdk.attach(URSdkHelper.appId, new TokenCheckCallback(this, info))
                .requestCheckToken(info.accountType, info.token);
    }

    protected void navigateToLoginType(boolean isAccountManagerEmpty) {
        try {
            // A retry count of exactly 3 opens the login-type selector; any other value opens mail
            // login directly.
            boolean isSupportSwitch = sdkHelper.getRetryCount() == 3;
            if (isSupportSwitch) {
                NavigationHelper.getInstance().startForResult(this, UrsLoginTypeSelectFragment.class, null, REQUEST_CODE);
            } else {
                // 邮箱登录页面
                NavigationHelper.getInstance().startForResult(this, UrsMailLoginFragment.class, null, REQUEST_CODE);
            }
        } catch (Exception e) {
            // A navigation failure is only printed, so the user stays on this page.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the helper's third-party handler when this page goes away.
        if (sdkHelper != null) {
            sdkHelper.clearThirdPartyLoginHandler();
        }
    }

    /**
     * Package-level accessors let TokenCheckCallback read and set the private loginPending flag.
     */
    static boolean isLoginPending(UrsAccountManagerFragment fragment) {
        return fragment.loginPending;
    }

    static void setLoginPending(UrsAccountManagerFragment fragment, boolean pending) {
        fragment.loginPending = pending;
    }

    private void updateTitle() {
        // "账号管理" in edit mode, "账号选择" otherwise.
        toolbarHolder.setTitle(editMode ? "账号管理" : "账号选择");
    }

    /**
     * Opens the login page that matches the account type with the account prefilled: email under
     * key_urs_default, mobile under key_phone_number_default; any other type falls back to
     * login-type selection with no prefill.
     */
    public void navigateToLogin(String account, LoginOptions.AccountType accountType) {
        Bundle bundle = new Bundle();
        if (accountType == LoginOptions.AccountType.EMAIL) {
            bundle.putString("key_urs_default", account);
            NavigationHelper.getInstance().startForResult(this, UrsMailLoginFragment.class, bundle, REQUEST_CODE);
        } else if (accountType == LoginOptions.AccountType.MOBILE) {
            bundle.putString("key_phone_number_default", account);
            NavigationHelper.getInstance().startForResult(this, UrsMobileLoginCheckFragment.class, bundle, REQUEST_CODE);
        } else {
            navigateToLoginType(false);
        }
    }
}
