/*
 * Builds and shows app dialogs through a factory that can be swapped. Each helper that makes a
 * dialog calls builder(), which asks the current DialogBuilderFactory for a DialogBuilder. The
 * helper then chains setters for message, title, button texts, listeners and layout flags, and
 * ends with create(); every helper except createDialog also calls show(). DialogBuilder only
 * records settings and exposes them through getters, and a concrete subclass's create() turns them
 * into a Dialog. setFactory affects only builders made after it runs, and CustomDialogView lets an
 * implementation adjust a root ViewGroup using the builder's settings and return the dialog's
 * buttons.
 */
package com.netease.cbgbase.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.netease.cbgbase.R;

import ui.richtext.UrlClickListener;

public class DialogHelper {
    /**
     * Default factory, which returns a new CustomDialog builder on each call. It is static and
     * shared by every helper in this class until setFactory replaces it.
     */
    private static DialogBuilderFactory factory = new DialogBuilderFactory() {
        @Override
        public DialogBuilder build(Context context) {
            return new com.netease.cbgbase.dialog.CustomDialog.Builder(context);
        }
    };

    /**
     * Shows text as the message, with an empty title and empty positive button text; no listener
     * is attached.
     */
    public static void showMessage(Context context, String text) {
        showMessageWithTitle(context, text, "");
    }

    /**
     * text becomes the message and split becomes the positive button's text, passed through
     * showTitled with an empty title.
     */
    public static void showMessageWithTitle(Context context, String text, String split) {
        showTitled(context, "", text, split);
    }

    /**
     * The positive button gets split as its text and a null listener. The title is set only when
     * non-empty, so "" or null leaves the builder's title at null.
     */
    public static void showTitled(Context context, String title, String text, String split) {
        final DialogBuilder builder = builder(context)
                .setMessage(text)
                .setPositiveButton(split, null);
        if (!TextUtils.isEmpty(title))
            builder.setTitle(title);
        builder.create().show();
    }

    /**
     * Shows view as the custom content with empty texts on both buttons; listener goes to the
     * positive button only.
     */
    public static void showViewDialog(Context context, View view, DialogInterface.OnClickListener listener) {
        showViewFullDialog(context, view, "", "", listener, null);
    }

    /**
     * title reaches showDialogWithButtons as the message, with empty positive and negative texts;
     * okListener is bound to the positive button.
     */
    public static void showOkDialog(Context context, String title,
                                    DialogInterface.OnClickListener okListener) {
        showDialogWithButtons(context, title, "", "", okListener, null);
    }

    /**
     * Same path as showOkDialog, but btnText is placed on the positive button.
     */
    public static void showOkDialogWithTitle(Context context, String title, String btnText,
                                             DialogInterface.OnClickListener okListener) {
        showDialogWithButtons(context, title, btnText, "", okListener, null);
    }

    /**
     * Builds the dialog without calling show(), so the caller must show it. leftButton and
     * leftClick map to the positive button, and rightButton and rightClick to the negative one. An
     * outside touch is not allowed to close it, the full-width flag is set, and gravity is stored
     * through setGravity.
     */
    public static Dialog createDialog(Context context, String content, String leftButton,
                                      String rightButton,
                                      DialogInterface.OnClickListener leftClick,
                                      DialogInterface.OnClickListener rightClick, UrlClickListener showListener, @ColorInt int buttonColor, int gravity) {
        return builder(context).setMessage(content)
                .setPositiveButton(leftButton, leftClick)
                .setNegativeButton(rightButton, rightClick)
                .setButtonColor(buttonColor)
                .setCancelableOutside(false)
                .setGravity(gravity)
                .setFullWidth(true)
                .setShowListener(showListener)
                .create();
    }

    /**
     * Shows content with an empty-text positive button that has no listener. The button color
     * comes from the base_colorPrimary color resource, resolved here to a color int, and outside
     * touches are not allowed to close the dialog.
     */
    public static void showPrimaryDialog(Context context, String content, UrlClickListener showListener) {
        builder(context).setMessage(content)
                .setPositiveButton("", null)
                .setButtonColor(context.getResources().getColor(R.color.base_colorPrimary))
                .setCancelableOutside(false)
                .setFullWidth(true)
                .setShowListener(showListener)
                .create()
                .show();
    }

