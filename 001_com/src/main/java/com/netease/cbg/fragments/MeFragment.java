/*
 * Builds and keeps up to date the single-game "me" page. initViews looks up the views and shows or
 * hides rows from game info and product configuration, bindClickListeners sends every clickable
 * row to this fragment, and updateWithUserData redraws the login area and all badges from
 * UserData. The dataLoaded flag is the shared state: refreshUserState draws only while it is false
 * and the fragment is resumed and not hidden, and onCreateView, the two broadcast actions and
 * UserData update callbacks clear it. onViewCreated must run initViews before bindClickListeners,
 * because the latter uses fields the former assigns. Each method except the empty constructor, and
 * each anonymous callback, first checks a static thunder field; when it is set and
 * ThunderUtil.canDrop accepts the arguments, the call goes to ThunderUtil and the rest of the body
 * is skipped.
 */
package com.netease.cbg.fragments;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cbg.CbgApp;
import com.netease.cbg.R;
import com.netease.cbg.activities.AppointedToMeActivity;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.DebugActivity;
import com.netease.cbg.activities.LatestBrowsActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.MyBargainActivity;
import com.netease.cbg.activities.MyEquipActivity;
import com.netease.cbg.activities.MyFavorActivity;
import com.netease.cbg.activities.MyRegisterActivity;
import com.netease.cbg.activities.NewActivityBase;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.activities.SettingActivity;
import com.netease.cbg.activities.WalletActivity;
import com.netease.cbg.activities.WebActivity;
import com.netease.cbg.common.AppType;
import com.netease.cbg.common.BuildCheck;
import com.netease.cbg.common.CbgIntent;
import com.netease.cbg.common.CbgURSdkHelper;
import com.netease.cbg.common.ForumHelper;
import com.netease.cbg.common.GameCenterHelper;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.TrackerHelper;
import com.netease.cbg.common.UserData;
import com.netease.cbg.config.AutoConfig;
import com.netease.cbg.config.GlobalConfig;
import com.netease.cbg.config.ProductConfig;
import com.netease.cbg.dialog.WalletTipsDialog;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.network.CbgAsyncHttpResponseHandler;
import com.netease.cbg.pay.PayInfo;
import com.netease.cbg.pay.PayUtil;
import com.netease.cbg.setting.DefaultSetting;
import com.netease.cbg.statis.ClickAction;
import com.netease.cbg.util.AnimUtils;
import com.netease.cbg.util.CbgViewUtil;
import com.netease.cbg.util.MobileServiceHelper;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbg.widget.ScrollViewCompat;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.staticfiles.StaticFileManager;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.DimenUtil;
import com.netease.cbgbase.utils.HandlerUtil;
import com.netease.cbgbase.utils.ResourceUtil;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.epay.sdk.core.EpayHelper;
import com.netease.epay.sdk.core.EpayInitParams;
import com.netease.ps.gamecenter.GameCenterActivity;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Serves as the click listener for every row on the page and as a UserData update listener,
 * registered from onViewCreated until onDestroyView.
 */
public class MeFragment extends BaseReceiverFragment implements View.OnClickListener, UserData.OnUserDataUpdateListener {

    // 滑动的距离到该长度时，标题栏中的元素达到完全显示
    private static final int titleFadeDistance = DimenUtil.dip2px(CbgApp.getContext(), 150);
    private TextView saleTipView;
    private View saleNewView;
    private String productName; // 该界面是单游戏的
    private Button loginButton;
    private View logoutLayout;
    private HorizontalItem selectGameItem;
    private ImageView myIcon;
    private ImageView channelIcon;
    private View selectGameOuterLayout;
    private TextView centerTitleView;
    private View toolbarView;
    private View statusBarView;
    private ScrollViewCompat scrollView;
    private ImageView coverImage;
    private View forumItem;
    private View rawUrsLayout;
    private TextView ursText;
    private HorizontalItem myCollectItem;
    private HorizontalItem debugToolsItem;
    private HorizontalItem myBargainItem;
    private HorizontalItem helpCenterItem;
    private HorizontalItem myRegisterItem;
    private HorizontalItem pointMeItem;
    private View settingButton2;
    private View settingButton;
    /**
     * True after updateWithUserData has finished drawing. While it is true, refreshUserState
     * returns at once, so any path that needs a redraw must clear it first.
     */
    private boolean dataLoaded = false;
    /**
     * Set by showRegisterSuccessTip and cleared by a click on the register row, which then asks
     * MyRegisterActivity to open on its register tab.
     */
    private boolean hasNewRegister = false;
    /**
     * Hook read at the top of each method of this class. While it is null, every body runs as
     * written; each method passes ThunderUtil its own fixed number.
     */
    public static Thunder thunder;

