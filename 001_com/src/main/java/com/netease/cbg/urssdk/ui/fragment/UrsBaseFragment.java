/*
 * Base for the login SDK's pages; it sets up state shared by each subclass in onViewCreated. It
 * stores the root view for findViewById, makes a loading dialog that cannot be cancelled, and gets
 * the shared URSdkHelper. It wires the toolbar back button and starts the optional status helper
 * after the layout pass. It registers finishLogin as the helper's result callback unless the
 * arguments opt out. Pages open each other with REQUEST_CODE. finishLogin marks its result with
 * KEY_FINISH_LOGIN_PAGE, and onActivityResult passes any marked result on and finishes, so one
 * finished login closes the whole chain of pages. Loading timeouts use a token, so a stale timer
 * cannot hide a newer dialog.
 */
package com.netease.cbg.urssdk.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.netease.cbg.urssdk.R;
import com.netease.cbg.urssdk.URSdkHelper;
import com.netease.cbg.urssdk.UrsDialogHelper;
import com.netease.cbg.urssdk.UrsSpanUtils;
import com.netease.cbgbase.utils.ToastUtils;

import java.util.UUID;

import dialog.DialogFactory;
import loginstatus.LoginStatusHelper;
import toolbar.ToolbarHolder;

public class UrsBaseFragment extends Fragment {
    protected URSdkHelper sdkHelper;
    /**
     * Main-thread handler for the deferred status-helper start and the loading timeouts.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    protected boolean initialized;
    protected Dialog loadingDialog;
    /**
     * Identifies the current loading session; showLoadingWithTimeout sets a fresh UUID, and
     * dismissDialog replaces it, so pending timers from older sessions no longer match.
     */
    protected String dialogToken;
    protected View rootView;
    public ToolbarHolder toolbarHolder;
    LoginStatusHelper statusHelper;
    /**
     * Request code for every page started here; onActivityResult reacts only to this code.
     */
    public static final int REQUEST_CODE = 1001;

