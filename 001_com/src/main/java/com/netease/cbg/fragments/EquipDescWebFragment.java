/*
 * Hosts a web page inside a fragment and adjusts the page's height and background from the
 * fragment arguments. onViewCreated reads the arguments, builds the web view and puts it in the
 * container, then attaches a keyboard watcher that resizes the view. It then calls setupWebView to
 * install a listener group and load the URL, and finally adds a handler that reports scroll
 * position and closes a dialog on request. Every method first checks sThunder; when
 * ThunderUtil.canDrop accepts the method's id, the call goes to ThunderUtil.drop and the rest of
 * the body is skipped.
 */
package com.netease.cbg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.webhook.SlideStatusProvider;
import app.webview.WebViewHelper;
import app.webview.WebViewListenerGroup;
import app.webview3.DefaultWebHandler;

import com.netease.cbg.R;
import com.netease.cbg.config.GlobalManualCenterConfig;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.module.aimessage.KeyboardHeightWatcher;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.web.MultiWebDialogWebHook;
import com.netease.cbg.web.StaticTextWebHook;
import com.netease.cbg.web.WebViewFactory;
import com.netease.cbgbase.common.LogHelper;
import com.netease.cbgbase.web.BaseWebView;

public class EquipDescWebFragment extends CbgBaseFragment {

    public static Thunder sThunder;

    private BaseWebView webView;
    private String url;
    private String data;
    private String bgColor;
    /**
     * Stays -1 when the arguments give no height; only positive values are applied as a fixed
     * height in setupWebView.
     */
    private int height = -1;

    private KeyboardHeightWatcher keyboardHelper;
    /**
     * Read only when the page sends a prompt, so setDialog may be called at any time before that.
     */
    private DialogFragment dialog;
    /**
     * Read in setupWebView, so setHookListener only has effect if called before onViewCreated.
     */
    private DefaultWebHandler hookListener;
    private int pageIndex = -1;

