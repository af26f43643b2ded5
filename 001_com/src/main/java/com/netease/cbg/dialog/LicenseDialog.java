/*
 * Modal dialog with a title, two buttons and a content container that shows either rich text or a
 * web page. The constructor inflates the layout and wires the buttons. setTitle lazily adds a
 * scrolling text view and renders the given rich text into it, while loadUrl lazily adds a web
 * view and loads the page. Both button clicks are handed to a LicenseListener, and because back
 * and outside touches are disabled, closing the dialog is left to that listener. Links in the rich
 * text go to the hook when one is set; otherwise they open through WebNavigator.
 */
package com.netease.cbg.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.webview.WebViewListenerGroup;
import app.webhook.WebPageDelegate;
import ui.richtext.RichText;

import com.netease.cbg.R;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.util.WebNavigator;
import com.netease.cbg.web.CbgWebViewClient;
import com.netease.cbg.web.NativeCallWebHook;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.dialog.SafeDialog;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.cbgbase.web.CustomWebView;
import com.netease.cbgbase.widget.CountDownTextView;

import ui.richtext.UrlClickListener;

import app.darkmode.DarkModeManager;

public class LicenseDialog extends SafeDialog implements View.OnClickListener {
    /**
     * Static hook that methods may check first. When it is non-null and ThunderUtil.canDrop
     * accepts the arguments, ThunderUtil.drop or dropVoid handles the call and the body is
     * skipped. Otherwise ThunderUtil.canTrace runs and the body continues.
     */
    public static Thunder thunder;
    public TextView titleView;
    public TextView leftButton;
    public CountDownTextView rightButton;
    public TextView contentView;
    private CustomWebView webView;
    private LicenseListener listener;
    private ViewGroup contentContainer;
    /**
     * Applied by initButtons only when non-empty. Both are empty at construction, so the right
     * button keeps its layout text and the left button keeps its login-based label.
     */
    private String rightText = "";
    private String leftText = "";
    /**
     * Optional handler for link clicks in the rich-text content. When it is set, its return value
     * replaces the default opening of the URL.
     */
    private UrlClickListener hook;

    public interface LicenseListener {
        void onClose(LicenseDialog dialog);

        void onRightBtnClick(LicenseDialog dialog);
    }


    public LicenseDialog(@NonNull Context context) {
        super(context, R.style.License_Dialog);
        // Together these make the dialog ignore outside touches and the back key, so only the
        // button listener can react.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        // The layout must be set before the findViewById calls below and in initButtons.
        setContentView(R.layout.dialog_layout_license);
        contentContainer = findViewById(R.id.layout_content_container);

        initButtons();
    }

