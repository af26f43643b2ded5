/*
 * Shows a banner dialog that hosts an activity web page above a horizontal list of activity
 * titles. onAttach builds the filtered activity list when the host is a CCGRoomActivity.
 * onCreateView registers for events, inflates the layout and sizes the window for the current
 * orientation. onViewCreated then binds views, reads the arguments into linkUrl and currentIndex,
 * wires the web helper, title list and web clients, and loads the page. Later events reload the
 * page or close the dialog, and onDestroy tears down the helper, the event subscription and the
 * chrome client. The fields linkUrl, currentIndex and actConfig are shared state across these
 * steps.
 */
package com.netease.cc.activity.banner;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.env.AppEnvironment;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.common.act.ActConfigJsonModel;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.SID2Event;
import com.netease.cc.common.tcp.event.base.GameRoomEvent;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.constants.IntentPath;
import com.netease.cc.js.GameRoomWebHelper;
import com.netease.cc.js.WebHelperListener;
import com.netease.cc.js.webview.WebLifecycleHelper;
import com.netease.cc.js.webview.WebViewClientBase;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.widget.state.page.PageStateHelper;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.cc.rx2.schedulers.RxSchedulers;
import com.netease.cc.roomdata.gameroom.GameRoomDataHolder;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.share.ShareImageUtil;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.image.loader.ImageRequest;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StatusBarUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.adapter.ViewAdapter;
import com.netease.cc.util.SchemeRouter;
import com.netease.cc.util.UrlUtils;
import com.netease.ccdsroomsdk.activity.CCGRoomActivity;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 广告浮层
 */
public class BannerDialogFragment extends BaseRxDialogFragment {

    /** 需要打开的链接地址 */
    private static final String KEY_BANNER_LINK_URL = "linkurl";

    /** 分享图片的URL数据 */
    private static final String KEY_BANNER_PIC_URL = "picurl";

    /** 启动来源的intentPath */
    private static final String KEY_INTENT_PATH = "intentpath";

    /** title列表的当前选中值 */
    private static final String KEY_TITLE_LIST_INDEX = "title_list_index";

    /** 选中的活动id */
    private static final String KEY_SELECTED_ACTIVITY_ID = "selected_activity_id";

    /**
     * Set in parseArguments with app, mini-game, channel and user id parameters appended, and
     * reused unchanged when an SID2Event reloads the page.
     */
    String linkUrl = "";

    /**
     * Replaced each time requestShare runs.
     */
    String shareInfo = ""; // 分享图片的info的数据

    RecyclerView titleList;

    TitleAdapter titleAdapter;

    private TextView titleView;

    private View titleListRoot;

    /**
     * Position in the filtered actConfig list, not in the holder's full list; resolveIndex
     * converts between the two, and findSelectedIndex may override it.
     */
    private int currentIndex = 0;

    /**
     * -1 means no activity was chosen, which is also the value when the argument is absent.
     */
    private int selectedActivityId = -1;

    /**
     * Built only in onAttach when the host activity is a CCGRoomActivity, so it stays null for
     * other hosts and the title list is then left unconfigured; nulled again in onDestroy.
     */
    protected ActConfigJsonModel actConfig;

    WebView webView;

    private ProgressBar progressBar;

    private GameRoomWebHelper webHelper;

    /**
     * Handed to webHelper in onViewCreated.
     */
    private WebHelperListener webHelperListener = new WebHelperListenerImpl(this);

    protected View topLayout;

    protected View lineView;

    protected View switchImage;

    /**
     * Created only when a dialog exists; it receives forwarded activity results and is released in
     * onDestroy.
     */
    private ProgressChromeClient chromeClient;

    /**
     * Wraps webView; BannerWebViewClient switches it to content when a page finishes and to the
     * error state on a load error.
     */
    PageStateHelper pageStateHelper;

