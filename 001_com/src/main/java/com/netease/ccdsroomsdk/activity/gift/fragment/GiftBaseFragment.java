/*
 * Runs the shared gift panel of a game room as a dialog fragment that keeps the gift list, the
 * chosen gift and the count to send. Counts come from two popups, an options list and a number
 * input; both report back through onGiftNumSelected, setGiftNum, updateGiftNum and updateNumView,
 * which keep giftNum, optionDesc and the number row in step. sendGift checks login and the current
 * speaker, then hands the gift to GiftSender. dismiss plays a slide-and-fade exit once, guarded by
 * isDismissing, before the fragment is removed. A GiftPluginManager receives every lifecycle call,
 * and onDestroy stores the chosen gift and count in GiftConfig when useSavedNum is set.
 */
package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.cc.common.config.GiftConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.ui.DialogUtil2;
import com.netease.cc.common.ui.FragmentUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.config.FeatureConfig;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.rx.BaseRxDialogFragment;
import com.netease.loginapi.RxTask;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.session.UserSession;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.ccdsroomsdk.activity.controller.GiftPluginController;
import com.netease.ccdsroomsdk.activity.controller.GiftPluginPanel;
import com.netease.ccdsroomsdk.activity.controller.base.RoomBaseController;
import com.netease.ccdsroomsdk.activity.effect.EffectData;
import com.netease.ccdsroomsdk.activity.effect.GiftEffectData;
import com.netease.ccdsroomsdk.activity.fragment.CCGRoomFragment;
import com.netease.ccdsroomsdk.activity.gift.view.GiftNumInputPopup;
import com.netease.ccdsroomsdk.activity.gift.view.GiftNumOptionsPopup;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftNumPanelListener;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.OnGiftNumSelectListener;
import com.netease.ccdsroomsdk.activity.giftpanel.plugin.GiftBatterPlugin;
import com.netease.ccdsroomsdk.activity.giftpanel.plugin.GiftEffectPlugin;
import com.netease.ccdsroomsdk.activity.giftpanel.util.GiftNumHelper;
import com.netease.ccdsroomsdk.activity.giftpanel.util.GiftPageHelper;
import com.netease.ccdsroomsdk.business.gift.GiftDataManager;
import com.netease.ccdsroomsdk.core.gift.GiftSender;
import com.netease.ccdsroomsdk.core.gift.plugin.GiftPlugin;
import com.netease.ccdsroomsdk.core.gift.plugin.GiftPluginManager;
import com.netease.loginapi.LoginHelper;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 礼物面板公共fragment
 */
