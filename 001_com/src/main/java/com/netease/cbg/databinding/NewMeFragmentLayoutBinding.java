/*
 * Gives typed references to the views of R.layout.new_me_fragment_layout, so callers reach each
 * view through a field instead of repeated id lookups. The two inflate methods build the tree
 * without attaching it through the inflater, attach it to a parent only when asked, and pass the
 * root to bind. bind looks up every required child by id, wraps two included layouts in their own
 * binding objects, and hands the results to the private constructor. Each of the three static
 * entry points first checks the shared static thunderState: when it is set and ThunderUtil.canDrop
 * accepts the call, the result of ThunderUtil.drop is returned in place of the normal path. A
 * missing required view makes bind throw a NullPointerException naming its resource id.
 */
package com.netease.cbg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.widget.FlowLayout;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.cbgbase.widget.StatusBarView;
import com.netease.cbgbase.widget.refresh.CbgRefreshLayout;
import com.netease.xyqcbg.widget.AdvertiseBanner;

/**
 * Implements ViewBinding, so getRoot is the way to reach the outermost view. The constructor is
 * private, so instances only come from bind, either directly or through one of the inflate
 * methods.
 */
public final class NewMeFragmentLayoutBinding implements ViewBinding {
    /**
     * Shared by every instance and all three static factories. While it is null, each factory
     * takes its normal path. Once it is set, each call is first offered to ThunderUtil with a
     * constant of its own: 8145, 8146 or 8147. It is public and not final, so code outside this
     * class can set or clear it at any time.
     */
    public static Thunder thunderState;
    /**
     * This is the view that bind received, cast to LinearLayout when the constructor is called. A
     * root of any other class throws ClassCastException after all the child lookups have already
     * succeeded.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * R.id.ad_banner is the first lookup in bind. If it is absent, the exception names ad_banner
     * even when views later in the chain are missing too.
     */
    @NonNull
    public final AdvertiseBanner adBanner;
    /**
     * Non-null for the life of the binding. bind reaches the constructor only after every
     * findChildViewById in its chain returned a view, and that is what backs the NonNull
     * annotation on this field and on every other field.
     */
    @NonNull
    public final ImageView anonymousLoginHintImg;
    /**
     * Kept as a ConstraintLayout field. The view under R.id.anonymous_login_hint_text is also
     * required by bind, but this class keeps no field for it, so callers that need it must look it
     * up themselves.
     */
    @NonNull
    public final ConstraintLayout anonymousLoginHintLayout;
    /**
     * bind requires both R.id.app_bar_layout and R.id.coordinator, but only the app bar is kept as
     * a field here.
     */
    @NonNull
    public final AppBarLayout appBarLayout;
    /**
     * Comes from R.id.arrow_view. It is a separate view from R.id.right_arrow, which bind also
     * requires but does not expose.
     */
    @NonNull
    public final ImageView arrowView;
    /**
     * btnSetting and btnSetting2 come from two separate ids, btn_setting and btn_setting2. Each
     * has a matching View field found under setting_red_point or setting_red_point2, so code that
     * updates one pair should check whether the other pair needs the same change.
     */
    @NonNull
    public final ImageView btnSetting;
    /**
     * Required just like btnSetting. bind fails if either one is missing, so removing one of them
     * from the layout breaks every bind of this layout.
     */
    @NonNull
    public final ImageView btnSetting2;
    @NonNull
    public final ImageView changeBalanceConfigIcon;
    @NonNull
    public final ImageView changeUrsImg;
    /**
     * bind stores this as a plain View and applies no cast, so any view class placed at
     * R.id.divide_view1 satisfies the binding.
     */
    @NonNull
    public final View divideView1;
    /**
     * gameIcon and gameIcon2 are distinct ImageViews from game_icon and game_icon2. Both must
     * exist, and both must be ImageView or a subclass, or the cast in bind throws.
     */
    @NonNull
    public final ImageView gameIcon;
    @NonNull
    public final ImageView gameIcon2;
    /**
     * bind casts this to LinearLayout. A layout change that gives R.id.hide_balance_view another
     * container type breaks bind with a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final LinearLayout hideBalanceView;
    @NonNull
    public final ImageView ivChannelIcon;
    @NonNull
    public final ImageView ivCopyChannelId;
    /**
     * Paired with ivMenuMsg2 in the same way the setting buttons are paired. Each icon has its own
     * View field from menu_msg_red_point or menu_msg_red_point2.
     */
    @NonNull
    public final ImageView ivMenuMsg;
    @NonNull
    public final ImageView ivMenuMsg2;
    /**
     * Comes from R.id.iv_my. The Guideline under R.id.iv_my_guideline is required by bind but has
     * no field, and xyqIvMy is a different view with its own id.
     */
    @NonNull
    public final ImageView ivMy;
    @NonNull
    public final ImageView ivUrsOverTurn;
    /**
     * Unlike menuMsgRedPoint and settingRedPoint, which are plain Views, this one is cast to
     * ImageView. The view at R.id.iv_wallet_red_point must therefore be an ImageView.
     */
    @NonNull
    public final ImageView ivWalletRedPoint;
    /**
     * The cast in bind requires the cbgbase FlowLayout class here, not a platform layout.
     */
    @NonNull
    public final FlowLayout layoutToolsAndService;
    /**
     * Its id is spelled listContainer in camel case, unlike the snake_case ids of every other view
     * in bind. A rename in the layout must keep R.id.listContainer matching, or bind stops at this
     * lookup.
     */
    @NonNull
    public final FrameLayout listContainer;
    @NonNull
    public final ConstraintLayout loginBtn;
    @NonNull
    public final TextView loginRoleTextHint;
    @NonNull
    public final ConstraintLayout loginUserInfoLayout;
    /**
     * A plain View with no cast in bind. The same holds for menuMsgRedPoint2, settingRedPoint and
     * settingRedPoint2, so any view class works at those four ids.
     */
    @NonNull
    public final View menuMsgRedPoint;
    @NonNull
    public final View menuMsgRedPoint2;
    /**
     * This is a nested binding, not a view. bind finds the view at R.id.my_coupon_layout and
     * passes it to LayoutCouponChannelEntranceBinding.bind, so the included layout's views are
     * reached through this object's own fields.
     */
    @NonNull
    public final LayoutCouponChannelEntranceBinding myCouponLayout;
    /**
     * The cast requires the cbgbase PriceTextView class. A plain TextView at
     * R.id.my_wallet_balance throws ClassCastException in bind.
     */
    @NonNull
    public final PriceTextView myWalletBalance;
    /**
     * Kept as a field. The RelativeLayout under my_wallet_balance_layout and the TextView under
     * my_wallet_text are required by bind but are not kept.
     */
    @NonNull
    public final ConstraintLayout myWalletLayout;
    @NonNull
    public final NestedScrollView nestedScrollView;
    @NonNull
    public final ConstraintLayout noRoleLoginUrsLayout;
    @NonNull
    public final RecyclerView rvGrid;
    /**
     * Only the first of the two setting-and-message containers is exposed. The ConstraintLayout
     * under R.id.setting_and_msg_layout2 must exist for bind to succeed, yet the binding holds no
     * reference to it.
     */
    @NonNull
    public final ConstraintLayout settingAndMsgLayout;
    /**
     * Pairs with btnSetting. settingRedPoint2 pairs with btnSetting2 in the same way.
     */
    @NonNull
    public final View settingRedPoint;
    @NonNull
    public final View settingRedPoint2;
    /**
     * The cast requires the cbgbase CbgRefreshLayout class at R.id.swipe_layout.
     */
    @NonNull
    public final CbgRefreshLayout swipeLayout;
    /**
     * A second nested binding. bind passes the view found at R.id.trade_layout to
     * MeFragmentMyOrderLayoutBinding.bind, and the object it returns is stored here, so order
     * views are reached as tradeLayout's fields.
     */
    @NonNull
    public final MeFragmentMyOrderLayoutBinding tradeLayout;
    @NonNull
    public final TextView tvNickName;
    /**
     * tvUrs comes from R.id.tv_urs and xyqTvUrs from R.id.xyq_tv_urs. They are separate TextViews,
     * and both are required.
     */
    @NonNull
    public final TextView tvUrs;
    /**
     * Kept as a LinearLayout. The container under R.id.xyq_urs_layout is a ConstraintLayout that
     * bind requires, but it has no field here.
     */
    @NonNull
    public final LinearLayout ursLayout;
    @NonNull
    public final TextView walletDesc;
    /**
     * Comes from R.id.xyq_iv_my. It is a different ImageView from ivMy, and both must be present
     * for bind to succeed.
     */
    @NonNull
    public final ImageView xyqIvMy;
    @NonNull
    public final ImageView xyqRoleAvatar;
    @NonNull
    public final TextView xyqRoleId;
    @NonNull
    public final ConstraintLayout xyqRoleInfoLayout;
    @NonNull
    public final TextView xyqRoleName;
    @NonNull
    public final TextView xyqRoleServerName;
    /**
     * Cast to FrameLayout in bind. It sits alongside xyqToolbarAndRoleLayout, which is a separate
     * ConstraintLayout id.
     */
    @NonNull
    public final FrameLayout xyqToolBar;
    @NonNull
    public final ConstraintLayout xyqToolbarAndRoleLayout;
    /**
     * The last field. Its lookup, R.id.xyq_tv_urs, is the second-to-last step in bind's chain;
     * only xyq_urs_layout comes after it.
     */
    @NonNull
    public final TextView xyqTvUrs;

