/*
 * Builds and drives an Android action-bar menu for either an activity or a fragment host. Boolean
 * flags, set through the setters, decide which items createOptionsMenu adds, and each item gets an
 * inflated action view, a tint and a click listener. Most clicks go first to a listener from the
 * MenuHelper getters and otherwise to dispatchMenuItem, which calls handleOptionsItem to check the
 * game choice and login before opening the message, cart or game-switch screens. Flag setters call
 * invalidateOptionsMenu only for an activity host, while badge and red-point setters edit the
 * current menu's views in place. Most methods first offer their call to ThunderUtil through the
 * static thunderInfo field.
 */
package account.login;

import tracking.ClickEvent;
import app.subscribe.UserDataManager;
import app.animation.FlyToCartAnimator;
import app.darkmode.DarkModeManager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.FavorContainerActivity;
import com.netease.cbg.activities.MessageCategoryActivity;
import com.netease.cbg.activities.NewMainActivity;
import com.netease.cbg.common.MenuHelper;
import com.netease.cbg.common.ChannelConfig;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.common.ProductFactoryKt;
import com.netease.cbg.config.GameListConfig;
import com.netease.cbg.enums.OPERATION;
import com.netease.cbg.helper.GameSelectHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.GameInfo;
import com.netease.cbg.module.aimessage.AiMessageEntranceViewHolder;
import com.netease.cbg.setting.AppSettings;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.util.TipsPopupHelper;
import com.netease.cbg.viewholder.ProductContainerViewHolder;
import com.netease.cbgbase.net.ImageLoader;
import com.netease.cbgbase.utils.ThreadUtils;
import com.netease.xyqcbg.fragments.CartFragment;
import com.netease.xyqcbg.widget.CartEntranceView;
import com.netease.xyqcbg.widget.MessageMenuView;

import login.LoginListener;

/**
 * Inherits the click-listener getters (server, cart, share, home, help) from MenuHelper and
 * overrides its menu callbacks. Several overrides set a flag that does not match their own name,
 * so trace each setter to the field it writes before relying on it.
 */
public class MenuPresenter extends MenuHelper {

    /**
     * Host activity for inflating, resources and launching screens. For a fragment host it is read
     * once from getActivity() in the constructor, so it is null if the fragment was not attached
     * at that moment.
     */
    protected FragmentActivity activity;
    /**
     * True only for the FragmentActivity constructor. The flag setters call invalidateOptionsMenu
     * only when this is true, so a fragment host must trigger its own menu rebuild before a
     * changed flag shows.
     */
    private final boolean isActivityHost;
    /**
     * Null until createOptionsMenu stores it. findMenuItem, showDefaultMenu, setBadgeCount and
     * setPageIndex return early while it is null, and release empties it but keeps the reference.
     */
    public Menu menu;

    /**
     * The show* flags below are read only inside createOptionsMenu, so changing one has no visible
     * effect until the menu is built again.
     */
    private boolean showMessage;
    private boolean showShare;
    private boolean showFavorite;
    /**
     * Tag sent with the favorite click event through trackEvent; it is set together with
     * showFavorite.
     */
    private String favorSource;
    private boolean showPk;
    private boolean showAiAssistant;
    private boolean showCart;
    private boolean showSwitchGame;
    private boolean showMoreOption;
    private boolean showTryOn;
    private boolean showEdit;
    /**
     * Tag for the message-entrance tracking event in handleOptionsItem, which sends it only when
     * it is non-empty.
     */
    private String extraText;
    /**
     * hasSkin and useWhiteIcons are written only by setLoading. useWhiteIcons is set to true there
     * and never back to false, so an earlier setLoading(true) keeps the white tint branch
     * reachable.
     */
    private boolean hasSkin;
    private boolean useWhiteIcons;

    /**
     * Assigned only when the switch-game item is built; resetMenu skips the image load while it is
     * null.
     */
    private ImageView gameIconView;
    /**
     * Item references kept so later calls can reach them without searching the menu: moreItem
     * serves setRefreshing, setFavoriteVisible and getSecondMenuItem, and editItem serves
     * getFirstMenuItem.
     */
    private MenuItem switchGameItem;
    private MenuItem editItem;
    private MenuItem moreItem;
    private MenuItem pkItem;
    /**
     * -1 until setItemEnabled stores a position; it is passed unchanged to
     * NewMainActivity.selectGame when switch game is chosen.
     */
    private int selectedIndex = -1;
    /**
     * Static, so it is shared by every instance. While it is null the ThunderUtil.canDrop check is
     * skipped entirely, and each method only calls canTrace with its own numeric key before
     * running its body.
     */
    public static Thunder thunderInfo;


    /**
     * Activity host: menu invalidation from the flag setters is enabled.
     */
    public MenuPresenter(FragmentActivity activity) {
        super();
        this.activity = activity;
        isActivityHost = true;
    }

    /**
     * Fragment host: the activity is captured now, and the flag setters only record the new state.
     */
    public MenuPresenter(Fragment fragment) {
        super();
        this.activity = fragment.getActivity();
        isActivityHost = false;
    }