    /**
     * Same chain as createDialog without gravity, shown at once. cancelable drives only the
     * outside-touch flag; setCancelable is not called, so the builder's cancelable field stays
     * false.
     */
    public static void showFullDialog(Context context, String content, String leftButton,
                                      String rightButton,
                                      DialogInterface.OnClickListener leftClick,
                                      DialogInterface.OnClickListener rightClick, UrlClickListener showListener,
                                      boolean cancelable, @ColorInt int buttonColor) {
        DialogHelper.builder(context)
                .setMessage(content)
                .setPositiveButton(leftButton, leftClick)
                .setNegativeButton(rightButton, rightClick)
                .setButtonColor(buttonColor)
                .setCancelableOutside(cancelable)
                .setFullWidth(true)
                .setShowListener(showListener)
                .create()
                .show();
    }


    /**
     * One-button form: only the positive button is set, so negativeText stays null rather than
     * empty.
     */
    public static void showConfirmDialog(Context context, String content, String leftButton,
                                         DialogInterface.OnClickListener leftClick) {
        builder(context)
                .setMessage(content)
                .setPositiveButton(leftButton, leftClick)
                .create()
                .show();
    }

    /** As above, with a second button that only closes the dialog. */
    public static void showConfirmDialog(Context context, String content, String leftButton, String rightButton,
                                         DialogInterface.OnClickListener leftClick) {
        showDialogWithButtons(context, content, leftButton, rightButton, leftClick, null);
    }

    /**
     * Single place where helpers get a builder, so a factory installed with setFactory changes all
     * of them. With the default factory each call returns a fresh builder.
     */
    public static DialogBuilder builder(Context context) {
        return factory.build(context);
    }

    /**
     * Resolves the three string resources before showing, so an unknown id throws
     * Resources.NotFoundException here. Through showThreeButtonDialog, left becomes the positive
     * button with listener and mid becomes the negative button without one.
     */
    public static void showThreeButtonResDialog(Context context, @StringRes int msgResId, @StringRes int leftText,
                                                @StringRes int midText, DialogInterface.OnClickListener listener) {
        String msg = context.getResources().getString(msgResId);
        String left = context.getResources().getString(leftText);
        String mid = context.getResources().getString(midText);
        showThreeButtonDialog(context, msg, left, mid, listener);
    }

    /**
     * msg reaches the dialog as its message by way of showOkDialogWithTitle's title argument, and
     * resId's text is placed on the positive button.
     */
    public static void showTwoButtonResDialog(Context context, @StringRes int msgResId,
                                              @StringRes int resId, DialogInterface.OnClickListener listener) {
        String msg = context.getResources().getString(msgResId);
        String btnText = context.getResources().getString(resId);
        showOkDialogWithTitle(context, msg, btnText, listener);
    }


    /**
     * The resolved text is shown as the message with empty button texts, and listener is attached
     * to the positive button.
     */
    public static void showOneButtonResDialog(Context context, @StringRes int resId,
                                              DialogInterface.OnClickListener listener) {
        String msg = context.getResources().getString(resId);
        showOkDialog(context, msg, listener);
    }

    /**
     * The negative button gets negativeText but no listener.
     */
    public static void showViewTwoButtonDialog(Context context, View contentView, String positiveText, String negativeText,
                                               DialogInterface.OnClickListener positiveClickListener) {
        showViewFullDialog(context, contentView, positiveText, negativeText, positiveClickListener, null);
    }

    /**
     * Passes contentView to setCustomView; no message or title is set here.
     */
    public static void showViewFullDialog(Context context, View contentView, String positiveText, String negativeText,
                                          DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener) {
        builder(context)
                .setCustomView(contentView)
                .setPositiveButton(positiveText, positiveClickListener)
                .setNegativeButton(negativeText, negativeClickListener)
                .create().show();
    }

