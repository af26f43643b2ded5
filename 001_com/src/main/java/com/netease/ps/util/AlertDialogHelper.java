/*
 * Builds AlertDialogs in the theme given at construction and shows them at once, returning the
 * shown dialog so callers can dismiss it.
 */
package com.netease.ps.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** Shows the game center's message and confirm dialogs in the given theme. */
public class AlertDialogHelper {
	private final Context context;
	private final int theme;

	public AlertDialogHelper(Context context, int theme) {
		this.context = context;
		this.theme = theme;
	}

	public AlertDialog showMessage(CharSequence message, CharSequence ok) {
		// The ok button has no listener, so a press only dismisses the dialog.
		return new AlertDialog.Builder(context, theme).setMessage(message).setPositiveButton(ok, null).show();
	}

	public AlertDialog showConfirm(CharSequence message, CharSequence ok, DialogInterface.OnClickListener onOk,
			CharSequence cancel, DialogInterface.OnClickListener onCancel, boolean cancelable,
			DialogInterface.OnCancelListener onCanceled) {
		// onCanceled runs only when a cancelable dialog is cancelled, not on a button press;
		// button presses go to onOk or onCancel.
		return new AlertDialog.Builder(context, theme).setMessage(message).setPositiveButton(ok, onOk)
				.setNegativeButton(cancel, onCancel).setCancelable(cancelable).setOnCancelListener(onCanceled).show();
	}
}