    /**
     * Called only from the innermost step of bind, with one argument per required view in bind's
     * lookup order. Parameters such as anonymousLoginHintText, coordinator, ivMyGuideline,
     * statusBar and xyqUrsLayout have no matching field, so the binding keeps no reference to
     * them. Their presence is still enforced by bind.
     */
    private NewMeFragmentLayoutBinding(@NonNull LinearLayout rootView, @NonNull AdvertiseBanner adBanner,
                                       @NonNull ImageView anonymousLoginHintImg,
                                       @NonNull ConstraintLayout anonymousLoginHintLayout,
                                       @NonNull TextView anonymousLoginHintText,
                                       @NonNull AppBarLayout appBarLayout, @NonNull ImageView arrowView,
                                       @NonNull ImageView btnSetting, @NonNull ImageView btnSetting2,
                                       @NonNull ImageView changeBalanceConfigIcon, @NonNull ImageView changeUrsImg,
                                       @NonNull CoordinatorLayout coordinator, @NonNull View divideView1,
                                       @NonNull ImageView gameIcon, @NonNull ImageView gameIcon2,
                                       @NonNull LinearLayout hideBalanceView, @NonNull ImageView ivChannelIcon,
                                       @NonNull ImageView ivCopyChannelId, @NonNull ImageView ivMenuMsg,
                                       @NonNull ImageView ivMenuMsg2, @NonNull ImageView ivMy,
                                       @NonNull Guideline ivMyGuideline, @NonNull ImageView ivUrsOverTurn,
                                       @NonNull ImageView ivWalletRedPoint, @NonNull FlowLayout layoutToolsAndService,
                                       @NonNull FrameLayout listContainer, @NonNull ConstraintLayout loginBtn,
                                       @NonNull TextView loginRoleTextHint,
                                       @NonNull ConstraintLayout loginUserInfoLayout,
                                       @NonNull View menuMsgRedPoint, @NonNull View menuMsgRedPoint2,
                                       @NonNull LayoutCouponChannelEntranceBinding myCouponLayout,
                                       @NonNull TextView myToolTitle, @NonNull PriceTextView myWalletBalance,
                                       @NonNull RelativeLayout myWalletBalanceLayout,
                                       @NonNull ConstraintLayout myWalletLayout, @NonNull TextView myWalletText,
                                       @NonNull NestedScrollView nestedScrollView,
                                       @NonNull ConstraintLayout noRoleLoginUrsLayout,
                                       @NonNull ImageView rightArrow, @NonNull RecyclerView rvGrid,
                                       @NonNull ConstraintLayout settingAndMsgLayout,
                                       @NonNull ConstraintLayout settingAndMsgLayout2,
                                       @NonNull View settingRedPoint, @NonNull View settingRedPoint2,
                                       @NonNull StatusBarView statusBar, @NonNull CbgRefreshLayout swipeLayout,
                                       @NonNull MeFragmentMyOrderLayoutBinding tradeLayout,
                                       @NonNull TextView tvNickName, @NonNull TextView tvUrs,
                                       @NonNull LinearLayout ursLayout, @NonNull TextView walletDesc,
                                       @NonNull ImageView xyqIvMy, @NonNull ImageView xyqRoleAvatar,
                                       @NonNull TextView xyqRoleId, @NonNull ConstraintLayout xyqRoleInfoLayout,
                                       @NonNull TextView xyqRoleName, @NonNull TextView xyqRoleServerName,
                                       @NonNull FrameLayout xyqToolBar,
                                       @NonNull ConstraintLayout xyqToolbarAndRoleLayout,
                                       @NonNull TextView xyqTvUrs, @NonNull ConstraintLayout xyqUrsLayout) {
        // Stored exactly as given. getRoot returns this same object.
        this.rootView = rootView;
        this.adBanner = adBanner;
        this.anonymousLoginHintImg = anonymousLoginHintImg;
        this.anonymousLoginHintLayout = anonymousLoginHintLayout;
        this.appBarLayout = appBarLayout;
        this.arrowView = arrowView;
        this.btnSetting = btnSetting;
        this.btnSetting2 = btnSetting2;
        this.changeBalanceConfigIcon = changeBalanceConfigIcon;
        this.changeUrsImg = changeUrsImg;
        this.divideView1 = divideView1;
        this.gameIcon = gameIcon;
        this.gameIcon2 = gameIcon2;
        this.hideBalanceView = hideBalanceView;
        this.ivChannelIcon = ivChannelIcon;
        this.ivCopyChannelId = ivCopyChannelId;
        this.ivMenuMsg = ivMenuMsg;
        this.ivMenuMsg2 = ivMenuMsg2;
        this.ivMy = ivMy;
        this.ivUrsOverTurn = ivUrsOverTurn;
        this.ivWalletRedPoint = ivWalletRedPoint;
        this.layoutToolsAndService = layoutToolsAndService;
        this.listContainer = listContainer;
        this.loginBtn = loginBtn;
        this.loginRoleTextHint = loginRoleTextHint;
        this.loginUserInfoLayout = loginUserInfoLayout;
        this.menuMsgRedPoint = menuMsgRedPoint;
        this.menuMsgRedPoint2 = menuMsgRedPoint2;
        // The two nested bindings are stored as the objects bind created. Their own fields give
        // typed access to the views of the included layouts.
        this.myCouponLayout = myCouponLayout;
        this.myWalletBalance = myWalletBalance;
        this.myWalletLayout = myWalletLayout;
        this.nestedScrollView = nestedScrollView;
        this.noRoleLoginUrsLayout = noRoleLoginUrsLayout;
        this.rvGrid = rvGrid;
        this.settingAndMsgLayout = settingAndMsgLayout;
        this.settingRedPoint = settingRedPoint;
        this.settingRedPoint2 = settingRedPoint2;
        this.swipeLayout = swipeLayout;
        this.tradeLayout = tradeLayout;
        this.tvNickName = tvNickName;
        this.tvUrs = tvUrs;
        this.ursLayout = ursLayout;
        this.walletDesc = walletDesc;
        this.xyqIvMy = xyqIvMy;
        this.xyqRoleAvatar = xyqRoleAvatar;
        this.xyqRoleId = xyqRoleId;
        this.xyqRoleInfoLayout = xyqRoleInfoLayout;
        this.xyqRoleName = xyqRoleName;
        this.xyqRoleServerName = xyqRoleServerName;
        this.xyqToolBar = xyqToolBar;
        this.xyqToolbarAndRoleLayout = xyqToolbarAndRoleLayout;
        this.xyqTvUrs = xyqTvUrs;
    }

