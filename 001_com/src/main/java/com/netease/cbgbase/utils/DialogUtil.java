/*
 * Shows alert and confirm dialogs through a pluggable Builder. Each overload turns string
 * resources into text and fills in default button labels. Each then calls build(context), which
 * asks the static BuilderCreator for a Builder. By default that is DefaultBuilder, which forwards
 * every setting to a platform AlertDialog.Builder. setBuilderCreator swaps the creator for all
 * later dialogs. The base Builder records each setting in fields with getters, so a custom builder
 * can read them in create().
 */
package com.netease.cbgbase.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

public class DialogUtil {
    /**
     * Each build call gets a fresh DefaultBuilder, so no settings carry over between dialogs.
     */
    private static BuilderCreator builderCreator = new BuilderCreator() {
        @Override
        public Builder build(Context context) {
            return new DefaultBuilder(context);
        }
    };
    

    public static void alert(Context context, @StringRes int messageId) {
        alert(context, context.getResources().getString(messageId));
    }
    
    public static void alert(Context context, String message) {
        // A single-button alert with the default acknowledge label and no click handler.
        alert(context, message, "知道了");
    }
    
    public static void alert(Context context, @StringRes int messageId, @StringRes int buttonId) {
        alert(context, context.getResources().getString(messageId), context.getString(buttonId));
    }
    
    public static void alert(Context context, String message, String buttonText) {
        // The empty title means the four-argument alert shows no title.
        alert(context, "", message, buttonText);
    }

    public static void alert(Context context, @StringRes int titleId, @StringRes int messageId, @StringRes int buttonId) {
        alert(context, context.getResources().getString(titleId), context.getResources().getString(messageId), context.getString(buttonId));
    }

    public static void alert(Context context, String title, String message, String buttonText) {
        Builder builder = build(context)
                .setMessage(message)
                .setPositiveButton(buttonText, null);
        // A title is set only when non-empty, so null and "" both give an untitled dialog.
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        // Shown at once. The dialog is not returned, so callers cannot dismiss it from code.
        builder.create().show();
    }

    public static void alert(Context context, @StringRes int messageId, @StringRes int buttonId, DialogInterface.OnClickListener clickListener) {
        // The resource ids go straight to the builder, which resolves them through its own
        // context.
        build(context)

        .setMessage(messageId)
        .setPositiveButton(buttonId, clickListener).create().show();
    }
    
    public static void alert(Context context, String message, String buttonText, DialogInterface.OnClickListener clickListener) {
        build(context)
        .setMessage(message)
        .setPositiveButton(buttonText, clickListener).create().show();
    }
    
    public static void confirm(Context context, @StringRes int messageId, DialogInterface.OnClickListener clickListener) {
        // Confirm overloads fill in fixed positive and negative labels and a null cancel listener,
        // so cancel only closes the dialog.
        confirm(context, context.getResources().getString(messageId), "确定", "取消", clickListener, null);
    }
    
    public static void confirm(Context context, String message, DialogInterface.OnClickListener clickListener) {
        confirm(context, message, "确定", "取消", clickListener, null);
    }
    
    public static void confirm(Context context, String message, String okText, DialogInterface.OnClickListener clickListener) {
        confirm(context, message, okText, "取消", clickListener, null);
    }
    
    public static void confirm(Context context, @StringRes int messageId, @StringRes int okId, DialogInterface.OnClickListener clickListener) {
        confirm(context, context.getResources().getString(messageId), context.getResources().getString(okId), "取消", clickListener, null);
    }
    
    public static void confirm(Context context, @StringRes int messageId, @StringRes int okId, @StringRes int cancelId, DialogInterface.OnClickListener clickListener) {
        confirm(context, context.getResources().getString(messageId), context.getResources().getString(okId), 
                context.getResources().getString(cancelId), clickListener, null);
    }
    
    public static void confirm(Context context, @StringRes int messageId, @StringRes int okId, @StringRes int cancelId, 
    		DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener) {
        confirm(context, context.getResources().getString(messageId), context.getResources().getString(okId), 
                context.getResources().getString(cancelId), clickListener, cancelListener);
    }
    
