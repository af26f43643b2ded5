/*
 * Shows the account-switching screen. onViewCreated reads the history accounts, the display name
 * and the SMS-login flag from the "switchAccount" controller and feeds them to AccountListAdapter.
 * onCreateView must run first, because it assigns accountList. Tapping a history account either
 * switches through controller.verifySwitch with credentials rebuilt from a stored AccountMapInfo
 * record and decrypted by AccountCipher, or opens a fresh login, as the "other account" button
 * does. A fresh login uses either web login or VerifyLoginFragment, depending on remote config and
 * the host activity. Each user action is reported through trackEvent.
 */
package epay.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;
import com.netease.epay.sdk.base.db.DataSupport;
import com.netease.epay.sdk.base.event.BaseEvent;
import com.netease.epay.sdk.base.model.SwitchAccount;
import com.netease.epay.sdk.base.qconfig.DependencyGovernConfig;
import com.netease.epay.sdk.base.ui.IFullScreenFragment;
import com.netease.epay.sdk.base.ui.MockDialogFragmentLayout;
import com.netease.epay.sdk.base.ui.SdkFragment;
import com.netease.epay.sdk.base.util.LogicUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.epay.sdk.base.view.FragmentTitleBar;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.datac.DATrackUtil;
import com.netease.epaysdk.sac.R;
import com.netease.epaysdk.sac.SacGloabData;
import com.netease.epaysdk.sac.SwitchAccountController;
import com.netease.epaysdk.sac.db.AccountMapInfo;
import com.netease.epaysdk.sac.ui.AccountManagerActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.melleria.PayFlow;

public class AccountSwitchFragment extends SdkFragment implements AdapterView.OnItemClickListener, IFullScreenFragment {
    private List accounts;
    private String accountName;
    private ListView accountList;
    private boolean enableNewLoginType;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // If the controller is absent, the fields keep their defaults: a null name, false for SMS
        // login and, after the check below, an empty list.
        SwitchAccountController controller=(SwitchAccountController) ControllerRouter.getController("switchAccount");
        if(controller!=null){
            accounts=controller.historyAccounts;
            accountName=controller.displayAccountId;
            enableNewLoginType=controller.supportSmsLogin;
        }
        // AccountListAdapter calls addAll on this list, which would throw on null.
        if(accounts==null){
            accounts=new ArrayList();
        }

