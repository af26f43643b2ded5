/*
 * Shows a dialog that takes either a password or, when built with a phone number, an SMS code, and
 * reports the result to a PasswordListener. A finished entry goes to onPasswordEntered. The cancel
 * button, the keyboard's back key and the system back key all lead to onCancel. onCreate inflates
 * the layout, adapts it for SMS mode and wires every listener, so any listener that onCreate reads
 * must be set before the dialog is created. Description text set before onCreate is held in
 * pending fields and applied at the end of onCreate; later calls write to the views directly.
 */
package app.password;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.common.BaseDialog;
import com.netease.cbgbase.widget.pswdialog.OnPasswordInputFinish;
import com.netease.cbgbase.widget.pswdialog.PasswordView;

public class PasswordDialog extends BaseDialog {
	private com.netease.cbgbase.widget.pswdialog.PasswordView passwordView;

	private TextView errorTextView;

	private PasswordListener passwordListener;
	private WindowListener windowListener;
	private KeyClickListener keyClickListener;

	private String phoneNumber;

	// 1: 密码输入, 2: 短信验证码输入
	private int mode;

	/**
	 * These hold descriptions passed in before onCreate has assigned passwordView, and onCreate
	 * applies them only when they are non-empty.
	 */
	private String pendingDesc;
	private String pendingDesc2;

	public PasswordDialog(Activity activity) {
		super(activity);
		mode = 1;
	}

	/**
	 * Puts the dialog in SMS mode; phoneNumber is read only in onCreate, where it fills the title.
	 */
	public PasswordDialog(Activity activity, String phoneNumber) {
		super(activity);
		mode = 2;
		this.phoneNumber = phoneNumber;
	}

	public void setPasswordListener(PasswordListener passwordListener) {
		this.passwordListener = passwordListener;
	}

	public void setWindowListener(WindowListener windowListener) {
		this.windowListener = windowListener;
	}

	public void setKeyClickListener(KeyClickListener keyClickListener) {
		this.keyClickListener = keyClickListener;
	}

	/**
	 * Reports onCancel after the base back handling, so the listener hears the same event as from
	 * the two cancel views wired in onCreate.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (passwordListener != null) {
			passwordListener.onCancel();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_pop_enter_password);
		passwordView = findViewById(R.id.pwd_view);
		// SMS mode reuses the password layout: it flags the view as SMS mode, fills the title with
		// the phone number, and makes the description and send-SMS views visible.
		if (mode == 2) {
			passwordView.isSmsMode = true;
			TextView titleView = passwordView.findViewById(R.id.tv_verify_dialog_title);
			titleView.setText(String.format("\u624b\u673a\u9a8c\u8bc1\u7801\u5df2\u53d1\u9001\u81f3\u60a8\u7684\u624b\u673a%s",
					phoneNumber));
			TextView descView = passwordView.findViewById(R.id.tv_verify_desc);
			descView.setVisibility(View.VISIBLE);
			descView.setText("\u4e3a\u4fdd\u969c\u60a8\u7684\u7269\u54c1\u5b89\u5168\uff0c\u8bf7\u8f93\u5165\u60a8\u7684\u624b\u673a\u9a8c\u8bc1\u7801");
			passwordView.findViewById(R.id.tv_send_sms).setVisibility(View.VISIBLE);
		}
		errorTextView = passwordView.getTextErrorPsw();
		passwordView.setOnFinishInput(new OnPasswordInputFinish() {
			@Override
			public void inputFinish(String password) {
				if (passwordListener != null) {
					passwordListener.onPasswordEntered(password);
				}
			}
		});
		passwordView.getBtnCancel().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();
				if (passwordListener != null) {
					passwordListener.onCancel();
				}
			}
		});

		passwordView.getVirtualKeyboardView().getLayoutBack().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				if (passwordListener != null) {
					passwordListener.onCancel();
				}
			}
		});

		// Runs on every dismissal, whatever its cause, hiding the keyboard and the error text so a
		// dialog shown again starts without a stale error. Setting this replaces any dismiss
		// listener set on the dialog earlier.
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideKeyboard();
				getErrorTextView().setVisibility(View.INVISIBLE);

			}
		});

		// The two extra keys report the fixed names godlike and mkey to the KeyClickListener.
		passwordView.godLikeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyClickListener != null) {
					keyClickListener.onKeyClick("godlike");
				}
			}
		});

		passwordView.mKeyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (keyClickListener != null) {
					keyClickListener.onKeyClick("mkey");
				}
			}
		});

		// The window listener is called only here, so it must be set before the dialog is created
		// to be notified.
		if (windowListener != null) {
			windowListener.onWindowReady(getWindow());
		}

		// This is applied after the SMS setup above, so a pending description replaces the default
		// SMS description text.
		if (!TextUtils.isEmpty(pendingDesc)) {
			setVerifyDesc(pendingDesc);
		}
		if (!TextUtils.isEmpty(pendingDesc2)) {
			setVerifyDesc2(pendingDesc2);
		}
	}

	public void hideKeyboard() {
		passwordView.hideKeyboard();
	}

	public TextView getSendSmsButton() {
		return passwordView.getSendSmsBtn();
	}

	public TextView getErrorTextView() {
		return errorTextView;
	}

	/**
	 * Both setters use passwordView directly, so unlike setVerifyDesc they need onCreate to have
	 * run first.
	 */
	public void setGodLikeVisible(boolean visible){
		passwordView.setGodLikeShow(visible);
	}

	public void setMKeyVisible(boolean visible){
		passwordView.setMKeyShow(visible);
	}

	/**
	 * An empty or null description hides the view with GONE rather than leaving blank space;
	 * before onCreate the value is only stored.
	 */
	public void setVerifyDesc(String desc){
		if (passwordView!=null) {
			TextView textView = passwordView.findViewById(R.id.tv_verify_desc);
			if (TextUtils.isEmpty(desc)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
			}
			textView.setText(desc);
		} else {
			pendingDesc = desc;
		}
	}

	public void setVerifyDesc2(String desc) {
		if (passwordView != null) {
			TextView textView = passwordView.findViewById(R.id.tv_verify_desc2);
			if (TextUtils.isEmpty(desc)) {
				textView.setVisibility(View.GONE);
			} else {
				textView.setVisibility(View.VISIBLE);
			}
			textView.setText(desc);
		} else {
			pendingDesc2 = desc;
		}
	}

	public interface PasswordListener {
		void onPasswordEntered(String password);
		void onCancel();
	}

	public interface WindowListener {
		void onWindowReady(Window window);
	}

	public interface KeyClickListener {
		void onKeyClick(String keyName);
	}
}
