/*
 * Shows another user's card in a full-window dialog. It reads the target uid, anchor uid and game
 * flag from its arguments, shows a loading state and asks UserCardRequester for the card. The
 * reply arrives as an SID6166Event on a background thread and becomes a message on a main-looper
 * handler: 1001 carries a parsed UserCardInfoModel and 1011 signals failure, and onHandlerMessage
 * switches between the person and failure layouts. The loaded card is kept for reportUser.
 * Depending on SdkConfig, a button either opens the nickname editor or closes the dialog, and the
 * more button opens a tip built with a CustomViewAddedListener.
 */
package com.netease.ccdsroomsdk.activity.uinfo.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.cc.common.config.SdkConfig;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.SID6166Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.ui.DialogUtil;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.cui.tip.CBaseTip;
import com.netease.cc.cui.tip.CCustomTip;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.user.model.OpenUserCardModel;
import com.netease.cc.user.model.ReportModel;
import com.netease.cc.util.ImageLoadUtil;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.AppContext;
import com.netease.cc.utils.JsonModel;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.utils.dialog.DialogWindowHelper;
import com.netease.ccdsroomsdk.activity.channel.personalinfo.model.UserCardInfoModel;
import com.netease.ccdsroomsdk.activity.personalinfo.report.ReportDialogFragment;
import com.netease.ccdsroomsdk.activity.shield.ShieldDialogHelper;
import com.netease.ccdsroomsdk.core.tcp.TcpConnectionManager;
import com.netease.ccdsroomsdk.usercard.UserCardRequester;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class OtherUserInfoDialogFragment extends UInfoBaseDialogFragment implements View.OnClickListener {
    private RelativeLayout contentLayout;
    private ImageView avatarView;
    private TextView ccIdView;
    private View failLayout;
    private TextView nicknameView;
    private View personLayout;
    private TextView signView;
    private TextView moreButton;
    /**
     * Last card shown; stays null until a 1001 message arrives, and reportUser does nothing while
     * it is null.
     */
    private UserCardInfoModel userCard;
    CCustomTip moreTip;
    /**
     * Bound to the main looper so background event handlers can post view updates here.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper(), message -> onHandlerMessage(message));
    /**
     * Replaced in readArguments; getInt yields 0 if the key is absent.
     */
    int userUid = -1;
    int anchorUid = 0;
    boolean isGame = false;
    boolean isMliving = false;

    /**
     * Static entry that forwards to the private showShieldDialog.
     */
    static void openShieldDialog(OtherUserInfoDialogFragment fragment, Boolean bool, String str) {
        fragment.showShieldDialog(bool, str);
    }

    private boolean onHandlerMessage(Message message) {
        // A detached fragment has no activity, so the message is dropped without touching views.
        if (getActivity() == null) {
            return false;
        }
        switch (message.what) {
            case 1001:
                Object obj = message.obj;
                if (obj instanceof UserCardInfoModel) {
                    showUserCard((UserCardInfoModel) obj);
                }
                // Runs even when obj is not a card, so the more button's visibility is still set.
                updateMoreButtonVisibility();
                return false;
            case 1011:
                showLoadFailed();
                return false;
            default:
                return false;
        }
    }

    /**
     * Only these three keys are written; readArguments also reads "is_mliving", which yields false
     * when absent.
     */
    static Bundle createArguments(OpenUserCardModel openUserCardModel) {
        Bundle bundle = new Bundle();
        bundle.putInt("user_uid", openUserCardModel.userUid);
        bundle.putInt("anchor_uid", openUserCardModel.anchorUid);
        bundle.putBoolean("is_game", openUserCardModel.isGame);
        return bundle;
    }

    private void bindViews(View view) {
        this.contentLayout = (RelativeLayout) view.findViewById(R.id.layout_content);
        this.avatarView = (ImageView) view.findViewById(R.id.ccgroomsdk__img_user_avatar);
        this.nicknameView = (TextView) view.findViewById(R.id.ccgroomsdk__tv_nickname);
        this.ccIdView = (TextView) view.findViewById(R.id.ccgroomsdk__tv_cc_id);
        this.failLayout = view.findViewById(R.id.person_fail_layout);
        this.personLayout = view.findViewById(R.id.person_layout);
        this.moreButton = (TextView) view.findViewById(R.id.btn_user_more);
        this.signView = (TextView) view.findViewById(R.id.tv_sign);
        View closeButton = view.findViewById(R.id.ccgroomsdk__btn_close);
        View editNicknameButton = view.findViewById(R.id.ccgroomsdk__btn_edit_nickname);
        // Only one of the two buttons is shown and given a click listener; the other is hidden.
        if (SdkConfig.editNicknameEnabled) {
            editNicknameButton.setOnClickListener(this);
            editNicknameButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
        } else {
            closeButton.setOnClickListener(this);
            closeButton.setVisibility(View.VISIBLE);
            editNicknameButton.setVisibility(View.GONE);
        }
        this.moreButton.setOnClickListener(this);
        // A click on the root layout closes the dialog.
        view.findViewById(R.id.layout_root).setOnClickListener(rootView -> onLayoutRootClick(rootView));
    }

    @NonNull
    public static OtherUserInfoDialogFragment newInstance(OpenUserCardModel openUserCardModel) {
        OtherUserInfoDialogFragment otherUserInfoDialogFragment = new OtherUserInfoDialogFragment();
        otherUserInfoDialogFragment.setArguments(createArguments(openUserCardModel));
        return otherUserInfoDialogFragment;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TCPTimeoutEvent tCPTimeoutEvent) {
        int networkErrorMessage;
        // Only a timeout for sid 6166 and cid 6 maps to a message. Integer.MIN_VALUE marks every
        // other timeout, and those show no toast.
        if (tCPTimeoutEvent.sid == 6166 && tCPTimeoutEvent.cid == 6) {
            networkErrorMessage = R.string.text_network_server_error3;
        } else {
            networkErrorMessage = Integer.MIN_VALUE;
        }
        if (networkErrorMessage != Integer.MIN_VALUE) {
            ToastUtil.show(AppContext.getContext(), networkErrorMessage, 0);
        }
    }

    private void onLayoutRootClick(View view) {
        dismissAllowingStateLoss();
    }

    /**
     * getInt and getBoolean return 0 or false for keys that are missing.
     */
    protected void readArguments(Bundle bundle) {
        this.userUid = bundle.getInt("user_uid");
        this.anchorUid = bundle.getInt("anchor_uid");
        this.isGame = bundle.getBoolean("is_game");
        this.isMliving = bundle.getBoolean("is_mliving");
    }

    private void showUserCard(UserCardInfoModel userCardInfoModel) {
        // Clears the loading state and shows the person layout even when the model is null. In
        // that case the fields fall back to an empty nickname and id 0.
        hideLoading();
        this.userCard = userCardInfoModel;
        this.failLayout.setVisibility(View.GONE);
        this.personLayout.setVisibility(View.VISIBLE);
        if (this.avatarView != null && userCardInfoModel != null) {
            ImageLoadUtil.loadAvatar(getActivity(), this.avatarView, userCardInfoModel.purl, userCardInfoModel.ptype);
        }
        if (this.nicknameView != null) {
            String nickname = "";
            if (!(userCardInfoModel == null || userCardInfoModel.nickname == null)) {
                nickname = userCardInfoModel.nickname;
            }
            this.nicknameView.setText(nickname);
        }
        if (this.ccIdView != null) {
            this.ccIdView.setText(ResourceUtil.getString(R.string.ccgroomsdk__txt_user_info_dialog_ccid, Integer.valueOf(userCardInfoModel != null ? userCardInfoModel.cuteid : 0)));
        }
        // The sign line and the taller content height apply only in the audio hall with a
        // non-empty sign; otherwise the layout keeps its default height.
        if (AppEnvironment.getInstance().isAudioHall() && this.signView != null && userCardInfoModel != null && StringUtils.isNotEmpty(userCardInfoModel.sign)) {
            this.signView.setText(ResourceUtil.getString(R.string.ccgroomsdk_txt_user_info_sign, userCardInfoModel.sign));
            ViewGroup.LayoutParams layoutParams = this.contentLayout.getLayoutParams();
            layoutParams.height = ResourceUtil.getDimensionPixelSize(R.dimen.ccgroomsdk__room_user_info_dialog_height);
            this.contentLayout.setLayoutParams(layoutParams);
        }
    }

    private void showLoadFailed() {
        hideLoading();
        // Discards any other messages still queued on this handler before showing the failure
        // layout.
        cancelPendingMessages();
        this.failLayout.setVisibility(View.VISIBLE);
        this.personLayout.setVisibility(View.GONE);
    }

    private void requestUserCard() {
        int channelId = AppEnvironment.getInstance().getChannelId();
        int roomId = AppEnvironment.getInstance().getRoomId();
        // The room type string is "game" when the game flag is set, and "ent" otherwise.
        String roomType = this.isGame ? "game" : "ent";
        UserCardRequester.getInstance(AppContext.getContext()).requestUserCard(this.userUid, this.anchorUid, roomType, roomId, channelId);
    }

    private void showShieldDialog(Boolean bool, String str) {
        // Without a TCP login the dialog is not shown; a reconnect is started instead.
        // dismissAllowingStateLoss is passed to ShieldDialogHelper as the callback.
        if (UserConfig.isTcpLogin()) {
            ShieldDialogHelper.show(bool, getActivity(), str, this::dismissAllowingStateLoss);
        } else {
            TcpConnectionManager.reconnect();
        }
    }

    final void reportUser() {
        UserCardInfoModel userCardInfoModel = this.userCard;
        if (userCardInfoModel != null) {
            // Builds the report from the cached card's id, avatar and nickname, then opens it
            // through the child fragment manager.
            ReportModel reportModel = new ReportModel(1, userCardInfoModel.cuteid, this.userCard.ptype, this.userCard.purl, this.userCard.nickname);
            reportModel.reportedUserUID = this.userCard.uid;
            DialogUtil.showDialogInActivity(getActivity(), getChildFragmentManager(), ReportDialogFragment.newInstance(reportModel));
        }
    }

    private void showMoreTips() {
        CBaseTip cBaseTip = this.moreTip;
        // Dismisses a tip that is already showing, so only one tip exists at a time.
        if (cBaseTip != null && cBaseTip.isShowing()) {
            this.moreTip.dismiss();
        }
        // The casts are needed because the inherited builder methods return the base builder type.
        this.moreTip = (CCustomTip) ((CCustomTip.Builder) ((CCustomTip.Builder) new CCustomTip.Builder().anchorView(this.moreButton).position(1).alignEdge(0).contentBackground(null).showArrow(false)).isOutsideTouchable(true)).customViewLayoutId(R.layout.layout_audio_hall_user_more_tips).onCustomViewAdded(new CustomViewAddedListener(this)).build();
        this.moreTip.show();
    }

    private void updateMoreButtonVisibility() {
        if (AppEnvironment.getInstance().isAudioHall()) {
            this.moreButton.setVisibility(View.VISIBLE);
        } else {
            this.moreButton.setVisibility(View.GONE);
        }
    }

    protected void cancelPendingMessages() {
        Handler handler = this.mHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages((Object) null);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ccgroomsdk__btn_edit_nickname) {
            // The editor is opened on the parent fragment manager after this dialog is dismissed.
            dismissAllowingStateLoss();
            DialogUtil.showDialog(getFragmentManager(), NicknameEditDialogFragment.newInstance());
        } else if (id == R.id.ccgroomsdk__btn_close) {
            dismissAllowingStateLoss();
        } else if (id == R.id.btn_user_more) {
            showMoreTips();
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Cancelable, unlike the nickname editor. The window style is applied after building and
        // before the dialog is returned.
        Dialog dialog = new BottomDialog.Builder().setActivity(getActivity()).setWidth(-1).setHeight(-1).setStyle(R.style.ccgroomsdk__UserInfoDialog).setGravity(17).setCancelable(true).build();
        DialogWindowHelper.applyWindowStyle(dialog, false);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ccgroomsdk__layout_user_info_dialog, viewGroup, false);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SID6166Event sID6166Event) {
        // Only cid 6 is handled. This runs on a background thread, so every outcome is posted to
        // mHandler instead of touching views.
        if (sID6166Event.cid == 6) {
            // A nonzero result is treated as failure and its data is logged.
            if (sID6166Event.result != 0) {
                CLog.e("OtherUserInfoDialogFragment", "get user card data error : " + sID6166Event.mData.toString());
                Message.obtain(this.mHandler, 1011).sendToTarget();
                return;
            }
            JSONObject optData = sID6166Event.optData();
            if (optData != null) {
                try {
                    // Parsing runs here; any exception it throws becomes a 1011 failure message.
                    Message.obtain(this.mHandler, 1001, JsonModel.parseObject(optData, UserCardInfoModel.class)).sendToTarget();
                } catch (Exception e) {
                    CLog.e("OtherUserInfoDialogFragment", "parse user card data error : " + e);
                    Message.obtain(this.mHandler, 1011).sendToTarget();
                }
            } else {
                Message.obtain(this.mHandler, 1011).sendToTarget();
            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        bindViews(view);
        // Without arguments, no loading state is shown and no request is sent.
        if (getArguments() != null) {
            readArguments(getArguments());
            showLoading("loading...");
            requestUserCard();
        }
    }
}