    public MeFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 2416)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 2416);
                return;
            }
        }
        super.onCreate(savedInstanceState);
        // productName stays null when the fragment has no arguments or the bundle has no "product"
        // key; gotoForum then does nothing.
        if (getArguments() != null) {
            productName = getArguments().getString("product");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 2417)) {
                return (View) ThunderUtil.drop(new Object[]{inflater, container, savedInstanceState}, argTypes, this, thunder, false, 2417);
            }
        }
        // A new view hierarchy starts out blank, so the flag is cleared to let the next
        // refreshUserState fill it even if an earlier view had been drawn.
        dataLoaded = false;
        return inflater.inflate(R.layout.fragment_me, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 2418)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunder, false, 2418);
                return;
            }
        }
        super.onViewCreated(view, savedInstanceState);
        // initViews has to run first, because bindClickListeners calls methods on helpCenterItem,
        // myBargainItem, settingButton, settingButton2, debugToolsItem, myIcon and scrollView,
        // which only initViews assigns.
        initViews();
        bindClickListeners();
        // Paired with removeUserDataUpdateListener in onDestroyView, so the registration lasts
        // exactly as long as the views that onUserDataUpdate redraws.
        UserData.get().addUserDataUpdateListener(this);
    }

    @Override
    protected void collectActions(List<String> actions) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, argTypes, this, thunder, false, 2419)) {
                ThunderUtil.dropVoid(new Object[]{actions}, argTypes, this, thunder, false, 2419);
                return;
            }
        }
        // These are exactly the two actions that onAction reacts to. Any action added here
        // also needs handling there.
        actions.add(CbgIntent.ACTION_LOGIN_STATUS_INVALID);
        actions.add(CbgIntent.ACTION_BARGAIN_DATA_CHANGED);
    }

    @Override
    protected void onAction(String action, Intent intent) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, argTypes, this, thunder, false, 2420)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, argTypes, this, thunder, false, 2420);
                return;
            }
        }
        // Both actions lead to the same redraw, posted one second later on the UI handler. Because
        // dataLoaded is cleared inside the runnable, a redraw skipped for a paused or hidden
        // fragment leaves the flag false, and the next onResume or setUserVisibleHint(true) draws
        // instead.
        if (TextUtils.equals(action, CbgIntent.ACTION_LOGIN_STATUS_INVALID) || TextUtils.equals(action, CbgIntent.ACTION_BARGAIN_DATA_CHANGED)) {
            HandlerUtil.getUIHandler().postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2410)) {
                            ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2410);
                            return;
                        }
                    }
                    // 刷新用户数据与登录状态显示
                    dataLoaded = false;
                    refreshUserState();
                }
            }, 1000);
        }
    }

    private void initViews() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2421)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2421);
                return;
            }
        }
        // Every view field is assigned before the two early returns below, so bindClickListeners
        // and updateWithUserData can still use them when game info or product config is missing.
        ursText = (TextView) findViewById(R.id.tv_urs);
        channelIcon = (ImageView) findViewById(R.id.icon_channel);
        rawUrsLayout = findViewById(R.id.layout_raw_urs);
        loginButton = (Button) findViewById(R.id.btn_login);
        logoutLayout = findViewById(R.id.layout_logout);
        forumItem = findViewById(R.id.item_forum);
        centerTitleView = (TextView) findViewById(R.id.tv_center_title);
        selectGameItem = (HorizontalItem) findViewById(R.id.item_select_game);
        myCollectItem = (HorizontalItem) findViewById(R.id.item_my_collect);
        scrollView = (ScrollViewCompat) findViewById(R.id.scroll_view);
        coverImage = (ImageView) findViewById(R.id.iv_cover);

        // The game row's icon is made 36 dp square by changing its existing layout params in
        // place.
        ViewGroup.LayoutParams params = selectGameItem.getIconView().getLayoutParams();
        params.width = DimenUtil.dip2px(getContext(), 36);
        params.height = DimenUtil.dip2px(getContext(), 36);
        myIcon = (ImageView) findViewById(R.id.iv_my);
        selectGameOuterLayout = findViewById(R.id.layout_select_game_outer);
        saleTipView = (TextView) findViewById(R.id.tv_flag);
        saleNewView = findViewById(R.id.iv_my_sale_new);

        statusBarView = findViewById(R.id.status_bar_view);
        toolbarView = findViewById(R.id.view_me_toolbar);
        settingButton2 = findViewById(R.id.btn_setting_2);
        settingButton = findViewById(R.id.btn_setting);

        debugToolsItem = (HorizontalItem) findViewById(R.id.item_debug_tools);
        pointMeItem = (HorizontalItem) findViewById(R.id.item_point_me);
        helpCenterItem = (HorizontalItem) findViewById(R.id.item_help_center);
        myBargainItem = (HorizontalItem) findViewById(R.id.item_my_bargain);
        myRegisterItem = (HorizontalItem) findViewById(R.id.item_my_register);

        // With no game info for productName, the rest of this method is skipped and every row
        // handled below keeps the visibility that the layout gives it.
        GameInfo gameInfo = AutoConfig.get().getGameInfo(productName);
        if (gameInfo == null) {
            return;
        }
        selectGameItem.setText(gameInfo.name);

        // The bargain and forum rows follow the product named by productName. The cover, register
        // and appointed rows read mProductFactory, and the collect row reads
        // ProductFactory.getCurrent(); the three sources are read independently.
        ProductConfig config = ProductFactory.getProduct(productName).Config;
        if (config == null) {
            return;
        }

        myBargainItem.setVisibility(config.canAcceptBargainV2 ? View.VISIBLE : View.GONE);
        forumItem.setVisibility(config.showForum ? View.VISIBLE : View.GONE);

        // One rounded copy of the app icon serves as both the placeholder and the error image, and
        // is set directly when no icon URL is known.
        RoundedBitmapDrawable defaultImage = RoundedBitmapDrawableFactory.create(getResources(),
                BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        String url = gameInfo.icon;
        // Channel builds take the icon URL from GlobalConfig instead of gameInfo.icon; an empty
        // result falls through to the default image.
        if (AppType.getInstance().isChannelApp()) {
            url = GlobalConfig.getInstance().getChannelGameIcon(gameInfo);
        }
        if (!TextUtils.isEmpty(url)) {
            ImageHelper.getInstance().display(new ImageHelper.ImageConfig(
                            selectGameItem.getIconView(), url)
                    .setDefaultImage(defaultImage)
                    .setErrorImage(defaultImage)
                    .setCircle(true));
        } else {
            selectGameItem.getIconView().setImageDrawable(defaultImage);
        }

        // The game switcher block is visible only in channel and center builds; every other app
        // type gets GONE.
        if (AppType.getInstance().isChannelApp() || AppType.getInstance().isCenterApp()) {
            selectGameOuterLayout.setVisibility(View.VISIBLE);
        } else {
            selectGameOuterLayout.setVisibility(View.GONE);
        }

        // The cover picture is a static file whose path comes from the product config's cover path
        // setting.
        File coverFile = StaticFileManager.getInstance().getStaticFile(mProductFactory.Config.mString_CoverPath.value());
        ImageHelper.getInstance().display(coverImage, coverFile);

        myRegisterItem.setVisibility(mProductFactory.Config.supportRegister.isTrue() ? View.VISIBLE : View.GONE);
        myCollectItem.setVisibility(ProductFactory.getCurrent().Config.showCollect ? View.VISIBLE : View.GONE);

        boolean isTestServer = GlobalConfig.getInstance().mBoolean_isTestServer.isTrue();
        // The debug tools row exists only when GlobalConfig marks the server as a test server.
        debugToolsItem.setVisibility(isTestServer ? View.VISIBLE : View.GONE);

        // Online builds hide the help center row's bottom divider; all other builds show it.
        helpCenterItem.getViewBottomLine().setVisibility(BuildCheck.isOnline() ? View.GONE : View.VISIBLE);

        HorizontalItem recentItem = (HorizontalItem) findViewById(R.id.item_recent);
        // The appointed-to-me row and the divider of the recent row are switched together, so that
        // divider shows only when the appointed row is shown.
        if (mProductFactory.Config.showMeAppointed()) {
            pointMeItem.setVisibility(View.VISIBLE);
            recentItem.getViewBottomLine().setVisibility(View.VISIBLE);
        } else {
            pointMeItem.setVisibility(View.GONE);
            recentItem.getViewBottomLine().setVisibility(View.GONE);
        }
    }

    /**
     * Draws a numeric badge. With count 0 the view is INVISIBLE, so it still takes up its space.
     * Count 5 shows "5", and count 120 shows "..." because every value above 99 is replaced.
     * Negative counts are also hidden.
     */
    private void showBadgeCount(TextView countView, int count) {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{countView, new Integer(count)}, argTypes, this, thunder, false, 2422)) {
                ThunderUtil.dropVoid(new Object[]{countView, new Integer(count)}, argTypes, this, thunder, false, 2422);
                return;
            }
        }
        countView.setBackgroundResource(R.drawable.text_tip_msg);
        countView.setTextColor(ResourceUtil.getColor(R.color.white));
        countView.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
        if (count > 99) {
            countView.setText("...");
        } else {
            countView.setText(count + "");
        }
        countView.setGravity(Gravity.CENTER);
    }

    private void bindClickListeners() {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2423)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2423);
                return;
            }
        }
        // The sprite and help center rows are shown or hidden here rather than in initViews, so
        // their visibility is set even when initViews returned early.
        findViewById(R.id.item_spirit).setVisibility(mProductFactory.Config.showSprite.isTrue() ? View.VISIBLE : View.GONE);
        helpCenterItem.setVisibility(mProductFactory.Config.showHelpCenter.isTrue() ? View.VISIBLE : View.GONE);

        // All rows go to this fragment's onClick. btn_setting is registered here and again below
        // through settingButton, which refers to the same view.
        findViewById(R.id.btn_setting).setOnClickListener(this);
        findViewById(R.id.item_select_game).setOnClickListener(this);
        findViewById(R.id.btn_login).setOnClickListener(this);
        findViewById(R.id.item_message).setOnClickListener(this);
        findViewById(R.id.item_my_collect).setOnClickListener(this);
        findViewById(R.id.item_phone_service).setOnClickListener(this);
        findViewById(R.id.item_game_center).setOnClickListener(this);
        // Channel builds hide the whole game center block, although its item still gets a
        // listener.
        if (AppType.getInstance().isChannelApp()) {
            findViewById(R.id.layout_game_center).setVisibility(View.GONE);
        }
        findViewById(R.id.btn_logout).setOnClickListener(this);
        findViewById(R.id.item_forum).setOnClickListener(this);
        findViewById(R.id.item_spirit).setOnClickListener(this);
        findViewById(R.id.layout_my_wallet).setOnClickListener(this);
        findViewById(R.id.layout_my_sale).setOnClickListener(this);
        findViewById(R.id.item_recent).setOnClickListener(this);
        findViewById(R.id.item_point_me).setOnClickListener(this);
        findViewById(R.id.item_my_register).setOnClickListener(this);
        findViewById(R.id.icon_copy_urs).setOnClickListener(this);
        myBargainItem.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        settingButton2.setOnClickListener(this);
        helpCenterItem.setOnClickListener(this);
        debugToolsItem.setOnClickListener(this);
        myIcon.setOnClickListener(this);

        // Each scroll change passes only the vertical offset on to updateTitleAlpha.
        scrollView.setCompatOnScrollChangeListener(new ScrollViewCompat.ScrollViewChangeListener() {
            public static Thunder thunder;

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Thunder thunder = this.thunder;
                if (thunder != null) {
                    Class[] argTypes = new Class[]{View.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, thunder, false, 2411)) {
                        ThunderUtil.dropVoid(new Object[]{v, new Integer(scrollX), new Integer(scrollY), new Integer(oldScrollX), new Integer(oldScrollY)}, argTypes, this, this.thunder, false, 2411);
                        return;
                    }
                }
                updateTitleAlpha(scrollY);
            }
        });
    }

    private void updateTitleAlpha(int scrollY) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 2424)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(scrollY)}, argTypes, this, thunder, false, 2424);
                return;
            }
        }
        // Clamping the offset to titleFadeDistance keeps the ratio below at 1 or less, however far
        // the page scrolls.
        if (scrollY > titleFadeDistance) {
            scrollY = titleFadeDistance;
        }
        // 需要view layout获得高度后才能计算
        if (toolbarView.getHeight() <= 0) {
            // Before the first layout, the toolbar has no height and nothing is changed; the next
            // scroll event tries again.
            return;
        }
        float alpha = 1.0f * scrollY / titleFadeDistance;
        // Math.round turns the ratio into exactly 0 or 1, so the title bar switches rather than
        // fading. If titleFadeDistance is 450 px, scrollY 200 gives 0.44 and rounds to 0, while
        // scrollY 300 gives 0.67 and rounds to 1. The switch happens at half the distance, 225 px,
        // where 0.5 rounds up to 1.
        float lastAlpha = Math.round(alpha);
        CbgViewUtil.setViewAlpha(lastAlpha, toolbarView, settingButton2, statusBarView, centerTitleView);
        // The first settings button gets the opposite alpha (1 when lastAlpha is 0, 0 when it is
        // 1), so only one of the two settings buttons shows at a time.
        settingButton.setAlpha(Math.abs(1f - lastAlpha));
    }

    @Override
    public void onDestroyView() {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2425)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2425);
                return;
            }
        }
        // Removed before super.onDestroyView so that no update callback reaches views that are
        // being torn down.
        UserData.get().removeUserDataUpdateListener(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2426)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2426);
                return;
            }
        }
        super.onResume();
        // Redraws only if something invalidated the data since the last draw. A plain resume after
        // a finished draw changes nothing.
        refreshUserState();
    }

    private void refreshUserState() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2427)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2427);
                return;
            }
        }
        // Drawing needs three things at once: stale data, a resumed fragment and a visible
        // fragment. A skipped call leaves dataLoaded false, so a later onResume,
        // setUserVisibleHint(true), broadcast or UserData update draws instead.
        if (dataLoaded || !isResumed() || isHidden()) {
            return;
        }
        UserData user = UserData.get();
        updateWithUserData(user);
    }

    private void updateWithUserData(UserData user) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserData.class};
            if (ThunderUtil.canDrop(new Object[]{user}, argTypes, this, thunder, false, 2428)) {
                ThunderUtil.dropVoid(new Object[]{user}, argTypes, this, thunder, false, 2428);
                return;
            }
        }
        // Logged in: the login button is swapped for the logout block, and the account name from
        // LoginInformation is shown with the logged-in avatar.
        if (LoginInformation.checkIsLogin()) {
            loginButton.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            ursText.setVisibility(View.VISIBLE);
            ursText.setText(LoginInformation.getLoginUrs());
            myIcon.setImageResource(R.drawable.icon_me_my);

            // In channel builds, one specific channel id gets its icon and any other channel hides
            // it. The raw account name also goes into its own row, and the copy icon puts it on
            // the clipboard.
            if (AppType.getInstance().isChannelApp()) {
                channelIcon.setVisibility(View.VISIBLE);
                String channelID = mProductFactory.getProductSetting().mString_mLastUserChannel.value();
                if ("oppo".equals(channelID)) {
                    channelIcon.setImageResource(R.drawable.icon_oppo);
                } else {
                    channelIcon.setVisibility(View.GONE);
                }
                rawUrsLayout.setVisibility(View.VISIBLE);
                TextView rawUrsText = (TextView) findViewById(R.id.tv_raw_urs);
                rawUrsText.setText(LoginInformation.getInstance().getRawUrs());
            } else {
                rawUrsLayout.setVisibility(View.GONE);
                channelIcon.setVisibility(View.GONE);
            }
        } else {
            // Logged out: every account view is hidden, and the button and avatar switch to their
            // logged-out form.
            loginButton.setVisibility(View.VISIBLE);
            logoutLayout.setVisibility(View.GONE);
            ursText.setVisibility(View.GONE);
            myIcon.setImageResource(R.drawable.icon_me_my_not_login);
            channelIcon.setVisibility(View.GONE);
            rawUrsLayout.setVisibility(View.GONE);
        }

        // “我的消息”未读数
        TextView messageTipView = ((HorizontalItem) findViewById(R.id.item_message)).getThirdTextView();
        // The message row's third text view doubles as its unread badge, drawn from UserData's new
        // message count.
        showBadgeCount(messageTipView, user.getNewMsgCount());

        // 我的出售小红点绘制
        updateSaleTip();

        // 我的登记绘制
        myRegisterItem.getThirdTextView().setVisibility(View.INVISIBLE);
        // Before this branch the register tip is set INVISIBLE; it is then either shown by
        // showRegisterSuccessTip or collapsed to GONE, so a tip from an earlier draw never stays
        // behind.
        if (user.hasNewAgentId()) {
            // 展示登记成功
            showRegisterSuccessTip();
        } else {
            // 不展示登记成功
            myRegisterItem.getThirdTextView().setVisibility(View.GONE);
        }

        // “指定给我”未读数
        showBadgeCount(pointMeItem.getThirdTextView(), user.getAppointedNewCount());

        // “我的收藏”降价了绘制
        showPriceDownTip(myCollectItem.getThirdTextView());

        // Marks the page as drawn only after all badges are updated; the next refreshUserState
        // then does nothing until something clears the flag.
        updateBargainRedTip();

        dataLoaded = true;
    }

    private void updateBargainRedTip() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2429)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2429);
                return;
            }
        }
        // The red point shows while the buyer has at least one unseen bargain. A click on the
        // bargain row also hides it at once, before UserData changes.
        if (UserData.get().buyerUnseenBargainCount > 0) {
            myBargainItem.redPointView.setVisibility(View.VISIBLE);
        } else {
            myBargainItem.redPointView.setVisibility(View.GONE);
        }
    }

    private void updateSaleTip() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2430)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2430);
                return;
            }
        }
        // A seller bargain waiting for a reply takes priority, and then only the new mark shows.
        // Otherwise the animated on-sale tip shows when at least one item is stored. For example,
        // 2 unreplied with 3 stored shows only the new mark, 0 unreplied with 3 stored shows the
        // animated tip, and 0 with 0 hides both.
        if (UserData.get().sellerUnrepliedBargainCount > 0) {
            saleNewView.setVisibility(View.VISIBLE);
            saleTipView.setVisibility(View.GONE);
        } else {
            saleNewView.setVisibility(View.GONE);
            if (UserData.get().getStoreEquipCount() > 0) {
                saleTipView.setVisibility(View.VISIBLE);
                AnimUtils.startOnSaleTipAlphaAnim(saleTipView);
            } else {
                saleTipView.setVisibility(View.GONE);
            }
        }
    }

    private void showPriceDownTip(TextView priceDownView) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{TextView.class};
            if (ThunderUtil.canDrop(new Object[]{priceDownView}, argTypes, this, thunder, false, 2431)) {
                ThunderUtil.dropVoid(new Object[]{priceDownView}, argTypes, this, thunder, false, 2431);
                return;
            }
        }
        // Background, colour, padding (given in raw pixels) and text are set again on every draw,
        // because the same view is only hidden in the other branch.
        if (UserData.get().mHasCollectPriceDown) {
            priceDownView.setVisibility(View.VISIBLE);
            priceDownView.setBackgroundResource(R.drawable.icon_red_point_tip_msg);
            priceDownView.setTextColor(0xFFFFFFFF);
            priceDownView.setPadding(20, 5, 20, 5);
            priceDownView.setText("降价啦");
        } else {
            priceDownView.setVisibility(View.GONE);
        }
    }

    private void showWalletTips() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2432)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2432);
                return;
            }
        }
        // All five conditions must hold. Once mHasShowWalletTips is set just below, every later
        // call fails the last test, so the tip is shown only once while that setting stays true.
        if (getUserVisibleHint() && isResumed() && scrollView != null && mProductFactory.Config.canUseCbgWallet.isTrue() && !DefaultSetting.getInstance().mHasShowWalletTips.isTrue()) {
            WalletTipsDialog tipsDialog = new WalletTipsDialog(getActivity());
            // The page is scrolled to the top before show and adjustLocation, so the dialog is
            // placed against the wallet row in its top-of-page position.
            scrollView.scrollTo(0, 0);
            tipsDialog.show();
            tipsDialog.adjustLocation(findViewById(R.id.layout_my_wallet));
            DefaultSetting.getInstance().mHasShowWalletTips.setTrue();
            // 250 ms later, UserData.notifyChanged is called and the page is scrolled back to the
            // top a second time.
            scrollView.postDelayed(new Runnable() {
                public static Thunder thunder;

                @Override
                public void run() {
                    if (thunder != null) {
                        Class[] argTypes = null;
                        if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2412)) {
                            ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2412);
                            return;
                        }
                    }
                    UserData.get().notifyChanged();
                    scrollView.scrollTo(0, 0);
                }
            }, 250);
        }
    }

    private void showRegisterSuccessTip() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2433)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2433);
                return;
            }
        }
        // Records that the tip is visible, so the next click on the register row opens the
        // register tab and clears it. Padding is 5 dp across and 2 dp down, converted by
        // DimenUtil.
        hasNewRegister = true;
        TextView tv = myRegisterItem.getThirdTextView();
        // 展示登记成功
        tv.setVisibility(View.VISIBLE);
        int xPadding = DimenUtil.dip2px(getContext(), 5);
        int yPadding = DimenUtil.dip2px(getContext(), 2);
        tv.setVisibility(View.VISIBLE);
        tv.setIncludeFontPadding(false);
        tv.setPadding(xPadding, yPadding, xPadding, yPadding);
        tv.setBackgroundResource(R.drawable.shape_color_solid_red);
        tv.setTextColor(getResources().getColor(R.color.color_white));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtil.getDimensionPixelSize(R.dimen.text_size_M));
        tv.setText("有新登记成功的商品");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 2434)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(isVisibleToUser)}, argTypes, this, thunder, false, 2434);
                return;
            }
        }
        // Only becoming visible triggers work: first a redraw if the data is stale, then the
        // one-time wallet tip, which also needs the fragment to be resumed.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            refreshUserState();
            showWalletTips();
        }
    }

    private void confirmLogout() {
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2435)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2435);
                return;
            }
        }
        // The logout is started only from the listener given to DialogUtil.confirm, through
        // CbgURSdkHelper. After success the host activity is cast to CbgBaseActivity to call
        // checkChannelApkLogin, so this fragment must sit in such an activity.
        DialogUtil.confirm(getContext(), "确定要退出登录吗?", new DialogInterface.OnClickListener() {
            public static Thunder thunder;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Thunder thunder = this.thunder;
                if (thunder != null) {
                    Class[] argTypes = new Class[]{DialogInterface.class, Integer.TYPE};
                    if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, argTypes, this, thunder, false, 2414)) {
                        ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, argTypes, this, this.thunder, false, 2414);
                        return;
                    }
                }
                new CbgURSdkHelper(getActivity()).logout(new CbgURSdkHelper.OnUrsLogoutListener() {
                    public static Thunder thunder;

                    @Override
                    public void onLogoutSuccess() {
                        Thunder thunder = this.thunder;
                        if (thunder != null) {
                            Class[] argTypes = null;
                            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2413)) {
                                ThunderUtil.dropVoid(new Object[0], argTypes, this, this.thunder, false, 2413);
                                return;
                            }
                        }
                        ((CbgBaseActivity) getActivity()).checkChannelApkLogin();
                    }
                });
            }
        });
    }

    @Override
    public void onUserDataUpdate(UserData userData) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{UserData.class};
            if (ThunderUtil.canDrop(new Object[]{userData}, argTypes, this, thunder, false, 2436)) {
                ThunderUtil.dropVoid(new Object[]{userData}, argTypes, this, thunder, false, 2436);
                return;
            }
        }
        // Any UserData update makes the drawn state stale; the redraw still depends on the resumed
        // and not-hidden checks in refreshUserState.
        dataLoaded = false;
        refreshUserState();
    }

    @Override
    public void onClick(View v) {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2437)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2437);
                return;
            }
        }
        // Every click goes through both handlers. Their id sets don't overlap, so each view is
        // handled by at most one switch, and the other falls through to its default case.
        onNormalClick(v);
        onUserItemClick(v);
    }

    public void onUserItemClick(View v) {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2438)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2438);
                return;
            }
        }
        switch (v.getId()) {
            case R.id.icon_copy_urs: {
                // The raw account name is used as both the clip label and its text.
                String urs = LoginInformation.getInstance().getRawUrs();
                ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                manager.setPrimaryClip(ClipData.newPlainText(urs, urs));
                ToastUtils.show(getContext(), "复制成功");
                break;
            }
            case R.id.item_my_register: {
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_REGISTER);
                // A true result ends the click here without opening the page. The same rule
                // applies in every case below that calls checkLoginRequired.
                if (checkLoginRequired()) return;
                // The register page gets its title from the my_register string, and gets the
                // register tab extra only when a new registration tip is pending.
                Intent intent = new Intent(getContext(), MyRegisterActivity.class)
                        .putExtra("title", getString(R.string.my_register));
                // 有新登记成功时打开登记页签
                if (hasNewRegister) {
                    hasNewRegister = false;
                    myRegisterItem.getThirdTextView().setVisibility(View.INVISIBLE);
                    intent.putExtra("key_show_register_tab", 1);
                    // 更新agentID数据
                    if (UserData.get().agentIdList != null && UserData.get().agentIdList.length() > 0) {
                        ProductFactory.getCurrent().mProductSetting.mString_AgentIdList.setValue(UserData.get().agentIdList.toString());
                    }
                }
                startActivity(intent);
                break;
            }
            case R.id.item_my_bargain:
                if (checkLoginRequired()) return;
                // The red point is hidden right away, without waiting for the next redraw from
                // UserData.
                myBargainItem.redPointView.setVisibility(View.GONE);
                startActivity(new Intent(getContext(), MyBargainActivity.class));
                break;
            case R.id.item_message:
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_MSG);
                if (checkLoginRequired()) return;
                startActivity(new Intent(getActivity(), MessageCategoryActivity.class));
                break;
            case R.id.item_my_collect:
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_COLLECT);
                if (checkLoginRequired()) {
                    return;
                }
                startActivity(new Intent(getActivity(), MyFavorActivity.class));
                break;
            case R.id.item_phone_service: {
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_MOBILE_SERVER);
                if (checkLoginRequired()) return;
                // The phone service row does not open a page directly;
                // MobileServiceHelper.checkBindStatus decides what follows.
                MobileServiceHelper helper = new MobileServiceHelper(getActivity());
                helper.checkBindStatus();
                break;
            }
            case R.id.item_point_me: {
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_APPOINT_ME);
                if (checkLoginRequired()) return;
                startActivity(new Intent(getActivity(), AppointedToMeActivity.class));
                break;
            }
            case R.id.layout_my_sale: {
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_SALE);
                if (checkLoginRequired()) return;
                Intent intent = new Intent(getActivity(), MyEquipActivity.class);
                // When at least one item is stored, the equip page opens with key_show_tab set to
                // 1; otherwise no tab extra is passed.
                if (UserData.get().getStoreEquipCount() > 0) {
                    intent.putExtra("key_show_tab", 1);
                }
                startActivity(intent);
                break;
            }
            case R.id.layout_my_wallet: {
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_MY_WALLET);
                if (checkLoginRequired()) return;
                // Channel builds request signed SDK parameters using a PayInfo with an empty
                // string. They then initialise EpayHelper with the sign and args from the response
                // and open the account detail page. All other builds open WalletActivity.
                if (AppType.getInstance().isChannelApp()) {
                    PayUtil.requestSdkPayInfo(getActivity(), new PayInfo(""),
                            new CbgAsyncHttpResponseHandler(getActivity()) {
                                public static Thunder thunder;

                                @Override
                                public void onSuccess(JSONObject response) {
                                    Class[] argTypes = new Class[]{JSONObject.class};
                                    if (thunder != null) {
                                        if (ThunderUtil.canDrop(new Object[]{response}, argTypes, this, thunder, false, 2415)) {
                                            ThunderUtil.dropVoid(new Object[]{response}, argTypes, this, thunder, false, 2415);
                                            return;
                                        }
                                    }
                                    // optString yields an empty string when a key is absent, so a
                                    // response without these fields still reaches initParams.
                                    String sign = response.optString("epay_sdk_pay_sign");
                                    String params = response.optString("epay_sdk_pay_args");
                                    EpayHelper.initParams(new EpayInitParams(null, params, sign));
                                    PayUtil.createEpayHelper(getContext(), null).manageCBGAccountDetail(getContext());
                                }
                            }, null);
                } else {
                    startActivity(new Intent(getActivity(), WalletActivity.class));
                }
                break;
            }
            default:
                break;
        }
    }

    public void onNormalClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 2439)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 2439);
                return;
            }
        }
        switch (v.getId()) {
            // Both settings buttons open the same SettingActivity, whichever of the two is visible
            // for the current scroll position.
            case R.id.btn_setting_2:
            case R.id.btn_setting:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.item_game_center:
                // GameCenterHelper.init runs before each launch, and the game center URL from
                // GlobalConfig is passed as key_update_url.
                GameCenterHelper.init();
                Intent gameCenterIntent = new Intent(getActivity(), GameCenterActivity.class);
                String url = GlobalConfig.getInstance().mString_GameCenterUrl.value();
                gameCenterIntent.putExtra("key_update_url", url);
                startActivity(gameCenterIntent);
                break;
            case R.id.item_spirit: {
                String spriteUrl = GlobalConfig.getInstance().spriteUrl;
                String current = ProductFactory.getCurrent().getIdentifier();
                // The URL is spriteUrl, a question mark and the current product identifier; for
                // example spriteUrl S and identifier P give S?P.
                WebActivity.openUrl(getActivity(), String.format("%s?%s", spriteUrl, current), "精灵问答");
                break;
            }
            case R.id.item_select_game: {
                // The "switch" extra set to true is passed to NewMainActivity to pick another
                // game.
                Intent intent = new Intent(getActivity(), NewMainActivity.class);
                intent.putExtra("switch", true);
                startActivity(intent);
                break;
            }
            case R.id.item_forum:
                gotoForum();
                break;
            case R.id.item_recent:
                startActivity(new Intent(getActivity(), LatestBrowsActivity.class));
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_SCAN);
                break;
            case R.id.iv_my:
            case R.id.btn_login:
                // In channel builds, the login button and the avatar do nothing. In other builds
                // they call showLoginThenRun with no follow-up action.
                if (AppType.getInstance().isChannelApp()) break;
                showLoginThenRun(null);
                break;
            case R.id.btn_logout:
                // The logout event is traced when the confirm dialog opens, whether or not the
                // user then confirms.
                confirmLogout();
                TrackerHelper.get().trace(ClickAction.CLICK_MINE_LOGIN_OUT);
                break;
            case R.id.item_debug_tools:
                startActivity(new Intent(getContext(), DebugActivity.class));
                break;
            case R.id.item_help_center:
                // The host context is cast to Activity to open the help center URL from the
                // product config.
                WebActivity.openUrl((Activity) getContext(), mProductFactory.Config.helpCenterSelectUrl.value(), "帮助中心");
                break;
            default:
                break;
        }
    }

    private void gotoForum() {
        Thunder thunder = this.thunder;
        if (thunder != null) {
            Class[] argTypes = null;
            if (ThunderUtil.canDrop(new Object[0], argTypes, this, thunder, false, 2440)) {
                ThunderUtil.dropVoid(new Object[0], argTypes, this, thunder, false, 2440);
                return;
            }
        }
        // With no product name, the forum row does nothing. Otherwise the host activity must be a
        // NewActivityBase, since it is cast before ForumHelper is called.
        if (productName == null) return;
        ForumHelper.gotoForum((NewActivityBase) getActivity(), productName);
    }
}
