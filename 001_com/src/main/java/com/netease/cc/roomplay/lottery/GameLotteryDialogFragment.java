/*
 * Runs a prize lottery inside a bottom dialog. A horizontal RecyclerView of prizes spins when the
 * user presses start, settles on the prize that lotteryHelper reports, and then slides up a result
 * panel. EventBus events arrive on a background thread and are never applied to views directly:
 * onEvent turns each one into a numbered Message on mHandler, which runs on the main looper with
 * LotteryMessageCallback and calls back into the package-visible methods here. lotteryHelper holds
 * the shared config, stage and draw state (resultIndex, leftChance, status) that every view method
 * reads. initViews must bind the views in onCreateView before initControlData uses them, and a
 * channel strip below the board cycles through channel entries and can jump to one after a confirm
 * dialog.
 */
package com.netease.cc.roomplay.lottery;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.config.AppConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.common.utils.ThemeColorUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.cui.dialog.CActionDialog;
import com.netease.cc.cui.dialog.CAlertDialog;
import com.netease.cc.dagger.DaggerInjector;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.roomplay.changeskin.EventBusSkinChangeRLayout;
import com.netease.cc.roomplay.lottery.adapter.GameLotteryAdapter;
import com.netease.cc.roomplay.lottery.model.ChannelModel;
import com.netease.cc.roomplay.lottery.model.PrizeModel;
import com.netease.cc.roomplay.lottery.view.GameLotteryLayoutManager;
import com.netease.cc.roomplay.lottery.view.GameLotteryRecyclerView;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.services.play.PlayActivityService;
import com.netease.cc.util.TimeUtils;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.DensityUtils;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBusRegisterUtil;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SkinChangeListener so that a skin change can blank the close button's text again, the
 * same way onViewCreated does.
 */
public class GameLotteryDialogFragment extends BaseDialogFragment implements EventBusSkinChangeRLayout.SkinChangeListener {

    /**
     * Package-visible flag checked by onAutoDraw. startAutoHideTimer clears it at the start of
     * every spin, and nothing in this class sets it to true.
     */
    boolean autoDrawEnabled = false;

    private boolean isLandscape = false;
    /**
     * Guards the one-time window resize in onChangeChannel. It turns false only after the resize
     * code finishes without throwing.
     */
    private boolean firstShow = true;

    /**
     * Adapter position of the winning item. scrollToPrize sets it, and updateScrollPosition
     * centres on it. It starts at 2 and becomes -1 when getPositionOf cannot find the result.
     */
    private int lastPosition = 2;

    private ViewFlipper viewFlipper;
    private TextView leftTimeText;
    private TextView leftChanceText;

    private TextView startButton;
    private TextView goldChannelText;
    GameLotteryRecyclerView recyclerView;
    private View lineView;
    private View rootView;

    private RelativeLayout resultLayout;

    private ImageView resultPrizeIcon;

    private TextView resultNumText;
    TextView prizeText;

    private TextView mengcongTipsText;
    private TextView prizeTipsText;
    private TextView closeResultButton;
    private TextView chanceUsedUpText;
    private TextView channelJumpText;
    private ImageView backgroundImage;

    RelativeLayout jumpLayout;
    private RelativeLayout jumpContainer;

    /**
     * Last stage that updateStage rendered, kept apart from lotteryHelper.getStage(). It starts at
     * 0, so the first call with any other stage always redraws the button.
     */
    int stage = 0;

    private GameLotteryLayoutManager layoutManager;
    GameLotteryAdapter adapter;

    Animation slideInAnimation;
    private Animation slideOutAnimation;

    /**
     * Created lazily as an AutoHideTask and reused for every spin. onRequestTimeout removes it so
     * it cannot fire after the spin has been stopped.
     */
    Runnable autoHideRunnable;
    /**
     * Built once and then reposted on each scrollToPrize call. It sends the draw message after the
     * smooth scroll has had time to run.
     */
    private Runnable delayedScrollRunnable;

    LotteryHelper lotteryHelper;

    /**
     * Bound to the main looper, so messages posted from the BACKGROUND EventBus thread are handled
     * on the UI thread, where view access is allowed.
     */
    Handler mHandler = new Handler(Looper.getMainLooper(), new LotteryMessageCallback(this));