    /**
     * These arguments are read back by parseArguments during onViewCreated; no selected activity
     * id is stored here, so that lookup falls back to -1.
     */
    public static BannerDialogFragment newInstance(String url, String picUrl, IntentPath intentPath, int titleListIndex) {
        BannerDialogFragment fragParent = new BannerDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BANNER_LINK_URL, url);
        args.putString(KEY_BANNER_PIC_URL, picUrl);
        args.putSerializable(KEY_INTENT_PATH, intentPath);
        args.putInt(KEY_TITLE_LIST_INDEX, titleListIndex);
        fragParent.setArguments(args);
        return fragParent;
    }

    public BannerDialogFragment() {
    }

    /**
     * Runs after parseArguments, so currentIndex is already resolved when it is used here.
     */
    private void initTitleList() {
        //布局设置为横向
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        titleList.setLayoutManager(layoutManager);
        //给列表设置适配器
        ActConfigJsonModel jsonModel = actConfig;
        // With no config the list's visibility and adapter are not touched.
        if (jsonModel != null) {
            updateSwitchVisibility();
            titleList.setVisibility(View.VISIBLE);
            titleListRoot.setVisibility(View.VISIBLE);
            // The index is settled before the adapter is built, so selectItem and the scroll both
            // use the final position.
            findSelectedIndex();
            titleAdapter = new TitleAdapter(getActivity(), jsonModel);
            titleAdapter.setOnItemClickListener(new TitleItemListener(this));
            titleList.setAdapter(titleAdapter);
            titleAdapter.selectItem(currentIndex, false);
            titleList.smoothScrollToPosition(currentIndex);
        }
    }

    private void initTitle() {
        titleView.setText(R.string.text_ad_title);
    }

    /**
     * Overrides the index only while it is still 0 and an activity id was given, and only when the
     * list holds more than one entry. For example, with act ids [5, 9, 12] and selected id 9 the
     * loop stops at j = 1, so currentIndex becomes 1. An id that is not found leaves the index at
     * 0.
     */
    private void findSelectedIndex() {
        if (currentIndex == 0 && selectedActivityId != -1) {
            ActConfigJsonModel model = this.actConfig;
            if (model != null) {
                List<ActConfigJsonModel.DataBean> configModelDataList = model.getData();
                if (configModelDataList.size() > 1) {
                    int j = 0;
                    for (ActConfigJsonModel.DataBean configModel : configModelDataList) {
                        if (configModel.getAct_id() == selectedActivityId) {
                            currentIndex = j;
                            break;
                        } else {
                            j++;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds the fragment with commitAllowingStateLoss, so showing after the host has saved its
     * state does not throw; a null manager does nothing.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        }
    }

    // 解析参数
    public void parseArguments(Bundle args) {
        // Only an empty string triggers the fallback to the first configured activity's link; a
        // missing argument gives null and skips it.
        linkUrl = args.getString(KEY_BANNER_LINK_URL);
        if ("".equals(linkUrl)) {
            ActConfigJsonModel model = this.actConfig;
            if (model != null) {
                List<ActConfigJsonModel.DataBean> configModelDataList = model.getData();
                if (configModelDataList != null && configModelDataList.size() > 0) {
                    linkUrl = configModelDataList.get(0).getLink_url();
                }
            }
        }

        String uid = AppEnvironment.getInstance().getUserInfo().getUid();
        int appId = AppEnvironment.getInstance().getAppId();
        int miniGameId = AppEnvironment.getInstance().getMiniGameId();
        int channelId = AppEnvironment.getInstance().getChannelId();
        // Parameters are added after the fallback, so the fallback link gets them too.
        linkUrl = UrlUtils.appendParams(linkUrl, appId, miniGameId, channelId, uid);
        String picUrl = args.getString(KEY_BANNER_PIC_URL);
        int titleListIndex = args.getInt(KEY_TITLE_LIST_INDEX, 0);
        // The title index is resolved before the selected activity id is read; findSelectedIndex
        // later applies that id only if this index came out as 0.
        currentIndex = resolveIndex(titleListIndex);
        selectedActivityId = args.getInt(KEY_SELECTED_ACTIVITY_ID, -1);
        // Starts the background fetch of the share picture; a null picture URL skips it.
        initSharePicPath(picUrl);
    }

    /**
     * Only a CCGRoomActivity host gets a config. Entries whose browser_style is not 0 are dropped;
     * for example, styles [0, 1, 0, 2] keep the first and third entries.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof CCGRoomActivity) {
            ActConfigJsonModel model = GameRoomDataHolder.activityConfig;
            List<ActConfigJsonModel.DataBean> configModelDataList = new ArrayList<>();
            ActConfigJsonModel config = new ActConfigJsonModel();
            if (model != null) {
                List<ActConfigJsonModel.DataBean> list = model.getData();
                for (int i = 0; i < list.size(); i++) {
                    ActConfigJsonModel.DataBean bean = list.get(i);
                    if (bean.browser_style == 0) {
                        configModelDataList.add(list.get(i));
                    }
                }
            }
            // A fresh config is installed even when the holder has none, giving an empty data list
            // rather than null.
            config.setData(configModelDataList);
            actConfig = config;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webHelper != null) {
            webHelper.destroy();
        }
        actConfig = null;
        EventBus.getDefault().unregister(this);
        if (chromeClient != null) {
            chromeClient.release();
        }
    }

    protected void hideSwitch() {
        CLog.e("BannerSwitch", "hideSwitch");
        lineView.setVisibility(View.GONE);
        switchImage.setVisibility(View.GONE);
    }

    protected void showSwitch() {
        CLog.e("BannerSwitch", "showSwitch");
        lineView.setVisibility(View.VISIBLE);
        switchImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The theme is chosen once, from the orientation at the moment the dialog is created.
        int theme = ScreenUtils.isLandscape(getActivity()) ? R.style.ActLandscapeDialog : R.style.DialogActivityTheme;
        Dialog dialog = new Dialog(getActivity(), theme);
        return dialog;
    }

    /**
     * Only shows the switch; portrait hiding is done by setupWindow.
     */
    protected void updateSwitchVisibility() {
        if (ScreenUtils.isLandscape(getActivity()) && !AppEnvironment.getInstance().isSwitchHidden()) {
            showSwitch();
        }
    }

    /**
     * Called from onCreateView after setupSwitch, because both branches toggle views that must
     * already be found.
     */
    protected void updateLayout() {
        if (ScreenUtils.isLandscape(getActivity())) {
            setupDialogLayout();
        } else {
            setupWindow();
        }
    }

    // 横屏时浮层靠右下显示
    protected void setupDialogLayout() {
        topLayout.setVisibility(View.GONE);
        if (!AppEnvironment.getInstance().isSwitchHidden()) {
            showSwitch();
        }
        if (getDialog() != null && getDialog().getWindow() != null) {
            int screenHeight = ResourceUtil.getScreenHeight();
            int statusBarHeight = ScreenUtils.hasStatusBar(getActivity())
                    ? StatusBarUtils.getStatusBarHeight(AppContext.getContext()) : 0;
            WindowManager.LayoutParams lp = getDialog().getWindow().getAttributes();
            lp.width = ViewAdapter.getExtraWidth(getActivity()) + screenHeight;
            lp.height = screenHeight - statusBarHeight;
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            getDialog().getWindow().setAttributes(lp);
            getDialog().setCanceledOnTouchOutside(true);
        }
    }

    /**
     * Shows the top bar, hides the switch and fills the screen. The decor padding is cleared so
     * that MATCH_PARENT reaches the edges.
     */
    private void setupWindow() {
        topLayout.setVisibility(View.VISIBLE);
        hideSwitch();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        //去掉默认内边距
        window.getDecorView().setPadding(0, 0, 0, 0);
        //设置dialog大小
        WindowManager.LayoutParams lp = window.getAttributes();
        //屏幕的宽度
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //屏幕的高度
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        //设置dialog
        window.setAttributes(lp);
        getDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Registering here pairs with the unregister in onDestroy. switchImage, topLayout and lineView
     * are looked up before updateLayout, because it changes their visibility.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        View view = inflater.inflate(R.layout.activity_banner_title_list, container);
        view = ViewAdapter.adaptView(getActivity(), view);
        topLayout = view.findViewById(R.id.layout_common_top);
        lineView = view.findViewById(R.id.line_view);
        setupSwitch(view);
        updateLayout();
        return view;
    }

    protected void setupSwitch(View view) {
        switchImage = view.findViewById(R.id.img_switch);
        switchImage.setOnClickListener(new SwitchClickListener(this));
    }

    /**
     * bindViews must come first, since the page state helper and web helper need webView.
     * parseArguments must run before initTitleList and the load, which read currentIndex and
     * linkUrl.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        pageStateHelper = new PageStateHelper(webView);
        pageStateHelper.setStateListener(new PageStateListener(this));
        Bundle args = getArguments();
        if (args != null) {
            parseArguments(args);
        }
        webHelper = new GameRoomWebHelper(getActivity(), webView);
        webHelper.setWebHelperListener(webHelperListener);
        webHelper.registerHandle();
        initTitleList();
        // The chrome client needs the dialog's window, so without a dialog no progress client is
        // installed.
        if (getDialog() != null) {
            chromeClient = new ProgressChromeClient(this, getDialog().getWindow());
            webView.setWebChromeClient(chromeClient);
        }
        webView.setWebViewClient(new BannerWebViewClient(this));
        WebViewLoader.loadUrl(webView, UrlUtils.formatUrl(linkUrl));
        initTitle();
        // Sets the window animations after the page load has been started.
        getDialog().getWindow().setWindowAnimations(R.style.Banner_Dialog_Them);
    }

    /**
     * Holds the fragment weakly, so the WebView's client does not keep a destroyed fragment alive;
     * each callback bails out once the reference is cleared.
     */
    static class BannerWebViewClient extends WebViewClientBase {
        private WeakReference<BannerDialogFragment> fragmentRef;

        public BannerWebViewClient(BannerDialogFragment fragment) {
            super();
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            BannerDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.pageStateHelper.showContent();
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            BannerDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            fragment.pageStateHelper.showError();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            BannerDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return false;
            }
            if (StringUtils.isNotEmpty(url)) {
                if (url.startsWith("cc://")) {
                    SchemeRouter.route(fragment.getActivity(), url);
                    return true;
                } else if (url.startsWith("mqqopensdkapi://")) {
                    return DialogUtil2.openQQScheme(AppContext.getContext(), url, true);
                } else if ("ccwebview://recharge".equals(url)) {
                    WebHelperService webHelperSerivce = ServiceLocator.getService(WebHelperService.class);
                    if (webHelperSerivce != null) {
                        webHelperSerivce.openRecharge(fragment.getActivity());
                    }
                    // Returns true even when no WebHelperService is registered, so the URL is
                    // never loaded in the page.
                    return true;
                }
                return handleUrlLoading(webView, url);
            } else {
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        /**
         * Cancelling means a page with a certificate error is never shown.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书错误时取消加载
            handler.cancel();
        }
    }

    private void bindViews(View view) {
        webView = view.findViewById(R.id.webview_banner);
        progressBar = view.findViewById(R.id.progress_webload);
        ImageView button = view.findViewById(R.id.btn_topback);
        titleView = view.findViewById(R.id.text_toptitle);
        View closeBtn = view.findViewById(R.id.btn_close);
        titleList = view.findViewById(R.id.title_list);
        titleListRoot = view.findViewById(R.id.root_title_list);

        button.setOnClickListener(backClickListener);
        closeBtn.setOnClickListener(closeClickListener);
    }

    private final View.OnClickListener backClickListener = view -> onBackClicked(view);

    private final View.OnClickListener closeClickListener = view -> onCloseClicked(view);

    private void onBackClicked(View view) {
        this.dismissAllowingStateLoss();
    }

    private void onCloseClicked(View view) {
        this.dismissAllowingStateLoss();
    }

    /**
     * Maps an index in the holder's unfiltered list to the filtered actConfig list by looking up
     * the same entry with indexOf. For example, with holder styles [0, 1, 0] and index 2, the
     * third entry sits at position 1 in the filtered list, so 1 is returned. A missing entry gives
     * 0. When either model is null, or the index is out of range, the raw index is returned
     * unchanged.
     */
    private int resolveIndex(int titleListIndex) {
        ActConfigJsonModel model = GameRoomDataHolder.activityConfig;
        if (model != null && actConfig != null) {
            List<ActConfigJsonModel.DataBean> list = model.getData();
            if (titleListIndex < list.size()) {
                ActConfigJsonModel.DataBean bean = list.get(titleListIndex);
                int index = actConfig.getData().indexOf(bean);
                return index != -1 ? index : 0;
            }
        }
        return titleListIndex;
    }

    /**
     * Hides the progress bar at 100 and otherwise shows it with the new value, then lets
     * WebLifecycleHelper handle the change too.
     */
    static class ProgressChromeClient extends WebLifecycleHelper {
        private WeakReference<BannerDialogFragment> fragmentRef;

        ProgressChromeClient(BannerDialogFragment fragment, Window win) {
            super(fragment.getActivity(), win);
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            BannerDialogFragment fragment = fragmentRef.get();
            if (fragment == null) {
                return;
            }
            if (newProgress == 100) {
                fragment.progressBar.setVisibility(View.GONE);
            } else {
                if (fragment.progressBar.getVisibility() == View.GONE) {
                    fragment.progressBar.setVisibility(View.VISIBLE);
                }
                fragment.progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }
    }

    /**
     * Passes results on to the chrome client, since it was built with the activity and window and
     * may start activities.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chromeClient != null) {
            chromeClient.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 收到 SID2 事件时重新加载页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SID2Event event) {
        WebViewLoader.loadUrl(webView, UrlUtils.formatUrl(linkUrl));
    }

    /**
     * 收到关闭浮层的事件时关闭弹窗
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameRoomEvent event) {
        // Only events of type 83 close the dialog; every other type is ignored.
        if (83 == event.type) {
            BannerDialogFragment.this.dismissAllowingStateLoss();
        }
    }

    /**
     * Creates fresh share info first, then loads the image, with the result going to
     * ShareRequestCallback together with the path.
     */
    final void requestShare(@NonNull String sharePicPath) {
        shareInfo = ShareImageUtil.createShareInfo();
        ImageLoader.loadImage(sharePicPath, new ShareRequestCallback(this, sharePicPath));
    }

    /**
     * The fetch runs on the RxSchedulers schedulers and is bound to the fragment lifecycle, so the
     * subscription ends when the fragment does; the bitmap goes to ShareImageListener.
     */
    private void initSharePicPath(final String sharePicPath) {
        if (sharePicPath == null) {
            return;
        }
        CLog.d("TAG_GAME_ROOM_PLAY_TAB", "initSharePicPath picUrl = " + sharePicPath);

        ImageRequest.fetch(sharePicPath).compose(RxSchedulers.<android.graphics.Bitmap>applySchedulers()).compose(this.<android.graphics.Bitmap>bindToLifecycle())
                .subscribe(new ShareImageListener(this, sharePicPath));
    }
}
