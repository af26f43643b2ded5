/*
 * Shows the room gift panel with two tabs, gifts (tab 0) and package items (tab 1), each a
 * 4-column grid RecyclerView inside a ViewFlipper, and sends the chosen item to the room's current
 * speaker. Each tab keeps its own selection. The gift tab uses the inherited selectedGift,
 * giftSelectedPosition, giftNum and optionDesc. The package tab uses packageSelectedGift,
 * packageSelectedPosition, selectedOption and selectedOptionDesc, and currentTab decides which set
 * getSelectedGift, sendGift and the amount callbacks read and write. Lists arrive through
 * showGiftList and showPackageList, which build each adapter on first data and refresh it after
 * that; the adapters and amount popups report back to this fragment as their listener. Arguments
 * must be read before the base onCreate, and the views and layout managers must be wired in
 * onCreateView before any list is shown; onViewCreated and onDestroyView post GiftPanelEvent true
 * and false on the default EventBus.
 */
package com.netease.ccdsroomsdk.activity.gift.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.netease.cc.session.UserSession;
import com.netease.cc.activity.channel.common.model.GiftModel;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.ui.DialogUtils;
import com.netease.cc.common.ui.PermissionDialog;
import com.netease.cc.common.utils.CollectionUtils;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomdata.micqueue.SpeakerModel;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.util.ToastUtil;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.AppContext;
import com.netease.ccdsroomsdk.activity.event.gift.GiftPanelEvent;
import com.netease.ccdsroomsdk.activity.gift.model.GiftSaleInfo;
import com.netease.ccdsroomsdk.activity.gift.view.GiftDetailPopup;
import com.netease.ccdsroomsdk.activity.gift.view.GiftItemDecoration;
import com.netease.ccdsroomsdk.activity.gift.view.GiftNumInputPopup;
import com.netease.ccdsroomsdk.activity.gift.view.GiftNumOptionsPopup;
import com.netease.ccdsroomsdk.activity.gift.view.GiftPageStatusTxtView;
import com.netease.ccdsroomsdk.activity.gift.view.PackageDetailPopup;
import com.netease.ccdsroomsdk.activity.gift.view.WalletPopup;
import com.netease.ccdsroomsdk.activity.giftpanel.adapter.GiftAdapter;
import com.netease.ccdsroomsdk.activity.giftpanel.listener.GiftSelectionListener;
import com.netease.ccdsroomsdk.activity.giftpanel.plugin.GiftEffectPlugin;
import com.netease.ccdsroomsdk.activity.giftpanel.util.DialogHelper;
import com.netease.ccdsroomsdk.activity.giftpanel.util.GiftNumHelper;
import com.netease.ccdsroomsdk.core.gift.plugin.GiftPlugin;
import com.netease.ccdsroomsdk.business.gift.GiftDataManager;
import com.netease.ccdsroomsdk.core.gift.GiftSender;
import com.netease.ccdsroomsdk.core.tcp.TcpConnectionManager;
import com.netease.ccdsroomsdk.business.user.UserInfoHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Many fields used here, such as numText, sendButton, recyclerView, giftNum and optionDesc, come
 * from GiftMessageFragment; onCreateView assigns the views, and this class holds the package-tab
 * counterparts in its own fields.
 */
