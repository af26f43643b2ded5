/*
 * Loading dialog that shows either a progress area with a message or a status area with an icon
 * and text, chosen by statusMode. Its views are inflated only in onCreate, so setters called
 * earlier store their values in pending fields. onCreate then inflates the views, replays the
 * pending values and picks the visible area. configure resets the mode to the progress area and
 * applies the message and cancel settings.
 */
package ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.cbgbase.common.BaseDialog;
import com.netease.glfacedetect.R;

import app.face.DisplayUtils;

public class LoadingDialog extends BaseDialog {
    private LinearLayout loadingLayout;
    private ProgressBar progressBar;
    private TextView messageText;
    private RelativeLayout statusLayout;
    private ImageView statusIcon;
    private TextView statusText;

    private CharSequence pendingMessage;
    private String pendingStatus;
    private Integer pendingIcon;

    /**
     * A value of 1 shows the status area; any other value, including the 0 set by configure, shows
     * the progress area.
     */
    private int statusMode;

    protected LoadingDialog(Context context) {
        this(context, R.style.gl_facedetect_loadingDialog);
    }

    protected LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Each stored value goes back through its public setter, which now finds the views and applies
     * it; null pending fields are skipped.
     */
    private void applyPending() {
        // 从实例变量拿缓存的message
        if (pendingMessage != null) {
            setMessage(pendingMessage);
        }
        // 从实例变量拿缓存的status
        if (pendingStatus != null) {
            setStatusText(pendingStatus);
        }

        if (pendingIcon != null) {
            setStatusIcon(pendingIcon);
        }
        updateStatusView();
    }

    /**
     * The layout is inflated with no parent and passed to setContentView, so this root view
     * becomes the dialog's whole content.
     */
    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.loading_gl_facedetect_layout, null);
        loadingLayout = rootView.findViewById(R.id.ll_loading);
        progressBar = rootView.findViewById(R.id.pb_loading);
        messageText = rootView.findViewById(R.id.tv_message);
        statusLayout = rootView.findViewById(R.id.rl_status);
        statusIcon = rootView.findViewById(R.id.iv_status);
        statusText = rootView.findViewById(R.id.tv_status);
        DisplayUtils.dpToPx(getContext(), 77.5F);
        DisplayUtils.dpToPx(getContext(), 50.0F);
        setContentView(rootView);
    }

    private void updateStatusView() {
        if (statusMode == 1) {
            loadingLayout.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Returns this, so a new dialog can be created and configured in one expression, as
     * DialogMaker does.
     */
    public LoadingDialog configure(Context context, CharSequence message,
                                   boolean cancelable, boolean cancelOutside, DialogInterface.OnCancelListener listener) {
        statusMode = 0;

        setMessage(message);
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelOutside);
        setOnCancelListener(listener);

        return this;
    }

    public void setStatusIcon(int iconRes) {
        if (loadingLayout != null) {
            statusIcon.setImageResource(iconRes);
        } else {
            pendingIcon = iconRes;
        }
    }

    public void setMessage(CharSequence message) {
        // A non-null progressBar marks that onCreate has run; before that, the message is only
        // stored. Empty or null text hides the message view instead of showing a blank line.
        if (progressBar != null) {
            if (TextUtils.isEmpty(message)) {
                messageText.setVisibility(View.GONE);
            } else {
                messageText.setVisibility(View.VISIBLE);
                messageText.setText(message);
            }
        } else {
            pendingMessage = message;
        }
    }

    public void setStatusText(String message) {
        // Uses loadingLayout as the readiness marker; an empty or null status hides the status
        // text.
        if (loadingLayout != null) {
            if (TextUtils.isEmpty(message)) {
                statusText.setVisibility(View.GONE);
            } else {
                statusText.setVisibility(View.VISIBLE);
                statusText.setText(message);
            }
        } else {
            pendingStatus = message;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before applyPending: while the views are still null, the setters
        // would only store the values again.
        initViews();
        applyPending();

        super.onCreate(savedInstanceState);
    }


}