    public static void confirm(Context context, String message, String okText, String cancelText, DialogInterface.OnClickListener clickListener) {
        confirm(context, message, okText, cancelText, clickListener, null);
    }
    
    public static void confirm(Context context, String message, String okText, String cancelText, DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener) {
        // Every message-based confirm overload ends here.
        build(context).setMessage(message).setPositiveButton(okText, clickListener).setNegativeButton(cancelText, cancelListener).create().show();
    }
    
    public static void confirm(Context context, View view, DialogInterface.OnClickListener clickListener) {
        // View-based overloads put a custom view where the message would go; they set no message.
        confirm(context, view, "确定", "取消", clickListener, null);
    }

    public static void confirm(Context context, View view, @StringRes int okId, DialogInterface.OnClickListener clickListener) {
        confirm(context, view, context.getResources().getString(okId), clickListener);
    }
    
    public static void confirm(Context context, View view, String okText, DialogInterface.OnClickListener clickListener) {
        confirm(context, view, okText, "取消", clickListener, null);
    }


    public static void confirm(Context context, View view, @StringRes int okId, @StringRes int cancelId, 
    		DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener) {
        confirm(context, view, context.getResources().getString(okId), context.getResources().getString(cancelId), 
                clickListener, cancelListener);
    }
    
    public static void confirm(Context context, View view, @StringRes int okId, @StringRes int cancelId, 
    		DialogInterface.OnClickListener clickListener) {
        confirm(context, view, context.getResources().getString(okId), context.getResources().getString(cancelId), 
                clickListener, null);
    }

    public static void confirm(Context context, View view, String okText, String cancelText, DialogInterface.OnClickListener clickListener) {
        confirm(context, view, okText, cancelText, clickListener, null);
    }
    
    public static void confirm(Context context, View view, String okText, String cancelText, DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener) {
        // Every view-based confirm overload ends here.
        build(context).setView(view)
        .setPositiveButton(okText, clickListener).setNegativeButton(cancelText, cancelListener).create().show();
    }

    // 返回当前BuilderCreator创建的Builder
    public static Builder build(Context context) {
        // The creator must not be null, because it is called without a check.
        return builderCreator.build(context);
    }

    public static void setBuilderCreator(BuilderCreator builderCreator) {
        // One static field, so this changes the builder for every later dialog from this class,
        // whatever the caller.
        DialogUtil.builderCreator = builderCreator;
    }

    public interface BuilderCreator {
        Builder build(Context context);
    }

    public static class DefaultBuilder extends  Builder{
        /**
         * The platform builder that makes the actual dialog. Each override writes here and into
         * the base fields, so the getters match what is shown.
         */
        AlertDialog.Builder alertBuilder;
        public DefaultBuilder(Context context) {
            super(context);
            // The base field initializer has already set mCancelable to false. So unless
            // setCancelable(true) is called, these dialogs do not close on back or an outside
            // touch.
            alertBuilder = new AlertDialog.Builder(context).setCancelable(mCancelable);
        }

        @Override
        public Builder setTitle(int titleId) {
            alertBuilder.setTitle(titleId);
            return super.setTitle(titleId);
        }

        @Override
        public Builder setTitle(CharSequence title) {
            alertBuilder.setTitle(title);
            return super.setTitle(title);
        }

        @Override
        public Builder setMessage(int messageId) {
            alertBuilder.setMessage(messageId);
            return super.setMessage(messageId);
        }

        @Override
        public Builder setMessage(CharSequence message) {
            alertBuilder.setMessage(message);
            return super.setMessage(message);
        }

        @Override
        public Builder setNegativeButton(int negativeId, DialogInterface.OnClickListener onClickListener) {
            alertBuilder.setNegativeButton(negativeId, onClickListener);
            return super.setNegativeButton(negativeId, onClickListener);
        }

        @Override
        public Builder setPositiveButton(int positiveId, DialogInterface.OnClickListener onClickListener) {
            alertBuilder.setPositiveButton(positiveId, onClickListener);
            return super.setPositiveButton(positiveId, onClickListener);
        }

        @Override
        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
            alertBuilder.setNegativeButton(text, onClickListener);
            return super.setNegativeButton(text, onClickListener);
        }

