/*
 * Two-button dialog with an optional title. Its text, labels and click handlers all come from one
 * TitleMsgOptions object kept in a static field. onCreateView reads the options to fill the view,
 * and a click dismisses the dialog, calls onLeftClick or onRightClick, and then clears the
 * options.
 */
package com.netease.epay.brick.stface.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.netease.epay.brick.stface.R;

public class TitleMsg2BtnFragment extends BaseDialogFragment implements View.OnClickListener {

	private static TitleMsgOptions listener;

	public static TitleMsg2BtnFragment newInstance(TitleMsgOptions options) {
		listener = options;
		return new TitleMsg2BtnFragment();
	}

	@Override
	public void onClick(View v) {
		dismissAllowingStateLoss();
		if (listener == null) {
			return;
		}
		if (v.getId() == R.id.btn_twobtnmsg_dialog_left) {
			listener.onLeftClick();
		} else {
			listener.onRightClick();
		}
		listener = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.epaystface_frag_titlemsg2btn, null);

		TextView msgTV = view.findViewById(R.id.tv_titlemsg_msg);
		TextView tvTitle = view.findViewById(R.id.tv_titlemsg_title);

		// With no options there is nothing to show, so the dialog dismisses itself and returns the
		// unfilled layout.
		if (listener == null) {
			dismissAllowingStateLoss();
			return view;
		}

		msgTV.setText(listener.getMessage());

		// An empty title hides the title view instead of leaving a blank line.
		if (TextUtils.isEmpty(listener.getTitle())) {
			tvTitle.setVisibility(View.GONE);
		} else {
			tvTitle.setText(listener.getTitle());
		}

		Button leftBtn = view.findViewById(R.id.btn_twobtnmsg_dialog_left);
		Button rightBtn = view.findViewById(R.id.btn_twobtnmsg_dialog_right);
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);

		leftBtn.setText(listener.getLeftText());
		rightBtn.setText(listener.getRightText());

		return view;
	}

	/**
	 * Supplies the dialog's contents. The base message, title and click methods throw
	 * NullPointerException unless they are overridden, while the button labels default to confirm
	 * on the right and cancel on the left.
	 */
	public static class TitleMsgOptions {

		public String getMessage() {
			throw null;
		};

		public String getTitle() {
			throw null;
		};

		public String getRightText() {
			return "确定";
		}

		public String getLeftText() {
			return "取消";
		}

		public void onRightClick() {
			throw null;
		}

		public void onLeftClick() {
			throw null;
		}

	}

}