    private void initContent() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11959)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11959);
            return;
        }
        ThunderUtil.canTrace(11959);
        // Created once, and later setTitle calls reuse the same view. The padding is 10dp doubled,
        // which gives 20dp on the left and right and none at top or bottom.
        if (contentView == null) {
            contentView = new TextView(getContext());
            int padding = DisplayUtil.dip2px(getContext(), 10.0F);
            contentView.setPadding(padding * 2, 0, padding * 2, 0);
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_XL));
            contentView.setTextColor(DarkModeManager.INSTANCE.getColor(R.color.textColor));
            contentContainer.setBackgroundColor(DarkModeManager.INSTANCE.getColor(R.color.contentAreaColor));

            // Wrapping the text in a ScrollView lets long text scroll inside the container.
            ScrollView scrollView = new ScrollView(getContext());
            scrollView.addView(contentView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            contentContainer.addView(scrollView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

    }

    private void initButtons() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11957)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11957);
            return;
        }
        ThunderUtil.canTrace(11957);
        titleView = findViewById(R.id.dialog_title);
        leftButton = findViewById(R.id.btn_left);
        leftButton.setOnClickListener(this);
        rightButton = findViewById( R.id.btn_right);
        rightButton.setOnClickListener(this);
        // The default left label depends on whether the user is logged in; a non-empty leftText
        // overrides it below.
        leftButton.setText(LoginInformation.getInstance().isLoggedIn() ? "不同意" : "不同意，退出");
        // These apply when initButtons runs. setLeftText afterwards also sets the text on the
        // button.
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
    }

    private void initWebView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 11958)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 11958);
            return;
        }
        ThunderUtil.canTrace(11958);
        // Created once and added to the same container as the text view, so calling both setTitle
        // and loadUrl places both views in it.
        if (webView == null) {
            webView = WebNavigator.createWebView(getContext());
            contentContainer.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The three listeners are added to the group returned by WebViewFactory, and that
            // group then becomes the web view's hook dispatcher.
            WebViewListenerGroup webViewListenerGroup = WebViewFactory.INSTANCE.createWebViewWithDefaults(webView);
            webViewListenerGroup.addListener(new CbgWebViewClient());
            webViewListenerGroup.addListener(new WebPageDelegate());
            webViewListenerGroup.addListener(new NativeCallWebHook());

            webView.setWebHookDispatcher(webViewListenerGroup);
        }
    }

    public void setTitle(String title) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, parameterTypes, this, thunder, false, 11961)) {
                ThunderUtil.dropVoid(new Object[]{title}, parameterTypes, this, thunder, false, 11961);
                return;
            }
        }
        ThunderUtil.canTrace(11961);
        // Fills the body text, not the heading, which setTitleText sets. initContent runs first,
        // so an empty title still creates an empty text view.
        initContent();
        if (!TextUtils.isEmpty(title)) {
            RichText.of(title).setUrlClickListener(new UrlClickListener() {
                public static Thunder thunder;

                @Override
                public boolean onUrlClick(String url) {
                    if (thunder != null) {
                        Class[] parameterTypes = {String.class};
                        if (ThunderUtil.canDrop(new Object[]{url}, parameterTypes, this, thunder, false, 11984)) {
                            return (Boolean) ThunderUtil.drop(new Object[]{url}, parameterTypes, this, thunder, false, 11984);
                        }
                    }
                    ThunderUtil.canTrace(11984);
                    // The hook's result is returned as is. Without a hook, the URL opens through
                    // WebNavigator and the click counts as handled.
                    if (hook != null) {
                        return hook.onUrlClick(url);
                    }
                    WebNavigator.INSTANCE.openUrl(LicenseDialog.this.getContext(), url);
                    return true;
                }
            }).setLinkColor(DarkModeManager.INSTANCE.getColor(R.color.colorPrimaryNew1)).setUnderline(true).into(contentView);
        }
    }

    public void setHook(UrlClickListener hook) {
        this.hook = hook;
    }

    public void loadUrl(String url) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{url}, parameterTypes, this, thunder, false, 11960)) {
                ThunderUtil.dropVoid(new Object[]{url}, parameterTypes, this, thunder, false, 11960);
                return;
            }
        }
        ThunderUtil.canTrace(11960);
        // The web view is created even for an empty url; such a url is then not loaded.
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    public void setTitleText(String title) {
        if (thunder != null) {
            Class[] parameterTypes = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, parameterTypes, this, thunder, false, 11962)) {
                ThunderUtil.dropVoid(new Object[]{title}, parameterTypes, this, thunder, false, 11962);
                return;
            }
        }
        ThunderUtil.canTrace(11962);
        // Sets the heading view that initButtons looked up.
        titleView.setText(title);
    }

    public void setLeftText(String text) {
        leftText = text;
        // An empty or null text keeps the current label.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] parameterTypes = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, parameterTypes, this, thunder, false, 11963)) {
                ThunderUtil.dropVoid(new Object[]{v}, parameterTypes, this, thunder, false, 11963);
                return;
            }
        }
        ThunderUtil.canTrace(11963);
        // Neither branch dismisses the dialog; the listener receives the dialog and decides. With
        // no listener set, the clicks do nothing.
        int id = v.getId();
        if (id == R.id.btn_left) {
            if (listener != null) {
                listener.onClose(this);
            }
        } else if (id == R.id.btn_right) {
            if (listener != null) {
                listener.onRightBtnClick(this);
            }
        }
    }

    public void setListener(LicenseListener listener) {
        this.listener = listener;
    }
}
