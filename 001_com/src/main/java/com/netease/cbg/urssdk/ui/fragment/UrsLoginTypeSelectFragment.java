/*
 * Shows the login method screen and decides where the mobile login button leads. When a one-pass
 * key is configured, onCreateView starts a silent lookup of the device's own number. The mobile
 * button then opens quick login if a number is known, or waits behind a loading dialog if the
 * lookup is still running; otherwise it opens the mobile check page. The flags phoneTryPending and
 * pendingFallback hand a tap over to a lookup already in flight. A local broadcast after the phone
 * state permission prompt reruns the lookup with a loading dialog.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.OperatorAgreements;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.urs.android.sfl.OnePassSdk;
import com.netease.urs.android.sfl.OnePassSdkFactory;
import com.netease.urs.android.sfl.SdkHelper;
import com.netease.urs.android.sfl.callback.Callback;

import navigation.NavigationHelper;

public class UrsLoginTypeSelectFragment extends UrsBaseFragment {

	/**
	 * Stays empty until a lookup succeeds; a non-empty value is what sends the mobile button to
	 * quick login.
	 */
	public String phoneNumber = "";
	/**
	 * Assigned in fetchPhoneNumber before the lookup starts, so it is set whenever phoneNumber has
	 * been filled by this class.
	 */
	public SdkHelper.OperatorType operatorType;

	private boolean canAutoVerify = true;
	/**
	 * True only while a background lookup (noNumberError false) is running, so a button tap can
	 * wait for it.
	 */
	private boolean phoneTryPending = false;
	/**
	 * Set when the user taps during a background lookup; the lookup callback then does the
	 * navigation the tap deferred.
	 */
	private boolean pendingFallback = false;

	private ImageView logoImage;

	/**
	 * Stays null without a one-pass key, and every fetchPhoneNumber call then reports onError(0,
	 * "").
	 */
	OnePassSdk onePassSdk;

	@Override
	protected SpannableStringBuilder createAgreementBuilder() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		appendAgreement(builder);
		return builder;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// 先尝试能否取到本机号码，便于后面判断
		if(URSdkHelper.getInstance().getLoginParams()!=null && !TextUtils.isEmpty(URSdkHelper.getInstance().getLoginParams().onePassKey)){
			onePassSdk = OnePassSdkFactory.getInstance(URSdkHelper.getInstance().getProductId());
		}
		// Background lookup: no loading dialog and no callback, so the result is only stored in
		// phoneNumber.
		fetchPhoneNumber( false, null);
		return inflater.inflate(R.layout.urs_fragment_login_type_select, container, false);
	}


	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		toolbarHolder.setTitle("登录");
		logoImage = (ImageView) findViewById(R.id.iv_logo);
		LinearLayout thirdAccountLoginEntrance = (LinearLayout) findViewById(R.id.container_third_account_login_entrance);
        // Returning here also skips the logo, both login buttons and the receiver registration
        // below.
        if (thirdAccountLoginEntrance == null) return;
		if(URSdkHelper.isThirdPartyLoginEnabled()) {
			thirdAccountLoginEntrance.setVisibility(View.VISIBLE);
			URSdkHelper.addThirdPartyLoginView(thirdAccountLoginEntrance);
			thirdAccountLoginEntrance.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(URSdkHelper.messageHandler != null) {
						// With a message handler present, the user must confirm the agreement
						// dialog before third-party login opens.
						showAgreementConfirm((dialogInterface, which) -> launchThirdPartyLogin(dialogInterface, which));
					}else {
						URSdkHelper.showThirdPartyLogin(getActivity(), success -> { });
					}
				}
				private void launchThirdPartyLogin(DialogInterface dialogInterface,int which){
					URSdkHelper.showThirdPartyLogin(getActivity(), success -> { });
				}
			});
		}else{
			thirdAccountLoginEntrance.setVisibility(View.GONE);
		}
		ViewGroup.LayoutParams params = logoImage.getLayoutParams();
        // The logo size comes from sdkHelper's getDismissCode and getSuccessCode values.
        params.width =sdkHelper.getDismissCode();
        params.height =sdkHelper.getSuccessCode();
        logoImage.setLayoutParams(params);
        logoImage.setImageResource(sdkHelper.getLogoResId());
		findViewById(R.id.btn_login_urs).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (URSdkHelper.eventListener != null) {
					URSdkHelper.eventListener.onViewAction(v, "6nzlf8bw", null);
				}
				NavigationHelper.getInstance().startFragmentForResult(UrsLoginTypeSelectFragment.this, UrsMailLoginFragment.class, null, 1001);
			}
		});
		findViewById(R.id.btn_login_mobile).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (URSdkHelper.eventListener != null) {
					URSdkHelper.eventListener.onViewAction(v, "login_1", null);
				}
				if (!TextUtils.isEmpty(phoneNumber)) {
					openQuickMobileLogin();
				} else {
					if (phoneTryPending) {
						// 取号仍在进行中，等回调返回后再跳转
						phoneTryPending = false;
						pendingFallback = true;
						setLoadingText("本机号码校验中..");
						// The lookup callback dismisses this dialog; the 10000 ms timeout ends it
						// if no callback arrives.
						showLoadingWithTimeout(10000);
					} else {
						openMobileLoginCheck();
					}
				}
			}
		});

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("INTENT_PHONE_STATE_PERMISSION_AGREED");
		intentFilter.addAction("INTENT_THIRD_ACCOUNT_LOGIN_SUCCESS");
		// Paired with the unregister call in onDestroyView so the receiver does not outlive the
		// view.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(loginResultReceiver, intentFilter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(loginResultReceiver);
	}

	BroadcastReceiver loginResultReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (TextUtils.equals(action, "INTENT_PHONE_STATE_PERMISSION_AGREED")) {
				// A missing extra counts as refusal and leads to the mobile check page.
				boolean result = intent.getBooleanExtra("request_result", false);
				if (result) {
					// Reruns the lookup with a loading dialog, and getPhoneListener picks the next
					// page from its outcome.
					checkLocalPhoneNumber();
				} else {
					openMobileLoginCheck();
				}
			} else if (TextUtils.equals(action, "INTENT_THIRD_ACCOUNT_LOGIN_SUCCESS")) {
				String code = intent.getStringExtra("code");
				if (!TextUtils.isEmpty(code)) {
					ToastUtils.showToastText(getContext(), "登录成功");
				} else {
					ToastUtils.showToastText(getContext(), "登录失败");
				}
			}
		}
	};

	private void checkLocalPhoneNumber() {
		fetchPhoneNumber( true, getPhoneListener);
	}

	private Callback<String> getPhoneListener = new Callback<String>() {
		@Override
		public void onSuccess(String result) {
			openQuickMobileLogin();
		}

		@Override
		public void onError(int error, String cause) {
			openMobileLoginCheck();
		}
	};

	/**
	 * With noNumberError true the lookup is user-driven: it shows loading and leaves navigation to
	 * the callback. Each early exit reports onError(0, "") to a non-null callback.
	 */
	private void fetchPhoneNumber(boolean noNumberError, Callback<String> callback) {
		if (onePassSdk == null) {
			if (callback != null) {
				callback.onError(0, "");
			}
			return;
		}
		// 未开启本机号码登录时不取号
		if ((URSdkHelper.getInstance().getRetryCount() & 2) == 0) {
			if (callback != null) {
				callback.onError(0, "");
			}
			return;
		}
		canAutoVerify = false;
		if (noNumberError) {
			setLoadingText("本机号码校验中..");
			showLoadingWithTimeout(10 * 1000);
		}
		operatorType = SdkHelper.getOperatorType(getContext());
		if (!OperatorAgreements.operatorTypes.contains(operatorType)) {
			// Closes the loading dialog possibly opened just above before reporting the error.
			dismissDialog();
			if (callback != null) {
				callback.onError(0, "");
			}
			return;
		}
		if (!noNumberError) {
			// Only background lookups are marked pending, so only they can be taken over by a
			// button tap.
			phoneTryPending = true;
		}
		Log.d("ursTest", "tryGetPhoneNumber");
		onePassSdk.tryGetPhoneNumber(new Callback<String>() {
			@Override
			public void onSuccess(String result) {
				// The result can arrive after the fragment is detached, when showing dialogs or
				// navigating from it would fail.
				if (!isAdded()) {
					return;
				}
				phoneTryPending = false;
				if (noNumberError) {
					dismissDialog();
				}
				phoneNumber = result;
				if (callback != null) {
					callback.onSuccess(result);
					// Cleared after the callback has navigated, so the pendingFallback branch
					// below cannot open a second page.
					pendingFallback = false;
				}
				if (pendingFallback) {
					pendingFallback = false;
					openQuickMobileLogin();
					// This path comes from a button tap, so the loading dialog it opened is closed
					// here even though noNumberError is false.
					dismissDialog();
				}

			}

			@Override
			public void onError(int error, String cause) {
				if (!isAdded()) {
					return;
				}
				phoneTryPending = false;
				// Errors always close the dialog, covering both the user-driven lookup and a tap
				// that was waiting.
				dismissDialog();
				if (callback != null) {
					callback.onError(error, cause);
					pendingFallback = false;
				}
				if (pendingFallback) {
					pendingFallback = false;
					openMobileLoginCheck();
				}
				Log.d("ursTest", "onError:" + error + ":" + cause);
			}
		});
	}

	private void openMobileLoginCheck() {
		NavigationHelper.getInstance().startFragmentForResult(UrsLoginTypeSelectFragment.this, UrsMobileLoginCheckFragment.class, null, 1001);
	}

	private void openQuickMobileLogin() {
		Bundle bundle = new Bundle();
		// Uses the operator found when the stored number was looked up.
		bundle.putString("operator_type", operatorType.name());
		bundle.putString("mobile", phoneNumber);
		NavigationHelper.getInstance().startFragmentForResult(UrsLoginTypeSelectFragment.this, QuickMobileLoginFragment.class, bundle, 1001);
	}
}