        AccountListAdapter adapter=new AccountListAdapter(getContext(),accountName,accounts);
        // accountList was found in onCreateView, which the framework calls before onViewCreated.
        accountList.setAdapter(adapter);
        accountList.setOnItemClickListener(this);
    }

    @Override
    public MockDialogFragmentLayout onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.epaysdk_sac_frag_account_mgr,null);
        FragmentTitleBar fTitleBar = view.findViewById(R.id.ftb);
        fTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("backButtonClicked",null);
                SwitchAccountController controller = (SwitchAccountController)ControllerRouter.getController("switchAccount");
                if (controller!=null) {
                    // The back button hands the controller an event with code FC0000 and a message
                    // saying the user exited manually; nothing happens if no controller is
                    // registered.
                    controller.deal(new BaseEvent("FC0000", "用户手动退出该业务", getActivity()));
                }
            }
        });

        accountList=view.findViewById(R.id.lvHistoryAccounts);

        View tvOther = view.findViewById(R.id.tvOtherAccount);
        tvOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("newAccountSwitchClick",null);
                // Web login is used only when the ursLoginDemotionOpen config is on and the host
                // is AccountManagerActivity; otherwise the in-app login fragment is pushed.
                if (DependencyGovernConfig.query().ursLoginDemotionOpen() && getActivity() instanceof AccountManagerActivity) {
                    ((AccountManagerActivity) getActivity()).launchWebLogin();
                }else {
                    VerifyLoginFragment fragment = new VerifyLoginFragment();
                    Bundle args = new Bundle();
                    // viewType 2 is chosen when the controller supports SMS login and 1 otherwise;
                    // VerifyLoginFragment reads the value.
                    args.putInt("viewType", enableNewLoginType ? 2 : 1);

                    fragment.setArguments(args);
                    LogicUtil.showFragmentWithHide(fragment, getActivity(), false);
                }
            }
        });

        return new MockDialogFragmentLayout(getActivity(),view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the main-account row, so tapping it does nothing.
        if(position==0)
            return;

        // The adapter prepends the main entry, so positions are shifted back by one; for example,
        // position 3 reads accounts.get(2).
        final SwitchAccount account = (SwitchAccount) accounts.get(position-1);
        // A history entry that is the main account switches back with the stored main credential
        // and no callback.
        if(SacGloabData.mainAccountId.equals(account.accountId)){
            SwitchAccountController controller=(SwitchAccountController) ControllerRouter.getController("switchAccount");
            if(controller!=null) {
                controller.verifySwitch(getActivity(), SacGloabData.mainCredential, null);
            }
            return;
        }

        // Accounts marked unusable skip the lookup, so they always take the fresh-login branch.
        final AccountMapInfo info = !account.useable?null:AccountMapInfo.findByAccountId(account.accountId);
        // With no record, or an incomplete one, the user must log in again; this is tracked as
        // state "2".
        if (info==null || !info.isComplete()) {
            Map<String,Object> params=new HashMap<>();
            params.put("state","2");
            trackEvent("listAccountSwitchClick",params);
            if (DependencyGovernConfig.query().ursLoginDemotionOpen() && getActivity() instanceof AccountManagerActivity) {
                ((AccountManagerActivity) getActivity()).launchWebLogin();
            } else {
                VerifyLoginFragment fragment = new VerifyLoginFragment();
                Bundle args = new Bundle();
                args.putString("assignLoginAccount",account.displayAccountId);
                // The account is prefilled, with viewType 6 for phone numbers and 4 for other
                // identifiers.
                args.putInt("viewType", InputValidator.isPhoneNumber(account.displayAccountId) ? 6 : 4);

                fragment.setArguments(args);
                LogicUtil.showFragmentWithHide(fragment, getActivity(), false);
            }
        }else{
            // State "1" marks a switch that uses saved credentials.
            Map<String,Object> params=new HashMap<>();
            params.put("state","1");
            trackEvent("listAccountSwitchClick",params);
            SwitchAccountController controller = (SwitchAccountController) ControllerRouter.getController("switchAccount");
            if (controller != null) {
                String loginToken = info.loginToken;
                String tokenIv = info.tokenIv;
                String loginInfo = null;
                // Decryption runs only when both the token and its IV are present; otherwise null
                // is passed on as the cookie or token.
                if (!TextUtils.isEmpty(loginToken) && !TextUtils.isEmpty(tokenIv))
                    loginInfo= new AccountCipher(getContext()).decrypt(loginToken, tokenIv);

                UserCredentialsInternal credentials;
                // The loginId "epay_cookie" marks a cookie record, where loginKey is the cookie
                // type and the decrypted value is the cookie. Any other loginId is a token login
                // that carries loginId, the decrypted token and loginKey.
                if(TextUtils.equals(info.loginId,"epay_cookie")) {
                    credentials= new UserCredentialsInternal(UserCredentialsInternal.LoginType.COOKIE);
                    credentials.cookieType=info.loginKey;
                    credentials.cookie=loginInfo;
                }else{
                    credentials= new UserCredentialsInternal(UserCredentialsInternal.LoginType.TOKEN);
                    credentials.loginId=info.loginId;
                    credentials.loginToken=loginInfo;
                    credentials.loginKey=info.loginKey;
                }

                // onSuccess does nothing in this fragment; only failures are handled here.
                controller.verifySwitch(getActivity(), credentials, new PayFlow.PayCallback() {
                    @Override
                    public void onSuccess(Object object) {
                    }

                    @Override
                    public void fail(String errCode, String stateMsg) {
                        ToastUtil.show(getActivity(), stateMsg);
                        // Every failure is toasted, and error code 250001 also deletes the stored
                        // record for this main-account and account pair.
                        if ("250001".equals(errCode)){
                            // 删除无效的历史账号
                            DataSupport dataSupport = AccountMapInfo.findByMainAndAccount(SacGloabData.mainAccountId, account.accountId);
                            if (dataSupport != null) {
                                dataSupport.delete();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * All events from this screen share the category "pay" and the page "transferAccountWindow".
     */
    private void trackEvent(String eventKey, Map<String, Object> params) {
        DATrackUtil.trackEvent(eventKey, "pay", "transferAccountWindow", params);
    }
}