public abstract class GiftBaseFragment extends BaseRxDialogFragment
        implements
        GiftNumPanelListener,
        OnGiftNumSelectListener {

    /**
     * Set by the first dismiss() so further calls return at once while the exit animation runs;
     * onDestroy clears it again.
     */
    boolean isDismissing;
    boolean isPanelEnabled;
    /**
     * When true, onCreate reads the count from GiftConfig and onDestroy writes the chosen gift
     * back; the constructor sets it to true.
     */
    boolean useSavedNum;

    int tempIndex;
    int selectedIndex;
    /**
     * Count to send, 10 by default; setGiftNum clamps it through GiftNumHelper.adjustNum for the
     * chosen gift.
     */
    int giftNum;
    /**
     * The value 2 marks full screen (isFullScreen), which isLandscapeMode also requires.
     */
    int showType;
    /**
     * The value 1 makes startEnterAnimation slide the panel up from below, and any other value
     * slides it in from the right; both popups also get this value.
     */
    int popupType;
    int mode;
    /**
     * Sent with package gifts only, as the slot argument of sendPackageGift.
     */
    int giftPosition;
    int count;
    int sourceType;

    String tag;
    String label;
    /**
     * Description of the current count, shown in tipText when it is not empty.
     */
    String optionDesc;
    GiftModel selectedGift;

    /**
     * Each popup reference is set back to null when it is closed, so later checks and shows start
     * from a fresh state.
     */
    GiftNumOptionsPopup optionsPopup;
    GiftNumInputPopup numPopup;
    List<GiftModel> gifts;
    List<GiftModel> backupGifts;

    /**
     * Receives onCreate, onViewCreated, onDestroyView, onDismiss and onDestroy from this fragment,
     * and looks up plugins by string name for getPluginByName.
     */
    GiftPluginManager giftPluginManager;

    View extraView;
    RelativeLayout backgroundLayout;
    RelativeLayout contentLayout;
    RelativeLayout footerLayout;
    RelativeLayout anchorLayout;
    TextView numText;
    TextView tipText;
    ImageView moreIcon;
    RecyclerView recyclerView;
    Button plusButton;
    Button sendButton;

    /** The room and the one the gifts go to, as the panel was opened for them. */
    int roomId;
    int topCid;
    int subCid;
    int touid;
    int gameType;
    String toNick;
    String videoId;
    List<GiftModel> packageList = new ArrayList<>();
    /** The gift chosen in the gift grid; -1 until one is. */
    int giftSelectedPosition = -1;

    /** The lists handed to getHandler(): the gifts on sale, the package. */
    static final int MSG_GIFT_LIST = 1;
    static final int MSG_PACKAGE_LIST = 2;

    /**
     * Called by showNumInputPopup before the options list is closed and the number input opens.
     */
    public abstract void prepareShow();

    public GiftBaseFragment() {
        isDismissing = false;
        useSavedNum = true;
        isPanelEnabled = false;
        selectedIndex = 0;
        giftNum = 10;
        showType = 1;
        popupType = 1;
        optionDesc = null;
        selectedGift = null;
        gifts = new ArrayList<>();
        backupGifts = new ArrayList<>();
        giftPluginManager = new GiftPluginManager(this);
    }

    /**
     * Returns true only when the input popup was showing; in that case the reference is nulled, so
     * the next showNumInputPopup builds a new one.
     */
    private boolean closeNumPopup() {
        if ((numPopup != null) && numPopup.isShowing()) {
            numPopup.dismiss();
            numPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Picks the first gift and count 10, then takes that gift's description of 10. With three
     * gifts loaded the result is gifts[0] with getOptionDesc(10); with none loaded, both the gift
     * and the description become null.
     */
    private void resetSelectedGift() {
        selectedIndex = 0;
        selectedGift = ((gifts != null) && (gifts.size() > 0)) ? gifts.get(selectedIndex) : null;
        giftNum = 10;
        optionDesc = (selectedGift != null) ? selectedGift.getOptionDesc(giftNum) : null;
    }

    /**
     * Copies into the kept list instead of swapping the reference. The list is recreated when
     * onDestroy has nulled it, and a null or empty argument leaves it empty.
     */
    private void setGifts(List<GiftModel> gifts) {
        if (this.gifts == null) {
            this.gifts = new ArrayList<>();
        }
        this.gifts.clear();
        if ((gifts != null) && (gifts.size() > 0)) {
            this.gifts.addAll(gifts);
        }
    }

    /**
     * The dialog is made non-cancelable so Back no longer cancels it directly. Back is consumed on
     * key down and key up alike, but only the up event calls the animated dismiss, so one press
     * closes the panel once. Other keys return false and go on as usual.
     */
    protected void setupKeyListener() {
        final Dialog dialog = getDialog();
        if (dialog != null) {
            setCancelable(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                            dismiss();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Tells the room's gift controller and plugin panel that the panel has closed; either one may
     * be absent, and an absent one is skipped.
     */
    private void hideGiftPlugins() {
        GiftPluginController controller =
                (GiftPluginController) findPlugin(GiftPluginController.class.getName());
        if (controller != null) {
            controller.setGiftPanelClosed(true);
            controller.onGiftPanelClosed();
        }

        GiftPluginPanel panel = (GiftPluginPanel) findPlugin(GiftPluginPanel.class.getName());
        if (panel != null) {
            panel.onGiftPanelDismissed();
        }
    }

    /**
     * Works like closeNumPopup: returns true and clears the reference only when the options list
     * was showing.
     */
    protected boolean closeOptionsPopup() {
        if ((optionsPopup != null) && optionsPopup.isShowing()) {
            optionsPopup.dismiss();
            optionsPopup = null;
            return true;
        }
        return false;
    }

    @Nullable
    protected GiftPlugin getPluginByName(String tag) {
        return giftPluginManager.getPlugin(tag);
    }

    /**
     * Looks the controller up in the parent room fragment by name. This returns null when there is
     * no parent; a parent that is not a CCGRoomFragment makes the cast throw.
     */
    public RoomBaseController findPlugin(String tag) {
        CCGRoomFragment ccFragment = (CCGRoomFragment) getParentFragment();
        if (ccFragment == null) {
            return null;
        } else {
            return ccFragment.getRoomFragmentByName(tag);
        }
    }

    /**
     * Needs contentLayout and backgroundLayout set before it runs. With popupType 1 the content
     * starts one full height of itself below its place, and otherwise one full width to the right.
     * It moves in over 400 ms while the background fades in, and onShow runs when the move ends.
     */
    protected void startEnterAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        TranslateAnimation tAnimation;
        if (popupType == 1) {
            tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF
                    , 0, Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0);
        } else {
            tAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF
                    , 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        }

        alphaAnimation.setDuration(400L);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        tAnimation.setDuration(400L);
        tAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        tAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onShow();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        contentLayout.startAnimation(tAnimation);
        backgroundLayout.startAnimation(alphaAnimation);
    }

    /**
     * Hook for the end of the enter animation; the base does nothing here.
     */
    public void onShow() {
    }

    /**
     * Hook run after the exit animation, once the fragment has been asked to close; the base does
     * nothing here.
     */
    public void onHidden() {
    }

    /**
     * Order: the flag is set, the plugins are told, the room controllers are told, and then
     * content and background animate out together. The fragment is removed both on end and on
     * cancel, so a cancelled animator still closes the panel.
     */
    @Override
    public void dismiss() {
        if (isDismissing) {
            return;
        }
        isDismissing = true;
        giftPluginManager.onDismiss();
        hideGiftPlugins();
        AnimatorSet animatorSet = new AnimatorSet();
        // Moves the content down by its own height, so a 600 px panel ends 600 px lower, out of
        // view.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(contentLayout,
                "translationY",
                0f,
                contentLayout.getHeight());
        ObjectAnimator animator2 = ObjectAnimator.ofFloat(backgroundLayout, "alpha", 1f, 0f);
        animatorSet.setDuration(400L);
        animatorSet.playTogether(animator1, animator2);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismissSafely();
                onHidden();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                dismissSafely();
                onHidden();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animatorSet.start();
        interceptDismiss();
    }

    /**
     * Removes the fragment only while FragmentUtil reports it active. State loss is allowed
     * because the animator callback can arrive after the state has been saved.
     */
    public void dismissSafely() {
        if (FragmentUtil.isActive((Fragment) this)) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Hook called at the end of dismiss and closeAndExit; the base returns false.
     */
    protected boolean interceptDismiss() {
        return false;
    }

    /**
     * Shows extraView while FeatureConfig is enabled and hides it with GONE otherwise.
     */
    protected void updateExtraView() {
        int visibility = FeatureConfig.isEnabled() ? View.VISIBLE : View.GONE;
        DialogUtil2.setVisibility(extraView, visibility);
    }

    @Override
    public void onCancel(final DialogInterface dialog) {
        CLog.e("游戏房间", "礼物onCancel()");
        super.onCancel(dialog);
    }

    /**
     * Any configuration change, such as a rotation, closes the panel with the animated dismiss
     * instead of laying it out again.
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dismiss();
    }

    /**
     * The saved count is read before initData, and initData's result later resets the selection
     * through resetSelectedGift.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (useSavedNum) {
            giftNum = GiftConfig.getSelectedGameGiftNum();
        }
        initData();
        giftPluginManager.onCreate();
    }

    /**
     * With useSavedNum and a chosen gift, a gift with cn == -1 has its SALE_ID and count saved;
     * any other gift clears the saved choice. Afterwards both lists are nulled, and setGifts
     * recreates its list if it is needed again. The popups close and the plugin manager is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (useSavedNum && (selectedGift != null)) {
            if (selectedGift.cn == -1) {
                GiftConfig.setSelectedGameGiftID(selectedGift.SALE_ID);
                GiftConfig.setSelectedGameGiftNum(giftNum);
            } else {
                GiftConfig.removeSelectedGameGift();
            }
        }
        selectedGift = null;
        isDismissing = false;

        if (gifts != null) {
            gifts.clear();
            gifts = null;
        }
        if (backupGifts != null) {
            backupGifts.clear();
            backupGifts = null;
        }

        closeOptionsPopup();
        closeNumPopup();

        giftPluginManager.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        giftPluginManager.onDestroyView();
    }

    /**
     * ADJUST_PAN makes the window shift when the keyboard opens for the number input. The dialog
     * may be null here, and it is passed to applyStyle as it is.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
        DialogUtil.applyStyle(dialog, false);
        giftPluginManager.onViewCreated(view, savedInstanceState);
    }

    public GiftModel getSelectedGift() {
        return selectedGift;
    }

    /**
     * Reads the room from AppEnvironment on each call, not from the roomId field.
     */
    protected int getRoomId() {
        return AppEnvironment.getInstance().getRoomId();
    }

    protected boolean isFullScreen() {
        return showType == 2;
    }

    public boolean isPanelEnabled() {
        return isPanelEnabled;
    }

    /**
     * Landscape counts only in full screen: with showType 1 on a landscape screen this returns
     * false.
     */
    protected boolean isLandscapeMode() {
        return isFullScreen() && ScreenUtils.isLandscape(getActivity());
    }

    /**
     * A gift counts as one-off when its onlyone flag is 1 or its max is 1; a null gift never
     * counts.
     */
    protected boolean isOneOffGift(GiftModel gift) {
        return (gift != null) && ((gift.onlyone == 1) || (gift.max == 1));
    }

    /**
     * Resets GiftSender first, then builds the list in RxTask bound to this fragment; the result
     * replaces gifts and resets the selection.
     */
    protected void initData() {
        resetSendState();
        RxTask.run(new RxTask.Callback<List<GiftModel>>() {
            @Override
            public List<GiftModel> call() {
                List<GiftModel> models = new ArrayList<>();
                return models;
            }

            @Override
            public void onResult(List<GiftModel> models) {
                setGifts(models);
                resetSelectedGift();
            }
        }, this)
                .subscribe();
    }

    protected void resetSendState() {
        GiftSender.getInstance().reset();
    }

    /**
     * A count that differs from the current one turns the batter plugin off before the new count
     * is clamped and shown. For example, with 10 selected and 66 picked with send true, batter is
     * disabled, giftNum becomes the adjusted 66, the list closes and the gift is sent.
     */
    @Override
    public void onGiftNumSelected(boolean send, int num, String tag) {
        if (num != giftNum) {
            setBatterEnabled(false);
        }
        giftNum = num;
        optionDesc = tag;
        setGiftNum(num, tag);
        closeOptionsPopup();
        if (send) {
            sendGift();
        }
    }

    /**
     * Opens the gift page for the hosting activity, then calls the interceptDismiss hook.
     */
    public void closeAndExit() {
        GiftPageHelper.open(getActivity());
        interceptDismiss();
    }

    /**
     * The checks run in order: login, then a current speaker, then a speaker other than oneself,
     * then a chosen gift. A logged-out user gets the panel dismissed and the login shown, the
     * login only while an activity is attached. Toasts use duration 0.
     */
    public void sendGift() {
        if (!LoginHelper.getInstance().isLoggedIn()) {
            dismiss();
            if (getActivity() != null) {
                LoginHelper.showLogin();
            }
            return;
        }

        SpeakerModel model = AppEnvironment.getInstance().getRoomInfo().getCurrentSpeaker();
        if (model == null) {
            ToastUtil.showToast(AppContext.get(), R.string.ccgroomsdk__tip_empty_speaker, 0);
            return;
        }

        if (model.uid.equals(UserSession.getUid())) {
            ToastUtil.showToast(AppContext.get(), R.string.ccgroomsdk__tip_sent_gift_error_1, 0);
            return;
        }

        if (selectedGift != null) {
            int t = AppEnvironment.getInstance().getRoomType();
            // A positive cn sends from the package with giftPosition. Otherwise, with cn 0 or -1,
            // the gift is sold through sendGift, and only while an activity is attached.
            if (selectedGift.cn > 0) {
                GiftSender.getInstance().sendPackageGift(getRoomId(), selectedGift.SALE_ID, giftNum, giftPosition, model.nick, t);
            } else if (getActivity() != null) {
                GiftSender.getInstance().sendGift(getRoomId(), selectedGift.SALE_ID, giftNum, model.nick, 0, "面板", null, true, t);
            }
        }
    }

    /**
     * Shows the effect through the effect plugin, then turns batter on for sale (cn -1) or package
     * (cn > 0) gifts other than SALE_ID 1004 worth at least 1000. With PRICE 100, chn 10 gives
     * 1000 and enables it, while chn 9 gives 900 and does not.
     */
    protected void addEffect(GiftModel data, int chn) {
        if ((getActivity() == null) || (data == null)) {
            return;
        }

        EffectData effectData = new GiftEffectData(getActivity(), chn, data);
        showEffect(effectData);

        boolean isUpdate = (data.cn == -1) || (data.cn > 0);
        if (isUpdate && (data.SALE_ID != 1004) && (data.PRICE * chn >= 1000)) {
            setBatterEnabled(true);
        }
    }

    /**
     * The options list is built once and reused until closeOptionsPopup nulls it, with this
     * fragment as its listener. A null gift leaves it built but not shown, and the count it shows
     * is clamped for the gift.
     */
    protected void showOptionsPopup(GiftModel gift) {
        if (getActivity() == null) {
            return;
        }

        if (optionsPopup == null) {
            optionsPopup = new GiftNumOptionsPopup(getActivity(), popupType, giftNum);
            optionsPopup.setOnOptionSelectListener(this);
        }

        if (gift != null) {
            optionsPopup.setOptions(gift.getOptions(), gift.getOptionsDesc());
            optionsPopup.setSelectedNum(GiftNumHelper.adjustNum(true, gift, giftNum));
            optionsPopup.showAt(anchorLayout, isLandscapeMode());
        }
    }

    /**
     * With a gift chosen, the count resets to 0 and the input is capped by max when cn is -1 and
     * by cn otherwise. For example, max 99 gives a cap of 99, a package of 5 gives 5, and a cap of
     * 0 sets none. The dismiss listener nulls numPopup however the popup closes.
     */
    @Override
    public void showNumInputPopup() {
        if (getActivity() == null) {
            return;
        }
        prepareShow();
        closeOptionsPopup();
        int maxNum = 0;
        if (selectedGift != null) {
            giftNum = 0;
            optionDesc = null;
            // cn == -1 means the gift is limited by its max, otherwise by the owned count
            maxNum = (selectedGift.cn == -1) ? selectedGift.max : selectedGift.cn;
            updateGiftNum(false, 0, null);
        }
        numPopup = new GiftNumInputPopup(getActivity(), popupType, giftNum);
        numPopup.setOnNumInputListener(this);
        numPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                numPopup = null;
            }
        });
        if (maxNum > 0) {
            numPopup.setMaxNum(maxNum);
        }
        numPopup.showAtAnchor(anchorLayout, isLandscapeMode());
    }

    /**
     * The plugin is looked up by its string name, and a missing plugin makes this a no-op.
     */
    protected void setBatterEnabled(boolean enable) {
        GiftBatterPlugin batterPlugin = (GiftBatterPlugin) getPluginByName("GiftBatterPlugin");
        if (batterPlugin != null) {
            batterPlugin.setBatterEnabled(enable);
        }
    }

    /**
     * Same lookup as setBatterEnabled; without an effect plugin nothing is shown.
     */
    public void showEffect(EffectData data) {
        GiftEffectPlugin effectPlugin = (GiftEffectPlugin) getPluginByName("GiftEffectPlugin");
        if (effectPlugin != null) {
            effectPlugin.showEffect(data);
        }
    }

    // 设置选中礼物数量
    public void setGiftNum(int num, String tag) {
        // Clamps num for the chosen gift. The given tag is kept only when it is non-null and the
        // clamp left num unchanged; otherwise the description is taken from the gift for the
        // clamped count. If 1000 is clamped to 999, for example, the text comes from
        // getOptionDesc(999). With no gift chosen nothing changes.
        if (selectedGift != null) {
            int adjustedNum = GiftNumHelper.adjustNum(true, selectedGift, num);
            giftNum = adjustedNum;
            optionDesc = (tag == null || num != adjustedNum)
                    ? selectedGift.getOptionDesc(adjustedNum)
                    : tag;
            updateGiftNum(false, giftNum, optionDesc);
        }
    }

    /**
     * Passes numChanged as true, so the row is enabled unless giftChanged is true.
     */
    protected void updateGiftNum(boolean giftChanged, int num, String tag) {
        updateNumView(giftChanged, true, num, tag);
    }

    /**
     * Returns early when the fragment is not added, since the views may be gone. The plus button
     * is enabled for any count above 0. A disabled row is greyed, uses the disabled icon and hides
     * the tip. For example, showNumInputPopup's call with 0 and null gives the text "0", an
     * enabled row, a disabled plus button and a hidden tip.
     */
    protected void updateNumView(boolean needReload, boolean numChanged, int num, String tag) {
        if (!isAdded()) return;

        boolean enable = !needReload && numChanged;
        numText.setText(String.valueOf(num));
        anchorLayout.setEnabled(enable);
        plusButton.setEnabled(num > 0);
        if (!enable) {
            numText.setTextColor(ResourceUtil.getColor(R.color.color_d3d3d3));
            moreIcon.setImageResource(R.drawable.ccgroomsdk__icon_gift_num_more_disable);
            if (tipText != null) {
                tipText.setVisibility(View.GONE);
            }
        } else {
            numText.setTextColor(ResourceUtil.getColor(R.color.color_333333));
            moreIcon.setImageResource(R.drawable.ccgroomsdk__icon_gift_num_more_normal);
            if (tipText != null) {
                if (StringUtils.isNotEmpty(tag)) {
                    tipText.setText(tag);
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    tipText.setVisibility(View.GONE);
                }
            }
        }
    }

    /** Closes the number list and input; true where one was showing. */
    protected boolean dismissOverlays() {
        boolean options = closeOptionsPopup();
        boolean input = closeNumPopup();
        // Both popups are closed before the results are combined, so the second close runs even
        // when the first returns true.
        return options || input;
    }

    /** The base keeps no sale of its own. */
    protected void clearSaleCache() {
    }

    /** Where the loaded lists are handed (the main thread). */
    public Handler getHandler() {
        // Each call builds a new Handler on the main looper.
        return new Handler(Looper.getMainLooper());
    }

    /** The effect shown on the panel's tabs: the base shows none. */
    public void showGiftEffect() {
    }

    /** A panel shown as a dialog (not laid into the room). */
    protected boolean isDialogStyle() {
        return getShowsDialog();
    }

    protected int getChannelId() {
        return AppEnvironment.getInstance().getChannelId();
    }

    /** The number row of a chosen gift: its number and description; it opens the number list unless the gift goes one at a time. */
    protected void updateOptionRow(boolean singleOption, boolean hasGift, int num, String desc) {
        // The row opens the list only when a gift is chosen and it is not one-off: a gift with max
        // 1 gets a disabled row and the disabled icon.
        boolean enable = !singleOption && hasGift;
        anchorLayout.setEnabled(enable);
        moreIcon.setImageResource(enable ? R.drawable.ccgroomsdk__icon_gift_num_more_normal
                : R.drawable.ccgroomsdk__icon_gift_num_more_disable);
        updateOptionLabel(singleOption, num, desc);
    }

    /**
     * The tip text is always replaced, and it is shown only when desc is not empty.
     */
    protected void updateOptionLabel(boolean singleOption, int num, String desc) {
        numText.setText(String.valueOf(num));
        if (tipText != null) {
            tipText.setText(desc);
            tipText.setVisibility(StringUtils.isNotEmpty(desc) ? View.VISIBLE : View.GONE);
        }
    }

    /** The panel shows no amount of its own (its layout has no amount view). */
    protected void refreshAmountViews(boolean reload) {
    }

    /** The chosen gift's number row as the panel opens. */
    protected void initDefaultOptions() {
        // One-off status and presence are both taken from selectedGift, together with the current
        // count and description.
        updateOptionRow(isOneOffGift(selectedGift), selectedGift != null, giftNum, optionDesc);
    }

    /** Loads the gifts on sale; the list goes to getHandler(). */
    protected void initGiftState() {
        // Parsing runs in the background call; the result is posted to getHandler() with what
        // MSG_GIFT_LIST and the list as obj.
        RxTask.run(new RxTask.Callback<List<GiftModel>>() {
            @Override
            public List<GiftModel> call() {
                return parseGifts(GiftDataManager.getInstance().getGiftList());
            }

            @Override
            public void onResult(List<GiftModel> models) {
                getHandler().obtainMessage(MSG_GIFT_LIST, models).sendToTarget();
            }
        }, this).subscribe();
    }

    /** Loads the user's package; the list goes to getHandler(). */
    protected void initPackageState() {
        // Same as initGiftState, but for the package list, posted with what MSG_PACKAGE_LIST.
        RxTask.run(new RxTask.Callback<List<GiftModel>>() {
            @Override
            public List<GiftModel> call() {
                return parseGifts(GiftDataManager.getInstance().getPackageList());
            }

            @Override
            public void onResult(List<GiftModel> models) {
                getHandler().obtainMessage(MSG_PACKAGE_LIST, models).sendToTarget();
            }
        }, this).subscribe();
    }

    /**
     * Delegates to GiftModel.parseArray for the JSON array from GiftDataManager.
     */
    private static List<GiftModel> parseGifts(JSONArray list) {
        return GiftModel.parseArray(list, GiftModel.class);
    }

    /**
     * The number row opens the number list for the chosen gift; a tap on the panel's empty area
     * closes the panel (recharging is the live-room SDK's page, which is in no file).
     */
    protected View.OnClickListener panelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The recharge button's id is excluded so a tap on it does not close the panel; any
            // other view besides the number row dismisses.
            if (v == anchorLayout) {
                showOptionsPopup(getSelectedGift());
            } else if (v.getId() != R.id.btn_recharge) {
                dismiss();
            }
        }
    };

    /**
     * Closes the number input first, then asks setGiftNum for one more, which clamps it: 10
     * becomes 11, and a count already at the limit stays there.
     */
    protected View.OnClickListener onAddClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (selectedGift == null) {
                return;
            }
            closeNumPopup();
            setGiftNum(giftNum + 1, null);
        }
    };

    protected View.OnClickListener onSubmitClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Sends the chosen gift with the current giftNum; all checks are in sendGift.
            sendGift();
        }
    };

}
