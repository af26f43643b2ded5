/*
 * Builds and shows a two-button confirm dialog from stored texts, creating a new dialog on each
 * show(). Either button cancels the dialog and then calls the matching method of the click
 * listener. The back key cancels it and calls the back-key listener.
 */
package com.netease.cbg.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.netease.cbg.R;

public class CbgConfirmDialog {
	private Context mCtx;
	private String mTitle;
	private String mMessage;
	private String mLeftBtnText;
	private String mRightBtnText;
	private boolean mCacelable = true;

	private CbgConfirmDialogClickListener mListener = null;
	private CbgConfirmDialogBackKeyListener mBackKeyListener = null;

	public interface CbgConfirmDialogClickListener {
		public void onLeftButtonClick();
		public void onRightButtonClick();
	}

	public interface CbgConfirmDialogBackKeyListener {
		public void onBackKeyClick();
	}

	public CbgConfirmDialog(Context ctx, String title,
			String message, String leftBtnText, String rightBtnText) {
		mCtx = ctx;
		mTitle = title;
		mMessage = message;
		mLeftBtnText = leftBtnText;
		mRightBtnText = rightBtnText;
	}

	public CbgConfirmDialog(Context ctx, String title, String message,
			String leftBtnText, String rightBtnText,
			boolean cacelable) {
		this(ctx, title, message, leftBtnText, rightBtnText);
		mCacelable = cacelable;
	}

	public void show(){
		final AlertDialog dialog = (new AlertDialog.Builder(mCtx, R.style.CbgDialog)).create();
		dialog.setCancelable(mCacelable);
		dialog.show();

		// Set after show(), since the AlertDialog installs its own layout when it is first shown.
		dialog.setContentView(R.layout.confirm_dialog);

		TextView titleView = (TextView) dialog.findViewById(R.id.confirm_title);
		titleView.setText(mTitle);
		// A null or empty title removes the title view entirely, which gives a message-only
		// confirmation.
		if(mTitle == null || "".equals(mTitle)) {
		    titleView.setVisibility(View.GONE);
		}

		TextView msgView = (TextView) dialog.findViewById(R.id.confirm_msg);
		msgView.setText(mMessage);

		Button leftBtn = (Button) dialog.findViewById(R.id.confirm_left_btn);
		leftBtn.setText(mLeftBtnText);

		Button rightBtn = (Button) dialog.findViewById(R.id.confirm_right_btn);
		rightBtn.setText(mRightBtnText);

		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both buttons cancel before notifying, so code run by the listener finds the
				// dialog already closing.
				dialog.cancel();
				if(mListener != null) {
					mListener.onLeftButtonClick();
				}
			}
		});

		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				if(mListener != null) {
					mListener.onRightButtonClick();
				}
			}
		});

        // Both listener fields are read only when an event happens, so setClickListener and
        // setBackKeyClickListener may be called before or after show().
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.cancel();
                    if(mBackKeyListener != null) {
                        mBackKeyListener.onBackKeyClick();
                    }
                }
                // Returning true for every key means the dialog's own key handling never runs. The
                // back key closes the dialog through the cancel() above, even when it was built
                // non-cancelable.
                return true;
            }
        });
	}

	public void setClickListener(CbgConfirmDialogClickListener listener) {
		mListener = listener;
	}

	public void setBackKeyClickListener(CbgConfirmDialogBackKeyListener listener) {
		mBackKeyListener = listener;
	}
}