    /**
     * Sets title and message together. The title is set even when it is empty, unlike in
     * showTitled.
     */
    public static void showDialogWithTitleAndButtons(Context context, CharSequence title, CharSequence msg, String positiveText,
                                                     String negativeText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveClick)
                .setNegativeButton(negativeText, negativeClick)
                .create().show();
    }

    /**
     * Shared end point for showOkDialog, showOkDialogWithTitle, the two-button showConfirmDialog
     * and showThreeButtonDialog: msg is the message, and each button gets its own text and
     * listener.
     */
    public static void showDialogWithButtons(Context context, CharSequence msg, String positiveText,
                                             String negativeText, DialogInterface.OnClickListener positiveClick, DialogInterface.OnClickListener negativeClick) {
        builder(context)
                .setMessage(msg)
                .setPositiveButton(positiveText, positiveClick)
                .setNegativeButton(negativeText, negativeClick)
                .create().show();
    }

    /**
     * Adds a gravity value to the two-button chain; the value is only stored on the builder, and
     * create() decides what it does.
     */
    public static void showDialogWithStyle(Context context, String msg,
                                           int gravity,
                                           String positiveText, String negativeText,
                                           DialogInterface.OnClickListener positiveClick,
                                           DialogInterface.OnClickListener negativeClick) {
        builder(context)
                .setMessage(msg)
                .setGravity(gravity)
                .setPositiveButton(positiveText, positiveClick)
                .setNegativeButton(negativeText, negativeClick)
                .create().show();
    }

    /**
     * left is the positive text and mid the negative text; listener is attached only to the
     * positive button.
     */
    public static void showThreeButtonDialog(Context context, String msg, String left, String mid,
                                             DialogInterface.OnClickListener listener) {
        showDialogWithButtons(context, msg, left, mid, listener, null);
    }

    /**
     * Replaces the shared factory for all later builder() calls, and dialogs already created are
     * unaffected. A null factory makes every later builder() call throw NullPointerException.
     */
    public static void setFactory(DialogBuilderFactory factory) {
        DialogHelper.factory = factory;
    }

    /**
     * Collects dialog settings for a subclass's create(). Every setter returns this for chaining.
     * The fields are protected, so subclasses can read or assign them directly, and getters expose
     * them to a CustomDialogView and other readers.
     */
    public abstract static class DialogBuilder {
        protected Context context;
        protected CharSequence title;
        protected CharSequence message;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        /**
         * cancelableOutside and cancelable are separate flags, and both start false. The first is
         * set by setCancelableOutside or withDefaults, the second only by setCancelable.
         */
        protected boolean cancelableOutside = false;
        protected boolean fullScreen = false;
        /**
         * autoDismiss starts true, unlike the other flags.
         */
        protected boolean autoDismiss = true;
        protected boolean fullWidth = false;
        /**
         * Stays NO_GRAVITY until setGravity; createDialog and showDialogWithStyle pass their own
         * values.
         */
        protected int gravity = Gravity.NO_GRAVITY;

        /**
         * The resource ids and color ints below start at -1 until a setter replaces them.
         * animationRes does the same, and disableAnimation stores 0 instead.
         */
        @ColorRes
        protected int titleColorRes = -1;
        @DrawableRes
        protected int positiveIconRes = -1;
        @DrawableRes
        protected int negativeIconRes = -1;
        @ColorInt
        protected int titleColor = -1;
        @ColorInt
        protected int buttonColor = -1;
        @ColorInt
        protected int backgroundColor = -1;


        protected int animationRes = -1;
        protected boolean showIcon = false;
        protected Bundle extras = new Bundle();

        protected ViewLocationUtils.DialogStateListener stateListener;
        protected DialogInterface.OnClickListener positiveListener;
        protected DialogInterface.OnClickListener negativeListener;
        protected UrlClickListener showListener;
        /**
         * Public, and also reachable through getCustomView, setCustomView and setContentView.
         */
        public View customView;
        protected CustomDialogView customizer;
        /**
         * Primitive flag, returned boxed as a Boolean by getCancelable.
         */
        protected boolean cancelable;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * Resolves the string right away from context resources, so an unknown id throws
         * Resources.NotFoundException here rather than in create(). The listener is replaced even
         * when null.
         */
        public DialogBuilder setNegativeButton(@StringRes int negNameId, DialogInterface.OnClickListener onClickListener) {
            negativeText = context.getResources().getString(negNameId);
            negativeListener = onClickListener;
            return this;
        }

        /**
         * Sets text and listener together, so a null listener clears one set earlier through
         * setNegativeListener.
         */
        public DialogBuilder setNegativeButton(CharSequence negativeText, DialogInterface.OnClickListener onClickListener) {
            this.negativeText = negativeText;
            negativeListener = onClickListener;
            return this;
        }

        /**
         * Resolves the id right away, like the int form of setNegativeButton.
         */
        public DialogBuilder setPositiveButton(@StringRes int posNameId, DialogInterface.OnClickListener onClickListener) {
            positiveText = context.getResources().getString(posNameId);
            positiveListener = onClickListener;
            return this;
        }

        /**
         * Sets both halves at once; setPositiveText and setPositiveListener each change only one
         * of them.
         */
        public DialogBuilder setPositiveButton(CharSequence positiveText, DialogInterface.OnClickListener onPositiveListener) {
            this.positiveText = positiveText;
            positiveListener = onPositiveListener;
            return this;
        }

        public boolean isCancelableOutside() {
            return cancelableOutside;
        }

        /**
         * Defaults to true. The value is only stored here, and create() decides its effect on
         * clicks.
         */
        public DialogBuilder setAutoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        /**
         * Stores the CustomDialogView returned by getCustomizer; a later call replaces it.
         */
        public DialogBuilder setCustomizer(CustomDialogView c) {
            customizer = c;
            return this;
        }

        public DialogBuilder setFullScreen(boolean full) {
            fullScreen = full;
            return this;
        }

        /**
         * Stores the drawable id that getPositiveIcon returns.
         */
        public DialogBuilder setPositiveIcon(@DrawableRes int icon, DialogExtra converter) {
            positiveIconRes = icon;
            return this;
        }

        public DialogBuilder setAnimationRes(int id) {
            animationRes = id;
            return this;
        }

        public DialogBuilder setStateListener(ViewLocationUtils.DialogStateListener stateListener) {
            this.stateListener = stateListener;
            return this;
        }

        public DialogBuilder setShowIcon(boolean show) {
            this.showIcon = show;
            return this;
        }

        /**
         * Stores the drawable id that getNegativeIcon returns.
         */
        public DialogBuilder setNegativeIcon(@DrawableRes int icon, DialogExtra converter) {
            negativeIconRes = icon;
            return this;
        }

        public DialogBuilder setFullWidth(boolean full) {
            fullWidth = full;
            return this;
        }

        public DialogBuilder setCancelableOutside(boolean cancelable) {
            cancelableOutside = cancelable;
            return this;
        }

        /**
         * Resolves the message string at call time; a later setMessage of either form overwrites
         * it.
         */
        public DialogBuilder setMessage(@StringRes int messageId) {
            message = context.getResources().getString(messageId);
            return this;
        }

        public DialogBuilder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * Changes only the negative text and keeps any listener set before.
         */
        public DialogBuilder setNegativeText(CharSequence negativeText) {
            this.negativeText = negativeText;
            return this;
        }

        public DialogBuilder setNegativeListener(DialogInterface.OnClickListener onNegativeListener) {
            negativeListener = onNegativeListener;
            return this;
        }

        public DialogBuilder setPositiveListener(DialogInterface.OnClickListener onPositiveListener) {
            positiveListener = onPositiveListener;
            return this;
        }

        public DialogBuilder setShowListener(UrlClickListener listener) {
            showListener = listener;
            return this;
        }

        public DialogBuilder setTitleColorRes(@ColorRes int colorRes) {
            titleColorRes = colorRes;
            return this;
        }

        public DialogBuilder setPositiveText(CharSequence positiveText) {
            this.positiveText = positiveText;
            return this;
        }

        /**
         * Alias of setPositiveButton with CharSequence text.
         */
        public DialogBuilder setPositiveText(CharSequence positiveText, DialogInterface.OnClickListener onPositiveListener) {
            return setPositiveButton(positiveText, onPositiveListener);
        }

        /**
         * Alias of setNegativeButton with CharSequence text.
         */
        public DialogBuilder setNegativeText(CharSequence negativeText, DialogInterface.OnClickListener onNegativeListener) {
            return setNegativeButton(negativeText, onNegativeListener);
        }

        /** The form the app's own dialogs share (as createDialog/showFullDialog): no closing by an outside touch, full-width buttons. */
        public DialogBuilder withDefaults() {
            return setCancelableOutside(false).setFullWidth(true);
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * Resolves the title string at call time, like the other resource-id setters.
         */
        public DialogBuilder setTitle(@StringRes int titleId) {
            title = context.getResources().getString(titleId);
            return this;
        }

        /**
         * Stores 0, which differs from the -1 default, so getAnimationRes can tell a disabled
         * animation from an unset one.
         */
        public DialogBuilder disableAnimation() {
            return setAnimationRes(0);
        }

        public DialogBuilder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * Provided by the factory's builder type. Every helper calls it last; all except
         * createDialog then call show() on the result.
         */
        public abstract Dialog create();

        /**
         * Delegates straight to create().
         */
        public Dialog build2() {
            return create();
        }

        /**
         * Takes a resolved color int, as showPrimaryDialog supplies through
         * getResources().getColor, not a resource id.
         */
        public DialogBuilder setButtonColor(@ColorInt int colorRes) {
            buttonColor = colorRes;
            return this;
        }

        public CustomDialogView getCustomizer() {
            return customizer;
        }

        public DialogBuilder setCustomView(View v) {
            customView = v;
            return this;
        }

        public DialogBuilder setContentView(View v) {
            return setCustomView(v);
        }

        @DrawableRes
        public final int getPositiveIcon() {
            return positiveIconRes;
        }

        public int getAnimationRes() {
            return animationRes;
        }

        public ViewLocationUtils.DialogStateListener getStateListener() {
            return stateListener;
        }

        @DrawableRes
        public final int getNegativeIcon() {
            return negativeIconRes;
        }

        public final CharSequence getMessage() {
            return message;
        }

        @ColorInt
        public final int getBackgroundColor() {
            return backgroundColor;
        }

        public final CharSequence getNegativeText() {
            return negativeText;
        }

        public final DialogExtra getAnimator() {
            return null;
        }

        public final DialogInterface.OnClickListener getNegativeListener() {
            return negativeListener;
        }

        public final DialogInterface.OnClickListener getPositiveListener() {
            return positiveListener;
        }

        public UrlClickListener getShowListener() {
            return showListener;
        }

        @ColorInt
        public final int getTitleColor() {
            return titleColor;
        }

        @ColorRes
        public final int getTitleColorRes() {
            return titleColorRes;
        }

        public final CharSequence getPositiveText() {
            return positiveText;
        }

        /**
         * Boxes the primitive field, so the result is never null.
         */
        public final Boolean getCancelable() {
            return cancelable;
        }

        public final int getGravity() {
            return gravity;
        }

        public final CharSequence getTitle() {
            return title;
        }

        public int getButtonColor() {
            return buttonColor;
        }

        public final View getCustomView() {
            return customView;
        }

        public boolean isAutoDismiss() {
            return autoDismiss;
        }

        public boolean isFullScreen() {
            return fullScreen;
        }

        public boolean isFullWidth() {
            return fullWidth;
        }

        public boolean isShowIcon() {
            return showIcon;
        }

        /**
         * Empty marker type accepted as the second argument of the icon setters.
         */
        public interface DialogExtra {

        }
    }

    /**
     * Supplies a builder on each builder() call; install one with setFactory.
     */
    public interface DialogBuilderFactory {
        DialogBuilder build(Context context);
    }

    /**
     * Hook for a dialog implementation. customize receives a root ViewGroup and the builder
     * holding the settings, and each button getter may return null.
     */
    public interface CustomDialogView {
        void customize(ViewGroup root, DialogBuilder dialogBuilder);

        @Nullable
        Button getNegativeButton();

        @Nullable
        Button getPositiveButton();

        @Nullable
        Button getButton(int which);
    }

    /**
     * Implements getButton by routing BUTTON_POSITIVE and BUTTON_NEGATIVE to the two getters; any
     * other id, such as BUTTON_NEUTRAL, gives null. Subclasses supply customize and the two button
     * getters.
     */
    public abstract static class AbstractDialogButtons implements CustomDialogView {
        @Override
        @Nullable
        public Button getButton(int which) {
            if (which == Dialog.BUTTON_POSITIVE) {
                return getPositiveButton();
            } else if (which == Dialog.BUTTON_NEGATIVE) {
                return getNegativeButton();
            }
            return null;
        }
    }
}