    /**
     * Resolves the product factory for the host: a CbgBaseActivity supplies its current product,
     * cast to ProductFactoryKt, and any other host, or a null current product, falls back to
     * ProductFactory.getDefaultFactory().
     */
    private ProductFactory getProductFactory() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25647)) {
            return (ProductFactory) ThunderUtil.drop(new Object[0], null, this, thunderInfo, false, 25647);
        }
        ThunderUtil.canTrace(25647);
        ProductFactoryKt currentProduct = activity instanceof CbgBaseActivity
                ? (ProductFactoryKt) ((CbgBaseActivity) activity).getCurrentProduct() : null;
        return currentProduct == null ? ProductFactory.getDefaultFactory() : currentProduct;
    }

    /**
     * Adds the items whose flags are set, in the order written below, all in group 0 with order 0.
     * It keeps the Menu for later in-place updates and always returns true so the host shows the
     * menu.
     */
    @Override
    public boolean createOptionsMenu(android.view.Menu menu) {
        if (thunderInfo != null) {
            Class[] clsArr = {android.view.Menu.class};
            if (ThunderUtil.canDrop(new Object[]{menu}, clsArr, this, thunderInfo, false, 25667)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{menu}, clsArr, this, thunderInfo, false, 25667)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25667);
        this.menu = menu;
        // Height applied to most action views so they match the bar; the AI and switch-game views
        // are inflated without these layout params.
        int dimension = (int) this.activity.getResources().getDimension(R.dimen.menu_item_height);
        // The AI assistant entrance binds its view holder through the Companion helper with the
        // current product factory. It fills and animates the view only when the bound inner holder
        // really is an AiMessageEntranceViewHolder.
        if (this.showAiAssistant) {
            MenuItem add = menu.add(0, R.id.action_ai_assistant, 0, "ai_assistant");
            View inflate = LayoutInflater.from(this.activity).inflate(R.layout.layout_ai_message_entrance_icon, (ViewGroup) null);
            ProductContainerViewHolder prepareBinding = AiMessageEntranceViewHolder.Companion.bindViewHolder(inflate, getProductFactory());
            if (prepareBinding.getInnerHolder() instanceof AiMessageEntranceViewHolder) {
                ((AiMessageEntranceViewHolder) prepareBinding.getInnerHolder()).bindData(getAssistantConfig());
                ((AiMessageEntranceViewHolder) prepareBinding.getInnerHolder()).playEntranceAnimation();
            }
            add.setActionView(inflate);
            // This click bypasses every base-class listener and goes straight to dispatchMenuItem,
            // which ends in handleOptionsItem.
            add.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25484)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25484);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25484);
                    MenuPresenter.this.dispatchMenuItem(add);
                }
            });
            // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the item stays in the bar instead of the
            // overflow; every item added here uses it.
            add.setShowAsAction(2);
        }
        if (this.showTryOn) {
            MenuItem tryOnItem = menu.add(0, R.id.action_try_on, 0, "try_on");
            View tryOnView = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_try_on, (ViewGroup) null);
            ImageView imageView = tryOnView.findViewById(R.id.try_on_view);
            imageView.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.icon_role_try_on_menu).mutate());
            // Tint rule shared by the try-on, PK, share and more icons. Without skin they take the
            // adaptive icon_color, with skin and useWhiteIcons they turn white, and with skin but
            // no white flag they keep the drawable's own colours.
            if (!hasSkin) {
                EquipViewUtils.tintImageView(imageView, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.icon_color));
            } else if (this.useWhiteIcons) {
                EquipViewUtils.tintImageView(imageView, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.white_without_skin));
            }
            tryOnView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            tryOnItem.setActionView(tryOnView);
            tryOnItem.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25372)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25372);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25372);
                    // The server click listener gets the first chance. dispatchMenuItem runs only
                    // when no listener is set or the listener returns false.
                    if (MenuPresenter.this.getServerClickListener() == null || !MenuPresenter.this.getServerClickListener().onMenuItemClick(tryOnItem)) {
                        MenuPresenter.this.dispatchMenuItem(tryOnItem);
                    }
                }
            });
            tryOnItem.setShowAsAction(2);
            // One-time hint: the first build that shows try-on schedules a bounce 500 ms later and
            // sets the setting, so later builds skip it.
            if (!AppSettings.getInstance().showTitleBarTryOnAnim.value()) {
                imageView.postDelayed(() -> {
                    showViewTip(imageView);
                }, 500L);
                AppSettings.getInstance().showTitleBarTryOnAnim.setTrue();
            }
        }
        // The PK item is stored in pkItem because its click listener reads the field rather than a
        // local.
        if (this.showPk) {
            this.pkItem = menu.add(0, R.id.action_pk, 0, "PK");
            View pkView = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_pk, (ViewGroup) null);
            ImageView pkIcon = pkView.findViewById(R.id.pk_view);
            pkIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.icon_role_pk_menu).mutate());
            if (!hasSkin) {
                EquipViewUtils.tintImageView(pkIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.icon_color));
            } else if (this.useWhiteIcons) {
                EquipViewUtils.tintImageView(pkIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.white_without_skin));
            }
            pkView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            this.pkItem.setActionView(pkView);
            this.pkItem.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25535)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25535);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25535);
                    // The PK click is offered to the cart click listener first and falls back to
                    // dispatchMenuItem, where handleOptionsItem only tracks PK_CLICK and returns
                    // false.
                    if (MenuPresenter.this.getCartClickListener() == null || !MenuPresenter.this.getCartClickListener().onMenuItemClick(MenuPresenter.this.pkItem)) {
                        MenuPresenter.this.dispatchMenuItem(MenuPresenter.this.pkItem);
                    }
                }
            });
            this.pkItem.setShowAsAction(2);
        }
        if (this.showShare) {
            MenuItem shareItem = menu.add(0, R.id.action_share, 0, "分享");
            View shareView = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_share, (ViewGroup) null);
            shareView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            ImageView shareIcon = shareView.findViewById(R.id.iv_menu_share);
            shareIcon.setImageDrawable(ContextCompat.getDrawable(this.activity, R.drawable.selector_icon_menu_share).mutate());
            if (!hasSkin) {
                EquipViewUtils.tintImageView(shareIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.icon_color));
            } else if (this.useWhiteIcons) {
                EquipViewUtils.tintImageView(shareIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.white_without_skin));
            }
            shareItem.setActionView(shareView);
            // The share click goes through onMenuItemViewClick, which offers the item to the share
            // click listener before dispatching.
            shareItem.getActionView().setOnClickListener(v -> {
                MenuPresenter.this.onMenuItemViewClick(shareItem, v);
            });
            shareItem.setShowAsAction(2);
        }
        if (this.showFavorite) {
            MenuItem favoriteItem = menu.add(0, R.id.id_menu_favorite, 0, "收藏");
            View favoriteView = LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_favorite, (ViewGroup) null);
            favoriteView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            ImageView favoriteIcon = favoriteView.findViewById(R.id.iv_menu_favorite);
            // The favorite icon uses a colour filter with its own rule. In dark mode without skin
            // it gets icon_color, otherwise it turns white only when useWhiteIcons is set. In
            // light mode without skin and with the flag unset, it is left unfiltered.
            if (DarkModeManager.INSTANCE.isDarkModeEnabled(activity) && !hasSkin) {
                EquipViewUtils.setImageColorFilter(favoriteIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.icon_color));
            } else if (this.useWhiteIcons) {
                EquipViewUtils.setImageColorFilter(favoriteIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.white_without_skin));
            }
            favoriteItem.setActionView(favoriteView);
            favoriteItem.setShowAsAction(2);
            favoriteItem.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25326)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25326);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25326);
                    // The work is handed to postToActivity, so it runs only for a CbgBaseActivity
                    // host, and only when that activity's runAfterGameChosen runs it.
                    MenuPresenter.this.postToActivity(new Runnable() {
                        public static Thunder thunderInfo;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25682)) {
                                ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25682);
                                return;
                            }
                            ThunderUtil.canTrace(25682);
                            ClickEvent.trackClickSource(view);
                            MenuPresenter.this.trackEvent(ClickEvent.FAVORITE_CLICK, MenuPresenter.this.favorSource);
                            // Opens the favorites screen on tab index 1. is_single_page is the
                            // negation of the favorMultiTab switch: an open switch gives a
                            // multi-tab page.
                            Intent intent = new Intent(view.getContext(), (Class<?>) FavorContainerActivity.class);
                            intent.putExtra("key_is_collect_data_load", true);
                            intent.putExtra("tab_index_select", 1);
                            intent.putExtra("is_single_page", !MenuPresenter.this.getProductFactory().getConfig().favorMultiTab.isOpen());
                            MenuPresenter.this.activity.startActivity(intent);
                            // Two seconds after launching, the current product's cache source is
                            // refreshed, posted on the clicked view.
                            view.postDelayed(new Runnable() {
                                public static Thunder thunderInfo;

                                @Override // java.lang.Runnable
                                public void run() {
                                    if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25402)) {
                                        ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25402);
                                    } else {
                                        ThunderUtil.canTrace(25402);
                                        MenuPresenter.this.getProductFactory().getCacheSource().refresh(MenuPresenter.this.activity);
                                    }
                                }
                            }, 2000L);
                        }
                    });
                }
            });
        }
        // The cart entrance view is put in mode 0 and shown as always-visible; its count and timer
        // are filled later by showDefaultMenu.
        if (this.showCart) {
            CartEntranceView cartEntranceView = (CartEntranceView) LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_cart, null);
            cartEntranceView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            cartEntranceView.setMode(0);

            MenuItem item = menu.add(0, R.id.action_cart, 0, "购物车");
            item.setActionView(cartEntranceView);
            item.setShowAsAction(2);
            cartEntranceView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25327)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25327);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25327);
                    // The cart click is offered to the share click listener before falling back to
                    // dispatchMenuItem.
                    if (MenuPresenter.this.getShareClickListener() == null || !MenuPresenter.this.getShareClickListener().onMenuItemClick(item)) {
                        MenuPresenter.this.dispatchMenuItem(item);
                    }
                }
            });
        }
        if (this.showMessage) {
            MessageMenuView messageMenuView = (MessageMenuView) LayoutInflater.from(this.activity).inflate(R.layout.layout_menu_message, (ViewGroup) null);
            messageMenuView.setLayoutParams(new ViewGroup.LayoutParams(-2, dimension));
            // With a skin the message icon is always tinted white; without one it keeps its layout
            // colours (there is no icon_color branch here).
            if (this.hasSkin) {
                EquipViewUtils.tintImageView((ImageView) messageMenuView.findViewById(R.id.iv_msg),
                        DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.color_white));
            }
            MenuItem messageItem = menu.add(0, R.id.action_message, 0, "消息");
            messageItem.setActionView(messageMenuView);
            messageItem.setShowAsAction(2);
            messageMenuView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25599)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25599);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25599);
                    // The click is tracked before any listener runs, so it is recorded even when
                    // the home click listener consumes the item.
                    EventTracker.getInstance().trackEvent(view, ClickEvent.MESSAGE_CLICK);
                    if (MenuPresenter.this.getHomeClickListener() == null || !MenuPresenter.this.getHomeClickListener().onMenuItemClick(messageItem)) {
                        MenuPresenter.this.dispatchMenuItem(messageItem);
                    }
                }
            });
        }
        // The more item is stored in moreItem because setRefreshing, setFavoriteVisible and
        // getSecondMenuItem reach its action view later.
        if (this.showMoreOption) {
            this.moreItem = menu.add(0, R.id.action_more_option, 0, "更多");
            View moreView = LayoutInflater.from(this.activity).inflate(R.layout.layout_more_option, (ViewGroup) null);
            ImageView moreIcon = moreView.findViewById(R.id.iv_icon);
            if (!hasSkin) {
                EquipViewUtils.setImageColorFilter(moreIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.icon_color));
            } else if (this.useWhiteIcons) {
                EquipViewUtils.setImageColorFilter(moreIcon, DarkModeManager.INSTANCE.getAdaptiveColor(this.activity, R.color.white_without_skin));
            }
            this.moreItem.setActionView(moreView);
            this.moreItem.setShowAsAction(2);
            moreView.setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25375)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25375);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25375);
                    // Only the help click listener handles this item; there is no dispatch
                    // fallback, so with no listener set a tap does nothing.
                    if (MenuPresenter.this.getHelpClickListener() != null) {
                        MenuPresenter.this.getHelpClickListener().onMenuItemClick(MenuPresenter.this.moreItem);
                    }
                }
            });
        }
        // Edit has no action view, so Android's own item click path delivers it; it is kept in
        // editItem for getFirstMenuItem.
        if (showEdit) {
            editItem = menu.add(0, R.id.action_edit, 0, "编辑");
            editItem.setShowAsAction(2);
        }
        if (showSwitchGame) {
            switchGameItem = menu.add(0, R.id.action_switch_game, 0, "切换游戏");
            View actionView = LayoutInflater.from(activity).inflate(R.layout.layout_menu_switch_game, null);
            gameIconView = actionView.findViewById(R.id.iv_game_icon);
            // resetMenu runs after gameIconView is assigned so the default game's icon is loaded
            // into the new view.
            resetMenu();
            switchGameItem.setActionView(actionView);
            switchGameItem.getActionView().setOnClickListener(new View.OnClickListener() {
                public static Thunder thunderInfo;

                @Override // android.view.View.OnClickListener
                public void onClick(View view) {
                    if (thunderInfo != null) {
                        Class[] clsArr = {View.class};
                        if (ThunderUtil.canDrop(new Object[]{view}, clsArr, this, thunderInfo, false, 25487)) {
                            ThunderUtil.dropVoid(new Object[]{view}, clsArr, this, thunderInfo, false, 25487);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(25487);
                    MenuPresenter.this.dispatchMenuItem(MenuPresenter.this.switchGameItem);
                }
            });
            switchGameItem.setShowAsAction(2);
        }
        // Must come after all items are added, because it finds the message and cart items with
        // menu.findItem to refresh their red point and counts.
        showDefaultMenu();
        return true;
    }

    /**
     * Static helper, so the ThunderUtil call passes a null receiver and true as its static flag;
     * otherwise it plays the bounce animation on the try-on icon.
     */
    private static void showViewTip(final ImageView imageView) {
        if (thunderInfo != null) {
            Class[] clsArr = {ImageView.class};
            if (ThunderUtil.canDrop(new Object[]{imageView}, clsArr, null, thunderInfo, true, 25680)) {
                ThunderUtil.dropVoid(new Object[]{imageView}, clsArr, null, thunderInfo, true, 25680);
                return;
            }
        }
        ThunderUtil.canTrace(25680);
        FlyToCartAnimator.INSTANCE.playBounceAnimation(imageView);
    }

    /**
     * Ignores the title as text: it turns favorites on and uses the string as the favorite
     * tracking source.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setTitle(String title) {
        if (thunderInfo != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{title}, clsArr, this, thunderInfo, false, 25655)) {
                ThunderUtil.dropVoid(new Object[]{title}, clsArr, this, thunderInfo, false, 25655);
                return;
            }
        }
        ThunderUtil.canTrace(25655);
        setShowFavorite(true, title);
    }

    /**
     * Turns the share item on through setShowShare(true).
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void updateMenu() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25652)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25652);
            return;
        }
        ThunderUtil.canTrace(25652);
        setShowShare(true);
    }

    /**
     * Turns the message item on with an empty extraText, so a later message tap opens the screen
     * but sends no tagged entrance event.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void hideMenu() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25649)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25649);
            return;
        }
        ThunderUtil.canTrace(25649);
        setShowMessage(true, "");
    }

    /**
     * Turns the message item on and keeps the subtitle as extraText for the message-entrance
     * tracking tag.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setSubtitle(String subtitle) {
        if (thunderInfo != null) {
            Class[] clsArr = {String.class};
            if (ThunderUtil.canDrop(new Object[]{subtitle}, clsArr, this, thunderInfo, false, 25650)) {
                ThunderUtil.dropVoid(new Object[]{subtitle}, clsArr, this, thunderInfo, false, 25650);
                return;
            }
        }
        ThunderUtil.canTrace(25650);
        setShowMessage(true, subtitle);
    }

    /**
     * Writes showCart: the search visibility flag controls the cart item here.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setSearchVisible(boolean visible) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25672)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25672);
                return;
            }
        }
        ThunderUtil.canTrace(25672);
        showCart = visible;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    @Override // com.netease.cbg.common.BaseMenuHelper
    @Deprecated
    public void setMessageVisible(boolean visible) {

    }

    /**
     * Writes showEdit: the cart visibility flag controls the edit item here.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setCartVisible(boolean visible) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25676)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25676);
                return;
            }
        }
        ThunderUtil.canTrace(25676);
        showEdit = visible;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Writes showMoreOption, the more item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setEditMode(boolean editable) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(editable)}, clsArr, this, thunderInfo, false, 25675)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(editable)}, clsArr, this, thunderInfo, false, 25675);
                return;
            }
        }
        ThunderUtil.canTrace(25675);
        showMoreOption = editable;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Writes showPk, the PK item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setHelpVisible(boolean visible) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25656)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25656);
                return;
            }
        }
        ThunderUtil.canTrace(25656);
        showPk = visible;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Forwards to setItemEnabled with position -1. For example, setShareVisible(true) resets
     * selectedIndex to -1 and, outside multi-type channels, shows the switch-game item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setShareVisible(boolean visible) {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, new Class[]{Boolean.TYPE}, this, thunderInfo, false, 25660)) {
            ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, new Class[]{Boolean.TYPE}, this, thunderInfo, false, 25660);
        } else {
            ThunderUtil.canTrace(25660);
            setItemEnabled(visible, -1);
        }
    }

    /**
     * Controls the switch-game item and remembers pos for a later selectGame call.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setItemEnabled(boolean enabled, int pos) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE, Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(enabled), new Integer(pos)}, clsArr, this, thunderInfo, false, 25659)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(enabled), new Integer(pos)}, clsArr, this, thunderInfo, false, 25659);
                return;
            }
        }
        ThunderUtil.canTrace(25659);
        // pos is stored before the channel check, so selectedIndex changes even when multi-type
        // channels return without touching the item.
        this.selectedIndex = pos;
        if (ChannelConfig.getInstance().isMultiType()) {
            return;
        }
        showSwitchGame = enabled;
        // Before the item exists the menu is invalidated, without the isActivityHost check the
        // other setters use. Once the item exists its visibility is toggled in place without a
        // rebuild.
        if (switchGameItem == null) {
            activity.invalidateOptionsMenu();
        } else {
            switchGameItem.setVisible(enabled);
        }
    }

    /**
     * Writes showTryOn, the try-on item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setBargainVisible(boolean visible) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25677)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25677);
                return;
            }
        }
        ThunderUtil.canTrace(25677);
        showTryOn = visible;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Writes showAiAssistant, the AI entrance item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setServerVisible(boolean visible) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25658)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(visible)}, clsArr, this, thunderInfo, false, 25658);
                return;
            }
        }
        ThunderUtil.canTrace(25658);
        showAiAssistant = visible;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Refreshes the live state of items already in the menu: the message red point from the
     * product factory, and the cart count and remaining order time from its cache source. Each
     * part is skipped when the menu or its item is missing.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void showDefaultMenu() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25648)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25648);
            return;
        }
        ThunderUtil.canTrace(25648);
        ProductFactory productFactory = getProductFactory();
        // getProductFactory normally falls back to the default factory, so this guard covers a
        // null that comes from that fallback or from a ThunderUtil result.
        if (productFactory == null) {
            return;
        }
        if (menu != null && menu.findItem(R.id.action_message) != null) {
            EquipViewUtils.updateMessageRedPoint(productFactory, (MessageMenuView) menu.findItem(R.id.action_message).getActionView());
        }
        if (menu != null && menu.findItem(R.id.action_cart) != null) {
            UserDataManager cacheSource = productFactory.getCacheSource();
            ((CartEntranceView) menu.findItem(R.id.action_cart).getActionView()).updateCartInfo(cacheSource.getShopcartCount(), cacheSource.getOrderRemainMillis());
        }
    }

    /**
     * Routes a menu item to its screen. It returns true when the item was consumed here, including
     * when it was deferred to game selection or login, and false to leave it to the caller.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public boolean handleOptionsItem(MenuItem menuItem) {
        if (thunderInfo != null) {
            Class[] clsArr = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25662)) {
                return ((Boolean) ThunderUtil.drop(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25662)).booleanValue();
            }
        }
        ThunderUtil.canTrace(25662);
        MenuPresenter menuPresenter = this;
        // Retry hook given to GameSelectHelper.checkGame; it runs handleOptionsItem again for the
        // same item through onGameSelectedRetry.
        GameSelectHelper.Callback aVar = () -> {
            menuPresenter.onGameSelectedRetry(menuItem);
        };

        // "xyq" is the product key used when no factory is available.
        String productKey = getProductFactory() == null ? "xyq" : getProductFactory().getProductKey();
        // Message and cart are handled only while their own flags are set. With showMessage false,
        // for example, a message item matches no branch and reaches the final return false.
        if (menuItem.getItemId() == R.id.action_message && showMessage) {
            // checkGame returning false means the game was not settled yet; the item counts as
            // consumed, and the callback above can repeat the request.
            if (!GameSelectHelper.checkGame(activity, productKey, OPERATION.SHOW_MESSAGE, aVar)) {
                return true;
            }
            // Without a logged-in role a login flow starts, and success re-enters
            // handleOptionsItem with the same item, which then reaches the screen launch.
            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                LoginManager.loginWithOptions(activity, new LoginListener() {
                    public static Thunder thunderInfo;

                    @Override // login.LoginListener
                    public void onLoginSuccess() {
                        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25539)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25539);
                        } else {
                            ThunderUtil.canTrace(25539);
                            MenuPresenter.this.handleOptionsItem(menuItem);
                        }
                    }
                });
                return true;
            }
            MessageCategoryActivity.openMessageCategoryActivity(activity);
            // extraText comes from setSubtitle or setShowMessage; an empty value from hideMenu
            // skips the tagged event.
            if (!TextUtils.isEmpty(extraText)) {
                EventTracker.getInstance().trackEventWithTag(menuItem.getActionView(), ClickEvent.MESSAGE_ENTRANCE, extraText);
            }
            return true;
        } else if (menuItem.getItemId() == R.id.action_cart && showCart) {
            if (!GameSelectHelper.checkGame(activity, productKey, OPERATION.SHOW_CART, aVar)) {
                return true;
            }
            if (!LoginInformation.getInstance().hasLoggedInRole()) {
                LoginManager.loginWithOptions(activity, new LoginListener() {
                    public static Thunder thunderInfo;

                    @Override // login.LoginListener
                    public void onLoginSuccess() {
                        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25386)) {
                            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25386);
                        } else {
                            ThunderUtil.canTrace(25386);
                            MenuPresenter.this.handleOptionsItem(menuItem);
                        }
                    }
                });
                return true;
            }
            CartFragment.open(activity);
            return true;
        } else if (menuItem.getItemId() == R.id.action_pk) {
            EventTracker.getInstance().track(ClickEvent.PK_CLICK);
            return false;
        } else if (menuItem.getItemId() == R.id.action_share) {
            return false;
        } else {
            // Any id other than switch game, including edit and AI assistant, is left unhandled
            // with false.
            if (menuItem.getItemId() != R.id.action_switch_game) {
                return false;
            }
            // Opens game selection with the position last stored by setItemEnabled, or -1 if none
            // was stored.
            NewMainActivity.selectGame(this.activity, true, true, this.selectedIndex);
            return true;
        }
    }

    /**
     * Runs the work only for a CbgBaseActivity host, through runAfterGameChosen; any other host
     * drops the runnable without running it.
     */
    public void postToActivity(Runnable runnable) {
        if (thunderInfo != null) {
            Class[] clsArr = {Runnable.class};
            if (ThunderUtil.canDrop(new Object[]{runnable}, clsArr, this, thunderInfo, false, 25668)) {
                ThunderUtil.dropVoid(new Object[]{runnable}, clsArr, this, thunderInfo, false, 25668);
                return;
            }
        }
        ThunderUtil.canTrace(25668);
        if (activity instanceof CbgBaseActivity) {
            ((CbgBaseActivity) activity).runAfterGameChosen(runnable);
        }
    }

    /**
     * Null unless the edit item was built by createOptionsMenu.
     */
    @Override
    @Nullable
    public MenuItem getFirstMenuItem() {
        return editItem;
    }

    /**
     * Null unless the more item was built by createOptionsMenu.
     */
    @Override
    @Nullable
    public MenuItem getSecondMenuItem() {
        return moreItem;
    }

    /**
     * Only records skin state for the next build. hasSkin=true also sets useWhiteIcons, while
     * hasSkin=false leaves useWhiteIcons as it was; call it before createOptionsMenu for the tints
     * to apply.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setLoading(boolean hasSkin) {
        this.hasSkin = hasSkin;
        if (hasSkin) {
            this.useWhiteIcons = true;
        }
    }

    /**
     * Shows (0, VISIBLE) or removes (8, GONE) the red point on the more item's action view; it
     * does nothing before the more item exists.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setRefreshing(boolean showRedPoint) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(showRedPoint)}, clsArr, this, thunderInfo, false, 25666)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(showRedPoint)}, clsArr, this, thunderInfo, false, 25666);
                return;
            }
        }
        ThunderUtil.canTrace(25666);
        if (moreItem != null) {
            moreItem.getActionView().findViewById(R.id.iv_red_point).setVisibility(showRedPoint ? 0 : 8);
        }
    }

    /**
     * Treats the argument as a drawable resource id and sets it on the message view's icon; it
     * returns quietly if the menu, the item or that view is missing.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setBadgeCount(int i) {
        if (thunderInfo != null) {
            Class[] clsArr = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(i)}, clsArr, this, thunderInfo, false, 25674)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(i)}, clsArr, this, thunderInfo, false, 25674);
                return;
            }
        }
        ThunderUtil.canTrace(25674);
        ImageView messageView;
        if (menu == null || menu.findItem(R.id.action_message) == null || (messageView = ((MessageMenuView) menu.findItem(R.id.action_message).getActionView()).getMessageView()) == null) {
            return;
        }
        messageView.setImageResource(i);
    }

    /**
     * Treats the argument as a drawable resource id for the cart icon, with the same null guards
     * as setBadgeCount.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setPageIndex(int i) {
        if (thunderInfo != null) {
            Class[] clsArr = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(i)}, clsArr, this, thunderInfo, false, 25673)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(i)}, clsArr, this, thunderInfo, false, 25673);
                return;
            }
        }
        ThunderUtil.canTrace(25673);
        ImageView cartImageView;
        if (menu == null || menu.findItem(R.id.action_cart) == null || (cartImageView = ((CartEntranceView) menu.findItem(R.id.action_cart).getActionView()).getCartImageView()) == null) {
            return;
        }
        cartImageView.setImageResource(i);
    }

    /**
     * Ignores its argument and shows a one-time batch-share tip under the more item.
     */
    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setFavoriteVisible(boolean z) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(z)}, clsArr, this, thunderInfo, false, 25657)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(z)}, clsArr, this, thunderInfo, false, 25657);
                return;
            }
        }
        ThunderUtil.canTrace(25657);
        // Skips the tip when the more view is missing, when the tip was already marked as shown,
        // or when the showCollectTryOnGuide setting is off.
        if (moreItem == null || moreItem.getActionView() == null || AppSettings.getInstance().hasShowCollectPageBatchShareTip.isMarked() || !AppSettings.getInstance().showCollectTryOnGuide.value()) {
            return;
        }
        // The mark is set before the delayed post, so a second call within the one-second delay
        // cannot schedule a second tip.
        AppSettings.getInstance().hasShowCollectPageBatchShareTip.setTrue();
        ThreadUtils.getMainHandler().postDelayed(new Runnable() {
            public static Thunder thunderInfo;

            @Override // java.lang.Runnable
            public void run() {
                Thunder thunder = thunderInfo;
                if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 25325)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25325);
                    return;
                }
                ThunderUtil.canTrace(25325);
                TipsPopupHelper tipsPopupHelper = TipsPopupHelper.INSTANCE;
                // moreItem is read when the runnable runs, one second after the call on the main
                // handler, not when it was scheduled.
                tipsPopupHelper.showTipsWithButton(MenuPresenter.this.moreItem.getActionView(), "支持批量分享啦，可将多个商品快速分享给好友！", false, true);
            }
        }, 1000L);
    }

    @Override // com.netease.cbg.common.BaseMenuHelper
    public void bindEquip(@Nullable MenuHelper.EquipArgs equipArgs) {

    }

    @Override // com.netease.cbg.common.BaseMenuHelper
    public void setTip(@NonNull String text) {

    }

    /**
     * Shared click path for the share item: the share click listener may consume it, otherwise it
     * is dispatched to handleOptionsItem.
     */
    private void onMenuItemViewClick(MenuItem menuItem, View view) {
        if (thunderInfo != null) {
            Class[] clsArr = {MenuItem.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{menuItem, view}, clsArr, this, thunderInfo, false, 25679)) {
                ThunderUtil.dropVoid(new Object[]{menuItem, view}, clsArr, this, thunderInfo, false, 25679);
                return;
            }
        }
        ThunderUtil.canTrace(25679);
        if (getShareClickListener() == null || !getShareClickListener().onMenuItemClick(menuItem)) {
            dispatchMenuItem(menuItem);
        }
    }

    /**
     * Game-selection retry: it runs handleOptionsItem again, so the game and login checks are
     * repeated.
     */
    private void onGameSelectedRetry(MenuItem menuItem) {
        if (thunderInfo != null) {
            Class[] clsArr = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25681)) {
                ThunderUtil.dropVoid(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25681);
                return;
            }
        }
        ThunderUtil.canTrace(25681);
        handleOptionsItem(menuItem);
    }

    /**
     * Common entry point for the action-view clicks; it calls handleOptionsItem and ignores its
     * boolean result.
     */
    public final void dispatchMenuItem(MenuItem menuItem) {
        if (thunderInfo != null) {
            Class[] clsArr = {MenuItem.class};
            if (ThunderUtil.canDrop(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25661)) {
                ThunderUtil.dropVoid(new Object[]{menuItem}, clsArr, this, thunderInfo, false, 25661);
                return;
            }
        }
        ThunderUtil.canTrace(25661);
        handleOptionsItem(menuItem);
    }

    /**
     * Looks up an item in the stored menu and returns null before createOptionsMenu has run.
     */
    @Override
    @Nullable
    public MenuItem findMenuItem(int id) {
        if (thunderInfo != null) {
            Class[] clsArr = {Integer.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Integer(id)}, clsArr, this, thunderInfo, false, 25678)) {
                return (MenuItem) ThunderUtil.drop(new Object[]{new Integer(id)}, clsArr, this, thunderInfo, false, 25678);
            }
        }
        ThunderUtil.canTrace(25678);
        Menu menu = this.menu;
        if (menu == null) {
            return null;
        }
        return menu.findItem(id);
    }

    /**
     * Loads the default product's game icon into the switch-game view; it does nothing if that
     * game has no info or the view was never built.
     */
    @Override
    public void resetMenu() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25670)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25670);
            return;
        }
        ThunderUtil.canTrace(25670);
        GameInfo gameInfo = GameListConfig.getInstance().getGameInfo(ProductFactory.getDefaultProductKey());
        if (gameInfo != null && gameIconView != null) {
            ImageLoader.getInstance().displayImage(gameIconView, gameInfo.icon);
        }
    }

    /**
     * Removes all items from the stored menu; the item fields and the menu reference are kept.
     */
    @Override
    public void release() {
        if (thunderInfo != null && ThunderUtil.canDrop(new Object[0], null, this, thunderInfo, false, 25671)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunderInfo, false, 25671);
            return;
        }
        ThunderUtil.canTrace(25671);
        if (menu != null) {
            menu.clear();
        }
    }

    /**
     * Stores the message flag and its tracking tag together, then rebuilds for an activity host.
     */
    public void setShowMessage(boolean show, String subtitle) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(show), subtitle}, clsArr, this, thunderInfo, false, 25651)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(show), subtitle}, clsArr, this, thunderInfo, false, 25651);
                return;
            }
        }
        ThunderUtil.canTrace(25651);
        this.showMessage = show;
        extraText = subtitle;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Stores the share flag and rebuilds for an activity host.
     */
    public void setShowShare(boolean show) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(show)}, clsArr, this, thunderInfo, false, 25653)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(show)}, clsArr, this, thunderInfo, false, 25653);
                return;
            }
        }
        ThunderUtil.canTrace(25653);
        this.showShare = show;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Source is stored before the flag so a rebuilt favorite item tracks clicks with the new
     * source.
     */
    public void setShowFavorite(boolean show, String source) {
        if (thunderInfo != null) {
            Class[] clsArr = {Boolean.TYPE, String.class};
            if (ThunderUtil.canDrop(new Object[]{new Boolean(show), source}, clsArr, this, thunderInfo, false, 25654)) {
                ThunderUtil.dropVoid(new Object[]{new Boolean(show), source}, clsArr, this, thunderInfo, false, 25654);
                return;
            }
        }
        ThunderUtil.canTrace(25654);
        this.favorSource = source;
        this.showFavorite = show;
        if (isActivityHost) {
            activity.invalidateOptionsMenu();
        }
    }

    /**
     * Sends the click event with the given tag and no view, only when the host is a
     * CbgBaseActivity.
     */
    private void trackEvent(ClickEvent clickEvent, String str) {
        if (thunderInfo != null) {
            Class[] clsArr = {ClickEvent.class, String.class};
            if (ThunderUtil.canDrop(new Object[]{clickEvent, str}, clsArr, this, thunderInfo, false, 25669)) {
                ThunderUtil.dropVoid(new Object[]{clickEvent, str}, clsArr, this, thunderInfo, false, 25669);
                return;
            }
        }
        ThunderUtil.canTrace(25669);
        if (activity instanceof CbgBaseActivity) {
            EventTracker.getInstance().trackEventWithTag(null, clickEvent, str);
        }
    }


}
