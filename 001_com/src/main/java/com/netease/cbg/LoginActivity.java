/*
 * Collects an account name, password and optional captcha answer, posts them to a login endpoint,
 * and on success passes the reply to a role-selection screen whose OK result closes this screen
 * with OK too. Area and server come from intent extras, fall back to the shared login info, and
 * can be replaced by picking a server in a list screen opened for result. Views and listeners are
 * rebound on every onResume, while captchaShown and the area and server fields persist across
 * resumes. Captcha visibility follows server replies, which saveCaptchaSetting stores in
 * per-product preferences that initCaptchaFromPrefs reads back. The anonymous path writes the
 * chosen server into the shared login info itself.
 */
package com.netease.cbg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.base.BaseActivity;
import com.netease.cbg.network.ApiClient;
import com.netease.cbg.net.JsonResponseHandler;
import com.netease.cbg.util.AppUtils;
import com.netease.cbg.util.ToastUtil;
import com.netease.cbg.util.UrsAppConfig;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class LoginActivity extends BaseActivity {

	/**
	 * Target area and server ids, set in onCreate from extras and overwritten when a server is
	 * picked in the list screen.
	 */
	int areaId;
	int serverId;

	String areaName;
	String serverName;

	AutoCompleteTextView usernameView = null;
	EditText passwordView = null;
	
	View clearUrsButton = null;
	View clearPasswordButton = null;

	private Button loginButton = null;
	private Button anonyLoginButton = null;

	/**
	 * Sent as cbg_login_ck with both the account and the anonymous login request.
	 */
	private String cbgLoginCk = null;

	/**
	 * Request codes told apart in handleActivityResult; being final and initialised with constants
	 * makes them usable as switch case labels.
	 */
	private final int requestAreaCode = 1;
	private final int requestRoleCode = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login2);
		setTitleText("登录");
		loadIntentExtras();
	}

	/**
	 * Rebinding everything here means area and server fields changed by handleActivityResult show
	 * up once this screen is back in front.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initServerSwitch();
		initUsernameField();
		initClearUrsButton();
		initPasswordField();
		initClearPasswordButton();

		initActionButton();
		initLoginButtons();
		// Runs last so that a captcha already shown before this resume stays visible instead of
		// being hidden.
		initCaptchaFromPrefs();
	}

	/**
	 * Each value falls back to the shared login info when its extra is absent; -1 is the absence
	 * marker for the ids, so an explicit -1 extra also falls back.
	 */
	private void loadIntentExtras() {
		areaId = getIntent().getIntExtra("area_id", -1);
		if (areaId == -1) {
			areaId = CbgApp.loginInfo.areaId;
		}
		serverId = getIntent().getIntExtra("server_id", -1);
		if (serverId == -1) {
			serverId = CbgApp.loginInfo.serverId;
		}
		areaName = getIntent().getStringExtra("area_name");
		if (areaName == null) {
			areaName = CbgApp.loginInfo.areaName;
		}
		serverName = getIntent().getStringExtra("server_name");
		if (serverName == null) {
			serverName = CbgApp.loginInfo.serverName;
		}
	}

	/**
	 * The switch button is hidden when the caller passes server_switchable=false; otherwise it
	 * opens the area list for result under requestAreaCode.
	 */
	private void initServerSwitch() {
		((TextView) findViewById(R.id.area_server)).setText(areaName + "-"
				+ serverName);
		ToastUtil.styleBackground(findViewById(R.id.switch_server_btn_bg).getBackground());
		View switchServerButton = findViewById(R.id.switch_server);
		if (!getIntent().getBooleanExtra("server_switchable", true)) {
			switchServerButton.setVisibility(View.GONE);
		} else {
			switchServerButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(LoginActivity.this,
							AreaListActivity.class);
					intent.putExtra("back_title", "返回");
					intent.putExtra("need_return_result", true);
					startActivityForResult(intent, requestAreaCode);
				}
			});
		}
	}
	
	/**
	 * A stored permanent flag forces the captcha on. Without it the block is hidden only if no
	 * captcha has been shown yet, so one requested by an earlier failed login survives a resume.
	 */
	private void initCaptchaFromPrefs() {
		SharedPreferences prefs = getSharedPreferences("setting_for_product_"
				+ CbgApp.product, MODE_PRIVATE);
		if (prefs.getBoolean("captcha_permanent", false)) {
			showCaptcha(prefs.getString("captcha_url", null));
		} else if (!captchaShown) {
			findViewById(R.id.captcha_layout).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Set once the captcha block is wired and visible and never reset; while true, submitLogin
	 * demands a code of 3 to 6 characters.
	 */
	boolean captchaShown = false;
	/**
	 * The first call wires the refresh link and the image tap to reload, reveals the block and
	 * loads an image; every later call only reloads.
	 */
	private void showCaptcha(String url) {
		// the image is always loaded from the configured captcha address
		final String captchaUrl = CbgApp.config.captchaUrl;
		if (captchaShown) {
			loadCaptcha(captchaUrl);
		} else {
			TextView vUpdate = (TextView) findViewById(R.id.update_captcha);
			// setFlags replaces all paint flags with the underline flag alone.
			vUpdate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
			vUpdate.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadCaptcha(captchaUrl);
				}
			});
			ImageView vImageView = (ImageView) findViewById(R.id.captcha_img);
			vImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					loadCaptcha(captchaUrl);
				}
			});
			findViewById(R.id.captcha_layout).setVisibility(View.VISIBLE);
			loadCaptcha(captchaUrl);
			captchaShown = true;
		}
	}
	
	/**
	 * onStart disables refresh, hides the old image, shows the spinner and clears the typed
	 * answer, so an old answer is not sent against a new image; onFinish hides the spinner and
	 * re-enables refresh after both success and failure.
	 */
	void loadCaptcha(String url) {
		ApiClient.getBinary(url, null, new BinaryHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				ImageView vImageView = (ImageView) findViewById(R.id.captcha_img);
				ProgressBar vProgressBar = (ProgressBar) findViewById(R.id.captcha_loading);
				TextView vUpdate = (TextView) findViewById(R.id.update_captcha);
				EditText vCaptchaRes = (EditText) findViewById(R.id.captcha_value);

				vUpdate.setEnabled(false);
				vImageView.setVisibility(View.GONE);
				vProgressBar.setVisibility(View.VISIBLE);
				vCaptchaRes.setText("");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				ProgressBar vProgressBar = (ProgressBar) findViewById(R.id.captcha_loading);
				TextView vUpdate = (TextView) findViewById(R.id.update_captcha);
				vProgressBar.setVisibility(View.GONE);
				vUpdate.setEnabled(true);
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
				ToastUtil.showToast(LoginActivity.this, "加载验证码失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
				// On failure this never runs, so the image view stays hidden and only the toast
				// appears.
				Bitmap bmpImg = BitmapFactory.decodeByteArray(binaryData, 0,
						binaryData.length);
				ImageView vImageView = (ImageView) findViewById(R.id.captcha_img);
				vImageView.setImageBitmap(bmpImg);
				vImageView.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Reads captcha_permanent from a login reply: "1" stores the flag with captcha_url, any other
	 * value clears the flag. If captcha_permanent is missing, or it is "1" but captcha_url is
	 * missing, the lookup throws before any edit and the preferences stay unchanged.
	 */
	public static void saveCaptchaSetting(Context c, JSONObject obj) {
		try {
			String permanent = obj.getString("captcha_permanent");
			SharedPreferences prefs = c.getSharedPreferences("setting_for_product_"
					+ CbgApp.product, MODE_PRIVATE);
			if (permanent.equals("1")) {
				String captchaUrl = obj.getString("captcha_url");
				prefs.edit().putBoolean("captcha_permanent", true)
						.putString("captcha_url", captchaUrl).commit();
			} else {
				prefs.edit().putBoolean("captcha_permanent", false).commit();
			}
		} catch (JSONException e) {
			// do nothing
		}
	}

	private void initClearUrsButton() {
		clearUrsButton = findViewById(R.id.clear_urs);
		clearUrsButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				usernameView.setText("");
			}
		});
	}

	/**
	 * Domain suggestions for the account field, offered in this order.
	 */
	final static String[] emailDomains = new String[] { "163.com", "qq.com",
			"126.com", "sina.com", "vip.qq.com", "yeah.net", "hotmail.com",
			"vip.163.com", "188.com" };

	private void initUsernameField() {
		ToastUtil.styleIcon((ImageView) findViewById(R.id.username_icon));
		usernameView = (AutoCompleteTextView) findViewById(R.id.login_urs);
		usernameView.setDropDownBackgroundResource(R.drawable.drop_down_bg);
		usernameView.setDropDownVerticalOffset(10);
		usernameView.getText().toString();
		// A threshold of 1 lets suggestions drop down after a single character.
		usernameView.setThreshold(1);
		usernameView.setOnTouchListener(new OnTouchListener() {

			// Returning false lets the normal touch handling, such as placing the cursor, still
			// run.
			public boolean onTouch(View v, MotionEvent event) {
				usernameView.showDropDown();
				return false;
			}

		});
		usernameView.setOnFocusChangeListener(new OnFocusChangeListener() {

			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					usernameView.showDropDown();
				}
			}
		});
		usernameView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					clearUrsButton.setVisibility(View.GONE);
				} else {
					clearUrsButton.setVisibility(View.VISIBLE);
				}
				// A new adapter is set on every text change; it wraps listData itself, so entries
				// added below, after setAdapter, still reach the drop-down.
				List<String> listData = new ArrayList<String>();
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						LoginActivity.this, R.layout.drop_down_item, R.id.text,
						listData);
				usernameView.setAdapter(adapter);
				String string = s.toString().trim();
				if (string.length() == 0) {
					adapter.clear();
					return;
				}
				String[] parts = string.split("@", 2);
				String name = parts[0];
				String domain = "";
				if (2 == parts.length) {
					domain = parts[1];
				}
				for (int i = 0; i < emailDomains.length; i++) {
					if (emailDomains[i].startsWith(domain)
							&& !emailDomains[i].equals(domain)) {
						listData.add(name + "@" + emailDomains[i]);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		usernameView.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Next from the keyboard moves to the password field; returning true consumes
				// every editor action, not only Next.
				if (EditorInfo.IME_ACTION_NEXT == actionId) {
					passwordView.requestFocus();
				}
				return true;
			}
		});
		usernameView.requestFocus();
	}

	private void initClearPasswordButton() {
		clearPasswordButton = findViewById(R.id.clear_password);
		clearPasswordButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				passwordView.setText("");
			}
		});
	}

	/**
	 * The password field's focus listener opens the account field's suggestion drop-down, and its
	 * Next action keeps focus on the password field.
	 */
	private void initPasswordField() {
		ToastUtil.styleIcon((ImageView) findViewById(R.id.password_icon));
		passwordView = (EditText) findViewById(R.id.login_password);
		passwordView.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					usernameView.showDropDown();
				}
			}
		});
		passwordView.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					clearPasswordButton.setVisibility(View.GONE);
				} else {
					clearPasswordButton.setVisibility(View.VISIBLE);
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			public void afterTextChanged(Editable s) {
			}
		});
		passwordView.setOnEditorActionListener(new OnEditorActionListener() {

			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (EditorInfo.IME_ACTION_NEXT == actionId) {
					passwordView.requestFocus();
				}
				return true;
			}
		});
	}

	/**
	 * The title-bar right button and the main login button both go through submitLogin.
	 */
	private void initActionButton() {
		setRightButton("登录", new View.OnClickListener() {

			public void onClick(View v) {
				submitLogin();
			}
		});
	}

	private void initLoginButtons() {
		// themeColor must be hex digits without the leading '#'; parseColor throws
		// IllegalArgumentException for anything it cannot parse.
		findViewById(R.id.login_btn_area).setBackgroundColor(Color.parseColor("#"+CbgApp.config.themeColor));
		loginButton = (Button) findViewById(R.id.login_btn);
		loginButton.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				submitLogin();
			}
		});
		View anonyLoginArea = findViewById(R.id.anony_login_area);
		anonyLoginButton = (Button) findViewById(R.id.anony_login_btn);
		// Anonymous login is hidden when the target server equals the one in the shared login
		// info, or when the caller passes show_anony_login=false.
		if (CbgApp.loginInfo.serverId == serverId) {
			anonyLoginArea.setVisibility(View.GONE);
		} else {
			if (!getIntent().getBooleanExtra("show_anony_login", true)) {
				anonyLoginArea.setVisibility(View.GONE);
			} else {
				anonyLoginArea.setVisibility(View.VISIBLE);
				anonyLoginButton
						.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								anonymousLogin();
							}
						});
			}
		}
	}

	/**
	 * Hides the keyboard, then checks in order: empty username, empty password and, only once a
	 * captcha is shown, a trimmed code of 3 to 6 characters. The first failure shows a toast and
	 * nothing is sent; username and password are not trimmed.
	 */
	void submitLogin() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);

		TextView vUsername = (TextView) findViewById(R.id.login_urs);
		TextView vPassword = (TextView) findViewById(R.id.login_password);
		EditText vCaptcha = (EditText) findViewById(R.id.captcha_value);

		String username = vUsername.getText().toString();
		String password = vPassword.getText().toString();
		String vcode = vCaptcha.getText().toString().trim();

		if (username.length() == 0) {
			ToastUtil.showToast(this, "用户名不能为空");
		} else if (password.length() == 0) {
			ToastUtil.showToast(this, "密码不能为空");
		} else if (captchaShown
				&& (vcode.length() < 3 || vcode.length() > 6)) {
			ToastUtil.showToast(this, "验证码错误");
		} else {
			doLogin(username, password, vcode);
		}
	}
	
	/**
	 * Builds the account-login form and posts it to app_login_check.py under the configured server
	 * URL, showing the loading indicator before the request starts.
	 */
	private void doLogin(String username, String password, String vcode) {
		RequestParams params = new RequestParams();
		params.put("act", "account_login");
		params.put("serverid", String.valueOf(serverId));
		params.put("urs", username);
		params.put("password", password);
		params.put("server_name", serverName);
		params.put("type", "3");
		params.put("app_version", AppUtils.getAppVersion(this));
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("device_version", Build.MODEL);
		params.put("image_value", vcode);
		params.put("cbg_login_ck", cbgLoginCk);

		String ursAppId = UrsAppConfig.getAppId(this);
		String ursAppKey = UrsAppConfig.getAppKey(this);
		// The app id and key are sent only when both are present.
		if (ursAppId != null && ursAppKey != null) {
			params.put("urs_app_id", ursAppId);
			params.put("urs_app_key", ursAppKey);
		}

		JsonResponseHandler jsonHandler = new JsonResponseHandler(this) {
			// Stores the reply's captcha setting, then hands the whole reply plus the current area
			// and server to the role screen, whose OK result also closes this one.
			public void onResultSuccess(JSONObject obj) {
				saveCaptchaSetting(LoginActivity.this, obj);
				Intent intent = new Intent(LoginActivity.this,
						RoleSelectActivity.class);
				intent.putExtra("choose_role_use_type", "1");
				intent.putExtra("account_info_json", obj.toString());
				intent.putExtra("area_id", areaId);
				intent.putExtra("server_id", serverId);
				intent.putExtra("area_name", areaName);
				intent.putExtra("server_name", serverName);
				startActivityForResult(intent, requestRoleCode);
			}

			// Error replies go through three checks in order: a captcha demand, an alert, then
			// default handling. show_captcha "1" either reveals the captcha for the first time or
			// shows captcha_msg and refreshes the image, and both skip the default handler.
			public void onResultError(JSONObject obj) {
				saveCaptchaSetting(LoginActivity.this, obj);
				TextView vUpdate = (TextView) findViewById(R.id.update_captcha);
				try {
					if (obj.getString("show_captcha").equals("1")) {
						String newCaptcha = obj.getString("captcha_url");
						if (!captchaShown) {
							ToastUtil.showToast(LoginActivity.this, "请输入验证码");
							showCaptcha(newCaptcha);
							return;
						} else {
							String msg = obj.getString("captcha_msg");
							ToastUtil.showToast(LoginActivity.this, msg);
							vUpdate.performClick();
							return;
						}
					}
				} catch (JSONException e) {
					// do nothing
				}
				
				// alert 1 shows msg with a button that opens android_mkey_url, or a fixed page
				// when that key is absent; any exception, including a missing alert key, falls
				// through to the steps below.
				try {
					if (obj.getInt("alert") == 1) {
						final String msg = obj.getString("msg");
						String url = obj.has("android_mkey_url")?obj.getString("android_mkey_url"):"http://mkey.163.com";
						final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						new AlertDialog.Builder(LoginActivity.this).setMessage(msg).setPositiveButton("下载密保",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										startActivity(intent);
									}
								}).show();
						return;
					}
				} catch (Exception e) {
					// do nothing
				}
				
				// Any other failed attempt while a captcha is shown also fetches a new image
				// before default handling.
				if (captchaShown) {
					vUpdate.performClick();
				}
				super.onResultError(obj);
			}

		};

		jsonHandler.showLoading("正在登录...", false);

		String appId = CbgApp.config.serverUrl;
		ApiClient.requestUrl(appId + "/app-cgi-bin/app_login_check.py", params,
				jsonHandler);
	}

	/**
	 * Sends no credentials, only the server and device fields, plus the captcha field's trimmed
	 * text whether or not the captcha is visible.
	 */
	void anonymousLogin() {
		final EditText vCaptcha = (EditText) findViewById(R.id.captcha_value);
		String vcode = vCaptcha.getText().toString().trim();

		RequestParams params = new RequestParams();
		params.put("act", "anon_login");
		params.put("serverid", String.valueOf(serverId));
		params.put("type", "3");
		params.put("app_version", AppUtils.getAppVersion(this));
		params.put("os_version", Build.VERSION.RELEASE);
		params.put("device_version", Build.MODEL);
		params.put("image_value", vcode);
		params.put("cbg_login_ck", cbgLoginCk);

		JsonResponseHandler jsonHandler = new JsonResponseHandler(this) {
			// Records the chosen area and server in the shared login info, clears account and role
			// info, saves it, then closes with OK.
			public void onResultSuccess(JSONObject json) {
				saveCaptchaSetting(LoginActivity.this, json);
				CbgApp.loginInfo.areaId = areaId;
				CbgApp.loginInfo.areaName = areaName;
				CbgApp.loginInfo.serverId = serverId;
				CbgApp.loginInfo.serverName = serverName;
				CbgApp.loginInfo.accountInfo = null;
				CbgApp.loginInfo.roleInfo = null;
				CbgApp.saveLoginInfo(LoginActivity.this);
				setResult(RESULT_OK);
				finish();
			}

			public void onResultError(JSONObject obj) {
				saveCaptchaSetting(LoginActivity.this, obj);
				// Default error handling runs when reading a field throws or when show_captcha is
				// present but not "1".
				try {
					if (obj.getString("show_captcha").equals("1")) {
						String newCaptcha = obj.getString("captcha_url");
						String msg = obj.getString("captcha_msg");

						ToastUtil.showToast(LoginActivity.this, msg);

						// When the captcha is already shown, this only reloads the image.
						showCaptcha(newCaptcha);
					} else {
						super.onResultError(obj);
					}
				} catch (JSONException e) {
					super.onResultError(obj);
				}
			}

		};

		jsonHandler.showLoading("正在登录...", false);

		ApiClient.requestApi("app_login.py", params, jsonHandler);
	}

	/**
	 * On RESULT_OK from the area list the data intent must carry extras; missing area_id or
	 * server_id read as 0.
	 */
	@Override
	protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case requestAreaCode:
			if (resultCode == Activity.RESULT_OK) {
				final Bundle extras = data.getExtras();
				areaId = extras.getInt("area_id");
				serverId = extras.getInt("server_id");
				areaName = extras.getString("area_name");
				serverName = extras.getString("server_name");
			}
			break;
		// An OK from the role screen means login is complete, so this screen passes OK back to its
		// own caller.
		case requestRoleCode:
			if (resultCode == Activity.RESULT_OK) {
				setResult(RESULT_OK);
				finish();
			}
			break;
		}
	}

	/**
	 * Every close, including those after a login, uses the slide-down exit animation with no enter
	 * animation.
	 */
	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, R.anim.down_out);
	}
}
