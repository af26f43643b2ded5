/*
 * Lets the user buy a chosen quantity of one bag in a bottom dialog; the BagModel arrives through
 * the newInstance arguments. bindBagData fills the views from the model and limits the number
 * picker to the remaining stock. purchase sends the request over TCP when the user is logged in,
 * and opens login otherwise. EventBus delivers the responses on a background thread: purchase
 * results and timeouts become messages to the main-looper handler, and balance results reach the
 * main thread through RxTask. On success, onPurchaseSuccess posts a PurchaseEvent, which the bag
 * list dialog uses to update its count.
 */
package com.netease.cc.roomplay.mall;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cc.session.UserSession;
import com.netease.cc.base.BaseDialogFragment;
import com.netease.cc.common.config.CoinConfig;
import com.netease.cc.common.config.ErrorMessageHelper;
import com.netease.cc.common.config.UserConfig;
import com.netease.cc.common.log.CLog;
import com.netease.cc.common.tcp.event.SID41016Event;
import com.netease.cc.common.tcp.event.SID41239Event;
import com.netease.cc.common.tcp.event.TCPTimeoutEvent;
import com.netease.cc.common.ui.BottomDialog;
import com.netease.cc.common.utils.ResourceUtil;
import com.netease.cc.component.app.services.WebHelperService;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.image.loader.ImageLoader;
import com.netease.cc.roomplay.mall.adapter.GiftAdapter;
import com.netease.cc.roomplay.mall.error.PurchaseErrorMessages;
import com.netease.cc.roomplay.mall.model.BagModel;
import com.netease.cc.roomplay.mall.model.PurchaseEvent;
import com.netease.cc.roomplay.mall.view.BagNumPickerView;
import com.netease.cc.roomplay.mall.view.MallTipsOverlayView;
import com.netease.cc.sdkwrapper.R;
import com.netease.cc.modules.locator.ServiceLocator;
import com.netease.cc.tcp.MallTcpHelper;
import com.netease.ps.util.ViewUtils.SafeClickListener;
import com.netease.cc.utils.ScreenUtils;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.util.DialogUtils;
import com.netease.cc.widget.NoScrollGridView;
import com.netease.cc.widget.PopupUtils;
import com.netease.loginapi.RxTask;
import com.netease.loginapi.SchedulerProvider;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MallPurchaseDialogFragment extends BaseDialogFragment {
    private TextView bagNameView;
    private TextView bagNumView;
    private TextView totalPriceLabel;
    TextView totalPriceView;
    private ImageView totalPriceIcon;
    private TextView bagDescView;
    private TextView myMoneyLabel;
    private TextView myMoneyView;
    private ImageView myMoneyIcon;
    private ImageView closeButton;
    Button purchaseButton;
    private BagNumPickerView numPicker;
    NoScrollGridView giftGrid;
    BagModel bagModel;
    RelativeLayout topLayout;
    private RelativeLayout purchaseLayout;
    private RelativeLayout successLayout;
    MallTipsOverlayView tipsOverlayView;
    /**
     * Quantity used by onPurchaseSuccess and by the understock tip; starts at 1.
     */
    int num = 1;
    /**
     * Activity orientation, read in onCreate before onCreateDialog builds the dialog from it.
     */
    private int orientation = 1;
    /**
     * Balance that updateMoneyDisplay uses for consume types it does not map to a CoinConfig
     * balance; starts at 0.
     */
    long cachedMoney = 0;
    private SafeClickListener clickListener = new PurchaseClickListener(this);
    /**
     * Created with the main looper, so purchase results forwarded from background events are
     * handled on the UI thread.
     */
    private Handler mHandler = new PurchaseHandler(this, Looper.getMainLooper());

    final void onPurchaseSuccess() {
        // bagModel.num already holds the count copied from the server response, so the bag list
        // receives the stock left after the purchase.
        EventBus.getDefault().post(new PurchaseEvent(this.bagModel.bagId, this.bagModel.num));
        // Deducts price × num from the shown balance; for example, price 50 and num 3 show the
        // balance minus 150.
        updateMoneyDisplay(this.bagModel.getBagPrice() * this.num);
        this.bagNumView.setText(this.bagModel.getRemainDesc(true));
        // After a success the picker is locked and the success layout takes the place of the
        // purchase layout.
        this.numPicker.setEnabled(false);
        this.purchaseLayout.setVisibility(8);
        this.successLayout.setVisibility(0);
        this.tipsOverlayView.hideTips();
        // Message 2 goes to the same handler one second later; onDestroy drops it if the fragment
        // is gone by then.
        this.mHandler.sendEmptyMessageDelayed(2, 1000);
    }

    private void showPurchasingTips() {
        this.tipsOverlayView.showResTipsPersistent(R.string.tip_purchase_doing);
    }

    final void purchase() {
        // Without a TCP login nothing is sent; the login page opens only if the web helper service
        // is available.
        if (UserConfig.isTcpLogin()) {
            int uid = StringUtils.parseInt(AppEnvironment.getInstance().getSession().getUid());
            int lt = UserSession.getLoginType(0);
            // The quantity sent is read from the picker at send time, not from the num field.
            int bagNum = this.numPicker.getNum();
            // The persistent tip is shown before sending; onPurchaseSuccess and
            // handlePurchaseError later hide or replace it.
            showPurchasingTips();
            MallTcpHelper.getInstance().purchaseBag(this.bagModel.bagId, bagNum, lt, uid);
        } else {
            WebHelperService webHelper = ServiceLocator.getService(WebHelperService.class);
            if (webHelper != null) {
                webHelper.openLogin();
            }
        }
    }

    // Consume type 6 is queried with the fixed sale id 1019
    private void trackConsumeSale() {
        if (this.bagModel == null) {
            return;
        }
        if (this.bagModel.consumeType == 6) {
            MallTcpHelper.getInstance().queryConsumeBalance(1019);
        } else {
            // Every other consume type uses the bag's own sale id.
            MallTcpHelper.getInstance().queryConsumeBalance(this.bagModel.consumeSaleId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // bagModel stays null when no arguments were given, and bindBagData then disables
            // purchasing.
            this.bagModel = (BagModel) bundle.getSerializable("bag_model");
        }
        // Read here because onCreateDialog needs it when building the dialog.
        this.orientation = getActivity().getRequestedOrientation();
        EventBus.getDefault().register(this);
        // The balance is queried only for type 6 or when the bag has a positive sale id.
        if (this.bagModel != null && (this.bagModel.consumeType == 6 || this.bagModel.consumeSaleId > 0)) {
            trackConsumeSale();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        boolean isLandscape = ScreenUtils.isLandscape(getActivity());
        // Same rule as the bag list dialog: 4 only when the orientation is unspecified and the
        // screen is portrait, otherwise -1.
        int orientationLock = (!ScreenUtils.isOrientationUnspecified(this.orientation) || isLandscape) ? -1 : 4;
        Dialog dialog = new BottomDialog.Builder().setActivity(getActivity()).setActivityOrientation(this.orientation).setLandscape(isLandscape).setRequestedOrientation(orientationLock).build();
        dialog.getWindow().setSoftInputMode(51);
        return dialog;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_game_mall_purchase_dialog, container, false);
        return DialogUtils.wrapContentView(getActivity(), contentView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Drops pending messages, such as the delayed message 2, so none reach a destroyed
        // fragment.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SID41239Event event) {
        // Only command 5 with result 0 is handled; other results of this service are ignored here.
        if (event.cid == 5 && event.result == 0) {
            JSONObject json = event.mData.mJsonData.optJSONObject("data");
            if (json == null) {
                // A response without a data object is sent to the handler as a failure with code
                // -1, the same as a timeout.
                Message.obtain(this.mHandler, -1, -1).sendToTarget();
                return;
            }
            int code = json.optInt("code");
            // Stock fields are copied into the shared bagModel before the result is dispatched, so
            // both the success handling and the understock handling see the server's numbers.
            if (json.has("num")) {
                this.bagModel.num = json.optInt("num");
            }
            if (json.has("numLimit")) {
                this.bagModel.numLimit = json.optInt("numLimit");
            }
            // Code 0 sends message 1 for success; any other code is sent with message -1, so a 108
            // from the server reaches the failure path with that code.
            if (code == 0) {
                Message.obtain(this.mHandler, 1).sendToTarget();
            } else {
                Message.obtain(this.mHandler, -1, Integer.valueOf(code)).sendToTarget();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.bagNameView = (TextView) view.findViewById(R.id.tv_bag_name);
        this.bagNumView = (TextView) view.findViewById(R.id.tv_bag_num);
        this.totalPriceLabel = (TextView) view.findViewById(R.id.lbl_total_price);
        this.totalPriceView = (TextView) view.findViewById(R.id.tv_total_price);
        this.totalPriceIcon = (ImageView) view.findViewById(R.id.tv_total_price_icon);
        this.bagDescView = (TextView) view.findViewById(R.id.tv_bag_des);
        this.myMoneyLabel = (TextView) view.findViewById(R.id.lbl_my_money);
        this.myMoneyView = (TextView) view.findViewById(R.id.tv_my_money);
        this.myMoneyIcon = (ImageView) view.findViewById(R.id.tv_my_money_icon);
        this.closeButton = (ImageView) view.findViewById(R.id.btn_close);
        this.purchaseButton = (Button) view.findViewById(R.id.btn_purchase);
        this.numPicker = (BagNumPickerView) view.findViewById(R.id.picker_bag_num);
        this.giftGrid = (NoScrollGridView) view.findViewById(R.id.gridview_gift);
        this.topLayout = (RelativeLayout) view.findViewById(R.id.layout_top);
        this.purchaseLayout = (RelativeLayout) view.findViewById(R.id.layout_purchase);
        this.successLayout = (RelativeLayout) view.findViewById(R.id.layout_purchase_success);
        this.tipsOverlayView = (MallTipsOverlayView) view.findViewById(R.id.mall_tips_overlay_view);
        // The close and purchase buttons share one click listener.
        this.closeButton.setOnClickListener(this.clickListener);
        this.purchaseButton.setOnClickListener(this.clickListener);
        bindBagData();
    }

    private void bindBagData() {
        if (this.bagModel == null) {
            // With no model, both controls are disabled and the text views stay empty.
            this.purchaseButton.setEnabled(false);
            this.numPicker.setEnabled(false);
            return;
        }
        this.bagNameView.setText(this.bagModel.bagName);
        this.bagNumView.setText(this.bagModel.getRemainDesc(true));
        this.bagDescView.setText(this.bagModel.bagDesc);
        this.totalPriceView.setText(StringUtils.formatNumber(Integer.valueOf(this.bagModel.getBagPrice())));
        // The currency icon is shown only when the model has an icon URL.
        this.totalPriceIcon.setVisibility(StringUtils.isEmpty(this.bagModel.consumeIcon) ? 8 : 0);
        ImageLoader.loadImage(this.bagModel.consumeIcon, this.totalPriceIcon);
        // Out-of-stock bags get a disabled purchase button, and the picker's maximum equals the
        // remaining count.
        this.purchaseButton.setEnabled(this.bagModel.getRemainNum() > 0);
        // An amount of 0 shows the full current balance before any quantity is picked.
        updateMoneyDisplay(0);
        this.numPicker.setMax(this.bagModel.getRemainNum());
        this.numPicker.setActivityRootView(getActivity().getWindow().getDecorView());
        this.numPicker.setOnGoodsNumPickListener(new NumPickListener(this));
        this.giftGrid.setNumColumns(this.bagModel.getBagGiftColumn());
        this.giftGrid.setAdapter(new GiftAdapter(this.bagModel));
    }

    // Shows the tip for a failed purchase result code; -1 only hides the overlay
    final void handlePurchaseError(int code) {
        if (code == -1) {
            this.tipsOverlayView.hideTips();
            return;
        }
        // These codes all show the same lack-of-money tip after 800 ms.
        if (code == 105 || code == 106 || code == 113 || code == 116 || code == 119) {
            this.tipsOverlayView.showResTipsDelayed(R.string.tip_purchase_failed_lack_money, 800);
        } else if (code == 108) {
            // Code 108 refreshes the remaining text from the counts the server sent; if some stock
            // remains, the picker maximum shrinks and the tip names the requested num, otherwise
            // the bag is treated as sold out.
            this.bagNumView.setText(this.bagModel.getRemainDesc(true));
            if (this.bagModel.num > 0) {
                this.numPicker.setMax(this.bagModel.getRemainNum());
                String tip = ResourceUtil.getString(R.string.tip_purchase_failed_understock, Integer.valueOf(this.num));
                this.tipsOverlayView.showTipsDelayed(tip, 800);
                return;
            }
            this.purchaseButton.setEnabled(false);
            this.numPicker.setMax(0);
            this.tipsOverlayView.showResTipsDelayed(R.string.tip_purchase_failed_sold_out, 800);
        } else if (code == 545 || code == 552) {
            this.tipsOverlayView.hideTips();
            // Codes 545 and 552 clear the tips and show a popup on the activity instead.
            PopupUtils.show(getActivity());
        } else if (code == 120 || code == 317) {
            this.tipsOverlayView.showTipsDelayed(PurchaseErrorMessages.getMessage(code), 800);
        } else if (code == 318) {
            this.tipsOverlayView.showResTipsDelayed(R.string.tip_benefits_card_not_enough, 800);
        } else {
            // Other codes fall back to the generic failure text when no message is known. The text
            // is then passed through ErrorMessageHelper with the same service and command ids as
            // the request, logged with the code appended, and shown after 800 ms.
            String message = PurchaseErrorMessages.getMessage(code) == null
                    ? ResourceUtil.getString(R.string.tip_purchase_failed, new Object[0])
                    : PurchaseErrorMessages.getMessage(code);
            String errorMsg = ErrorMessageHelper.getErrorMessage(41239, 5, code, message);
            CLog.e("Mall Purchase", errorMsg + "(" + code + ")", false);
            this.tipsOverlayView.showTipsDelayed(errorMsg, 800);
        }
    }

    // Shows the balance of the bag's currency minus the given amount, never below zero
    final void updateMoneyDisplay(int amount) {
        if (this.bagModel != null) {
            long money;
            boolean hideIcon = true;
            // Each listed consume type maps to a CoinConfig balance: 2 adds paid and free tickets,
            // and 3 and 8 share the silver balance.
            switch (this.bagModel.consumeType) {
                case 1:
                    money = CoinConfig.getGoldBalance();
                    break;
                case 2:
                    money = CoinConfig.getPaidTicketBalance() + CoinConfig.getFreeTicketBalance();
                    break;
                case 3:
                case 8:
                    money = CoinConfig.getSilverBalance();
                    break;
                case 4:
                    money = CoinConfig.getPaidTicketBalance();
                    break;
                case 5:
                    money = CoinConfig.getFreeTicketBalance();
                    break;
                default:
                    // Types not listed here fall back to cachedMoney.
                    money = this.cachedMoney;
                    break;
                case 7:
                    money = CoinConfig.getDiamondBalance();
                    break;
            }
            // Clamped at zero, so a balance of 100 and an amount of 150 show 0 rather than -50.
            long remaining = money - amount;
            if (remaining < 0) {
                remaining = 0;
            }
            // Both the balance label and the total-price label use the bag's currency name.
            this.myMoneyLabel.setText(ResourceUtil.getString(R.string.txt_my_gold, this.bagModel.consumeName));
            if (!StringUtils.isEmpty(this.bagModel.consumeIcon)) {
                hideIcon = false;
            }
            this.myMoneyIcon.setVisibility(hideIcon ? View.GONE : View.VISIBLE);
            ImageLoader.loadImage(this.bagModel.consumeIcon, this.myMoneyIcon);
            this.myMoneyView.setText(StringUtils.formatNumber(Long.valueOf(remaining)));
            this.totalPriceLabel.setText(ResourceUtil.getString(R.string.txt_total_price, this.bagModel.consumeName));
        }
    }

    /**
     * The model travels as a Serializable argument under "bag_model", which onCreate reads back.
     */
    public static MallPurchaseDialogFragment newInstance(BagModel model) {
        Bundle args = new Bundle();
        MallPurchaseDialogFragment fragment = new MallPurchaseDialogFragment();
        args.putSerializable("bag_model", model);
        fragment.setArguments(args);
        return fragment;
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(SID41016Event event) {
        JSONObject json;
        // Only command 22 with a successful result and a data object is used; its num moves to the
        // main thread through RxTask and is handed to PurchaseResultObserver.
        if (event.cid == 22 && event.isSuccessful() && (json = event.optData()) != null) {
            RxTask.just(json.optLong("num")).observeOn(SchedulerProvider.mainThread()).subscribe(new PurchaseResultObserver(this));
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(TCPTimeoutEvent event) {
        // A timeout of the purchase command (41239/5) is sent to the handler as a failure with
        // code -1.
        if (event.sid == 41239 && event.cid == 5) {
            Message.obtain(this.mHandler, -1, Integer.valueOf(-1)).sendToTarget();
        }
    }
}
