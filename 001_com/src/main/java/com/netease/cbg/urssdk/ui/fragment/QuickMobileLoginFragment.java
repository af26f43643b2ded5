/*
 * Shows a one-tap login screen for the phone number passed in the arguments. On tap, once
 * runAfterAgreement lets it through, it asks OnePassSdk for a login ticket and then trades that
 * ticket for an account. A successful trade builds a mobile UrsAccountInfo and passes it to
 * URSdkHelper.finishLoginWithoutPassword. A failure in either step dismisses the dialog, shows a
 * toast and opens UrsMobileLoginCheckFragment, which the "other" button also opens directly,
 * always with request code 1001. operatorType is read in onViewCreated before initEvents, because
 * the agreement text built there depends on it.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cbg.urssdk.OperatorAgreements;
import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsSpanUtils;
import com.netease.cbg.urssdk.model.UrsAccountInfo;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.loginapi.expose.OnePassLoginTicket;
import com.netease.loginapi.expose.vo.LoginOptions;
import com.netease.loginapi.expose.vo.URSAccount;
import com.netease.urs.android.sfl.OnePassSdk;
import com.netease.urs.android.sfl.OnePassSdkFactory;
import com.netease.urs.android.sfl.SdkHelper;
import com.netease.urs.android.sfl.callback.Callback;

import navigation.NavigationHelper;

public class QuickMobileLoginFragment extends UrsBaseFragment {
    private TextView mobileText;
    public String mobile = "";
    /**
     * Set from the "operator_type" argument; used as the key into both OperatorAgreements maps.
     */
    public SdkHelper.OperatorType operatorType;
    private LinearLayout quickLoginButton;
    private ImageView checkBox;
    private TextView tipsText;

    /**
     * Built when the fragment is constructed, so URSdkHelper must already hold the product id by
     * then.
     */
    OnePassSdk onePassSdk = OnePassSdkFactory.getInstance(URSdkHelper.getInstance().getProductId());

    /**
     * LinkMovementMethod makes the clickable spans respond to taps, and the transparent highlight
     * hides the tap background; the fixed prefix is placed ahead of the agreement links.
     */
    private void setupAgreementText() {
        tipsText.setMovementMethod(LinkMovementMethod.getInstance());
        tipsText.setHighlightColor(Color.TRANSPARENT);
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder("已阅读并同意");
        SpannableStringBuilder builder = createAgreementBuilder();
        stringBuilder.append(builder);
        tipsText.setText(stringBuilder);
    }

    @Override
    protected SpannableStringBuilder createAgreementBuilder() {
        String suffix = OperatorAgreements.operatorAgreementNames.get(operatorType);
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        appendAgreement(builder);
        builder.append(UrsSpanUtils.createLinkText(String.format("《%s》", suffix), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(OperatorAgreements.operatorAgreementUrls.get(operatorType), OperatorAgreements.operatorAgreementNames.get(operatorType));
            }
        }, false));
        return builder;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.urs_fragment_mobile_quick_pass, container, false);
    }

    // 在onViewCreated中初始化视图交互及数据内容
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        toolbarHolder.setTitle("网易手机账号登录");
        // 由外部传进来，无需做业务处理，直接显示即可
        mobile = getArguments().getString("mobile");
        // Enum valueOf throws unless the argument is present and matches a constant name exactly.
        operatorType = SdkHelper.OperatorType.valueOf(getArguments().getString("operator_type"));
        // 获取各个控件
        mobileText = (TextView) findViewById(R.id.text_mobile);
        quickLoginButton = (LinearLayout) findViewById(R.id.btn_login_mobile_quick);
        tipsText = (TextView) findViewById(R.id.tv_tips1);
        // mobile手机号回填
        mobileText.setText(getArguments().getString("mobile"));
        checkBox = (ImageView) findViewById(R.id.iv_checkbox);
        // 初始化事件相关的阅读协议，快速登录
        initEvents();
        // 默认为非选中状态
        checkBox.setSelected(false);
    }

    /**
     * Second step of one-tap login, called with the ticket from getOnePassLoginTicket; the loading
     * dialog stays open until this callback dismisses it.
     */
    void loginWithTicket(OnePassLoginTicket ticket) {
        onePassSdk.doTicketLogin(ticket.getTicket(), new LoginOptions(),new Callback<URSAccount>() {
            @Override
            public void onSuccess(URSAccount response) {
                // 这里进行直接登录
                dismissDialog();
                UrsAccountInfo info = new UrsAccountInfo(LoginOptions.AccountType.MOBILE);
                info.update(response);
                // Assigned after update, so the ticket's mobile number is the account value that
                // gets kept.
                info.account = ticket.getMobile();
                URSdkHelper.getInstance().finishLoginWithoutPassword(info);
            }

            @Override
            public void onError(int code, String error) {
                Log.d("devtest","onError:"+code+":"+error);
                dismissDialog();
                ToastUtils.showToastText(getContext(), "一键登录失败，请使用验证码登录");
                // Posting to a view queues the navigation on the UI thread, after the toast and
                // the dismiss.
                tipsText.post(new Runnable() {
                    @Override
                    public void run() {
                        NavigationHelper.getInstance().startForResult(QuickMobileLoginFragment.this, UrsMobileLoginCheckFragment.class,  null, 1001);
                    }
                });
            }
        });
    }

    /**
     * First step: fetch a ticket for the local number; success chains straight into
     * loginWithTicket without closing the dialog.
     */
    void startOneKeyLogin() {
        setLoadingText("本机号码校验中..");
        showLoadingWithTimeout(10 * 1000);
        onePassSdk.getOnePassLoginTicket(new Callback<OnePassLoginTicket>() {
            @Override
            public void onSuccess(OnePassLoginTicket response) {
                Log.d("devtest","onSuccess:"+response);
                loginWithTicket(response);
            }

            @Override
            public void onError(int code, String error) {
                Log.d("devtest","onError:"+code+":"+error);
                dismissDialog();
                ToastUtils.showToastText(getContext(), "一键登录失败，请使用验证码登录");
                tipsText.post(new Runnable() {
                    @Override
                    public void run() {
                        NavigationHelper.getInstance().startForResult(QuickMobileLoginFragment.this, UrsMobileLoginCheckFragment.class,  null, 1001);
                    }
                });
            }
        });

    }

    // 一键登录及本机号码校验
    void initEvents() {
        // The click goes through runAfterAgreement with the checkbox, so the event report and the
        // login start only when that call runs the lambda.
        findViewById(R.id.btn_login_mobile_quick).setOnClickListener(new View.OnClickListener() {
            private void onLoginClick(View v) {
                if (URSdkHelper.eventListener != null) {
                    URSdkHelper.eventListener.onViewAction(v,"login_1_1", null);
                }
                showLoading();
                startOneKeyLogin();
            }

            @Override
            public void onClick(View v) {
                runAfterAgreement(checkBox, () -> onLoginClick(v));
            }
        });

        findViewById(R.id.btn_login_mobile_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到验证码登录页面
                if (URSdkHelper.eventListener != null) {
                    URSdkHelper.eventListener.onViewAction(v,"1dt4z6m3", null);
                }
                // Uses the same request code 1001 as both failure paths, so a result handler
                // treats manual and fallback entry alike.
                NavigationHelper.getInstance().startForResult(QuickMobileLoginFragment.this, UrsMobileLoginCheckFragment.class,  null, 1001);
            }
        });

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (URSdkHelper.eventListener != null) {
                    URSdkHelper.eventListener.onViewAction(v, "s1gy24le", null);
                }
                // Flips the selected state used as the agreement flag; onViewCreated leaves it
                // unselected after initEvents.
                checkBox.setSelected(!checkBox.isSelected());
            }
        });

        // Built last, after operatorType has been read from the arguments.
        setupAgreementText();
    }
}