public class GiftFragment extends GiftMessageFragment
        implements View.OnClickListener, GiftSelectionListener {

    private RelativeLayout giftTabLayout;
    private RelativeLayout packageTabLayout;
    private TextView giftTabButton;
    private TextView packageTabButton;
    private GiftPageStatusTxtView giftPageStatusView;
    /**
     * Gets a retry click listener in onCreateView; it is set to status 1 for an empty package list
     * and to status 2 once items are shown.
     */
    GiftPageStatusTxtView packagePageStatusView;
    private RecyclerView packageRecyclerView;
    private ViewFlipper giftFlipper;
    private Button walletButton;
    /**
     * A new instance replaces this on every wallet click; only dismissWalletPopup clears it, and
     * only while it is showing.
     */
    private WalletPopup walletPopup;
    /**
     * Both loading dialogs are released in onDestroyView, each field taking whatever
     * DialogHelper.releaseDialog returns.
     */
    PermissionDialog giftLoadingDialog;
    PermissionDialog packageLoadingDialog;
    /**
     * A non-null value means the gift detail popup is open; onGiftSelected and sendGift test it to
     * choose between opening and closing.
     */
    private GiftDetailPopup giftDetailPopup = null;
    /**
     * A non-null value means the package detail popup is open, which onGiftSelected uses to toggle
     * it.
     */
    private PackageDetailPopup packageDetailPopup = null;
    /** 用户是否主动选择过背包礼物数量，选择后不再按库存重新计算数量。 */
    protected boolean userSelectedOption = false;
    /**
     * 0 is the gift tab and 1 the package tab. switchTab stores the new value only after its
     * switch, so checks inside it still see the previous tab. Any other value is stored too, after
     * which both tab predicates are false and getSelectedGift returns null.
     */
    private int currentTab = 0;
    /**
     * Package tab option and its label. The gift tab keeps its own pair in giftNum and
     * optionDesc.
     */
    int selectedOption = 1;
    String selectedOptionDesc = null;
    GiftModel packageSelectedGift = null;
    /**
     * Initial selection handed to the package GiftAdapter when it is first built; -1 means none.
     */
    private int packageSelectedPosition = -1;
    /**
     * Runs on the main looper; onDestroy removes every pending message and callback.
     */
    private Handler mHandler = new GiftHandler(this, Looper.getMainLooper());
    /**
     * One listener instance is shared by both recyclers.
     */
    private View.OnTouchListener recyclerTouchListener = new TouchListener(this);

    /**
     * Landscape popups span the full width, with the height capped by
     * DialogUtils.getMaxDialogHeight; other orientations get a square of
     * ResourceUtil.getDefaultSize(). Needs contentLayout, so onCreateView calls it only after the
     * findViewById calls.
     */
    private void updateContainerLayout() {
        RelativeLayout.LayoutParams params
                = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (ScreenUtils.isLandscape(popupType)) {
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            params.height = DialogUtils.getMaxDialogHeight(getActivity());
        } else {
            params.width = params.height = ResourceUtil.getDefaultSize();
        }
        contentLayout.setLayoutParams(params);
    }

    final boolean isGiftTab() {
        return currentTab == 0;
    }

    final boolean isPackageTab() {
        return currentTab == 1;
    }

    /**
     * Called from onDestroyView so neither adapter keeps a selection.
     */
    private void clearRecyclerSelections() {
        clearAdapterSelection(recyclerView);
        clearAdapterSelection(packageRecyclerView);
    }

    /**
     * Clears the selected state of both tab labels and their layouts so switchTab can then mark
     * exactly one.
     */
    private void resetTabSelection() {
        giftTabButton.setSelected(false);
        packageTabButton.setSelected(false);
        giftTabLayout.setSelected(false);
        packageTabLayout.setSelected(false);
    }

    /**
     * Returns true only when a popup was open and got closed. Nulling the field lets the next tap
     * on the same item open it again.
     */
    protected boolean dismissGiftPopup() {
        if (giftDetailPopup != null) {
            giftDetailPopup.dismiss();
            giftDetailPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Calls the superclass dismissOverlays directly, so unlike the override below it leaves
     * giftDetailPopup open. sendGift relies on this to keep the detail popup it opens for
     * tag 3 gifts.
     */
    protected boolean dismissAllPopups() {
        dismissPackagePopup();
        return super.dismissOverlays();
    }

    protected boolean dismissPackagePopup() {
        if (packageDetailPopup != null) {
            packageDetailPopup.dismiss();
            packageDetailPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Only a popup that is showing is dismissed and cleared; one that has already closed keeps its
     * reference until the next wallet click replaces it.
     */
    protected boolean dismissWalletPopup() {
        if (walletPopup != null && walletPopup.isShowing()) {
            walletPopup.dismiss();
            walletPopup = null;
            return true;
        }
        return false;
    }

    /**
     * Closes both detail popups before delegating, whereas dismissAllPopups keeps the gift detail
     * popup open.
     */
    @Override
    protected boolean dismissOverlays() {
        dismissGiftPopup();
        dismissPackagePopup();
        return super.dismissOverlays();
    }

    @Override
    public void onClick(View view) {
        // The wallet popup is shown before dismissOverlays runs, and the override here does not
        // touch walletPopup itself. Tab layouts switch the tab first and then close overlays; a
        // tap on the top bar only closes overlays.
        int id = view.getId();
        if (id == R.id.btn_wallet) {
            if (getActivity() != null) {
                walletPopup = new WalletPopup(getActivity());
                walletPopup.showAt(walletButton, isDialogStyle());
            }
            dismissOverlays();
        } else if (id == R.id.layout_gift) {
            switchTab(0);
            dismissOverlays();
        } else if (id == R.id.layout_package) {
            switchTab(1);
            dismissOverlays();
        } else if (id == R.id.layout_topbar) {
            dismissOverlays();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Fields are assigned before super.onCreate, so the base onCreate already sees them.
        // Missing keys fall back to Bundle defaults: newInstance stores only orientation, room and
        // channel ids, so touid and gameType read as 0 and toNick and videoId as null.
        Bundle args = getArguments();
        showType = 1;
        popupType = args.getInt("arg_orientation");
        roomId = args.getInt("arg_roomid");
        topCid = args.getInt("arg_topcid");
        subCid = args.getInt("arg_subcid");
        touid = args.getInt("arg_touid");
        toNick = args.getString("arg_tonick");
        videoId = args.getString("arg_videoid");
        gameType = args.getInt("arg_gametype");
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ccgroomsdk__fragment_gift, container);

        // Both pages reuse the ids tv_loading_gift and recycler_gift, so those lookups are scoped
        // to each page container to get two distinct views.
        View giftContentView = view.findViewById(R.id.container_gift_page);
        View packageContentView = view.findViewById(R.id.container_package_page);
        FrameLayout topbar = (FrameLayout) view.findViewById(R.id.layout_topbar);
        giftTabLayout = (RelativeLayout) view.findViewById(R.id.layout_gift);
        packageTabLayout = (RelativeLayout) view.findViewById(R.id.layout_package);
        giftTabButton = (TextView) view.findViewById(R.id.btn_gift);
        packageTabButton = (TextView) view.findViewById(R.id.btn_package);
        giftPageStatusView = (GiftPageStatusTxtView) giftContentView.findViewById(R.id.tv_loading_gift);
        packagePageStatusView = (GiftPageStatusTxtView) packageContentView.findViewById(R.id.tv_loading_gift);
        numText = (TextView) view.findViewById(R.id.tv_gift_number);
        tipText = (TextView) view.findViewById(R.id.tv_gift_number_desc);
        moreIcon = (ImageView) view.findViewById(R.id.img_gift_number_arrow);
        numText = (TextView) view.findViewById(R.id.tv_gift_number);
        moreIcon = (ImageView) view.findViewById(R.id.img_gift_number_arrow);
        walletButton = (Button) view.findViewById(R.id.btn_wallet);
        sendButton = (Button) view.findViewById(R.id.btn_send);
        recyclerView = (RecyclerView) giftContentView.findViewById(R.id.recycler_gift);
        extraView = view.findViewById(R.id.layout_recharge);
        packageRecyclerView = (RecyclerView) packageContentView.findViewById(R.id.recycler_gift);
        contentLayout = (RelativeLayout) view.findViewById(R.id.container_gift);
        backgroundLayout = (RelativeLayout) view.findViewById(R.id.container_mask);
        anchorLayout = (RelativeLayout) view.findViewById(R.id.container_gift_number);
        footerLayout = (RelativeLayout) view.findViewById(R.id.container_bottom);
        giftFlipper = (ViewFlipper) view.findViewById(R.id.flipper_gift);

        // Only the package status view gets a retry listener. The gift tab is marked selected here
        // to match the initial currentTab of 0.
        giftPageStatusView.setIsGiftPage(true);
        packagePageStatusView.setOnClickListener(new RetryClickListener(this));
        giftTabButton.setSelected(true);
        giftTabLayout.setSelected(true);

        topbar.setOnClickListener(this);
        walletButton.setOnClickListener(this);
        view.findViewById(R.id.layout_gift).setOnClickListener(this);
        view.findViewById(R.id.layout_package).setOnClickListener(this);
        view.findViewById(R.id.btn_recharge).setOnClickListener(panelClickListener);
        view.setOnClickListener(panelClickListener);
        anchorLayout.setOnClickListener(panelClickListener);
        sendButton.setOnClickListener(onSubmitClick);

        recyclerView.setOnTouchListener(recyclerTouchListener);
        packageRecyclerView.setOnTouchListener(recyclerTouchListener);
        // Order matters here. contentLayout must already be found, and setupGridRecycler must give
        // each recycler its GridLayoutManager before the list methods attach adapters. The detail
        // popups later cast that manager to LinearLayoutManager, which GridLayoutManager extends.
        updateContainerLayout();
        initViews(view);
        initGiftState();
        initPackageState();
        updateOptionLabel(false, giftNum, optionDesc);
        initDefaultOptions();
        setupGridRecycler(recyclerView);
        setupGridRecycler(packageRecyclerView);
        contentLayout.setBackgroundResource(R.drawable.ccgroomsdk__gift_default_bg);
        footerLayout.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onDestroy() {
        // Popups are closed and all pending handler work is removed, so no queued message runs
        // after the fragment is destroyed.
        super.onDestroy();
        dismissWalletPopup();
        dismissOverlays();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearRecyclerSelections();
        giftLoadingDialog = DialogHelper.releaseDialog(giftLoadingDialog);
        packageLoadingDialog = DialogHelper.releaseDialog(packageLoadingDialog);
        // Pairs with the GiftPanelEvent(true) posted in onViewCreated.
        EventBus.getDefault().post(new GiftPanelEvent(false));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Dialog-style panels on phones get FLAG_FULLSCREEN ORed into the existing window flags,
        // leaving the other flags as they were.
        if (isDialogStyle() && !ScreenUtils.isTablet(getActivity())) {
            Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                WindowManager.LayoutParams attr = dialog.getWindow().getAttributes();
                attr.flags = attr.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
                dialog.getWindow().setAttributes(attr);
            }
        }
        // key_selected_gift_tab defaults to -1, meaning keep the gift tab; newInstance never sets
        // it. switchTab can run here because the tab views exist after onCreateView.
        if (getArguments() != null) {
            int targetTab = getArguments().getInt("key_selected_gift_tab", -1);
            if (targetTab != -1) {
                switchTab(targetTab);
            }
        }
        EventBus.getDefault().post(new GiftPanelEvent(true));
    }

    @Override
    public GiftModel getSelectedGift() {
        // Returns the selection of the visible tab, or null for any other tab value.
        switch (currentTab) {
            case 0:
                return selectedGift;
            case 1:
                return packageSelectedGift;
            default:
                return null;
        }
    }

    @Override
    protected void clearSaleCache() {
        super.clearSaleCache();
        // Also empties GiftDataManager's cache, which supplies the sale info shown in the gift
        // detail popup.
        GiftDataManager.getInstance().clearCache();
    }

    @Override
    protected void resetSendState() {
        GiftSender.getInstance().reset();
    }

    @Override
    public void sendGift() {
        // Without a TCP connection the panel closes and nothing is sent; the disconnect handler
        // runs only while an activity is attached.
        if (!TcpConnectionManager.getInstance().isConnected()) {
            dismiss();
            if (getActivity() != null) {
                TcpConnectionManager.handleDisconnected();
            }
            return;
        }

        // Gifts go to the room's current speaker, not to touid. Sending is refused with a toast
        // when there is no speaker, or when the speaker's uid equals the signed-in user's uid by
        // equals.
        SpeakerModel speaker = AppEnvironment.getInstance().getRoomInfo().getCurrentSpeaker();
        if (speaker == null) {
            ToastUtil.show(AppContext.get(), R.string.ccgroomsdk__tip_empty_speaker, 0);
            return;
        }
        if (speaker.uid.equals(UserSession.getUid())) {
            ToastUtil.show(AppContext.get(), R.string.ccgroomsdk__tip_sent_gift_error_1, 0);
            return;
        }

        switch (currentTab) {
            case 0:
                // The private overload sends giftNum of the gift, and its boolean result is not
                // checked. Tag 3 gifts also open their detail popup if it is not already open.
                if (selectedGift != null) {
                    sendGift(selectedGift, speaker.nick);
                    if (selectedGift.tag == 3 && giftDetailPopup == null) {
                        showGiftDetailPopup(giftSelectedPosition, selectedGift);
                    }
                }
                break;
            case 1:
                if (packageSelectedGift != null) {
                    // Package sends use selectedOption as the amount. Gift sends use
                    // giftNum.
                    int fromUid = UserInfoHolder.getInstance().uid;
                    GiftSender.getInstance().sendPackageGift(
                            getChannelId(),
                            packageSelectedGift.SALE_ID,
                            selectedOption,
                            roomId,
                            speaker.nick,
                            fromUid);
                }
                break;
        }
        dismissAllPopups();
    }

    private void showPackageDetailPopup(int position, GiftModel gift) {
        if (packageRecyclerView == null) {
            return;
        }

        // Converts the adapter position into an index among the attached children: position 9 with
        // first visible item 4 gives child 5, the view that anchors the popup. Any open package
        // popup is dismissed before the new one replaces it.
        LinearLayoutManager layoutManager = (LinearLayoutManager) packageRecyclerView.getLayoutManager();
        int childIndex = position - layoutManager.findFirstVisibleItemPosition();
        View anchorView = packageRecyclerView.getChildAt(childIndex);
        if (packageDetailPopup != null) {
            packageDetailPopup.dismiss();
        }
        packageDetailPopup = new PackageDetailPopup(
                getContext(),
                position,
                gift,
                isOneOffGift(gift));
        packageDetailPopup.setListener(new PackageDetailListener(this));
        packageDetailPopup.showAt(anchorView);
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public void showGiftEffect() {
        // The effect plugin is looked up by a plain name string and bound to the package tab
        // button.
        GiftEffectPlugin plugin = (GiftEffectPlugin) getPluginByName("GiftEffectPlugin");
        if (plugin != null) {
            plugin.bindTo(packageTabButton, isDialogStyle());
        }
    }

    /**
     * prepareShow, onShow and onHidden are empty here; showNumInputPopup still calls prepareShow
     * first.
     */
    @Override
    public void prepareShow() {
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHidden() {
    }

    @Override
    public void showNumInputPopup() {
        if (getActivity() == null) {
            return;
        }

        // The options popup is closed first. The keypad then resets the current tab's amount to 0,
        // clears its label, and caps input at the gift's max on the gift tab or its stock cn on
        // the package tab. With no selection the amount is left alone and maxNumber stays 0, so no
        // cap is set.
        prepareShow();
        closeOptionsPopup();
        int maxNumber = 0;
        if (isGiftTab() && selectedGift != null) {
            giftNum = 0;
            optionDesc = null;
            maxNumber = selectedGift.max;
            updateOptionLabel(false, giftNum, optionDesc);
        } else if (isPackageTab() && packageSelectedGift != null) {
            selectedOption = 0;
            selectedOptionDesc = null;
            maxNumber = packageSelectedGift.cn;
            updateOptionLabel(false, selectedOption, selectedOptionDesc);
        }

        numPopup = new GiftNumInputPopup(getActivity(), popupType, 0);
        numPopup.setListener(this);
        numPopup.setOnDismissListener(new NumDismissListener(this));
        if (maxNumber > 0) {
            numPopup.setMaxNum(maxNumber);
        }
        numPopup.showAtAnchor(anchorLayout, isDialogStyle());
    }

    private void showGiftDetailPopup(int position, GiftModel gift) {
        if (recyclerView == null) {
            return;
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int childIndex = position - layoutManager.findFirstVisibleItemPosition();
        View anchorView = recyclerView.getChildAt(childIndex);
        if (giftDetailPopup != null) {
            giftDetailPopup.dismiss();
        }

        // Four sale-info records for the same SALE_ID are read from GiftDataManager and handed to
        // the popup as they are; clearSaleCache empties that cache.
        GiftDataManager dataManager = GiftDataManager.getInstance();
        GiftSaleInfo saleInfo = dataManager.getNormalSaleInfo(Integer.valueOf(gift.SALE_ID));
        GiftSaleInfo priceFreeSaleInfo = dataManager.getPriceSaleInfo(gift.SALE_ID);
        GiftSaleInfo luckySaleInfo = dataManager.getLuckySaleInfo(Integer.valueOf(gift.SALE_ID));
        GiftSaleInfo basicLuckSaleInfo = dataManager.getFreeSaleInfo(Integer.valueOf(gift.SALE_ID));

        giftDetailPopup = new GiftDetailPopup(
                getContext(),
                position,
                gift,
                saleInfo,
                priceFreeSaleInfo,
                luckySaleInfo,
                basicLuckSaleInfo,
                isOneOffGift(gift));
        giftDetailPopup.setListener(new GiftDetailListener(this));
        giftDetailPopup.showAt(anchorView);
    }

    protected void showPackageList(List<GiftModel> data) {
        if (getActivity() == null) {
            return;
        }

        // A null or empty list still reaches an existing adapter, so stale items disappear. On the
        // package tab the option row and send button are disabled, and status 1 is shown.
        if (CollectionUtils.isEmpty(data)) {
            GiftAdapter adapter = (GiftAdapter) packageRecyclerView.getAdapter();
            if (adapter != null) {
                adapter.setData(data);
                adapter.notifyDataSetChanged();
            }

            if (isPackageTab()) {
                updateOptionRow(false, false, selectedOption, selectedOptionDesc);
                sendButton.setEnabled(false);
            }
            packagePageStatusView.setStatus(1);
            return;
        }

        // First data builds the adapter with packageSelectedPosition as its initial selection.
        // Later refreshes restore the selection by gift object rather than by position, then read
        // back whatever the adapter now reports as selected.
        if (packageRecyclerView.getAdapter() == null) {
            GiftAdapter adapter = new GiftAdapter(
                    AppContext.get(),
                    popupType,
                    2,
                    packageSelectedPosition,
                    data,
                    this);
            adapter.setSelectionListener(this);
            adapter.setSelectable(true);
            packageRecyclerView.setAdapter(adapter);
            packageRecyclerView.addItemDecoration(new GiftItemDecoration());
            packageSelectedGift = adapter.getSelectedGift();
        } else {
            GiftAdapter adapter = (GiftAdapter) packageRecyclerView.getAdapter();
            adapter.setData(data);
            adapter.setSelectedGift(packageSelectedGift);
            adapter.notifyDataSetChanged();
            packageSelectedGift = adapter.getSelectedGift();
        }

        // Only the visible package tab updates its option row. A one-off gift uses amount 1;
        // otherwise resolveOptionIndex derives the amount from stock unless the user picked one.
        if (isPackageTab()) {
            if (packageSelectedGift != null) {
                selectedOption = isOneOffGift(packageSelectedGift)
                        ? 1
                        : resolveOptionIndex(selectedOption, packageSelectedGift);
                selectedOptionDesc = packageSelectedGift.getOptionDesc(selectedOption);
                updateOptionRow(false, true, selectedOption, selectedOptionDesc);
                sendButton.setEnabled(true);
            } else {
                updateOptionRow(false, false, selectedOption, selectedOptionDesc);
                sendButton.setEnabled(false);
            }
        }
        packagePageStatusView.setStatus(2);
    }

    /**
     * Orientation is always 1, and the other keys read in onCreate are left unset.
     */
    public static GiftFragment newInstance(int roomId, int topCid, int subCid) {
        Bundle bundle = new Bundle();
        bundle.putInt("arg_orientation", 1);
        bundle.putInt("arg_roomid", roomId);
        bundle.putInt("arg_topcid", topCid);
        bundle.putInt("arg_subcid", subCid);
        GiftFragment fragment = new GiftFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    protected void showGiftList(List<GiftModel> data) {
        if (getActivity() == null) {
            return;
        }

        // Empty data shows status 1 and, on the gift tab, disables the option row. The package
        // list clears its adapter and disables sending in this case; here the adapter is not
        // cleared and the send button is left as it is.
        if (CollectionUtils.isEmpty(data)) {
            giftPageStatusView.setStatus(1);
            if (isGiftTab()) {
                updateOptionRow(false, false, giftNum, optionDesc);
            }
            return;
        }

        if (recyclerView.getAdapter() == null) {
            GiftAdapter adapter = new GiftAdapter(
                    AppContext.get(),
                    popupType,
                    1,
                    giftSelectedPosition,
                    data,
                    this);
            adapter.setSelectable(true);
            adapter.setSelectionListener(this);
            // A global-layout listener is registered only for a remembered selection beyond the
            // first item. It is added before setAdapter, so it is in place for the layout that the
            // adapter triggers; position 0 or -1 registers none.
            if (giftSelectedPosition > 0) {
                recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                        new GiftGridLayoutListener(this));
            }
            recyclerView.setAdapter(adapter);
            recyclerView.addItemDecoration(new GiftItemDecoration());
        } else {
            // The selection index is set before the new data and notifyDataSetChanged.
            GiftAdapter adapter = (GiftAdapter) recyclerView.getAdapter();
            adapter.setSelectedIndex(giftSelectedPosition);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        }
        giftPageStatusView.setVisibility(View.GONE);
    }

    private void setAdapterSelectedPosition(int position, RecyclerView recyclerView) {
        // instanceof is false for a null adapter, so a missing recycler and a missing adapter both
        // end in the log line.
        if (recyclerView != null && recyclerView.getAdapter() instanceof GiftAdapter) {
            ((GiftAdapter) recyclerView.getAdapter()).setSelectedPosition(position, recyclerView);
            return;
        }

        CLog.i(
                "TAG_GIFT",
                String.format(Locale.CHINA, "setSelectedPosition(%d) recyclerView or adapter is null!", position),
                true);
    }

    /**
     * currentTab changes only at the end, so isPackageTab() in case 0 and isGiftTab() in case 1
     * mean the user came from the other tab. Amount views are refreshed only when both tabs have a
     * selection that differs by SALE_ID or amount. With the same SALE_ID, giftNum 10 and
     * selectedOption 10 skip the refresh, while selectedOption 5 triggers it. Re-selecting the
     * current tab never refreshes.
     */
    private void switchTab(int tab) {
        switch (tab) {
            case 0:
                resetTabSelection();
                giftTabButton.setSelected(true);
                giftTabLayout.setSelected(true);
                footerLayout.setVisibility(View.VISIBLE);
                giftFlipper.setDisplayedChild(0);
                // A single-option gift always uses option 1. Sending stays enabled on the gift tab
                // even with nothing selected, because sendGift checks for null itself.
                boolean singleOption = isOneOffGift(selectedGift);
                if (singleOption) {
                    giftNum = 1;
                }
                updateOptionRow(singleOption, selectedGift != null, giftNum, optionDesc);
                sendButton.setEnabled(true);
                if (isPackageTab() && selectedGift != null && packageSelectedGift != null
                        && (packageSelectedGift.SALE_ID != selectedGift.SALE_ID
                        || selectedOption != giftNum)) {
                    refreshAmountViews(false);
                }
                break;
            case 1:
                resetTabSelection();
                packageTabButton.setSelected(true);
                packageTabLayout.setSelected(true);
                footerLayout.setVisibility(View.VISIBLE);
                giftFlipper.setDisplayedChild(1);
                updateOptionRow(
                        isOneOffGift(packageSelectedGift),
                        packageSelectedGift != null,
                        selectedOption,
                        selectedOptionDesc);
                // Sending here is enabled only with a package item selected, whereas the gift tab
                // always enables it.
                sendButton.setEnabled(packageSelectedGift != null);
                if (isGiftTab() && selectedGift != null && packageSelectedGift != null
                        && (packageSelectedGift.SALE_ID != selectedGift.SALE_ID
                        || selectedOption != giftNum)) {
                    refreshAmountViews(false);
                }
                break;
            default:
                break;
        }
        currentTab = tab;
    }

    private void setPackageList(ArrayList<GiftModel> data) {
        // The incoming list is copied into packageList, and showPackageList receives packageList
        // rather than data.
        packageList.clear();
        packageList.addAll(data);
        showPackageList(packageList);
    }

    @Override
    public void onOptionSelected(int option, String desc) {
        if (isGiftTab()) {
            if (selectedGift != null) {
                // adjustNum may change the chosen amount. The caller's label is kept only when it
                // is non-null and the amount came back unchanged; otherwise the label is looked up
                // from the gift. For example, if 100 comes back as 66, getOptionDesc(66) supplies
                // the label.
                int resolvedOption = GiftNumHelper.adjustNum(true, selectedGift, option);
                giftNum = resolvedOption;
                String resolvedDesc = desc;
                if (resolvedDesc == null || option != resolvedOption) {
                    resolvedDesc = selectedGift.getOptionDesc(resolvedOption);
                }
                optionDesc = resolvedDesc;
                updateOptionLabel(false, giftNum, optionDesc);
            }
        } else if (packageSelectedGift != null) {
            int resolvedOption = GiftNumHelper.adjustNum(true, packageSelectedGift, option);
            selectedOption = resolvedOption;
            String resolvedDesc = desc;
            if (resolvedDesc == null || option != resolvedOption) {
                resolvedDesc = packageSelectedGift.getOptionDesc(resolvedOption);
            }
            selectedOptionDesc = resolvedDesc;
            updateOptionLabel(false, selectedOption, selectedOptionDesc);
            userSelectedOption = true;
        }
    }

    @Override
    public void onGiftSelected(int position, GiftModel gift) {
        int oldPosition = -1;
        switch (currentTab) {
            case 0:
                oldPosition = giftSelectedPosition;
                // One-off gifts always get amount 1; otherwise the current giftNum carries over
                // through adjustNum.
                boolean singleOption = isOneOffGift(gift);
                int optionIndex = singleOption
                        ? 1
                        : GiftNumHelper.adjustNum(false, gift, giftNum);
                String optionDesc = gift.getOptionDesc(optionIndex);
                giftNum = optionIndex;
                this.optionDesc = optionDesc;
                selectedGift = gift;
                giftSelectedPosition = position;
                updateOptionRow(singleOption, true, optionIndex, optionDesc);
                refreshAmountViews(false);
                setAdapterSelectedPosition(position, recyclerView);
                // Tapping the already selected position toggles the detail popup, while tapping
                // another position closes it.
                if (oldPosition == position) {
                    if (giftDetailPopup == null) {
                        showGiftDetailPopup(position, gift);
                    } else {
                        dismissGiftPopup();
                    }
                } else {
                    dismissGiftPopup();
                }
                break;
            case 1:
                // With nothing selected the old position counts as -1, so the first tap never
                // opens the detail popup and always resets userSelectedOption. The reset comes
                // before resolveOptionIndex so that a newly tapped item gets its stock-based
                // default.
                oldPosition = packageSelectedGift == null ? -1 : packageSelectedPosition;
                if (oldPosition != position) {
                    userSelectedOption = false;
                }
                boolean packageSingleOption = isOneOffGift(gift);
                int packageOptionIndex = packageSingleOption
                        ? 1
                        : resolveOptionIndex(selectedOption, gift);
                String packageOptionDesc = gift.getOptionDesc(packageOptionIndex);
                packageSelectedGift = gift;
                packageSelectedPosition = position;
                selectedOption = packageOptionIndex;
                selectedOptionDesc = packageOptionDesc;
                updateOptionRow(packageSingleOption, true, packageOptionIndex, packageOptionDesc);
                refreshAmountViews(false);
                setAdapterSelectedPosition(position, packageRecyclerView);
                if (oldPosition == position) {
                    if (packageDetailPopup == null) {
                        showPackageDetailPopup(position, gift);
                    } else {
                        dismissPackagePopup();
                    }
                } else {
                    dismissPackagePopup();
                }
                break;
            default:
                break;
        }
    }

    private void setupGridRecycler(RecyclerView recyclerView) {
        recyclerView.setHasFixedSize(true);
        // 4 columns, orientation 1 (vertical), not reversed. setHasFixedSize tells the recycler
        // that its own size does not depend on adapter contents.
        recyclerView.setLayoutManager(new GridLayoutManager(AppContext.get(), 4, 1, false));
    }

    /** 按背包礼物的库存数量挑选默认赠送数量。 */
    private int resolveOptionIndex(int optionIndex, GiftModel gift) {
        // One-off or null gifts give 1, and a user-picked amount is kept. Take ascending options
        // {1, 10, 66, 99}. Stock 5 is at most options[1], so 5 itself is returned. Stock 120
        // returns 99. Stock 30 scans to i = 1 (10 <= 30 < 66) and returns 10. A single option
        // above the stock, or no options at all, falls back to adjustNum.
        if (gift == null || isOneOffGift(gift)) {
            return 1;
        }
        if (userSelectedOption) {
            return optionIndex;
        }
        int[] options = gift.getOptions();
        if (options != null) {
            if (options.length > 0) {
                if (options.length > 1 && gift.cn <= options[1]) {
                    return gift.cn;
                }
                if (gift.cn >= options[options.length - 1]) {
                    return options[options.length - 1];
                }
                for (int i = 0; i < options.length; i++) {
                    if (gift.cn >= options[i]
                            && (i + 1 >= options.length || gift.cn < options[i + 1])) {
                        return options[i];
                    }
                }
            }
        }
        return GiftNumHelper.adjustNum(false, gift, optionIndex);
    }

    @Override
    protected void showOptionsPopup(GiftModel gift) {
        if (getActivity() == null) {
            return;
        }

        // The popup is built once and reused, so the constructor index only counts the first time;
        // later openings set the amount through setSelectedNum when a gift is given. Overlays are
        // closed after the popup is shown.
        int optionIndex = isGiftTab() ? giftNum : selectedOption;
        if (optionsPopup == null) {
            optionsPopup = new GiftNumOptionsPopup(AppContext.get(), popupType, optionIndex);
            optionsPopup.setListener(this);
        }
        if (gift != null) {
            optionsPopup.setOptions(gift.getOptions(), gift.getOptionsDesc());
            optionsPopup.setSelectedNum(
                    GiftNumHelper.adjustNum(true, gift, optionIndex));
        }
        optionsPopup.showAt(anchorLayout, isDialogStyle());
        dismissOverlays();
    }

    private boolean sendGift(GiftModel selectedGift, String toNickname) {
        GiftPlugin plugin = (GiftPlugin) getPluginByName(GiftPlugin.class.getName());
        // Returns false without sending when the GiftPlugin, looked up by class name, is absent or
        // not ready, or when the gift or the nickname is null. The amount sent is giftNum.
        if (plugin == null || !plugin.isReady() || selectedGift == null || toNickname == null) {
            return false;
        }

        GiftSender.getInstance().sendGift(
                getChannelId(),
                selectedGift.SALE_ID,
                giftNum,
                toNickname,
                0,
                "面板",
                null,
                true,
                UserInfoHolder.getInstance().uid);
        return true;
    }

    private void clearAdapterSelection(RecyclerView recyclerView) {
        // The adapter is cast without a type check; only GiftAdapter instances are set on these
        // recyclers in this class.
        if (recyclerView.getAdapter() != null) {
            ((GiftAdapter) recyclerView.getAdapter()).clearSelection();
        }
    }
}