    /**
     * Runs at the start of onViewCreated, before the web view is created, because createWebView
     * already needs url. A missing Bundle becomes an empty one, leaving url and data null, height
     * and pageIndex -1 and bgColor empty.
     */
    private void readArguments() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 14487)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 14487);
            return;
        }
        ThunderUtil.canTrace(14487);
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }
        url = bundle.getString("key_url");
        data = bundle.getString("key_data");
        height = bundle.getInt("key_height", -1);
        bgColor = bundle.getString("key_bg_color", "");
        pageIndex = bundle.getInt("KEY_PAGE_INDEX", -1);


    }

    private void setupWebView() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 14486)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 14486);
            return;
        }
        ThunderUtil.canTrace(14486);

        // Zero or negative heights leave the layout's own height unchanged.
        if (height > 0) {
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            lp.height = height;

            webView.setLayoutParams(lp);
        }

        // With no URL nothing below runs: no listener group is installed and nothing is loaded.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        WebViewListenerGroup group = WebViewFactory.INSTANCE.createWebViewWithDefaults(webView);
        // data is inserted into the script unquoted, so it must already be a JavaScript
        // expression; data {"a":1} gives javascript:setup({"a":1});.
        if (!TextUtils.isEmpty(data)) {
            String script = String.format("javascript:setup(%s);", data);
            group.addListener(new StaticTextWebHook(script));
        }
        group.addListener(new MultiWebDialogWebHook(getActivity()));

        DefaultWebHandler webListener = this.hookListener;
        if (webListener != null) {
            group.addListener(webListener);
        }
        // pageIndex may still be -1 here when the arguments did not set it.
        group.addListener(new SlideStatusProvider(pageIndex, this));
        webView.setWebHookDispatcher(group);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        // The transparent resource is set first, so if Color.parseColor rejects the string and
        // throws, the view is left transparent instead of keeping its old background.
        if (!TextUtils.isEmpty(bgColor)) {
            try {
                webView.setBackgroundResource(R.color.transparent);
                webView.setBackgroundColor(Color.parseColor(bgColor));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, sThunder, false, 14484)) {
            return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, this, sThunder, false, 14484);
        }
        ThunderUtil.canTrace(14484);
        return inflater.inflate(R.layout.fragment_web, container, false);
    }

    @Override
    public void onDestroyView() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 14490)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 14490);
            return;
        }
        ThunderUtil.canTrace(14490);
        // The watcher is detached before the web view is released, so no keyboard callback arrives
        // for a view that is being removed.
        if (keyboardHelper != null) {
            keyboardHelper.detach();
        }
        super.onDestroyView();
        EquipViewUtils.removeWebView(webView);
        // Nulling the field is what the null checks in the keyboard callbacks rely on.
        webView = null;
    }

    @Override
    protected void onFragmentPause() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 14489)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 14489);
            return;
        }
        ThunderUtil.canTrace(14489);
        super.onFragmentPause();
        // Pause and resume tell the page that it was hidden or shown, paired with the
        // SlideStatusProvider added in setupWebView.
        SlideStatusProvider.Companion.notifySlideHide(webView);
    }

    @Override
    protected void onFragmentResume() {
        if (sThunder != null && ThunderUtil.canDrop(new Object[0], null, this, sThunder, false, 14488)) {
            ThunderUtil.dropVoid(new Object[0], null, this, sThunder, false, 14488);
            return;
        }
        ThunderUtil.canTrace(14488);
        super.onFragmentResume();
        SlideStatusProvider.Companion.notifySlideShow(webView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (sThunder != null && ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, sThunder, false, 14485)) {
            ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, new Class[]{View.class, Bundle.class}, this, sThunder, false, 14485);
            return;
        }
        ThunderUtil.canTrace(14485);
        super.onViewCreated(view, savedInstanceState);
        // The layout must contain a FrameLayout with id web_container; the cast throws if that
        // view is some other type.
        ViewGroup container = (FrameLayout) findViewById(R.id.web_container);
        readArguments();

        webView = WebViewHelper.createWebView(getContext(), url);
        // Hardware layering is used only when the global config enables it.
        if (GlobalManualCenterConfig.getInstance().isAllBrandsEnabled()){
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }


        container.addView(webView);


        // Shrink the web view by the keyboard height while the soft keyboard is visible
        keyboardHelper = KeyboardHeightWatcher.attach(getActivity());
        keyboardHelper.setListener(new KeyboardHeightWatcher.KeyboardCallback() {
            public static Thunder sThunder;

            @Override
            public void onKeyboardHidden(int i) {
                if (sThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, sThunder, false, 14313)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, sThunder, false, 14313);
                    return;
                }
                ThunderUtil.canTrace(14313);
                if (webView != null) {
                    // Hidden: the stored height is restored; when it is -1, which equals
                    // MATCH_PARENT, the view fills its parent again.
                    LogHelper.log(tag, "键盘隐藏 高度" + i);
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    lp.height = height;
                    webView.setLayoutParams(lp);
                }
            }

            @Override
            public void onKeyboardShown(int i) {
                if (sThunder != null && ThunderUtil.canDrop(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, sThunder, false, 14312)) {
                    ThunderUtil.dropVoid(new Object[]{new Integer(i)}, new Class[]{Integer.TYPE}, this, sThunder, false, 14312);
                    return;
                }
                ThunderUtil.canTrace(14312);
                if (webView != null) {
                    LogHelper.log(tag, "键盘显示 高度" + i);
                    ViewGroup.LayoutParams lp = webView.getLayoutParams();
                    // With no fixed height the parent's current height is used; a parent of 1800
                    // and a keyboard of 700 give a view of 1100.
                    lp.height = (height > 0 ? height : ((View) webView.getParent()).getHeight()) - i;
                    webView.setLayoutParams(lp);
                }
            }
        });
        // Called after the keyboard watcher is set up and before the scroll handler is added, so
        // that when a URL is present the handler below joins the group that setupWebView
        // installed.
        setupWebView();
        webView.getWebHookDispatcher().addListener(new DefaultWebHandler() {
            public static Thunder sThunder;

            @Override
            public void onScrollChanged(View view, int left, int top, int oldLeft, int oldTop) {
                if (sThunder != null && ThunderUtil.canDrop(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft), new Integer(oldTop)}, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, sThunder, false, 14480)) {
                    ThunderUtil.dropVoid(new Object[]{view, new Integer(left), new Integer(top), new Integer(oldLeft), new Integer(oldTop)}, new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, this, sThunder, false, 14480);
                    return;
                }
                ThunderUtil.canTrace(14480);
                // this refers to the anonymous handler, so this webView is the handler's own
                // field, not the fragment's.
                BaseWebView attachedView = this.webView;
                if (attachedView != null) {
                    boolean isTop;
                    // Only a scroll offset of exactly 0 counts as the top; any other offset sends
                    // false.
                    if (attachedView.getWebScrollY() == 0) {
                        isTop = true;
                    } else {
                        isTop = false;
                    }
                    BikeHelper.INSTANCE.sendEvent("key_web_is_top_event", isTop);
                }
            }

            @Override
            public boolean onJsPrompt(String url, String message, String defaultValue) {
                if (sThunder != null && ThunderUtil.canDrop(new Object[]{url, message, defaultValue}, new Class[]{String.class, String.class, String.class}, this, sThunder, false, 14479)) {
                    return ((Boolean) ThunderUtil.drop(new Object[]{url, message, defaultValue}, new Class[]{String.class, String.class, String.class}, this, sThunder, false, 14479)).booleanValue();
                }
                ThunderUtil.canTrace(14479);
                // Only the message dismiss_dialog is handled here, and only while the dialog is
                // added; every other prompt falls through to the default handling.
                if ("dismiss_dialog".equals(message) && dialog != null && dialog.isAdded()) {
                    dialog.dismiss();
                    return true;
                }
                return super.onJsPrompt(url, message, defaultValue);
            }
        });
    }

    /**
     * Must be set before onViewCreated; a later call changes the field but not the already built
     * listener group.
     */
    public void setHookListener(DefaultWebHandler hookListener) {
        this.hookListener = hookListener;
    }

    public void setDialog(DialogFragment dialog) {
        this.dialog = dialog;
    }
}