        @Override
        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener onClickListener) {
            alertBuilder.setPositiveButton(text, onClickListener);
            return super.setPositiveButton(text, onClickListener);
        }

        @Override
        public Builder setView(View view) {
            alertBuilder.setView(view);
            return super.setView(view);
        }

        @Override
        public Builder setCancelable(boolean cancelable) {
            alertBuilder.setCancelable(cancelable);
            return super.setCancelable(cancelable);
        }

        @Override
        public Dialog create() {
            // Builds from alertBuilder alone. The text gravity, auto-dismiss flag and positive
            // button colour in the base fields are not applied here.
            return alertBuilder.create();
        }
    }


    /**
     * Holds the settings for one dialog. Each setter returns this for chaining, and create() turns
     * the settings into a Dialog. The int overloads look the resource up through mContext at once,
     * so the stored value is always text.
     */
    public static abstract class Builder {
        protected CharSequence mTitle;
        protected CharSequence mMessage;
        protected CharSequence mOkText;
        protected CharSequence mNegativeText;
        /**
         * False by default: dialogs are not cancellable unless setCancelable(true) is called.
         */
        protected boolean mCancelable = false;
        protected View mView;
        protected DialogInterface.OnClickListener mOnOkClickListener;
        protected DialogInterface.OnClickListener mOnNegativeClickListener;
        /**
         * Exposed through isAutoDismiss; true by default.
         */
        protected boolean mAutoDismiss = true;
        /**
         * NO_GRAVITY leaves text placement to whatever create() does.
         */
        protected int mTextGravity = Gravity.NO_GRAVITY;
        /**
         * -1 means no colour was chosen.
         */
        @ColorRes protected int mPositiveButtonColorRes = -1;

        protected Context mContext;

        public Builder(Context context) {
            this.mContext = context;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(@StringRes int titleId) {
            mTitle = mContext.getResources().getString(titleId);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(@StringRes int messageId) {
            mMessage = mContext.getResources().getString(messageId);
            return this;
        }
        
        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }
        
        /**
         * Only stores the gravity; it has an effect only in a create() that reads getTextGravity.
         */
        public Builder setTextGrivity(int textGravity) {
            mTextGravity = textGravity;
            return this;
        }
        
        public final int getTextGravity() {
            return mTextGravity;
        }

        public Builder setPositiveButton(@StringRes int okId, DialogInterface.OnClickListener listener) {
            mOkText = mContext.getResources().getString(okId);
            mOnOkClickListener = listener;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence okText, DialogInterface.OnClickListener listener) {
            mOkText = okText;
            mOnOkClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(@StringRes int cancelId, DialogInterface.OnClickListener listener) {
            mNegativeText = mContext.getResources().getString(cancelId);
            mOnNegativeClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(CharSequence okText, DialogInterface.OnClickListener listener) {
            // Despite the parameter name, this sets the negative button's text.
            mNegativeText = okText;
            mOnNegativeClickListener = listener;
            return this;
        }
        
        public Builder setAutoDismiss(boolean autoDismiss) {
            mAutoDismiss = autoDismiss;
            return this;
        }

        public Builder setPositiveBtnColorRes(@ColorRes int colorRes) {
            mPositiveButtonColorRes = colorRes;
            return this;
        }

        public final View getView() {
            return mView;
        }

        public final CharSequence getTitle() {
            return mTitle;
        }
        
        public final CharSequence getMessage() {
            return mMessage;
        }
        
        public final CharSequence getPositiveText() {
            return mOkText;
        }

        public final CharSequence getNegativeText() {
            return mNegativeText;
        }
        
        public final DialogInterface.OnClickListener getOnPositiveClickListener() {
            return mOnOkClickListener;
        }

        public final DialogInterface.OnClickListener getOnNegativeClickListener() {
            return mOnNegativeClickListener;
        }

        @ColorRes
        public final int getPositiveButtonColorRes() {
            return mPositiveButtonColorRes;
        }

        /**
         * Each subclass decides how the stored settings become a Dialog.
         */
        public abstract Dialog create();

        public boolean isAutoDismiss() {
            return mAutoDismiss;
        }

        public boolean isCancelable() {
            return mCancelable;
        }
    }
}
