/*
 * Confirm-style dialog that shows either a title and message or a custom view, with up to two
 * buttons, all configured through its nested Builder. The Builder collects texts, listeners and
 * flags, and create() constructs the dialog. onCreate then inflates the layout, picks message or
 * custom-view mode from the builder, and hands the button bar to a ButtonBinder, which a builder
 * may replace. A button click is reported to DialogManager, then the dialog dismisses and calls
 * the builder's listener. Controller fills the same layout from a builder for a caller that hosts
 * the view itself, reusing ButtonBinder and the same dismiss-then-listen order.
 */
package com.netease.cbgbase.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import com.netease.cbgbase.R;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ScreenUtil;
import com.netease.cbgbase.utils.ViewUtils;

/**
 * 自定义对话框
 */
public class CustomDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Source of every setting; onCreate and onClick read from it directly rather than from copies.
     */
    protected Builder mBuilder;
    /**
     * Assigned in onCreate, so null until the dialog is first created; getConfirmButton and
     * getCancelButton return these fields.
     */
    public Button btnCancel, btnConfirm;
    public LinearLayout contentView;
    public View mButtonLine;
    public TextView titleView, messageView;
    /**
     * Taken from the builder at construction. onCreate adds this field's view to contentView, not
     * the builder's.
     */
    public View mView;
    /** Extra params the tracker adds to this dialog's popup events. */
    public HashMap<String, String> extraParams = new HashMap<>();
    /** The server response's popup_type this dialog shows, kept beside extraParams. */
    private int resultCode;

    /**
     * Uses the library's default dialog style resource.
     */
    public CustomDialog(Context context, Builder builder) {
        this(context, builder, R.style.base_WhiteRoundDialogTheme);
    }

    /** Same dialog drawn with another window theme (e.g. a rounder background). */
    public CustomDialog(Context context, Builder builder, int themeResId) {
        super(context, themeResId);
        mBuilder = builder;
        // Cancelable is read from the builder only here, so changing the builder afterwards does
        // not affect this dialog.
        this.setCancelable(mBuilder.isCancelable());
        mView = builder.getView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.base_dialog_custom);

        // The width is 85 percent of the screen width, truncated to whole pixels; for example, a
        // 1080 px wide screen gives 918.
        ViewUtils.setDialogWidth(this, (int) (ScreenUtil.getWidth(getContext()) * 0.85));

        btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnConfirm = (Button) findViewById(R.id.btn_confirm);
        contentView = (LinearLayout) findViewById(R.id.layout_content);
        messageView = (TextView) findViewById(R.id.tv_message);
        titleView = (TextView) findViewById(R.id.tv_title);

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);

        // Either message mode or custom-view mode. In view mode both the title and message views
        // are hidden and the view goes into contentView.
        if (mBuilder.getView() == null) {
            messageView.setText(mBuilder.getMessage());
            //设置文字对齐方式
            if (mBuilder.getTextGravity() > 0) {
                // Gravity is applied only when it is positive, so 0 leaves the layout's own
                // gravity.
                messageView.setGravity(mBuilder.getTextGravity());
            }
            CharSequence charSequence = mBuilder.getTitle();
            // A null or empty title hides the title view. The message colour changes with it: a
            // lone message uses the base text colour, and a message under a title uses a fixed
            // colour.
            if (TextUtils.isEmpty(charSequence)) {
                titleView.setVisibility(View.GONE);
                messageView.setTextColor(ResourceUtil.getColor(R.color.base_textColor));
            } else {
                titleView.setVisibility(View.VISIBLE);
                titleView.setText(charSequence);
                messageView.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            // The mode is chosen from the builder's view, but the view added is mView. So
            // setCustomView or setDialogView before first creation changes the shown view only
            // when the builder already had one.
            messageView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            //添加自定义view
            contentView.addView(mView);
        }
        // line1 is the view that ButtonBinder hides together with the cancel button.
        mButtonLine = findViewById(R.id.line1);
        // The builder's binder (or the plain one) sets the button texts, visibility and colours.
        ButtonBinder binder = mBuilder.buttonBinder != null ? mBuilder.buttonBinder : new ButtonBinder();
        // Binding runs last, after the mode and click listeners are set, so a custom binder sees
        // the finished layout and can restyle it. The decor view contains the whole inflated
        // layout, so both buttons and line1 are found in it.
        binder.bind((ViewGroup) getWindow().getDecorView(), mBuilder);
    }

    /**
     * Sets up the dialog's button bar from its builder; builders can extend it to restyle the
     * buttons after the plain setup.
     */
    public static class ButtonBinder {
        /**
         * Set on each bind call so subclasses can reach the buttons after calling super.bind.
         */
        public Button cancelButton, confirmButton;
        public boolean hasCustomConfirmColor, hasCustomCancelColor;

        /**
         * Button texts always come from the builder. With empty negative text, the cancel button
         * and line1 are hidden and the confirm button gets a single-button colour. The builder's
         * button colour is applied afterwards, so it overrides that colour and marks
         * hasCustomConfirmColor.
         */
        public void bind(ViewGroup buttonBar, DialogHelper.DialogBuilder builder) {
            cancelButton = (Button) buttonBar.findViewById(R.id.btn_cancel);
            confirmButton = (Button) buttonBar.findViewById(R.id.btn_confirm);
            cancelButton.setText(builder.getNegativeText());
            confirmButton.setText(builder.getPositiveText());
            if (TextUtils.isEmpty(builder.getNegativeText())) {
                buttonBar.findViewById(R.id.line1).setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                confirmButton.setTextColor(ContextCompat.getColor(buttonBar.getContext(), R.color.base_btn_custom_dialog));
            }

            //设置按钮颜色
            if (builder.getButtonColor() != -1) {
                // -1 means no custom colour.
                try {
                    confirmButton.setTextColor(builder.getButtonColor());
                    hasCustomConfirmColor = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * getView, getCustomView and getDialogView all return the same field.
     */
    public View getView() {
        return mView;
    }

    /** The custom view shown in place of the message, under the names the subclasses use. */
    public View getCustomView() {
        return mView;
    }

    /**
     * This and setDialogView only change mView, which onCreate adds once, so they have no effect
     * after the dialog has been created.
     */
    public void setCustomView(View view) {
        mView = view;
    }

    public View getDialogView() {
        return mView;
    }

    public void setDialogView(View view) {
        mView = view;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public Builder getBuilder() {
        return mBuilder;
    }

    public Button getConfirmButton() {
        return btnConfirm;
    }

    public Button getCancelButton() {
        return btnCancel;
    }

    /**
     * Both buttons follow the same order: DialogManager is notified with the button constant and
     * the button text, then the dialog dismisses if auto-dismiss is on or no listener is set, and
     * finally the listener runs. With auto-dismiss off and a listener set, the dialog stays open
     * until that listener closes it.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_cancel) {
            DialogManager.getInstance().notifyButton(this, DialogInterface.BUTTON_NEGATIVE, btnCancel.getText());
            if (mBuilder.isAutoDismiss() || mBuilder.getOnNegativeClickListener() == null) {
                this.dismiss();
            }
            if (null != mBuilder.getOnNegativeClickListener()) {
                mBuilder.getOnNegativeClickListener().onClick(this, DialogInterface.BUTTON_NEGATIVE);
            }
        } else if (R.id.btn_confirm == v.getId()) {
            DialogManager.getInstance().notifyButton(this, DialogInterface.BUTTON_POSITIVE, btnConfirm.getText());
            if (mBuilder.isAutoDismiss() || null == mBuilder.getOnPositiveClickListener()) {
                this.dismiss();
            }
            if (null != mBuilder.getOnPositiveClickListener()) {
                mBuilder.getOnPositiveClickListener().onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /**
     * show, hide, dismiss and cancel each catch exceptions from the window layer and only print
     * them, so callers never see these calls fail.
     */
    @Override
    public void show() {
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hide() {
        try {
            super.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cancel() {
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This dialog's content built without a window, for a caller that places contentView itself
     * (e.g. inside a React view): setupViews fills it from the builder, and each button calls the
     * builder's listener with the given DialogInterface, which closes the content.
     */
    public static class Controller implements View.OnClickListener {
        private final Context context;
        private final DialogHelper.DialogBuilder builder;
        private final DialogInterface dialog;
        /**
         * Null until setupViews inflates the layout; the caller attaches this view itself.
         */
        public View contentView;
        public TextView titleView, messageView;

        public Controller(Context context, DialogHelper.DialogBuilder builder, DialogInterface dialog) {
            this.context = context;
            this.builder = builder;
            this.dialog = dialog;
        }

        /**
         * Unlike onCreate, this sets no width, text gravity or message colour, and it reads the
         * custom view through getCustomView. The buttons are wired to this controller after
         * ButtonBinder has set their text.
         */
        public void setupViews() {
            contentView = LayoutInflater.from(context).inflate(R.layout.base_dialog_custom, null);
            messageView = (TextView) contentView.findViewById(R.id.tv_message);
            titleView = (TextView) contentView.findViewById(R.id.tv_title);
            View customView = builder.getCustomView();
            if (customView == null) {
                messageView.setText(builder.getMessage());
                titleView.setText(builder.getTitle());
                titleView.setVisibility(TextUtils.isEmpty(builder.getTitle()) ? View.GONE : View.VISIBLE);
            } else {
                messageView.setVisibility(View.GONE);
                titleView.setVisibility(View.GONE);
                ((LinearLayout) contentView.findViewById(R.id.layout_content)).addView(customView);
            }
            new ButtonBinder().bind((ViewGroup) contentView, builder);
            contentView.findViewById(R.id.btn_cancel).setOnClickListener(this);
            contentView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Any clicked view other than the cancel button counts as the confirm button. The
            // matching listener follows the same dismiss-then-call order as the dialog and closes
            // through the DialogInterface given to the constructor, but no DialogManager
            // notification is sent.
            boolean negative = v.getId() == R.id.btn_cancel;
            DialogInterface.OnClickListener listener = negative ? builder.getNegativeListener() : builder.getPositiveListener();
            if (builder.isAutoDismiss() || listener == null) {
                dialog.dismiss();
            }
            if (listener != null) {
                listener.onClick(dialog, negative ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
            }
        }
    }

    /**
     * create() returns a CustomDialog with the default style. The setters below are re-declared to
     * return Builder, so a chain of calls keeps access to the methods added here.
     */
    public static class Builder extends DialogHelper.DialogBuilder {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public Dialog create() {
            return new CustomDialog(context, this);
        }

        /**
         * Each such override only delegates to the parent setter and returns this.
         */
        @Override
        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(resId, listener);
            return this;
        }

        @SuppressWarnings("SameReturnValue")
        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(resId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(text, listener);
            return this;
        }

        @Override
        public Builder setMessage(int messageId) {
            super.setMessage(messageId);
            return this;
        }

        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setTitle(int titleId) {
            super.setTitle(titleId);
            return this;
        }

        @Override
        public Builder setTitle(CharSequence title) {
            super.setTitle(title);
            return this;
        }

        @Override
        public Builder setCustomView(View v) {
            super.setCustomView(v);
            return this;
        }

        @Override
        public Builder setPositiveText(CharSequence text) {
            super.setPositiveText(text);
            return this;
        }

        @Override
        public Builder setNegativeText(CharSequence text) {
            super.setNegativeText(text);
            return this;
        }

        @Override
        public Builder setPositiveText(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setPositiveText(text, listener);
            return this;
        }

        @Override
        public Builder setNegativeText(CharSequence text, DialogInterface.OnClickListener listener) {
            super.setNegativeText(text, listener);
            return this;
        }

        @Override
        public Builder setAutoDismiss(boolean autoDismiss) {
            super.setAutoDismiss(autoDismiss);
            return this;
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            super.setCancelable(cancelable);
            return this;
        }

        /**
         * setView and setContentView are aliases for setCustomView.
         */
        public Builder setView(View view) {
            setCustomView(view);
            return this;
        }

        public Builder setContentView(View view) {
            setCustomView(view);
            return this;
        }

        /**
         * Optional; when it is null, CustomDialog.onCreate uses a plain ButtonBinder. CustomDialog
         * reads this private field directly, which a nested class is allowed to do.
         */
        private ButtonBinder buttonBinder;

        public Builder setButtonBinder(ButtonBinder binder) {
            buttonBinder = binder;
            return this;
        }

        /**
         * Same as create; it does not show the dialog.
         */
        public Dialog build() {
            return create();
        }

        /**
         * These getters expose fields inherited from DialogHelper.DialogBuilder under the names
         * CustomDialog reads.
         */
        public boolean isCancelable() {
            return cancelable;
        }

        public View getView() {
            return customView;
        }





        /**
         * Returned as stored; CustomDialog treats 0 or less as unset.
         */
        public int getTextGravity() {
            return gravity;
        }


        public DialogInterface.OnClickListener getOnPositiveClickListener() {
            return positiveListener;
        }

        public DialogInterface.OnClickListener getOnNegativeClickListener() {
            return negativeListener;
        }
    }
}
