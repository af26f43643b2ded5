/*
 * Shows a modal captcha dialog: an image fetched over HTTP, a field for the answer, and two ways
 * to reload the image. show() opens the dialog and calls loadCaptchaImg(). That method's handler
 * swaps the image for a spinner and disables the reload link while the request runs. The submit
 * button checks the answer's length, then takes one of two paths depending on whether a
 * CaptchaCallback was given. With a callback, the answer goes to it and the dialog dismisses
 * itself; without one, authCaptcha() asks the server to check the answer and tells the
 * CaptchaDialogListener only when the server accepts it.
 */
package com.netease.cbg.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.network.CbgAsyncHttpClient;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.util.ViewUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class CaptchaDialog {
    private Activity mActivity = null;
    private TextView mTextViewTitle = null;
    private TextView mTextViewChange = null;
    private EditText mEditTextValue = null;
    private ProgressBar mProgress = null;
    private ImageView mImageView = null;
    private Dialog mDialog = null;
    /**
     * Chosen from the product identifier; its Http client serves the default image request and
     * every server check of an answer.
     */
    private ProductFactory mProductFactory;

    /**
     * Told only after the server accepts an answer; it is null when the callback constructor is
     * used.
     */
    private CaptchaDialogListener mListener;
    /** The older pages' form: the image's address and who takes the typed answer. */
    private String mCaptchaUrl;
    /**
     * When non-null, the submit button skips the server check and passes the answer here instead.
     */
    private CaptchaCallback mCallback;

    public interface CaptchaDialogListener {

        void onCaptchaDialogPositiveClick(CaptchaDialog dialog);
    }

    public CaptchaDialog(final Activity activity, final String product, CaptchaDialogListener listener) {
        mActivity = activity;
        mListener = listener;

        mProductFactory = ProductFactory.getProduct(product);

        mDialog = new Dialog(this.mActivity, R.style.CbgDialog);
        // The back key and the cancel button close the dialog, but a touch outside it does not, so
        // a half-typed answer is kept.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setContentView(R.layout.captcha_dialog);
        // Opens the soft keyboard as the dialog appears, since the text field is its only input.
        mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mTextViewTitle = (TextView) this.mDialog.findViewById(R.id.captcha_dialog_title);
        mTextViewChange = (TextView) this.mDialog.findViewById(R.id.captcha_change);
        mEditTextValue = (EditText) this.mDialog.findViewById(R.id.captcha_value);
        mProgress = (ProgressBar) this.mDialog.findViewById(R.id.captcha_loading);
        mImageView = (ImageView) this.mDialog.findViewById(R.id.captcha_img);

        mTextViewChange.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        Button submitBtn = (Button) this.mDialog.findViewById(R.id.submit);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String captchaValue = mEditTextValue.getText().toString().trim();
                int captchaLen = captchaValue.length();
                // Answers are trimmed and must be 3 to 6 characters long: "ab" or "1234567" only
                // raise a toast and leave the dialog open, while "a1b2" goes on.
                if (captchaLen < 3 || captchaLen > 6) {
                    ViewUtils.showToast(mActivity, "验证码错误");
                    return;
                }

                if (mCallback != null) {
                    // the page sends the answer with its retried request, which the server checks
                    mCallback.onConfirm(CaptchaDialog.this);
                    // dismiss() rather than cancel(), so the cancel listener set by the callback
                    // constructor does not also report onCancel after a confirmation.
                    mDialog.dismiss();
                    return;
                }
                authCaptcha(captchaValue);
            }
        });

        Button cancelBtn = (Button) this.mDialog.findViewById(R.id.cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });

        // The link and the image both fetch a new captcha; during a load the image is hidden and
        // the link disabled, so neither can start a second request.
        mTextViewChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptchaImg();
            }
        });

        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCaptchaImg();
            }
        });
    }

    /** The older pages' captcha: the image at captchaUrl; the typed answer goes to the callback. */
    public CaptchaDialog(Activity activity, String captchaUrl, final CaptchaCallback callback) {
        // The cast picks the listener constructor, because a bare null would fit both it and this
        // one; the current product's identifier fills the product argument.
        this(activity, ProductFactory.getCurrent().getIdentifier(), (CaptchaDialogListener) null);
        mCaptchaUrl = captchaUrl;
        mCallback = callback;
        // Cancelling through the back key or the cancel button is reported to the callback.
        mDialog.setOnCancelListener(d -> callback.onCancel(CaptchaDialog.this));
    }

    /**
     * Lets a callback read the answer inside onConfirm, trimmed the same way the length check
     * trims it.
     */
    public String getInputText() {
        return mEditTextValue.getText().toString().trim();
    }

    public void setMessage(String message) {
        setTitle(message);
    }

    public void show() {
        mDialog.show();
        // Each show fetches a new image, so reopening the dialog never shows an old one.
        loadCaptchaImg();
    }

    private void loadCaptchaImg() {
        // Clears the previous answer so it is not submitted against the new image.
        mEditTextValue.setText("");
        RequestParams params = new RequestParams("act", "query_captcha");
        BinaryHttpResponseHandler handler = new BinaryHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                mImageView.setVisibility(View.GONE);
                mProgress.setVisibility(View.VISIBLE);
                mTextViewChange.setEnabled(false);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The image is made visible only in onSuccess, so after a failure it stays hidden
                // and the re-enabled link is the way to retry.
                mProgress.setVisibility(View.GONE);
                mTextViewChange.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                ViewUtils.showToast(mActivity, "验证码加载失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                Bitmap img = BitmapFactory.decodeByteArray(binaryData, 0, binaryData.length);
                mImageView.setImageBitmap(img);
                mImageView.setVisibility(View.VISIBLE);
            }
        };
        // A given URL takes precedence and is fetched with no parameters; otherwise the product's
        // own captcha endpoint is asked with act=query_captcha.
        if (mCaptchaUrl != null) {
            CbgAsyncHttpClient.getUrl(mCaptchaUrl, null, handler);
        } else {
            mProductFactory.Http.get("captcha_auth.py", params, handler);
        }
    }

    private void authCaptcha(String captchaValue) {
        RequestParams params = new RequestParams();
        params.put("act", "check_query_captcha");
        params.put("captcha", captchaValue);
        // The response handler sorts the server's reply into onvalidResult or onInvalidResult.
        mProductFactory.Http.get("query.py", params, new CbgAsyncHttpResponseHandler(mActivity) {
            @Override
            public void onvalidResult(JSONObject json) {
                if (null != mListener) {
                    mListener.onCaptchaDialogPositiveClick(CaptchaDialog.this);
                }
                // The keyboard is hidden while the dialog still holds focus, before cancel()
                // closes it.
                hideKeyBoard();
                mDialog.cancel();
            }

            @Override
            public void onInvalidResult(JSONObject result) {
                // When the server asks for it, a new image is loaded, which also clears the typed
                // answer, before the server's message is shown.
                if (result.optInt("need_refresh_captcha") == 1) {
                    loadCaptchaImg();
                }
                ViewUtils.showToast(mActivity, result.optString("msg"));
            }
        });
    }

    public void setTitle(String title) {
        mTextViewTitle.setText(title);
    }

    private void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mDialog.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