    /**
     * Returns the view passed to bind, not a copy. After inflate(inflater), this view has no
     * parent, and the caller must place it somewhere.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The same as calling the three-argument form with a null parent and attachToParent false.
     * With no parent, the inflater has nothing from which to build layout params for the root, and
     * the tree stays detached.
     */
    @NonNull
    public static NewMeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Checked first, using the single-argument signature and 8145. When thunderState is null
        // or canDrop returns false, control falls through to the three-argument inflate, which
        // makes its own, separate ThunderUtil check with 8146.
        if (thunderState != null) {
            // The type array lists the parameter types in declaration order and matches the
            // argument array built next to it.
            Class[] clsArr = {LayoutInflater.class};
            // canDrop and drop receive equal arguments: a freshly built argument array, the same
            // type array, null, thunderState, true and the same constant. What drop returns is
            // used only when canDrop returned true.
            if (ThunderUtil.canDrop(new Object[]{inflater}, clsArr, null, thunderState, true, 8145)) {
                // The cast expects drop to return a NewMeFragmentLayoutBinding. Any other non-null
                // type throws ClassCastException here.
                return (NewMeFragmentLayoutBinding) ThunderUtil.drop(new Object[]{inflater}, clsArr, null, thunderState, true, 8145);
            }
        }
        // Passing null and false here means a check that fails in the shorter overload falls
        // through to the longer one.
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because addView is
     * called on it. With a parent and false, the parent only supplies layout params for the root.
     */
    @NonNull
    public static NewMeFragmentLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // If this check passes, nothing is inflated or attached, so the parent is left unchanged.
        if (thunderState != null) {
            // Boolean.TYPE is the primitive boolean class and matches the declared parameter. The
            // value itself is boxed into a Boolean, because an Object array cannot hold a
            // primitive.
            Class[] clsArr = {LayoutInflater.class, ViewGroup.class, Boolean.TYPE};
            if (ThunderUtil.canDrop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, null, thunderState, true, 8146)) {
                return (NewMeFragmentLayoutBinding) ThunderUtil.drop(new Object[]{inflater, parent, new Boolean(attachToParent)}, clsArr, null, thunderState, true, 8146);
            }
        }
        // Always passes false as the attach flag. With true, LayoutInflater.inflate would return
        // the parent rather than the layout's own root, and bind would then search from the wrong
        // view. Attaching is done separately below for that reason.
        View root = inflater.inflate(R.layout.new_me_fragment_layout, parent, false);
        // addView places the root after the parent's existing children and uses the layout params
        // the inflater derived from parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after attaching. If a required view is missing, the exception is thrown while
        // the root is already a child of parent.
        return bind(root);
    }

    /**
     * Accepts any root that already contains this layout's views, for example one inflated
     * elsewhere. It walks a fixed chain of lookups, each success nesting one level deeper, and
     * only the innermost level constructs the binding. Any null skips every remaining level.
     */
    @NonNull
    public static NewMeFragmentLayoutBinding bind(@NonNull View rootView) {
        // Declared before the chain so that its last assignment is still in scope at the throw
        // after all the nested blocks close.
        int id;
        // Same pattern as in the inflate methods, here with View.class and 8147. When drop is
        // used, none of the lookups below run.
        if (thunderState != null) {
            Class[] clsArr = {View.class};
            if (ThunderUtil.canDrop(new Object[]{rootView}, clsArr, null, thunderState, true, 8147)) {
                return (NewMeFragmentLayoutBinding) ThunderUtil.drop(new Object[]{rootView}, clsArr, null, thunderState, true, 8147);
            }
        }
        // id always holds the view being looked up, so a missing one can be named in the exception below
        id = R.id.ad_banner;
        // findChildViewById returns null when no matching view is found, and that null drives the
        // whole chain. A view that exists with the id but has the wrong class throws
        // ClassCastException here instead.
        AdvertiseBanner adBanner = (AdvertiseBanner) ViewBindings.findChildViewById(rootView, id);
        // Example trace: if ad_banner is found but anonymous_login_hint_img is not, id is set to
        // the second id, its lookup returns null, every inner block is skipped, and the exception
        // names <package>:id/anonymous_login_hint_img.
        if (adBanner != null) {
            id = R.id.anonymous_login_hint_img;
            ImageView anonymousLoginHintImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (anonymousLoginHintImg != null) {
                id = R.id.anonymous_login_hint_layout;
                // The order of the lookups decides which id the exception reports when several
                // views are missing at once: it is always the earliest one in this chain.
                ConstraintLayout anonymousLoginHintLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                if (anonymousLoginHintLayout != null) {
                    id = R.id.anonymous_login_hint_text;
                    // Found and checked, then passed only to the constructor, which does not store
                    // it.
                    TextView anonymousLoginHintText = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (anonymousLoginHintText != null) {
                        id = R.id.app_bar_layout;
                        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
                        if (appBarLayout != null) {
                            id = R.id.arrow_view;
                            ImageView arrowView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (arrowView != null) {
                                id = R.id.btn_setting;
                                ImageView btnSetting = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                if (btnSetting != null) {
                                    id = R.id.btn_setting2;
                                    ImageView btnSetting2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                    if (btnSetting2 != null) {
                                        id = R.id.change_balance_config_icon;
                                        ImageView changeBalanceConfigIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (changeBalanceConfigIcon != null) {
                                            id = R.id.change_urs_img;
                                            ImageView changeUrsImg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                            if (changeUrsImg != null) {
                                                id = R.id.coordinator;
                                                // The coordinator is required in the same way as the
                                                // stored views, even though the binding gives
                                                // callers no field for it.
                                                CoordinatorLayout coordinator = (CoordinatorLayout) ViewBindings.findChildViewById(rootView, id);
                                                if (coordinator != null) {
                                                    id = R.id.divide_view1;
                                                    // No cast, so this lookup can fail only through a
                                                    // null, never through a ClassCastException.
                                                    View divideView1 = ViewBindings.findChildViewById(rootView, id);
                                                    if (divideView1 != null) {
                                                        id = R.id.game_icon;
                                                        ImageView gameIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                        if (gameIcon != null) {
                                                            id = R.id.game_icon2;
                                                            ImageView gameIcon2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                            if (gameIcon2 != null) {
                                                                id = R.id.hide_balance_view;
                                                                LinearLayout hideBalanceView = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                if (hideBalanceView != null) {
                                                                    id = R.id.iv_channel_icon;
                                                                    ImageView ivChannelIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                    if (ivChannelIcon != null) {
                                                                        id = R.id.iv_copy_channel_id;
                                                                        ImageView ivCopyChannelId = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                        if (ivCopyChannelId != null) {
                                                                            id = R.id.iv_menu_msg;
                                                                            ImageView ivMenuMsg = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                            if (ivMenuMsg != null) {
                                                                                id = R.id.iv_menu_msg2;
                                                                                ImageView ivMenuMsg2 = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                if (ivMenuMsg2 != null) {
                                                                                    id = R.id.iv_my;
                                                                                    ImageView ivMy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                    if (ivMy != null) {
                                                                                        id = R.id.iv_my_guideline;
                                                                                        // Cast to the ConstraintLayout Guideline class. A
                                                                                        // missing guideline stops bind here just like any
                                                                                        // visible view would.
                                                                                        Guideline ivMyGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                                                                                        if (ivMyGuideline != null) {
                                                                                            id = R.id.iv_urs_over_turn;
                                                                                            ImageView ivUrsOverTurn = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                            if (ivUrsOverTurn != null) {
                                                                                                id = R.id.iv_wallet_red_point;
                                                                                                ImageView ivWalletRedPoint = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                if (ivWalletRedPoint != null) {
                                                                                                    id = R.id.layout_tools_and_service;
                                                                                                    FlowLayout layoutToolsAndService = (FlowLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (layoutToolsAndService != null) {
                                                                                                        id = R.id.listContainer;
                                                                                                        // The camel-case id must match the layout exactly,
                                                                                                        // or bind stops at this step.
                                                                                                        FrameLayout listContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (listContainer != null) {
                                                                                                            id = R.id.login_btn;
                                                                                                            ConstraintLayout loginBtn = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (loginBtn != null) {
                                                                                                                id = R.id.login_role_text_hint;
                                                                                                                TextView loginRoleTextHint = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (loginRoleTextHint != null) {
                                                                                                                    id = R.id.login_user_info_layout;
                                                                                                                    ConstraintLayout loginUserInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (loginUserInfoLayout != null) {
                                                                                                                        id = R.id.menu_msg_red_point;
                                                                                                                        View menuMsgRedPoint = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (menuMsgRedPoint != null) {
                                                                                                                            id = R.id.menu_msg_red_point2;
                                                                                                                            View menuMsgRedPoint2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (menuMsgRedPoint2 != null) {
                                                                                                                                id = R.id.my_coupon_layout;
                                                                                                                                // Looks up the include's root view by the include id
                                                                                                                                // and keeps it untyped, because only the nested
                                                                                                                                // binding needs its children.
                                                                                                                                View myCouponLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (myCouponLayoutView != null) {
                                                                                                                                    // Called as soon as the include is found, before the
                                                                                                                                    // remaining ids are checked. Any exception from
                                                                                                                                    // LayoutCouponChannelEntranceBinding.bind leaves
                                                                                                                                    // this method at once, without reaching the
                                                                                                                                    // missing-view message below.
                                                                                                                                    LayoutCouponChannelEntranceBinding myCouponLayout = LayoutCouponChannelEntranceBinding.bind(myCouponLayoutView);
                                                                                                                                    id = R.id.my_tool_title;
                                                                                                                                    TextView myToolTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (myToolTitle != null) {
                                                                                                                                        id = R.id.my_wallet_balance;
                                                                                                                                        PriceTextView myWalletBalance = (PriceTextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (myWalletBalance != null) {
                                                                                                                                            id = R.id.my_wallet_balance_layout;
                                                                                                                                            // Required and cast to RelativeLayout, but kept only
                                                                                                                                            // as a local that is passed to the constructor.
                                                                                                                                            RelativeLayout myWalletBalanceLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (myWalletBalanceLayout != null) {
                                                                                                                                                id = R.id.my_wallet_layout;
                                                                                                                                                ConstraintLayout myWalletLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (myWalletLayout != null) {
                                                                                                                                                    id = R.id.my_wallet_text;
                                                                                                                                                    TextView myWalletText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (myWalletText != null) {
                                                                                                                                                        id = R.id.nested_scroll_view;
                                                                                                                                                        NestedScrollView nestedScrollView = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (nestedScrollView != null) {
                                                                                                                                                            id = R.id.no_role_login_urs_layout;
                                                                                                                                                            ConstraintLayout noRoleLoginUrsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (noRoleLoginUrsLayout != null) {
                                                                                                                                                                id = R.id.right_arrow;
                                                                                                                                                                ImageView rightArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (rightArrow != null) {
                                                                                                                                                                    id = R.id.rv_grid;
                                                                                                                                                                    RecyclerView rvGrid = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (rvGrid != null) {
                                                                                                                                                                        id = R.id.setting_and_msg_layout;
                                                                                                                                                                        ConstraintLayout settingAndMsgLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (settingAndMsgLayout != null) {
                                                                                                                                                                            id = R.id.setting_and_msg_layout2;
                                                                                                                                                                            // The second container must exist even though only
                                                                                                                                                                            // settingAndMsgLayout is kept as a field.
                                                                                                                                                                            ConstraintLayout settingAndMsgLayout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (settingAndMsgLayout2 != null) {
                                                                                                                                                                                id = R.id.setting_red_point;
                                                                                                                                                                                View settingRedPoint = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (settingRedPoint != null) {
                                                                                                                                                                                    id = R.id.setting_red_point2;
                                                                                                                                                                                    View settingRedPoint2 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (settingRedPoint2 != null) {
                                                                                                                                                                                        id = R.id.status_bar;
                                                                                                                                                                                        // The cast requires the cbgbase StatusBarView class
                                                                                                                                                                                        // at R.id.status_bar. The result is passed to the
                                                                                                                                                                                        // constructor but not stored.
                                                                                                                                                                                        StatusBarView statusBar = (StatusBarView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (statusBar != null) {
                                                                                                                                                                                            id = R.id.swipe_layout;
                                                                                                                                                                                            CbgRefreshLayout swipeLayout = (CbgRefreshLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (swipeLayout != null) {
                                                                                                                                                                                                id = R.id.trade_layout;
                                                                                                                                                                                                // The include root for the order layout. Like
                                                                                                                                                                                                // my_coupon_layout, it is kept as an untyped View
                                                                                                                                                                                                // until it is wrapped.
                                                                                                                                                                                                View tradeLayoutView = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                if (tradeLayoutView != null) {
                                                                                                                                                                                                    // Any exception from
                                                                                                                                                                                                    // MeFragmentMyOrderLayoutBinding.bind propagates
                                                                                                                                                                                                    // from here. All the lookups before this point have
                                                                                                                                                                                                    // succeeded by then, and the ids from tv_nick_name
                                                                                                                                                                                                    // onward are not yet checked.
                                                                                                                                                                                                    MeFragmentMyOrderLayoutBinding tradeLayout = MeFragmentMyOrderLayoutBinding.bind(tradeLayoutView);
                                                                                                                                                                                                    id = R.id.tv_nick_name;
                                                                                                                                                                                                    TextView tvNickName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                    if (tvNickName != null) {
                                                                                                                                                                                                        id = R.id.tv_urs;
                                                                                                                                                                                                        TextView tvUrs = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                        if (tvUrs != null) {
                                                                                                                                                                                                            id = R.id.urs_layout;
                                                                                                                                                                                                            LinearLayout ursLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                            if (ursLayout != null) {
                                                                                                                                                                                                                id = R.id.wallet_desc;
                                                                                                                                                                                                                TextView walletDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                if (walletDesc != null) {
                                                                                                                                                                                                                    id = R.id.xyq_iv_my;
                                                                                                                                                                                                                    ImageView xyqIvMy = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                    if (xyqIvMy != null) {
                                                                                                                                                                                                                        id = R.id.xyq_role_avatar;
                                                                                                                                                                                                                        ImageView xyqRoleAvatar = (ImageView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                        if (xyqRoleAvatar != null) {
                                                                                                                                                                                                                            id = R.id.xyq_role_id;
                                                                                                                                                                                                                            TextView xyqRoleId = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                            if (xyqRoleId != null) {
                                                                                                                                                                                                                                id = R.id.xyq_role_info_layout;
                                                                                                                                                                                                                                ConstraintLayout xyqRoleInfoLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                if (xyqRoleInfoLayout != null) {
                                                                                                                                                                                                                                    id = R.id.xyq_role_name;
                                                                                                                                                                                                                                    TextView xyqRoleName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                    if (xyqRoleName != null) {
                                                                                                                                                                                                                                        id = R.id.xyq_role_server_name;
                                                                                                                                                                                                                                        TextView xyqRoleServerName = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                        if (xyqRoleServerName != null) {
                                                                                                                                                                                                                                            id = R.id.xyq_tool_bar;
                                                                                                                                                                                                                                            FrameLayout xyqToolBar = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                            if (xyqToolBar != null) {
                                                                                                                                                                                                                                                id = R.id.xyq_toolbar_and_role_layout;
                                                                                                                                                                                                                                                ConstraintLayout xyqToolbarAndRoleLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                if (xyqToolbarAndRoleLayout != null) {
                                                                                                                                                                                                                                                    id = R.id.xyq_tv_urs;
                                                                                                                                                                                                                                                    TextView xyqTvUrs = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                    if (xyqTvUrs != null) {
                                                                                                                                                                                                                                                        id = R.id.xyq_urs_layout;
                                                                                                                                                                                                                                                        // The final lookup. Only when it is non-null does
                                                                                                                                                                                                                                                        // control reach the constructor call.
                                                                                                                                                                                                                                                        ConstraintLayout xyqUrsLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                                                                                        // This is the only branch that returns normally
                                                                                                                                                                                                                                                        // without ThunderUtil. Every other path ends at the
                                                                                                                                                                                                                                                        // throw after the blocks close.
                                                                                                                                                                                                                                                        if (xyqUrsLayout != null) {
                                                                                                                                                                                                                                                            // The arguments must follow the constructor's
                                                                                                                                                                                                                                                            // parameter order exactly. Many neighbours share a
                                                                                                                                                                                                                                                            // type, such as the ImageView runs or
                                                                                                                                                                                                                                                            // settingRedPoint and settingRedPoint2, so a swap
                                                                                                                                                                                                                                                            // would still compile and silently bind the wrong
                                                                                                                                                                                                                                                            // view to a field.
                                                                                                                                                                                                                                                            return new NewMeFragmentLayoutBinding((LinearLayout) rootView, adBanner, anonymousLoginHintImg, anonymousLoginHintLayout, anonymousLoginHintText, appBarLayout, arrowView, btnSetting, btnSetting2, changeBalanceConfigIcon, changeUrsImg, coordinator, divideView1, gameIcon, gameIcon2, hideBalanceView, ivChannelIcon, ivCopyChannelId, ivMenuMsg, ivMenuMsg2, ivMy, ivMyGuideline, ivUrsOverTurn, ivWalletRedPoint, layoutToolsAndService, listContainer, loginBtn, loginRoleTextHint, loginUserInfoLayout, menuMsgRedPoint, menuMsgRedPoint2, myCouponLayout, myToolTitle, myWalletBalance, myWalletBalanceLayout, myWalletLayout, myWalletText, nestedScrollView, noRoleLoginUrsLayout, rightArrow, rvGrid, settingAndMsgLayout, settingAndMsgLayout2, settingRedPoint, settingRedPoint2, statusBar, swipeLayout, tradeLayout, tvNickName, tvUrs, ursLayout, walletDesc, xyqIvMy, xyqRoleAvatar, xyqRoleId, xyqRoleInfoLayout, xyqRoleName, xyqRoleServerName, xyqToolBar, xyqToolbarAndRoleLayout, xyqTvUrs, xyqUrsLayout);
                                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                                }
                                                                                                                                                                                                                                            }
                                                                                                                                                                                                                                        }
                                                                                                                                                                                                                                    }
                                                                                                                                                                                                                                }
                                                                                                                                                                                                                            }
                                                                                                                                                                                                                        }
                                                                                                                                                                                                                    }
                                                                                                                                                                                                                }
                                                                                                                                                                                                            }
                                                                                                                                                                                                        }
                                                                                                                                                                                                    }
                                                                                                                                                                                                }
                                                                                                                                                                                            }
                                                                                                                                                                                        }
                                                                                                                                                                                    }
                                                                                                                                                                                }
                                                                                                                                                                            }
                                                                                                                                                                        }
                                                                                                                                                                    }
                                                                                                                                                                }
                                                                                                                                                            }
                                                                                                                                                        }
                                                                                                                                                    }
                                                                                                                                                }
                                                                                                                                            }
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. id then holds the id of the first view in
        // chain order that was not found. getResourceName turns it into the package:type/entry
        // form used in the message, for example <package>:id/btn_setting2 when only btn_setting2
        // is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as a NullPointerException whose message holds the full resource name. A wrongly
        // typed view never reaches this line, because its cast fails first.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