    /**
     * Created with the fragment, so initRecyclerView can install the same listener instance every
     * time the view is rebuilt.
     */
    private RecyclerView.OnScrollListener scrollListener = new LotteryScrollListener(this);


    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so any field it fills is already set when onCreate
        // and the view callbacks read it.
        DaggerInjector.inject(this);
        super.onAttach(context);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputes orientation on rotation. The value decides the window width in
        // onChangeChannel and whether error toasts are centred.
        isLandscape = !ScreenUtils.isPortrait(newConfig.orientation);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBusRegisterUtil.register(this);
        Bundle args = getArguments();
        if (args != null) {
            // The initial orientation comes from the "orientation" argument.
            // onConfigurationChanged later overrides it.
            isLandscape = ScreenUtils.isLandscape(args.getInt("orientation"));
        }
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int orientation = getActivity().getRequestedOrientation();
        // Uses soft input mode 4 only when the requested orientation is landscape and the activity
        // is not currently portrait. Otherwise it passes -1.
        int softInputMode = ScreenUtils.isLandscape(orientation) && !ScreenUtils.isPortrait(getActivity()) ? 4 : -1;
        // The same dimension is used for both height and width here. onChangeChannel resizes the
        // window once channel entries are shown.
        int dimension = ResourceUtil.getDimensionPixelSize(R.dimen.swxf_lottery_dialog_height_without_channel_jump_layout);
        return new BottomDialog.Builder()
                .setActivity(getActivity())
                .setOrientation(orientation)
                .setHeight(dimension)
                .setWidth(dimension)
                .setStyle(R.style.GameLotteryLandscapeDialog)
                .setGravity(Gravity.CENTER)
                .setSoftInputMode(softInputMode)
                .build();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_swxf_lottery_dialog, container, false);

        EventBusSkinChangeRLayout eventBusSkinChangeRLayout = rootView.findViewById(R.id.skin_change_layout);
        if (eventBusSkinChangeRLayout != null) {
            eventBusSkinChangeRLayout.setSkinChangeListener(this);
        }
        // initViews must come first because initControlData touches startButton, jumpContainer,
        // jumpLayout and backgroundImage.
        initViews(rootView);

        initControlData();
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than in onDestroyView means events can still be posted to
        // mHandler after the views are gone and before onDestroy runs.
        EventBusRegisterUtil.unregister(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (mHandler != null) {
            // The null token drops every pending message and runnable, including the auto-hide and
            // delayed draw runnables, so none of them run against a destroyed view.
            mHandler.removeCallbacksAndMessages(null);
        }

        if (resultLayout != null) {
            // Stops any result slide-in that is still running, so its listener does not fire after
            // the view is destroyed.
            resultLayout.clearAnimation();
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Helper state is kept when the helper is in stage 2, which is the stage in which
        // initControlData shows the countdown again on the next show. Every other stage is reset
        // on dismiss.
        if (lotteryHelper.getStage() != 2) {
            lotteryHelper.resetState();
        }
    }


    private boolean hasLotteryConfig() {
        return lotteryHelper.isConfigReady();
    }


    private void showLotteryResult() {
        // Looks up the prize by the helper's resultIndex. If it is missing, the method only logs
        // and leaves the board page showing.
        PrizeModel prizeModel = lotteryHelper.getPrizeModel(lotteryHelper.getState().resultIndex);
        if (prizeModel == null) {
            CLog.e("GAME_LOTTERY_HELPER", "showLotteryResult prize info null", Boolean.FALSE);
            return;
        }
        CLog.i("GAME_LOTTERY_HELPER", "showLotteryResult prizeModel = %s", prizeModel.toString());

        if (recyclerView != null) {
            // Pauses the board before the result panel covers it.
            recyclerView.pauseScroll();
        }

        if (resultLayout != null) {
            // The panel slides up from the bottom, and PrizeAnimationListener receives the prize
            // so it can react when the animation ends. The icon and count are filled in before the
            // animation starts.
            Animation animation = AnimationUtils.loadAnimation(AppContext.get(), R.anim.trans_y_from_bottom);
            animation.setAnimationListener(new PrizeAnimationListener(this, prizeModel));
            ImageLoader.loadImage(prizeModel.imageUrl, resultPrizeIcon);
            updatePrizeNum(prizeModel);
            resultLayout.startAnimation(animation);
        }
        // Switches to the flipper's result page even when resultLayout is null. onCloseResultClick
        // switches back to child 0.
        viewFlipper.setDisplayedChild(1);
    }


    final void onRequestTimeout() {
        // Cancels the auto-hide timer first, so it cannot act after the scroll has been stopped
        // and the timeout toast shown.
        mHandler.removeCallbacks(autoHideRunnable);
        recyclerView.stopLotteryScroll();
        ToastUtil.show(AppContext.get(), R.string.txt_game_lottery__req_lottery_result_timeout, Toast.LENGTH_LONG);
    }


    private boolean scrollToPrize() {
        if (recyclerView != null && adapter != null) {
            // Maps the result index to an adapter position. A result of -1 makes the method return
            // false, so onAutoDraw falls back to an immediate draw message.
            lastPosition = this.adapter.getPositionOf(this.lotteryHelper.getState().resultIndex);
            if (lastPosition == -1) {
                return false;
            }

            // Scrolls two items past the winning position. For example, a prize at position 10
            // scrolls to 12.
            recyclerView.smoothScrollToPosition(lastPosition + 2);
            if (delayedScrollRunnable == null) {
                delayedScrollRunnable = () -> sendDrawRequest();
            }
            // The draw message follows 1300 ms later. The method also returns true when
            // recyclerView or adapter is null, in which case nothing is scrolled or posted.
            mHandler.postDelayed(delayedScrollRunnable, 1300L);
        }
        return true;
    }


    private void initRecyclerView() {
        CLog.i("GAME_LOTTERY_HELPER", "initSWXFLotteryRecyclerView");

        // Always starts on the board page, child 0 of the flipper.
        viewFlipper.setDisplayedChild(0);

        layoutManager = new GameLotteryLayoutManager(recyclerView.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter is attached to the new layout manager before its centre position is set and
        // before it is handed to the RecyclerView.
        adapter.attach(getActivity(), layoutManager);
        if (lotteryHelper.isConfigValid()) {
            adapter.setCenterPosition(lotteryHelper.getConfig().startPosition);
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnScrollListener(scrollListener);

        // Centres on the centre item only while the adapter reports that it is not yet prepared.
        if (!adapter.isPrepared()) {
            recyclerView.centerOn(recyclerView.getCenterItem());
        }
    }


    private void sendDrawRequest() {
        // Message 106 is the same one that onAutoDraw sends directly when scrollToPrize fails.
        mHandler.sendEmptyMessage(106);
    }


    private void updateScrollPosition() {
        // If the stored position lies before the first visible item, it is re-read from the
        // adapter. For example, the default 2 with the first visible item at 30 is replaced by the
        // result's current position.
        int currentPos = layoutManager.findFirstVisibleItemPosition();
        if (lastPosition < currentPos) {
            lastPosition = adapter.getPositionOf(lotteryHelper.getState().resultIndex);
        }
        if (recyclerView != null) {
            recyclerView.centerOn(lastPosition);
        }
    }


    private void startLotteryAnimation() {
        if (adapter != null) {
            GameLotteryLayoutManager layoutManager = adapter.getLayoutManager();
            // The 4000 ms layout-manager duration matches the 4000 ms auto-hide delay posted by
            // startAutoHideTimer.
            layoutManager.setDuration(4000);
            layoutManager.setScrollListener(new LayoutListener(this));
            layoutManager.start();
        }
        recyclerView.startScroll();
        startAutoHideTimer();
        if (getDialog() != null) {
            // Blocks outside touches from cancelling the dialog while the board spins. Nothing in
            // this class turns it back on.
            getDialog().setCanceledOnTouchOutside(false);
        }
    }


    private void startAutoHideTimer() {
        if (autoHideRunnable == null) {
            autoHideRunnable = new AutoHideTask(this);
        }
        // Clearing the flag here means a stale true from an earlier spin cannot trigger onAutoDraw
        // for this one.
        autoDrawEnabled = false;
        mHandler.postDelayed(autoHideRunnable, 4000L);
    }


    final void stopLotteryAnimation() {
        if (adapter != null) {
            adapter.getLayoutManager().stop();
        }
        if (recyclerView != null) {
            recyclerView.stopLotteryScroll();
        }
    }


    final void onAutoDraw() {
        // All three conditions must hold, and scrollToPrize runs only when the first two are true.
        // A resultIndex of 0 or below never auto-draws. When scrollToPrize succeeds, its delayed
        // runnable sends 106 instead.
        if (autoDrawEnabled && lotteryHelper.getState().resultIndex > 0 && !scrollToPrize()) {
            mHandler.sendEmptyMessage(106);
            if (recyclerView != null) {
                recyclerView.stopLotteryScroll();
            }
        }
    }


    final void updateStage(int targetStage) {
        // Repeated calls with the current stage are ignored, so the button and texts are only
        // rewritten on a real change.
        if (stage == targetStage) {
            return;
        }
        stage = targetStage;
        switch (targetStage) {
            case 1:
            // Stages 1 and 3 enable start and refresh the chance texts. Stage 2 disables it with
            // the start label, stage 4 shows the drawing label, and stage 5 disables it and
            // refreshes the texts without revealing the used-up notice.
            case 3:
                startButton.setEnabled(true);
                startButton.setText(R.string.txt_game_lottery__lottery_start_lottery);
                updateChanceState();
                return;
            case 2:
                startButton.setEnabled(false);
                startButton.setText(R.string.txt_game_lottery__lottery_start_lottery);
                return;
            case 4:
                startButton.setText(R.string.txt_game_lottery__lottery_drawing_lottery);
                startButton.setEnabled(false);
                return;
            case 5:
                startButton.setEnabled(false);
                showChanceUsedUp(false);
                return;
            default:
                return;
        }
    }


    final void updateChanceState() {
        // The count shown is used/total. For example, total 3 with 1 left shows 2/3.
        int totalTimes = lotteryHelper.getConfig().totalChance;
        int leftTimes = lotteryHelper.getState().leftChance;
        updateChanceText(totalTimes - leftTimes, totalTimes);
        if (leftTimes > 0) {
            // With chances left, the countdown line changes only when there is no countdown or
            // status is 1. Otherwise it is left to showCountdown.
            if (lotteryHelper.getCountdownSeconds() == 0 || lotteryHelper.getState().status == 1) {
                updateCountdownText(false, -1, -1, ResourceUtil.getString(R.string.txt_game_lottery__can_draw_lottery, new Object[0]));
                return;
            }
            return;
        }
        // With zero or fewer chances left, the countdown line shows the chance-used-up string.
        updateCountdownText(false, -1, -1, ResourceUtil.getString(R.string.txt_game_lottery__lottery_chance_used_up, new Object[0]));
    }


    private void initClickListeners() {
        CLog.i("GAME_LOTTERY_HELPER", "initStartListener");
        if (startButton != null) {
            startButton.setOnClickListener((v) -> {
                onStartClick(v);
            });
        }
        if (closeResultButton != null) {
            closeResultButton.setOnClickListener((v) -> {
                onCloseResultClick(v);
            });
        }
    }


    private void onCloseResultClick(View clickView) {
        // The close button acts as a jump only while it shows the tip text set in showPrizeResult.
        // It then jumps to "ccpet" and dismisses, yet still falls through to reset the board
        // below.
        if (closeResultButton.getText() != null && closeResultButton.getText().toString().equals(ResourceUtil.getString(R.string
                .txt_game_lottery__lottery_result_sure_mengcong_tip, new Object[0]))) {
            PlayActivityService playActivityService = ServiceLocator.get(PlayActivityService.class);
            if (playActivityService != null) {
                playActivityService.jumpTo("ccpet");
            }
            dismissAllowingStateLoss();
        }
        if (viewFlipper != null) {
            viewFlipper.setDisplayedChild(0);
        }
        // Re-centres the board on the config start position, so the next spin starts from the same
        // place.
        if (lotteryHelper.isConfigValid()) {
            adapter.setCenterPosition(lotteryHelper.getConfig().startPosition);
            if (!adapter.isPrepared()) {
                recyclerView.centerOn(recyclerView.getCenterItem());
            }
        }
    }


    private void onStartClick(View clickView) {
        WebHelperService webHelperService;
        // A logged-out user is sent to login, and the method returns whether or not the service
        // exists.
        if (getActivity() == null) {
            return;
        }
        if (!UserConfig.isTcpLogin()) {
            webHelperService = ServiceLocator.get(WebHelperService.class);
            if (webHelperService != null) {
                webHelperService.openLogin();
                return;
            }
            return;
        }
        // A missing RecyclerView or a helper that refuses to start dismisses the dialog. The
        // helper must be in stage 3, and any other stage only logs.
        if (recyclerView == null || !lotteryHelper.canStart()) {
            dismiss();
        } else if (lotteryHelper.getStage() != 3) {
            CLog.e("GAME_LOTTERY_HELPER", "stage error" + lotteryHelper.getStage());
        } else if (hasLotteryConfig()) {
            // Clears status before spinning, so updateChanceState no longer takes the status-1
            // branch. Only the helper's stage moves to 4 here; the local stage changes through
            // updateStage.
            lotteryHelper.getState().status = 0;
            startLotteryAnimation();
            lotteryHelper.setStage(4);
        } else {
            ToastUtil.show(AppContext.get(), R.string.txt_game_lottery__lottery_no_config, Toast.LENGTH_SHORT);
        }
    }


    final void initControlData() {
        if (lotteryHelper.getConfig() != null) {
            CLog.i("GAME_LOTTERY_HELPER", "initControlData config = %s", lotteryHelper.getConfig().toString());
        }
        // Same re-centring as in onCloseResultClick, but guarded for a null adapter.
        if (adapter != null && lotteryHelper.isConfigValid()) {
            adapter.setCenterPosition(lotteryHelper.getConfig().startPosition);
            if (!adapter.isPrepared()) {
                recyclerView.centerOn(recyclerView.getCenterItem());
            }
        }
        int stage = lotteryHelper.getStage();
        // Stage 6 dismisses at once without showing the dialog and skips the rest of the setup.
        if (stage == 6) {
            setShowsDialog(false);
            dismissAllowingStateLoss();
            return;
        }
        updateStage(stage);
        // The jump strip starts hidden. onChangeChannel makes it and the line visible.
        jumpContainer.setVisibility(View.GONE);
        jumpLayout.setVisibility(View.GONE);
        List<ChannelModel> prizeList = lotteryHelper.getPrizeList();
        if (prizeList != null && prizeList.size() > 0) {
            // Message 111 with arg1 0 is queued only when there is at least one channel entry.
            mHandler.sendMessage(mHandler.obtainMessage(111, 0, 0));
        }
        if (lotteryHelper.getConfig().imageUrl != null) {
            ImageLoader.loadImage(backgroundImage, lotteryHelper.getConfig().imageUrl, R.drawable.default_white_image);
        }
        // In stage 2, the countdown is redrawn from the helper's remaining seconds.
        if (stage == 2) {
            showCountdown(lotteryHelper.getCountdownSeconds());
        }
    }


    /**
     * Runs on a background thread, so every branch except handleGiftResult's error logic only
     * posts messages. Type 3 succeeds only when the adapter is prepared and the config is valid,
     * otherwise nothing is sent. Unknown types are ignored, and type 2 is the only type not
     * logged.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(LotteryEvent lotteryEvent) {
        switch (lotteryEvent.type) {
            case 1:
                // Code 6 becomes message 110. Any other code is forwarded as message 108 with the
                // code boxed in obj.
                if (lotteryEvent.code == 6) {
                    mHandler.sendEmptyMessage(110);
                    break;
                }
                Message.obtain(mHandler, 108, Integer.valueOf(lotteryEvent.code)).sendToTarget();
                break;
            case 2:
                Message.obtain(mHandler, 109, Integer.valueOf(lotteryEvent.value)).sendToTarget();
                break;
            case 3:
                if (!lotteryEvent.success) {
                    mHandler.sendEmptyMessage(110);
                    break;
                }
                if (adapter != null && adapter.isPrepared() && lotteryHelper.isConfigValid()) {
                    mHandler.sendEmptyMessage(113);
                }
                break;
            case 4:
                mHandler.sendEmptyMessage(110);
                break;
            case 5:
                handleGiftResult(lotteryEvent);
                break;
            case 6:
                mHandler.sendEmptyMessage(102);
                break;
            case 8:
                // arg1 is set to 0 explicitly, matching the message that initControlData sends.
                Message message = mHandler.obtainMessage(111);
                message.arg1 = 0;
                mHandler.sendMessage(message);
                break;
            case 9:
                mHandler.sendEmptyMessage(112);
                break;
            default:
                break;
        }
        if (lotteryEvent.type != 2) {
            CLog.i("GAME_LOTTERY_HELPER", "swxf dialog event: id:" + lotteryEvent.type, Boolean.FALSE);
        }
    }


    final void onDrawFinished() {
        // resetState must come last, because showLotteryResult and updateScrollPosition both read
        // the helper's resultIndex.
        showLotteryResult();
        recyclerView.stopLotteryScroll();
        updateScrollPosition();
        lotteryHelper.resetState();
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Blanks the close button once the view exists, so showPrizeResult can later fill in its
        // own label.
        clearCloseButtonText(view);
    }


    @Override
    public void onSkinChanged(String resourceRoot) {
        clearCloseButtonText(rootView);
    }


    private void initViews(View rootView) {
        viewFlipper = rootView.findViewById(R.id.viewFlipper);
        leftTimeText = rootView.findViewById(R.id.tv_swxf_left_time);
        leftChanceText = rootView.findViewById(R.id.tv_swxf_left_chance);
        startButton = rootView.findViewById(R.id.btn_swxf_start_lottery);
        recyclerView = rootView.findViewById(R.id.swxf_lottery_recycler_view);
        resultLayout = rootView.findViewById(R.id.layout_lottery_result);
        resultPrizeIcon = rootView.findViewById(R.id.swxf_lottery_result_prize_icon);
        resultNumText = rootView.findViewById(R.id.swxf_lottery_result_num);
        prizeText = rootView.findViewById(R.id.tv_swxf_prize_text);
        mengcongTipsText = rootView.findViewById(R.id.btn_swxf_prize_mengcong_tips);
        prizeTipsText = rootView.findViewById(R.id.btn_swxf_prize_tips);
        closeResultButton = rootView.findViewById(R.id.btn_swxf_close_result);
        chanceUsedUpText = rootView.findViewById(R.id.tv_swxf_chance_used_up);
        backgroundImage = rootView.findViewById(R.id.bg_lottery_plugin);
        jumpLayout = rootView.findViewById(R.id.layout_game_lottery_jump);
        jumpContainer = rootView.findViewById(R.id.layout_game_lottery_jump_container);
        lineView = rootView.findViewById(R.id.layout_game_lottery_line);
        // These two views are looked up inside jumpLayout, so that layout must be present in the
        // inflated tree.
        goldChannelText = jumpLayout.findViewById(R.id.tv_gold_lottery_channel);
        channelJumpText = jumpLayout.findViewById(R.id.tv_channel_jump);
        // Runs after every findViewById, because initRecyclerView uses viewFlipper and
        // recyclerView and initClickListeners uses the buttons.
        initRecyclerView();
        initClickListeners();
    }


    private void clearCloseButtonText(View view) {
        // Only themed dialogs blank the button. showPrizeResult sets a label only when the text is
        // blank, so non-themed dialogs keep their layout text.
        if (StringUtils.isEmpty(lotteryHelper.themeName)) {
            return;
        }
        closeResultButton.setText("");
    }


    private void updateCountdownText(boolean remaining, int minutes, int seconds, String fallbackText) {
        // With theme colours, a remaining time is drawn as zero-padded mm:ss in the countdown
        // colour followed by the draw-state text. Otherwise fallbackText is wrapped in the
        // draw-state colour. For example, minutes 2 and seconds 5 give 02:05.
        if (lotteryHelper.useThemeColor()) {
            if (remaining) {
                leftTimeText.setText(Html.fromHtml(String.format("<font color=" + ThemeColorUtil.getColor("COLOR_DIALOG_COUNT_DOWN", lotteryHelper.themeName) + ">%1$02d:%2$02d</font><font color=" + ThemeColorUtil.getColor("COLOR_DIALOG_STATE_DRAW", lotteryHelper.themeName) + "> " +
                        "后可抽奖</font>", Integer.valueOf(minutes), Integer.valueOf(seconds))));
                return;
            }
            leftTimeText.setText(Html.fromHtml("<font color=" + ThemeColorUtil.getColor("COLOR_DIALOG_STATE_DRAW", lotteryHelper.themeName) + "> " + fallbackText + "</font>"));
        } else if (remaining) {
            // Without a theme, the string resource formats minutes and seconds, or fallbackText is
            // parsed as HTML.
            leftTimeText.setText(Html.fromHtml(ResourceUtil.getString(R.string.txt_game_lottery__lottery_left_time, Integer.valueOf(minutes), Integer.valueOf(seconds))));
        } else {
            leftTimeText.setText(Html.fromHtml(fallbackText));
        }
    }


    private void updateChanceText(int usedTimes, int totalTimes) {
        if (lotteryHelper.useThemeColor()) {
            // The themed text puts the label and the used/total numbers in two theme colours, for
            // example 2/3.
            leftChanceText.setText(Html.fromHtml(String.format("<font color=" + ThemeColorUtil.getColor("COLOR_NUMBER_OF_LUCKY_DRAW_TXT", lotteryHelper.themeName) + "> 抽奖次数</font> &#160<font color=" + ThemeColorUtil.getColor("COLOR_NUMBER_OF_LUCKY_DRAW", lotteryHelper.themeName) + ">%1$s/%2$s</font>", Integer.valueOf(usedTimes), Integer.valueOf(totalTimes))));
        } else {
            leftChanceText.setText(Html.fromHtml(ResourceUtil.getString(R.string.txt_game_lottery__lottery_left_chance, Integer.valueOf(usedTimes), Integer.valueOf(totalTimes))));
        }
    }


    private View createMessageView(String message) {
        // Width -1 fills the parent, and the height is a fixed 130 dp.
        FrameLayout.LayoutParams messageView = new FrameLayout.LayoutParams(-1, DensityUtils.dp2px(AppContext.get(), 130.0f));
        TextView builder = new TextView(getActivity());
        builder.setLayoutParams(messageView);
        builder.setTextSize(20.0f);
        builder.setTextColor(ResourceUtil.getColor(R.color.color_ff000000));
        builder.setGravity(Gravity.CENTER_HORIZONTAL);
        builder.setLineSpacing((float) DensityUtils.dp2px(AppContext.get(), 13.0f), 1.0f);
        builder.setPadding(0, DensityUtils.dp2px(AppContext.get(), 50.0f), 0, 0);
        builder.setText(message);
        return builder;
    }


    void showCountdown(int leftSeconds) {
        // Negative seconds or a missing config are ignored. For example, 125 seconds gives minutes
        // 2 and seconds 5, and the chance text is refreshed too.
        if (leftSeconds >= 0 && lotteryHelper.getConfig() != null) {
            int minutes = leftSeconds / 60;
            int seconds = leftSeconds % 60;
            int totalTimes = lotteryHelper.getConfig().totalChance;
            int leftTimes = lotteryHelper.getState().leftChance;
            updateCountdownText(true, minutes, seconds, null);
            updateChanceText(totalTimes - leftTimes, totalTimes);
        }
    }


    private void updatePrizeNum(PrizeModel prizeModel) {
        if (lotteryHelper.useThemeColor()) {
            try {
                // An unparsable theme colour is swallowed, so the previous text colour stays.
                resultNumText.setTextColor(StringUtils.parseColor(ThemeColorUtil.getColor("COLOR_TXT_NUM_PRIZE", lotteryHelper.themeName)));
            } catch (Exception e) {
            }
        }
        resultNumText.setText(ResourceUtil.getString(R.string.txt_game_lottery__prize_num, Integer.valueOf(prizeModel.prizeNum)));
    }


    void showPrizeResult(PrizeModel prizeModel) {
        String color;
        String coloredTemplate;
        String template;
        String prizeHtml;
        if (prizeModel != null) {
            if (this.prizeText != null) {
                prizeText.setVisibility(View.VISIBLE);
                // The tip is hidden if it was already shown today. The close label becomes the
                // plain confirm text today, or the tip text otherwise.
                mengcongTipsText.setVisibility(TimeUtils.isToday(AppConfig.getLotteryMengCongTipShowLastTime()) ? View.GONE : View.VISIBLE);
                if (closeResultButton.getText() != null && StringUtils.isBlank(closeResultButton.getText().toString())) {
                    closeResultButton.setText(TimeUtils.isToday(AppConfig.getLotteryMengCongTipShowLastTime()) ? R.string
                            .txt_game_lottery__lottery_result_sure : R.string.txt_game_lottery__lottery_result_sure_mengcong_tip);
                }
                // Records now as the last time the tip was shown, so later results on the same day
                // get the plain label and no tip.
                AppConfig.setLotteryMengCongTipShowLastTime(System.currentTimeMillis());
                if (lotteryHelper.useThemeColor()) {
                    String prizeNameColor = ThemeColorUtil.getColor("COLOR_PRIZE_NAME", lotteryHelper.themeName);
                    String congratsColor = ThemeColorUtil.getColor("COLOR_TXT_CONGRATULATIONS", lotteryHelper.themeName);
                    // The doubled percent signs survive the first format, which fills in the
                    // colours. The second format then fills count and name. Prizes above level 2
                    // get an extra sentence in the congratulation colour.
                    if (prizeModel.level <= 2) {
                        template = "<font color=%s>恭喜你获得</font><font color=%s>%%1$s个%%2$s</font>";
                        coloredTemplate = String.format(template, congratsColor, prizeNameColor);
                    } else {
                        template = "<font color=%s>恭喜你获得</font><font color=%s>%%1$s个%%2$s</font> <font color=%s>快去包裹里送给主播吧！</font>";
                        coloredTemplate = String.format(template, congratsColor, prizeNameColor, congratsColor);
                    }
                    prizeHtml = String.format(coloredTemplate, Integer.valueOf(prizeModel.prizeNum), prizeModel.prizeName);
                } else if (prizeModel.level <= 2) {
                    prizeHtml = ResourceUtil.getString(R.string.txt_game_lottery__lottery_prize_result_text, Integer.valueOf(prizeModel.prizeNum), prizeModel.prizeName);
                } else {
                    prizeHtml = ResourceUtil.getString(R.string.txt_game_lottery__lottery_prize_result_to_anchor_text, Integer.valueOf(prizeModel.prizeNum), prizeModel.prizeName);
                }
                prizeText.setText(Html.fromHtml(prizeHtml));
            }
            if (prizeTipsText != null) {
                // Only level-2 prizes show the usage tip. A themed dialog falls back to "#ffffff"
                // when its colour is blank, and a non-themed one uses "#999999".
                if (prizeModel.level == 2) {
                    if (lotteryHelper.useThemeColor()) {
                        color = ThemeColorUtil.getColor("COLOR_TXT_PRIZE_TIPS", lotteryHelper.themeName);
                        if (StringUtils.isBlank(color)) {
                            color = "#ffffff";
                        }
                    } else {
                        color = "#999999";
                    }
                    prizeTipsText.setText(Html.fromHtml(String.format("<font color=%s>%s</font>", color, ResourceUtil.getString(R.string.txt_game_lottery__silver_coin_usage_tips, new Object[0]))));
                    prizeTipsText.setVisibility(View.VISIBLE);
                    return;
                }
                prizeTipsText.setVisibility(View.GONE);
            }
        }
    }


    private static void showToast(final String message, final boolean isCentered) {
        TextView textView = new TextView(AppContext.get());
        textView.setText(message);
        textView.setBackgroundResource(R.drawable.ccgroomsdk__bg_game_lottery_warnning_tip);
        textView.setLayoutParams(new LinearLayout.LayoutParams(-2, -2));
        Toast toast = new Toast(AppContext.get());
        toast.setDuration(0);
        // showErrorByCode passes isLandscape, so toasts are centred in landscape and otherwise sit
        // at the bottom with a margin.
        if (isCentered) {
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setGravity(80, 0, ResourceUtil.getDimensionPixelSize(R.dimen.swxf_lottery_toast_margin_bottom));
        }
        toast.setView(textView);
        ToastUtil.show(toast);
    }


    private void onChannelJumpClick(ChannelModel channel, View view) {
        showChannelJumpDialog(channel);
    }


    void updateChannelJump(ChannelModel channel) {
        String jumpText;
        // A null channel name falls back to the default jump string.
        if (channel.channelName == null) {
            jumpText = ResourceUtil.getString(R.string.txt_game_lottery__channel_jump, new Object[0]);
        } else {
            jumpText = channel.channelName;
        }
        channelJumpText.setText(jumpText);

        if (lotteryHelper.useThemeColor()) {
            ThemeColorUtil.applyTextColor(ThemeColorUtil.getColor("COLOR_TXT_GOLD_CHANNEL_JUMP", lotteryHelper.themeName), channelJumpText);
        }
    }


    void updateGoldMessage(String message, String suffix) {
        if (lotteryHelper.useThemeColor()) {
            // The middle placeholder always receives an empty string, so the output is the message
            // followed by the suffix.
            goldChannelText.setText(Html.fromHtml(String.format("<font color=" + ThemeColorUtil.getColor("COLOR_TXT_GAME_LOTTERY_GOLD_MSG_FIRST", lotteryHelper.themeName) + ">%1$s</font> <font color=" + ThemeColorUtil.getColor("COLOR_TXT_GAME_LOTTERY_GOLD_MSG_SECOND", lotteryHelper.themeName) + ">%2$s%3$s</font>", message, "", suffix)));
            return;
        }
        goldChannelText.setText(Html.fromHtml(ResourceUtil.getString(R.string.txt_game_lottery_channel__gold_lottery_message, message, "", suffix)));
    }


    void onChangeChannel(int position) {
        List<ChannelModel> prizeList = lotteryHelper.getPrizeList();
        if (prizeList != null && prizeList.size() > 0) {
            // The position wraps with modulo. For example, 3 entries and position 4 select entry
            // 1.
            ChannelModel channelModel = prizeList.get(position % prizeList.size());
            if (channelModel != null) {
                // The click listener is rebound on every call, so it always refers to the entry
                // just selected.
                jumpLayout.setOnClickListener(v -> onChannelJumpClick(channelModel, v));
                if (firstShow) {
                    try {
                        int resizeHeight = ResourceUtil.getDimensionPixelSize(R.dimen.swxf_lottery_dialog_height);
                        // Landscape uses the screen width and portrait fills the parent, both at
                        // the taller dialog height.
                        if (isLandscape) {
                            if (getDialog() != null) {
                                getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(AppContext.get()), resizeHeight);
                            }
                        } else if (getDialog() != null) {
                            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, resizeHeight);
                        }
                        firstShow = false;
                    } catch (Exception e) {
                        CLog.wt(e.getMessage());
                    }
                }
                lineView.setVisibility(View.VISIBLE);
                jumpLayout.setVisibility(View.VISIBLE);
                jumpContainer.setVisibility(View.VISIBLE);
                if (slideInAnimation == null) {
                    // Both animations are built once, with offsets that are fractions of the
                    // view's own height. Slide-in moves from one height below to rest, and
                    // slide-out moves from rest to one height above, each over 100 ms.
                    slideInAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 1.0f, 1, 0.0f);
                    slideInAnimation.setDuration(100);
                    slideInAnimation.setInterpolator(new LinearInterpolator());
                }
                // The listeners are replaced on every call so they capture the current channel and
                // position.
                slideInAnimation.setAnimationListener(new ChannelSlideListener(this, channelModel, prizeList, position));
                if (slideOutAnimation == null) {
                    slideOutAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
                    slideOutAnimation.setDuration(100);
                    slideOutAnimation.setInterpolator(new LinearInterpolator());
                }
                slideOutAnimation.setAnimationListener(new SlideOutListener(this));
                // Position 0 slides in directly. Any other position starts with slide-out, handled
                // by SlideOutListener.
                if (position != 0) {
                    jumpLayout.startAnimation(slideOutAnimation);
                } else {
                    jumpLayout.startAnimation(slideInAnimation);
                }
            }
        }
    }


    private void showChannelJumpDialog(ChannelModel channelModel) {
        if (getActivity() == null) {
            return;
        }
        View messageView = createMessageView(ResourceUtil.getString(R.string.txt_game_lottery__channel_jump_msg, new Object[0]));
        ((CAlertDialog.Builder) ((CAlertDialog.Builder) new CAlertDialog.Builder(getActivity()).title(null).customView(messageView)).positiveFocus(ResourceUtil.getColor(R.color.color_666)).positiveText(ResourceUtil.getString(R.string.txt_game_lottery__lottery_result_sure, new Object[0])).positiveClick((dialog, buttonAction) -> {
            GameLotteryDialogFragment.this.onChannelJumpPositive(channelModel, dialog, buttonAction);
        }).negativeText(ResourceUtil.getString(R.string.btn_cancel, new Object[0])).negativeClick((dialog, buttonAction) -> {
            onDialogCancel(dialog, buttonAction);
        }).cancelable(true)).touchOutSideCancelable(true).build().show();
    }


    private static void onDialogCancel(CActionDialog dialog, CActionDialog.ButtonAction buttonAction) {
        dialog.dismiss();
    }


    private void onChannelJumpPositive(ChannelModel channelModel, CActionDialog dialog, CActionDialog.ButtonAction buttonAction) {
        dialog.dismiss();
        // The confirm dialog is closed before the jump is tried.
        onChannelJumpConfirmed(channelModel.roomId, channelModel.channelId, channelModel.subcid);
    }


    private void onChannelJumpConfirmed(int roomId, int gameId, String subcid) {
        // Jumping to the room that is already current does nothing, and this dialog stays open.
        if (gameId == AppEnvironment.getInstance().getRoomId()) {
            return;
        }
        dismiss();
        // The dialog is dismissed first. The jump is made only when subcid equals the literal
        // "subcid" and the activity is still present.
        if (getActivity() != null && "subcid".equals(subcid)) {
            WebHelperService webService = ServiceLocator.get(WebHelperService.class);
            if (webService != null) {
                webService.jumpToChannel(roomId, gameId, 0, 3, 0);
            }
        }
    }


    private void showChanceUsedUp(boolean animated) {
        // The used-up notice is revealed only when animated is true. Error code 2 passes true, and
        // updateStage(5) passes false.
        if (chanceUsedUpText != null && animated) {
            chanceUsedUpText.setVisibility(View.VISIBLE);
        }
        startButton.setText(R.string.txt_game_lottery__lottery_start_lottery);
        updateChanceState();
    }


    private void handleGiftResult(LotteryEvent lotteryEvent) {
        // A clean result with a positive waitTime sends 107. Otherwise each non-zero error sends
        // its own 104 and 103 pair, so both errors produce two pairs. No errors with a zero or
        // negative waitTime sends nothing.
        if (lotteryEvent.netErrorCode == 0 && lotteryEvent.resultErrorCode == 0 && lotteryEvent.waitTime > 0) {
            mHandler.sendEmptyMessage(107);
        } else {
            if (lotteryEvent.netErrorCode != 0) {
                // A network failure is reported as code 100, which showErrorByCode maps to the
                // network-error string.
                Message.obtain(mHandler, 104, Integer.valueOf(100)).sendToTarget();
                mHandler.sendEmptyMessage(103);
            }
            if (lotteryEvent.resultErrorCode != 0) {
                Message.obtain(mHandler, 104, Integer.valueOf(lotteryEvent.resultErrorCode)).sendToTarget();
                mHandler.sendEmptyMessage(103);
            }
        }
    }

    /**
     * Code 2 shows the used-up state instead of a toast. Unknown codes leave the message empty, so
     * no toast appears.
     */
    void showErrorByCode(int errorCode) {
        String errorMsg = "";
        switch (errorCode) {
            case 100:
                errorMsg = ResourceUtil.getString(R.string.txt_game_lottery__lottery_net_error, new Object[0]);
                break;
            case 1:
                errorMsg = ResourceUtil.getString(R.string.txt_game_lottery__lottery_result_param_error, new Object[0]);
                break;
            case 2:
                showChanceUsedUp(true);
                return;
            case 3:
                errorMsg = ResourceUtil.getString(R.string.txt_game_lottery__lottery_time_not_end, new Object[0]);
                break;
            case 4:
                errorMsg = ResourceUtil.getString(R.string.txt_game_lottery__lottery_config_error, new Object[0]);
                break;
            case 5:
                errorMsg = ResourceUtil.getString(R.string.txt_game_lottery__lottery_unknow_error, new Object[0]);
                break;
            default:
                errorMsg = "";
                break;
        }
        if (!errorMsg.isEmpty()) {
            showToast(errorMsg, isLandscape);
        }
    }
}
