/*
 * Builds the whole password sheet in code, top to bottom in the order views are added, and keeps
 * the typed digits in one buffer. Each key of the inner keyboard calls onKey, which edits the
 * buffer, redraws the six boxes and calls the listener once a digit brings the length to six.
 * Callers reach the cancel, error, SMS and close-key views through getters to attach their own
 * handlers.
 */
package com.netease.cbgbase.widget.pswdialog;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.DisplayUtil;

/**
 * Six-digit password entry with its own number keyboard: a title and two description lines, the
 * six boxes, an error line, the "send SMS" and other-way links, a cancel button and the keyboard.
 * When the sixth digit is typed the listener gets the password.
 */
public class PasswordView extends LinearLayout {
    private static final int LENGTH = 6;

    /**
     * mTvGodlike and godLikeView, and likewise mTvMKey and mKeyView, name the same two views.
     */
    public TextView mTvGodlike;
    public TextView mTvMKey;
    public TextView godLikeView;
    public TextView mKeyView;
    /**
     * When true the boxes show the typed digits; otherwise each filled box shows a dot.
     */
    public boolean isSmsMode;

    private final TextView[] boxes = new TextView[LENGTH];
    /**
     * Typed digits, at most LENGTH of them.
     */
    private final StringBuilder input = new StringBuilder();
    private final TextView tvError;
    private final TextView tvSendSms;
    private final TextView btnCancel;
    private final VirtualKeyboardView keyboardView;
    private OnPasswordInputFinish onFinishInput;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int pad = DisplayUtil.dpToPx(context, 12);
        setPadding(pad, pad, pad, 0);

        btnCancel = text(context, "取消", 14);
        btnCancel.setGravity(Gravity.END);
        addView(btnCancel);
        TextView title = text(context, "请输入支付密码", 16);
        // Ids from the resources let other code find these views with findViewById.
        title.setId(R.id.tv_verify_dialog_title);
        addView(title);
        TextView desc = text(context, "", 13);
        desc.setId(R.id.tv_verify_desc);
        desc.setVisibility(GONE);
        addView(desc);
        TextView desc2 = text(context, "", 13);
        desc2.setId(R.id.tv_verify_desc2);
        desc2.setVisibility(GONE);
        addView(desc2);

        LinearLayout boxRow = new LinearLayout(context);
        int size = DisplayUtil.dpToPx(context, 40);
        for (int i = 0; i < LENGTH; i++) {
            boxes[i] = text(context, "", 20);
            boxes[i].setBackgroundColor(Color.parseColor("#eeeeee"));
            LayoutParams lp = new LayoutParams(0, size, 1);
            // These side margins are raw pixels, not dp.
            lp.setMargins(2, pad / 2, 2, pad / 2);
            boxRow.addView(boxes[i], lp);
        }
        addView(boxRow);

        tvError = text(context, "密码错误，请重新输入", 13);
        tvError.setTextColor(Color.RED);
        // INVISIBLE rather than GONE keeps the line's space, so showing the error does not move
        // the rows below.
        tvError.setVisibility(INVISIBLE);
        addView(tvError);
        tvSendSms = text(context, "重新发送验证码", 13);
        tvSendSms.setId(R.id.tv_send_sms);
        tvSendSms.setVisibility(GONE);
        addView(tvSendSms);

        LinearLayout ways = new LinearLayout(context);
        mTvGodlike = text(context, "使用将军令", 13);
        mTvMKey = text(context, "使用手机令牌", 13);
        godLikeView = mTvGodlike;
        mKeyView = mTvMKey;
        mTvGodlike.setVisibility(GONE);
        mTvMKey.setVisibility(GONE);
        ways.addView(mTvGodlike, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ways.addView(mTvMKey, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(ways);

        keyboardView = new VirtualKeyboardView(context);
        addView(keyboardView);
    }

    /**
     * Text size in sp, dark text, centred; shared by every label and key.
     */
    private static TextView text(Context context, String text, int sp) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor("#333333"));
        view.setGravity(Gravity.CENTER);
        return view;
    }

    /**
     * A null key deletes the last digit; a digit is added only while fewer than six are typed, and
     * a seventh is ignored without a redraw.
     */
    private void onKey(String key) {
        if (key == null) {
            if (input.length() > 0) {
                input.deleteCharAt(input.length() - 1);
            }
        } else if (input.length() < LENGTH) {
            input.append(key);
        } else {
            return;
        }
        for (int i = 0; i < LENGTH; i++) {
            boxes[i].setText(i < input.length() ? (isSmsMode ? String.valueOf(input.charAt(i)) : "●") : "");
        }
        // Only an added digit can finish: five digits then 7 sends the six-character string once,
        // later digits are ignored, and a delete never reports.
        if (key != null && input.length() == LENGTH && onFinishInput != null) {
            onFinishInput.inputFinish(input.toString());
        }
    }

    public void setOnFinishInput(OnPasswordInputFinish onFinishInput) {
        this.onFinishInput = onFinishInput;
    }

    /**
     * onKey(null) on the empty buffer deletes nothing and only redraws the boxes blank.
     */
    public void clearPsw() {
        input.setLength(0);
        onKey(null);
    }

    public TextView getTextErrorPsw() {
        return tvError;
    }

    public TextView getBtnCancel() {
        return btnCancel;
    }

    public TextView getSendSmsBtn() {
        return tvSendSms;
    }

    public VirtualKeyboardView getVirtualKeyboardView() {
        return keyboardView;
    }

    public void setGodLikeShow(boolean show) {
        mTvGodlike.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMKeyShow(boolean show) {
        mTvMKey.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Hides the keyboard with GONE, so the sheet shrinks by its height.
     */
    public void hideKeyboard() {
        keyboardView.setVisibility(GONE);
    }

    /** Digits 1-9, a key that closes the entry, 0 and delete. */
    public class VirtualKeyboardView extends LinearLayout {
        private final TextView layoutBack;

        VirtualKeyboardView(Context context) {
            super(context);
            setOrientation(VERTICAL);
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(3);
            int height = DisplayUtil.dpToPx(context, 48);
            // Twelve keys fill a 3 by 4 grid; the empty string marks the close key, labelled 收起,
            // and ⌫ deletes.
            String[] keys = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "⌫"};
            TextView back = null;
            for (final String key : keys) {
                TextView keyView = text(context, key.isEmpty() ? "收起" : key, 20);
                GridLayout.LayoutParams lp = new GridLayout.LayoutParams(
                        GridLayout.spec(GridLayout.UNDEFINED), GridLayout.spec(GridLayout.UNDEFINED, 1f));
                lp.width = 0;
                lp.height = height;
                grid.addView(keyView, lp);
                // The close key gets no listener here; callers attach one through getLayoutBack.
                if (key.isEmpty()) {
                    back = keyView;
                } else {
                    keyView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The inner class is not static, so its keys reach the outer onKey; ⌫
                            // is passed as null, the delete signal.
                            onKey("⌫".equals(key) ? null : key);
                        }
                    });
                }
            }
            layoutBack = back;
            addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        /** The key that closes the entry. */
        public View getLayoutBack() {
            return layoutBack;
        }
    }
}
