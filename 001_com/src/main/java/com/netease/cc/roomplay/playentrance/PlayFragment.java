/*
 * Builds the play tab of a game room: a grid of play entrances, a column of activity banners and
 * one floating tip popup at a time. Injected collaborators supply the adapter, room info and popup
 * data, and EventBus delivers theme changes and a banner refresh signal. Banners are rebuilt from
 * GameRoomDataHolder.activityConfig on view creation and on event type 119, each as either an
 * image or a web view in adContainer. Popups are matched to fully visible entrance cells after a
 * 500 ms delay and on every scroll, guarded by the destroyed, popupShowing and dataLoading flags.
 */
package com.netease.cc.roomplay.playentrance;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import com.netease.cc.activity.channel.game.model.GameEntryModel;
import com.netease.cc.base.BaseFragment;
import com.netease.cc.browser.ChromeClient;
import com.netease.cc.browser.OpenWebModel;
import com.netease.cc.common.act.ActConfigJsonModel;
import com.netease.cc.common.act.ActConfigJsonModel.DataBean;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.base.GameRoomEvent;
import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.dagger.DaggerInjector;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.js.WebHelper;
import com.netease.cc.js.webview.WebViewLoader;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.room.theme.RoomThemeHelper;
import com.netease.cc.room.theme.RoomThemeListener;
import com.netease.cc.room.theme.event.RoomThemeEvent;
import com.netease.cc.roomdata.gameroom.GameRoomDataHolder;
import com.netease.cc.roomdata.roomtheme.theme.RoomTheme;
import com.netease.cc.roomplay.info.RoomInfo;
import com.netease.cc.roomplay.repository.PlayDataRepository;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.stats.report.StatisticsParams;
import com.netease.cc.stats.report.StatisticsReporter;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.ObservableScrollView;
import com.netease.cc.widget.PopupWindowView;
import dagger.Lazy;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayFragment extends BaseFragment implements RoomThemeListener {

    /**
     * This class never assigns this field or the next two; they are read from onViewCreated
     * onward, so DaggerInjector.inject in onAttach must fill them first.
     */
    Lazy<RoomInfo> roomInfoProvider;

    PlayEntranceAdapter adapter;

    PlayDataRepository playRepository;

    private View rootView;
    private View separatorView;
    private LinearLayout adContainer;
    private TextView titleView;
    private PlayEntranceView playEntranceView;

    /**
     * Set in onDestroy so that a scroll or delayed callback arriving afterwards cannot show a
     * popup.
     */
    private boolean destroyed = false;

    /**
     * True from showPopup until the popup's onDismiss, which keeps at most one popup on screen.
     */
    boolean popupShowing = false;

    /**
     * Read only by showMatchingPopup; while it is true, no popup is shown.
     */
    boolean dataLoading = false;

    private PopupWindowView popupDialog;

    /**
     * Carries the delayed popup check; its pending posts are cleared both when a popup check runs
     * and in onDestroy.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private Window window;
    private ChromeClient webChromeClient;

    /**
     * May hold null entries when WebHelperService is missing, which is why destroyWebHelpers
     * checks each item.
     */
    private List<WebHelper> webHelpers = new ArrayList<>();

    private List<ChromeClient> chromeClients = new ArrayList<>();

    /**
     * Starts at 0, so the first banner click is always far enough from it to pass the debounce.
     */
    private long lastClickTime;

    private ObservableScrollView.OnScrollListener scrollListener = new ObservableScrollView.OnScrollListener() {
        @Override
        public void onScrollChanged(View view, int x, int y, int oldX, int oldY) {
            // Every scroll change re-checks which entrance cells are fully visible and may show a
            // popup for them.
            showMatchingPopup();
        }
    };

    /**
     * The window goes into a field rather than the arguments bundle, so only instances built here
     * carry it to the ChromeClients made for web banners.
     */
    public static PlayFragment newInstance(int orientation, Window window) {
        Bundle args = new Bundle();
        PlayFragment fragment = new PlayFragment(window);
        args.putInt("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    public PlayFragment() {
    }

    private PlayFragment(Window window) {
        this.window = window;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return LayoutInflater.from(getActivity()).inflate(R.layout.layout_play_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstance) {
        super.onViewCreated(view, savedInstance);
        // An orientation of 0, or a missing arguments bundle, hides the title and separator; any
        // other value shows them.
        int orientation = getArguments() != null ? getArguments().getInt("orientation") : 0;
        rootView = view.findViewById(R.id.rootview);
        separatorView = view.findViewById(R.id.seperator);
        adContainer = view.findViewById(R.id.ad_plugin);
        titleView = view.findViewById(R.id.tv_title);
        ObservableScrollView scrollView = view.findViewById(R.id.sv_container);
        playEntranceView = view.findViewById(R.id.play_entrance_tabel);
        playEntranceView.setAdapter(adapter);
        // The adapter is subscribed here and unsubscribed in onDestroy, alongside the fragment's
        // own registration from onCreate.
        EventBusRegisterUtil.register(adapter);
        playEntranceView.setPlayFragment(this);
        scrollView.setOnScrollListener(scrollListener);
        if (orientation == 0) {
            titleView.setVisibility(View.GONE);
            separatorView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            separatorView.setVisibility(View.VISIBLE);
        }
        refreshPlayData();
        // Waits 500 ms so the entrance cells are laid out before their visibility is measured.
        mainHandler.postDelayed(() -> showMatchingPopup(), 500L);
    }

    private void refreshPlayData() {
        // Room info is refreshed only when the room is ready, but banners are rebuilt either way.
        if (AppEnvironment.getInstance().isRoomReady()) {
            roomInfoProvider.get().refresh(null);
        }
        rebuildBanners();
    }

    private void handleActClick(DataBean act) {
        if (act == null) {
            return;
        }
        long clickTime = SystemClock.uptimeMillis();
        // lastClickTime is updated before the check, so every tap restarts the window: taps at
        // 10000 and 10500 give an interval of 500, and the second is ignored.
        long interval = clickTime - lastClickTime;
        lastClickTime = clickTime;
        if (interval <= 888) {
            CLog.i("TAG_DEBUG_CLICK_APP_IN_PLAY", "isShowIng banner not show again...", false);
            return;
        }
        StatisticsReporter.report(
                "clk_mob_10_31",
                StringUtils.format("{\"name\":%s}", act.getAct_id()),
                StatisticsParams.create("195680", "N10029"));
        OpenWebModel model = new OpenWebModel();
        model.setActId(act.getAct_id());
        WebHelperService webService = ServiceLocator.getService(WebHelperService.class);
        if (webService != null) {
            webService.openWeb(model);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webChromeClient != null) {
            webChromeClient.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 显示匹配的气泡
     */
    final void showMatchingPopup() {
        // Popup entries are matched to cells by index: child i of playEntranceView pairs with
        // entry i of getPlayIdList, and cells beyond that list get no playId.
        if (destroyed || popupShowing || dataLoading) {
            return;
        }

        List<GameEntryModel> popupDataSource = playRepository.getPopupList();
        if (popupDataSource == null || popupDataSource.size() <= 0) {
            return;
        }
        // Dropping pending posts cancels the 500 ms check from onViewCreated if a scroll got here
        // first.
        mainHandler.removeCallbacksAndMessages(null);
        List<String> playIdList = playEntranceView.getPlayIdList();
        int childCount = playEntranceView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = playEntranceView.getChildAt(i);
            boolean isWholeVisible = isFullyVisible(child);
            if (!isWholeVisible) {
                continue;
            }

            String playId = null;
            if (i < playIdList.size()) {
                playId = playIdList.get(i);
            }

            for (GameEntryModel matchedGame : popupDataSource) {
                if (StringUtils.isNotEmpty(playId)
                        && playId.equals(matchedGame.playId)
                        && matchedGame.supportsOrientation(getActivity().getRequestedOrientation())) {
                    showPopup(child, matchedGame);
                    popupDataSource.remove(matchedGame);
                    return;
                }
            }
        }
    }

    /**
     * Releases every ChromeClient and clears webChromeClient, so rebuildBanners can discard the
     * old web banners before creating new ones.
     */
    private void destroyWebHelpers() {
        for (WebHelper item : webHelpers) {
            if (item != null) {
                item.destroy();
            }
        }
        webHelpers.clear();
        for (ChromeClient client : chromeClients) {
            client.release();
        }
        chromeClients.clear();
        webChromeClient = null;
    }

    /**
     * getLocalVisibleRect gives the visible part in the view's own coordinates; a 120 px cell
     * clipped 30 px at its top yields top 30 and fails this check.
     */
    private boolean isFullyVisible(View v) {
        Rect rect = new Rect();
        v.getLocalVisibleRect(rect);
        int height = v.getHeight();
        return rect.left == 0 && rect.top == 0 && rect.bottom == height;
    }

    private void showPopup(View anchorView, GameEntryModel model) {
        if (anchorView == null || model == null) {
            return;
        }
        // In landscape the screen height is used for both the container and screen width passed to
        // the builder.
        boolean isLandscape = ScreenUtils.isLandscape(getActivity().getRequestedOrientation());
        popupDialog = new PopupWindowView.PopupBuilder(getActivity())
                .setContent(Html.fromHtml(model.tipsContent))
                .setDuration(model.showDuration)
                .setAutoDismiss(model.autoDismiss == 1)
                .dismissOnOutsideTouch()
                .setContainerWidth(isLandscape ? ScreenUtils.getScreenHeight(AppContext.getContext()) : DialogUtils.getContentWidth(getActivity()))
                .setScreenWidth(isLandscape ? ScreenUtils.getScreenHeight(AppContext.getContext()) : ScreenUtils.getScreenWidth(getContext()))
                .setPopupListener(new PopupWindowView.PopupEventListener() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onDismiss() {
                        // Clearing the flag lets the next scroll or check show another popup.
                        popupShowing = false;
                    }
                })
                .setAnchorView(anchorView)
                .setPopupType(model.popupType)
                .build();
        popupDialog.show();
        // Set after show, so a popup that is still building never blocks another.
        popupShowing = true;
    }

    @Override
    public void onDestroy() {
        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "-onDestroy-", false);
        EventBusRegisterUtil.unregister(this);
        EventBusRegisterUtil.unregister(adapter);
        destroyWebHelpers();
        if (popupDialog != null) {
            popupDialog.dismiss();
            popupDialog = null;
        }
        destroyed = true;
        // Runs after destroyed is set, so no queued popup check survives the fragment.
        mainHandler.removeCallbacksAndMessages(null);
        // destroyWebHelpers above has already released all clients and nulled this field, so this
        // branch is skipped after that call.
        if (webChromeClient != null) {
            webChromeClient.release();
        }
        super.onDestroy();
    }

    @MainThread
    private void rebuildBanners() {
        final ActConfigJsonModel config = GameRoomDataHolder.activityConfig;
        // With no config data the method returns before clearing, so any banners already shown
        // stay in place.
        if (config == null || CollectionUtils.isEmpty(config.getData())) {
            return;
        }
        if (ScreenUtils.isActivityFinishing(getActivity())) {
            return;
        }
        CLog.i("TAG_GAME_ROOM_PLAY_TAB", "update play fragment activity data");
        adContainer.removeAllViews();
        adContainer.setVisibility(View.VISIBLE);
        List<DataBean> bannerList = GameRoomDataHolder.activityConfig.getData();
        // Old web helpers and chrome clients are torn down only once the container has been
        // emptied and new banners are about to be built.
        destroyWebHelpers();
        int ssid = AppEnvironment.getInstance().getChannelData().getSsid();
        for (int i = 0; i < bannerList.size(); i++) {
            DataBean bannerModel = bannerList.get(i);
            //存储index位置
            bannerModel.index = i;
            //非直播状态下，未配置show_nolive的banner不展示
            if (!AppEnvironment.getInstance().isLiving() && ssid == -1) {
                if (bannerModel.show_nolive == 0) {
                    continue;
                }
            }
            // Only type 0 with a web URL and type 1 with a picture URL produce a banner; any other
            // type or an empty URL is skipped.
            if (bannerModel.getConfig_type() == 0 && StringUtils.isNotEmpty(bannerModel.getWeb_url())) {//Web类型的ActTag
                addWebBanner(bannerModel);
            } else if (bannerModel.getConfig_type() == 1 && StringUtils.isNotEmpty(bannerModel.getPic_url())) {//图片类型
                addPicBanner(bannerModel);
            }
        }
    }

    private void addPicBanner(final DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        ImageView img = new ImageView(getActivity());
        // A tap on an image banner goes through handleActClick, so it shares the click debounce
        // and reporting.
        img.setOnClickListener(v -> onBannerPicClick(dataBean, v));

        if (img.getParent() == null) {
            adContainer.addView(img);
        }

        // The view is added before its layout params are set; setBannerLayout replaces whatever
        // params addView assigned.
        setBannerLayout(img);
        img.setScaleType(ImageView.ScaleType.CENTER_CROP);

        String imgUrl = dataBean.getPic_url();
        if (TextUtils.isEmpty(imgUrl)) {
            CLog.i("TAG_GAME_ROOM_PLAY_TAB", "initBannerPicItem url == null", false);
            return;
        }
        ImageLoader.loadImage(imgUrl, img);
    }

    private void onBannerPicClick(DataBean bannerModel, View view) {
        handleActClick(bannerModel);
    }

    private void addWebBanner(final DataBean bannerModel) {
        if (bannerModel == null) {
            return;
        }
        String url = bannerModel.getWeb_url();
        if (TextUtils.isEmpty(url)) {
            CLog.i("TAG_GAME_ROOM_PLAY_TAB", "initBannerItemWeb url is null", false);
            return;
        }
        WebView webView = new WebView(getActivity());
        // Each web banner overwrites this field. Only the last one built receives onActivityResult.
        // Every client is kept in chromeClients and released in destroyWebHelpers.
        webChromeClient = new ChromeClient(getActivity(), window);
        chromeClients.add(webChromeClient);
        webView.setWebChromeClient(webChromeClient);
        WebHelperService webService = ServiceLocator.getService(WebHelperService.class);
        WebHelper webHelper = null;
        if (webService != null) {
            webHelper = (WebHelper) webService.createWebHelper(getActivity(), webView, false);
        }

        // The helper is stored even when null, so the list stays in step with the chromeClients
        // entries for cleanup.
        webHelpers.add(webHelper);

        if (webView.getParent() == null) {
            adContainer.addView(webView);
        }

        setBannerLayout(webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Mixed content mode is set only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        if (webHelper != null) {
            // Handlers are registered before loadUrl, so the page can reach them from its first
            // script.
            webHelper.registerHandle();
        }

        WebViewLoader.loadUrl(webView, url);
    }

    private void setBannerLayout(View img) {
        // Using the smaller screen side keeps banner size the same in both orientations; a 1080 by
        // 2340 screen with 30 px padding gives a width of 1020.
        int windowWidth = Math.min(
                ScreenUtils.getScreenWidth(AppContext.getContext()),
                ScreenUtils.getScreenHeight(AppContext.getContext()))
                - (int) (2 * ResourceUtil.getDimension(R.dimen.padding_game_room_play_ad));
        // banner高宽比
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                windowWidth,
                (int) (windowWidth * 0.22535211267605634));
        lp.setMargins(0, DensityUtils.dpToPx(15), 0, 0);
        img.setLayoutParams(lp);

        // Both image and web banners are drawn in a software layer.
        img.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoomThemeEvent event) {
        onThemeChanged(event.theme);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(GameRoomEvent event) {
        // Only this event type rebuilds the banners; every other GameRoomEvent is ignored.
        if (event.type == 119) {
            rebuildBanners();
        }
    }

    @Override
    public void onThemeChanged(@Nullable RoomTheme theme) {
        // A null theme leaves current colors untouched.
        if (theme != null) {
            RoomThemeHelper.applyThemeColor(rootView, theme.bottom.panelBgColor);
            RoomThemeHelper.applyThemeColor(separatorView, theme.bottom.dividerColor);
            RoomThemeHelper.applyThemeColor(titleView, theme.common.mainTxtColor);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are ready for every later
        // lifecycle step.
        DaggerInjector.inject(this);
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration pairs with the unregister call in onDestroy, and both theme and game room
        // events arrive on the main thread.
        EventBusRegisterUtil.register(this);
    }
}