    /**
     * Appends two tappable agreement links, split by "、"; each asks the shared message handler to
     * show the page for its key, and does nothing if no handler is set.
     */
    public static void appendAgreementText(final Activity activity, final SpannableStringBuilder spannableStringBuilder) {
        if (spannableStringBuilder == null) {
            return;
        }
        spannableStringBuilder.append(UrsSpanUtils.createLinkText("《平台服务协议》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URSdkHelper.UiMessageHandler messageHandler = URSdkHelper.messageHandler;
                if (messageHandler != null) {
                    messageHandler.showMessage(activity, "license_url");
                }

            }
        }, false));

        spannableStringBuilder.append("、");
        spannableStringBuilder.append(UrsSpanUtils.createLinkText("《隐私政策》", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URSdkHelper.UiMessageHandler messageHandler = URSdkHelper.messageHandler;
                if (messageHandler != null) {
                    messageHandler.showMessage(activity, "privacy_license_url");
                }

            }
        }, false));

    }

    /**
     * Shows the agreement confirm with "请阅读并同意" before the given links; there is no dialog when
     * the links are null or no message handler is set, so positiveCallback never runs.
     */
    public static void showAgreementDialog(final Activity activity, final SpannableStringBuilder spannableStringBuilder, final DialogInterface.OnClickListener positiveCallback) {
        if (spannableStringBuilder == null) {
            return;
        }

        SpannableStringBuilder content = new SpannableStringBuilder("请阅读并同意");
        content.append(spannableStringBuilder);
        URSdkHelper.UiMessageHandler messageHandler = URSdkHelper.messageHandler;
        if (messageHandler != null) {
            messageHandler.showConfirmDialog(activity, content, positiveCallback);
        }

    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int id) {
        // Looks up views only under the root set in onViewCreated; before that it returns null.
        return rootView == null ? null : rootView.<T>findViewById(id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        initialized = true;
        // The loading dialog cannot be cancelled, so it stays up until dismissDialog or a timeout
        // closes it.
        loadingDialog = DialogFactory.createLoadingDialog(getContext());
        loadingDialog.setCancelable(false);
        // Keeps a helper that is already set and falls back to the shared instance.
        if (sdkHelper == null) {
            sdkHelper = URSdkHelper.getInstance();
        }
        // Layouts without a toolbar_layout leave toolbarHolder null, so code that uses it must
        // check for that.
        if (findViewById(R.id.toolbar_layout) != null) {
            toolbarHolder = new ToolbarHolder(findViewById(R.id.toolbar_layout));
            toolbarHolder.backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URSdkHelper.UiEventListener eventListener = URSdkHelper.eventListener;
                    if (eventListener != null) {
                        eventListener.onViewAction(v, "d661h7vf", null);
                    }
                    goBack();
                }
            });
            toolbarHolder.backButton.setImageResource(sdkHelper.getNavigationIconResId());
        }

        statusHelper = sdkHelper.getCaptchaConfig();
        if (statusHelper != null) {
            statusHelper.attach(getActivity());
            // Posted, not run at once, so that subclasses that set the title after
            // super.onViewCreated, as UrsAccountManagerFragment does with updateTitle, have their
            // title read here.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (toolbarHolder != null) {
                        // hand the current toolbar title to the status helper, then start it
                        String title1 = toolbarHolder.titleView.getText().toString();
                        statusHelper.setTitle(getActivity(), title1);
                        statusHelper.start(getActivity());
                    }
                }
            });
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // With KEY_IGNORE_UPDATE_CALLBACK set to true in the arguments, the page does not register
        // its finishLogin as the result callback; missing arguments count as false.
        boolean isIgnoreCallback = bundle.getBoolean("KEY_IGNORE_UPDATE_CALLBACK", false);
        if (!isIgnoreCallback) {
            URSdkHelper.getInstance().setResultCallback(this::finishLogin);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the loading dialog when the fragment is destroyed.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Passes the URL and title to the helper's showToast; this is the only route to open a page,
     * used by retries and the offline page.
     */
    protected void openUrl(String url, String title) {
        URSdkHelper.getInstance().showToast(getActivity(), url, title);
    }

    /**
     * Runs callback right away when the agreement view is selected; otherwise it asks first, and
     * on confirm it selects the view and then runs the callback.
     */
    protected void runAfterAgreement(final View agreeCbk, final Runnable callback) {
        if (agreeCbk == null || callback == null) {
            return;
        }
        if (agreeCbk.isSelected()) {
            callback.run();
            return;
        }
        // Because createAgreementBuilder returns null here, no dialog appears and callback never
        // runs unless a subclass gives the agreement text.
        showAgreementConfirm(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                agreeCbk.setSelected(true);
                callback.run();
            }
        });
    }

    protected void showAgreementConfirm(final DialogInterface.OnClickListener callback) {
        SpannableStringBuilder spannableStringBuilder = createAgreementBuilder();
        showAgreementDialog(getActivity(), spannableStringBuilder, callback);
    }

    protected void appendAgreement(final SpannableStringBuilder spannableStringBuilder) {
        appendAgreementText(getActivity(), spannableStringBuilder);
    }

    /**
     * Subclasses return their agreement text; null means no agreement dialog.
     */
    protected SpannableStringBuilder createAgreementBuilder() {
        return null;
    }

    /**
     * Sets the result with KEY_FINISH_LOGIN_PAGE true, OK or CANCELED by success, then finishes; a
     * missing or finishing activity means nothing happens.
     */
    protected void finishLogin(boolean success) {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            Intent data = new Intent();
            data.putExtra("KEY_FINISH_LOGIN_PAGE", true);
            if (success) {
                activity.setResult(Activity.RESULT_OK, data);
            } else {
                activity.setResult(Activity.RESULT_CANCELED, data);
            }
            activity.finish();
        }
    }

    protected void dismissDialog() {
        try {
            // The token changes before the null check, so pending timeouts are voided even when
            // there is no dialog.
            dialogToken = "";
            if (loadingDialog == null) {
                return;
            }
            loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void openOfflinePage(View view) {
        if (URSdkHelper.eventListener != null) {
            URSdkHelper.eventListener.onViewAction(view, "rbtnp2dt", null);
        }
        openUrl("https://account.example/ydaq/offline#/", null);
    }

    protected void setLoadingText(CharSequence message) {
        DialogFactory.setMessage(loadingDialog, message);
    }

    /**
     * onToast picks a centered toast; otherwise the message shows in a dialog on the activity.
     */
    protected void showError(String message, boolean onToast) {
        if (onToast) {
            ToastUtils.showCenterToast(getContext(), message);
        } else {
            UrsDialogHelper.showMessage(getActivity(), message);
        }
    }

    protected void showLoading() {
        // A timeout of -1 means no timer, so the dialog stays until dismissDialog.
        showLoadingWithTimeout(-1);
    }

    protected void showLoadingWithTimeout(final long millis) {
        try {
            // A new token for each call: if a page calls this with 5000 ms and again 2 s later,
            // the first timer fires at 5 s, sees a different token and leaves the dialog up.
            dialogToken = UUID.randomUUID().toString();
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            final String token = dialogToken;
            if (millis > 0) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The timer hides the dialog only if no newer show or dismiss has changed
                        // the token since it was posted.
                        if (TextUtils.equals(token, dialogToken)) {
                            dismissDialog();
                        }
                    }
                }, millis);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A page's own back step; returns whether it took the press (the base takes none). */
    public boolean onBackPressed(boolean saved) {
        return false;
    }

    protected void goBack() {
        Activity activity = getActivity();
        if (activity != null) {
            // The back press runs first; the keyboard is then hidden using the focused view's
            // window token, or the decor view's token when nothing has focus.
            activity.onBackPressed();
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            View view1 = activity.getCurrentFocus();
            if (view1 != null) {
                imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);
            } else {
                imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry KEY_FINISH_LOGIN_PAGE are passed on: this activity copies the
        // child's result code and finishes, so the finish moves up through each page opened with
        // REQUEST_CODE.
        if (requestCode == REQUEST_CODE) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            if (data != null && data.getBooleanExtra("KEY_FINISH_LOGIN_PAGE", false)) {
                activity.setResult(resultCode, data);
                activity.finish();
            }
        }
    }
}
