/*
 * Builds and shows a one-button alert from a stored title, message and button text, and each
 * show() creates a fresh dialog. The button cancels the dialog and then calls the optional click
 * listener.
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;

public class CbgAlertDialog {
	private Context mCtx;
	private String mTitle;
	private String mMessage;
	private String mBtnText;
	private boolean mCancelable = true;

	private CbgAlertDialogClickListener mListener = null;
	private DialogInterface.OnCancelListener mCancelListener = null;

	public interface CbgAlertDialogClickListener {
		void onClick();
	}

	public CbgAlertDialog(Context ctx, String title, String message, String btnText) {
		mCtx = ctx;
		mTitle = title;
		mMessage = message;
		mBtnText = btnText;
	}

	public CbgAlertDialog(Context ctx, String title, String message, String btnText, boolean cancelable){
		this(ctx, title, message, btnText);

		mCancelable = cancelable;
	}

	public void show() {
		final AlertDialog dialog = (new AlertDialog.Builder(mCtx, R.style.CbgDialog)).create();
		// The cancel listener is read here, so setOnCancelListener must come before show(). It
		// also fires when the button is pressed, since the button calls cancel().
		if (mCancelListener != null) {
			dialog.setOnCancelListener(mCancelListener);
		}
		dialog.setCancelable(mCancelable);
		dialog.show();

		// The custom layout is set after show(), since an AlertDialog installs its own layout when
		// it is first shown.
		dialog.setContentView(R.layout.alert_dialog);

		TextView titleView = (TextView) dialog.findViewById(R.id.alert_title);
		titleView.setText(mTitle);

		TextView msgView = (TextView) dialog.findViewById(R.id.alert_msg);
		msgView.setText(mMessage);

		Button btn = (Button) dialog.findViewById(R.id.alert_btn);
		btn.setText(mBtnText);

		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				// mListener is read at click time, so setClickListener still takes effect if
				// called after show().
				if (mListener != null) mListener.onClick();
			}
		});
	}

	public void setClickListener(CbgAlertDialogClickListener listener) {
		mListener = listener;
	}

	public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
		mCancelListener = listener;
	}
}
