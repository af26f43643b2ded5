/*
 * Shows a cashier screen built from a JSON home answer: the JSON is parsed into HomeData, and
 * PayHelper splits the pay options into a recommended list, an "other" list and a folded list,
 * each drawn as PayItemLayout rows. onCreate parses the data and resolves the selected option from
 * the shared PayData.nowPayChooser. onViewCreated binds the views and builds the rows. updateViews
 * then recomputes the amount, the discount area, the fee tip and the pay button from the selected
 * option. Picking a row writes the choice back to PayData, and starting a payment snapshots
 * PayData so that onResume can restore it.
 */
package com.netease.epay.sdk.universalpay.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.epay.sdk.base.api.ApiProxyManager;
import com.netease.epay.sdk.base.api.IOuterDaService;
import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.datacoll.EpayDaTrackUtil;
import com.netease.epay.sdk.base.model.Card;
import com.netease.epay.sdk.base.model.IKeepPayData;
import com.netease.epay.sdk.base.speed.SpeedFrameLayout;
import com.netease.epay.sdk.base.theme.LightDarkSupport;
import com.netease.epay.sdk.base.ui.FullSdkFragment;
import com.netease.epay.sdk.base.ui.WebViewActivity;
import com.netease.epay.sdk.base.util.ExceptionUtil;
import com.netease.epay.sdk.base.util.SdkGson;
import com.netease.epay.sdk.base.util.inbar.InnerBarUtils;
import com.netease.epay.sdk.base.view.ActivityTitleBar;
import com.netease.epay.sdk.base.view.LongCommonButton;
import com.netease.epay.sdk.base_card.model.DiscountDisplayData;
import com.netease.epay.sdk.base_card.ui.view.OrderAmountDeductionCouponView;
import com.netease.epay.sdk.base_pay.PayData;
import com.netease.epay.sdk.base_pay.biz.EnterCashierTrackEventBiz;
import com.netease.epay.sdk.base_pay.biz.TrackEventBiz;
import com.netease.epay.sdk.base_pay.model.Deduction;
import com.netease.epay.sdk.base_pay.model.HomeData;
import com.netease.epay.sdk.base_pay.model.PayTableShowConfig;
import com.netease.epay.sdk.base_pay.model.SplitInfo;
import com.netease.epay.sdk.base_pay.model.SplitLargeAmountInfo;
import com.netease.epay.sdk.base_pay.model.UnionPayInfo;
import com.netease.epay.sdk.controller.ControllerResult;
import com.netease.epay.sdk.controller.ControllerRouter;
import com.netease.epay.sdk.universalpay.R;
import com.netease.epay.sdk.universalpay.UniversalPayController;
import com.netease.epay.sdk.universalpay.model.EbankItemModel;
import com.netease.epay.sdk.universalpay.model.NewCardPayModel;
import com.netease.epay.sdk.universalpay.model.UniversalPayData;
import com.netease.epay.sdk.universalpay.pay.AbsEpay;
import com.netease.epay.sdk.universalpay.pay.AliPay;
import com.netease.epay.sdk.universalpay.pay.BalancePay;
import com.netease.epay.sdk.universalpay.pay.EbankPay;
import com.netease.epay.sdk.universalpay.pay.FirstCardPay;
import com.netease.epay.sdk.universalpay.pay.IPay;
import com.netease.epay.sdk.universalpay.pay.NewCardPay;
import com.netease.epay.sdk.universalpay.pay.PasswdFreePay;
import com.netease.epay.sdk.universalpay.pay.PayHelper;
import com.netease.epay.sdk.universalpay.pay.Sortable;
import com.netease.epay.sdk.universalpay.pay.WechatPay;
import com.netease.epay.sdk.universalpay.view.PayItemLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives row events from every PayItemLayout it creates, and clicks from the pay button and the
 * agreement text.
 */
public class UniversalPayFragment extends FullSdkFragment implements PayItemLayout.OnEventCallback, View.OnClickListener {

    /**
     * Resolved lazily by getCurrentPay and set to null by clear, so the next getCurrentPay call
     * resolves it again from PayData.nowPayChooser.
     */
    private IPay currentPay;// 标志选中的支付方式
    /**
     * Holds the rows of both sections so updateViews can refresh them together. It is created in
     * updateData only when some option exists, so it can be null on a screen with no options.
     */
    private List<PayItemLayout> payItemLayoutList;
    /**
     * Null after clear, and also when the JSON fails to parse.
     */
    public HomeData payMethodModel;
    /**
     * Filled by PayHelper in setPayData. Only the first four entries get a row on the main screen.
     */
    private List<IPay> recommondPayList;// 推荐支付方式
    private List<IPay> otherPayList = new ArrayList<>();// 其他支付方式
    /**
     * Moved into otherPayList and emptied when the user taps the "more" row under the other
     * section.
     */
    private List<IPay> otherFoldPayList = new ArrayList<>();// 被折叠的其他支付方式
    private String originalJson;// 保存逻辑层透传json串
    /**
     * Set in beforeToPay and consumed (restored, then nulled) in the next onResume.
     */
    private UniversalPayData payDataBak;// 保存收银台的选项
    /**
     * The option chosen the last time getCurrentPay resolved a selection. switchIPay compares
     * against it to report whether the user kept the default.
     */
    private IPay defaultPay;// 默认选中的支付方式

    private TextView tvMoney, tvWechatFeeTip;
    private OrderAmountDeductionCouponView oadcView;
    private LinearLayout llRecommondPay, llOtherPay;
    private RelativeLayout rlNoPay;
    private LinearLayout llAgreement;
    private TextView tvAgreement;
    private LongCommonButton btnToPay;

    /** The cashier for the pay server's home answer (its json). */
    public static UniversalPayFragment newInstance(String originalJson) {
        // The JSON travels in the arguments under the key "originalJson", which onCreate reads
        // back.
        UniversalPayFragment fragment = new UniversalPayFragment();
        Bundle args = new Bundle();
        args.putString("originalJson", originalJson);
        fragment.setArguments(args);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then wrapped in a SpeedFrameLayout tagged with the host
        // activity's simple class name.
        View contentView = inflater.inflate(R.layout.epaysdk_frag_universalpay, null);
        return SpeedFrameLayout.wrapper(getActivity().getClass().getSimpleName(), contentView);
    }

    @Override
    protected void initStatusBarColor() {
        int color = LightDarkSupport.getColor(getContext(), "epaysdk_nav_bg", R.color.epaysdk_v2_pay_bg);
        InnerBarUtils.initStatusBarColor(getActivity(), color);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        ActivityTitleBar atb = view.findViewById(R.id.atb);
        // isPreAuthPay reads the static BaseData.payType, so pre-auth mode retitles the screen and
        // shows a "frozen amount" label above the money.
        if (isPreAuthPay()) {
            atb.setTitle("资金授权");
            TextView tvTopGuide = view.findViewById(R.id.tv_top_guide);
            tvTopGuide.setVisibility(View.VISIBLE);
            tvTopGuide.setText("冻结金额");
        }
        UniversalPayController controller = (UniversalPayController) ControllerRouter.getController("universalPay");
        // The customer service icon is shown only when the "universalPay" controller is registered
        // and carries a non-empty URL.
        if (controller != null && !TextUtils.isEmpty(controller.customServiceUrl)) {
            atb.setRightShow(true);
            atb.setRightIconClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewActivity.launch(getContext(), controller.customServiceUrl);
                }
            });
        } else {
            atb.setRightShow(false);
        }

        tvMoney = view.findViewById(R.id.tvMoney);
        oadcView = view.findViewById(R.id.llDiscount);
        tvWechatFeeTip = view.findViewById(R.id.tvWechatFeeTip);
        llRecommondPay = view.findViewById(R.id.llRecommondPay);
        llOtherPay = view.findViewById(R.id.llOtherPay);
        rlNoPay = view.findViewById(R.id.rl_no_pay);
        llAgreement = view.findViewById(R.id.llAgreement);
        tvAgreement = view.findViewById(R.id.tvAgreement);
        btnToPay = view.findViewById(R.id.btnToPay);

        // The agreement row is visible only in pre-auth mode, but its text is still set below
        // whenever the title exists.
        llAgreement.setVisibility(isPreAuthPay() ? View.VISIBLE : View.GONE);
        if (BaseData.generalAgreementInfos != null && BaseData.generalAgreementInfos.preAuthAgreementInfo != null && !TextUtils.isEmpty(BaseData.generalAgreementInfos.preAuthAgreementInfo.agreementTitle)) {
            String agreementTitle = BaseData.generalAgreementInfos.preAuthAgreementInfo.agreementTitle;
            // Titles without an opening book-title mark are wrapped, so "X" becomes "《X》". A title
            // that already contains "《" is kept as it is.
            if (!agreementTitle.contains("《")) {
                agreementTitle = String.format("《%s》", agreementTitle);
            }
            tvAgreement.setText(agreementTitle);
        }
        // The listener is attached even when no title was set. onClick itself checks that an
        // agreement address exists before opening it.
        tvAgreement.setOnClickListener(this);
        btnToPay.setText(getString(isPreAuthPay() ? R.string.epaysdk_preautopay_confirm : R.string.epaysdk_pay_confirm));
        btnToPay.setOnClickListener(this);

        // The rows are built from the data parsed in onCreate before the base class finishes its
        // own view setup.
        updateData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Parsing happens here, before any view exists. Amount callbacks that fire this early skip
        // the refresh because they check rootView.
        if (getArguments() != null) {
            setPayData(getArguments().getString("originalJson"));
        }

        // The entry event passes no operate id or element. trackData still adds the real-name
        // flag, the order number and any card info.
        trackData(null, null, "enter", null);
        new EnterCashierTrackEventBiz().execute(getActivity(), "epaySdkAggregateCashier");
    }

    @Override
    public void onResume() {
        super.onResume();
        // This restores the PayData snapshot taken before a payment was launched. When nothing was
        // launched, payDataBak is null and this does nothing.
        recoverPayData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clear();
    }

    /**
     * Drops the selection and empties the row and option lists so that updateFragment can rebuild
     * from fresh data. defaultPay and otherFoldPayList are left untouched.
     */
    private void clear() {
        currentPay = null;
        if (payItemLayoutList != null) {
            payItemLayoutList.clear();
        }
        payMethodModel = null;
        if (recommondPayList != null) {
            recommondPayList.clear();
        }
        if (otherPayList != null) {
            otherPayList.clear();
        }
    }

    // 在点击支付之前备份已有的数据
    private void beforeToPay(IPay payMethod) {
        // A snapshot is taken before every payment launch, whatever the pay type.
        payDataBak = UniversalPayData.fromPayData();
        // Options that implement IKeepPayData keep the shared PayData as it is. All others reset
        // it, and the snapshot above is what onResume uses to bring the cashier's choices back.
        if (!(payMethod instanceof IKeepPayData)) {
            PayData.resetData();
        }
    }

    private void updateData() {
        // 有支付方式
        if (hasPayList()) {
            // A fresh list is made on each rebuild. updateRecommondPay and inflateOtherPay then
            // add their rows to it.
            payItemLayoutList = new ArrayList<>();

            if (hasRecommondPayList()) {
                updateRecommondPay();
            } else {
                hideRecommondPay();
            }

            updateOtherPay();
        } else {
            hideRecommondPay();
            llOtherPay.setVisibility(View.GONE);
            rlNoPay.setVisibility(View.VISIBLE);
        }

        Configuration configuration = getResources().getConfiguration();
        // A missing configuration counts as day mode. Otherwise the night bits of uiMode are
        // masked out and compared with UI_MODE_NIGHT_YES.
        int nightMode = configuration != null ? configuration.uiMode : Configuration.UI_MODE_NIGHT_NO;
        boolean isNightMode = (nightMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        // In night mode the section backgrounds are tinted with the themed cell colour, falling
        // back to the SDK's own cell colour.
        if (isNightMode) {
            int bgColor = LightDarkSupport.getColor(getContext(), "epaysdk_cell_bg", R.color.epaysdk_v2_cell_bg);
            LightDarkSupport.handleSuffixTint(llRecommondPay, bgColor);
            LightDarkSupport.handleSuffixTint(llOtherPay, bgColor);
            LightDarkSupport.handleSuffixTint(rlNoPay, bgColor);
        }
    }

    // 隐藏首页推荐支付方式
    private void hideRecommondPay() {
        llRecommondPay.setVisibility(View.GONE);
        // Uses two fixed decimals with thousands grouping, so 1234.5 is shown as "1,234.50".
        // updateMomeny can later overwrite this with the amount for the selected option.
        DecimalFormat format = new DecimalFormat("#,##0.00");
        tvMoney.setText(format.format(BaseData.originalAmount));
    }

    private void recoverPayData() {
        if (payDataBak != null) {
            // The field is cleared after restoring so that a later resume without a new payment
            // does not apply the old snapshot again.
            UniversalPayData.toPayData(payDataBak);// 还原数据
            payDataBak = null;
        }
    }

    private void setPayData(String originalJson) {
        this.originalJson = originalJson;
        // A null JSON or a failed parse ends the flow with result code FC1802 through the
        // controller, and the option lists are not rebuilt.
        payMethodModel = SdkGson.toObject(originalJson, HomeData.class);
        if (originalJson == null || payMethodModel == null) {
            UniversalPayController.dealResult(new ControllerResult("FC1802", "参数非法", null, getActivity()));
        } else {
            // Points info is dropped before initHomeData runs, so it is never part of the
            // initialised home data.
            payMethodModel.bankJifenInfo = null; // 不展示积分
            payMethodModel.initHomeData(getActivity());
            // 初始化支付方式
            recommondPayList = PayHelper.getRecommendPayList(payMethodModel, originalJson);
            // PayHelper fills the two field lists in place rather than returning new ones.
            PayHelper.initOtherPayList(this.otherPayList, this.otherFoldPayList, payMethodModel, originalJson);
            // In updateFragment, clear has already nulled currentPay, so this resolves the
            // selection again against the new lists.
            currentPay = getCurrentPay();
        }
    }

    /**
     * Does work only while currentPay is null. It scans the recommended list and then the other
     * list, but not the folded list, for the first option whose pay method equals
     * PayData.nowPayChooser or which PayHelper matches as a new-card option. The first hit wins.
     * Whenever a resolution runs, defaultPay is set to its result, which may be null.
     */
    private IPay getCurrentPay() {
        if (currentPay == null) {
            if (PayData.nowPayChooser != null) {
                List<IPay> list = new ArrayList<>();
                list.addAll(recommondPayList);
                list.addAll(otherPayList);
                for (IPay payMethod : list) {
                    if (PayData.nowPayChooser.equals(payMethod.getPayMethod()) || PayHelper.isNewCardIPay(PayData.nowPayChooser, payMethod)) {
                        currentPay = payMethod;
                        break;
                    }
                }
            }
            // For these option types the amount is fetched asynchronously, and the screen is
            // redrawn when it arrives.
            if (currentPay instanceof AbsEpay
                    || currentPay instanceof WechatPay
                    || currentPay instanceof FirstCardPay) {
                currentPay.getAmount(getActivity(), amount -> {
                    // The callback can fire after the fragment is detached, or before its view
                    // exists, so it redraws only when both are in place.
                    if (!isAdded()) {
                        return;
                    }
                    if (rootView != null) {
                        updateViews(rootView);
                    }
                });
            }
            // Only selectable options are marked as selected. A clickable-only option can be
            // current without being marked.
            if (currentPay != null && currentPay.selectable()) {
                currentPay.setSelect(true);
            }
            defaultPay = currentPay;
        }
        return currentPay;
    }

    private boolean hasPayList() {
        if (hasRecommondPayList()) {
            return true;
        }
        // Returns true when any of the three lists is non-empty, so a screen whose options are all
        // folded still counts as having options.
        return otherPayList != null && !otherPayList.isEmpty()
                || otherFoldPayList != null && !otherFoldPayList.isEmpty();
    }

    private boolean hasRecommondPayList() {
        return recommondPayList != null && !recommondPayList.isEmpty();
    }

    @Override
    public void onClick(View v) {
        // The pay button does nothing until an option is current. The agreement text opens only
        // when an address is configured.
        if (v == btnToPay && currentPay != null) {
            beforeToPay(currentPay);
            if (ControllerRouter.supportPluginMode()) {
                ApiProxyManager.get().visit(IOuterDaService.class).trackEvent("1060300205", BaseData.getBus().orderId, null);
            }
            String bankId = null, payType = null;

            // The class of the IPay is tested before the type of its pay method, so a WechatPay
            // reports "wx" whatever its method is. Options matching no branch are tracked with a
            // null payType.
            if (currentPay instanceof EbankPay) {
                payType = "ebank";
                if (currentPay.getPayMethod() instanceof EbankItemModel) {
                    bankId = ((EbankItemModel) currentPay.getPayMethod()).bankId;
                }
            } else if (currentPay instanceof WechatPay) {
                payType = "wx";
            } else if (currentPay instanceof AliPay) {
                payType = "alipay";
            }else if(currentPay.getPayMethod() instanceof SplitInfo){
                payType = "splitPay";
            }else if(currentPay.getPayMethod() instanceof SplitLargeAmountInfo){
                payType = "splitLargeAmountPay";
            } else if (currentPay.getPayMethod() instanceof UnionPayInfo) {
                payType = "uamp";
                bankId = null;
            }

            // The tracking call is made before toPay, so it is recorded even if the payment flow
            // ends early.
            new TrackEventBiz().execute(getActivity(), payType, bankId, null, null);
            currentPay.toPay(getActivity());
        } else if (v == tvAgreement) {
            if (BaseData.generalAgreementInfos != null && BaseData.generalAgreementInfos.preAuthAgreementInfo != null && !TextUtils.isEmpty(BaseData.generalAgreementInfos.preAuthAgreementInfo.agreementAddress)) {
                String preAuthAddress = BaseData.generalAgreementInfos.preAuthAgreementInfo.agreementAddress;
                WebViewActivity.launch(getActivity(), preAuthAddress);
            }
        }
    }

    /**
     * Order matters here: clear drops the old selection, setPayData parses and resolves a new one,
     * updateData rebuilds the rows, and updateViews redraws the amount and the button.
     */
    public void updateFragment(String originPayData) {
        clear();
        setPayData(originPayData);
        updateData();
        updateViews(rootView);
    }

    /**
     * Launches the option directly without changing the selection, after the same PayData backup
     * as the pay button.
     */
    public void startIPay(IPay iPay) {
        beforeToPay(iPay);
        iPay.toPay(getActivity());
    }

    /**
     * A password-free option is only selected here, so the user still confirms it with the pay
     * button. Every other option is selected and then launched at once.
     */
    public void switchAndPay(IPay payMethod) {
        switchIPay(payMethod);
        // 如果是免密支付，只做切换支付方式~
        if (payMethod instanceof PasswdFreePay) {
            return;
        } else {
            startIPay(payMethod);
        }
    }

    public void switchIPay(IPay iPay) {
        // The current option is resolved first so that the old selection is the one that gets
        // deselected. Picking the already-current option changes nothing and tracks nothing.
        currentPay = getCurrentPay();
        if (iPay.equals(currentPay)) {
            return;
        }

        if (currentPay != null) {
            currentPay.setSelect(false);
        }
        currentPay = iPay;
        currentPay.setSelect(true);
        // Writing the method back to PayData means a later clear and getCurrentPay will land on
        // this same option.
        PayData.nowPayChooser = currentPay.getPayMethod();// set新的支付渠道
        updateViews(rootView);

        Map<String, String> param = new HashMap<>();
        param.put("isDefaultSelect", String.valueOf(currentPay.equals(defaultPay)));
        param.put("resourceBitText", iPay.getPayMethod().getTitle());
        // An explicit bankId stops trackData from overwriting it with the bank of a card held in
        // PayData.nowPayChooser.
        if (iPay.getPayMethod() instanceof EbankItemModel) {
            param.put("bankId", ((EbankItemModel) iPay.getPayMethod()).bankId);
        }
        trackData("choosePayMethod", "selectPayMethod", "select", param);

    }

    @Override
    public void onPayItemClick(IPay iPay) {
        // Rows that are neither selectable nor clickable ignore taps. A row that is both is
        // treated as selectable.
        if (iPay == null || !iPay.selectable() && !iPay.clickable()) {
            return;
        }
        if (iPay.selectable()) {
            // This local shadows the field. A tap on the row that is already current is ignored.
            IPay currentPay = getCurrentPay();
            if (iPay.equals(currentPay)) {
                return;
            }
            // 可选择的支付方式，进行选择：切换底部展示+传递
            iPay.getAmount(getActivity(), amount -> switchIPay(iPay));
        } else if (iPay.clickable()) {
            // 否则可点击拉起、或跳转
            startIPay(iPay);

            // Only new-card rows send the extra sign-pay tracking event after the launch.
            if (iPay.getPayMethod() instanceof NewCardPayModel) {
                trackData("choosePayMethod", "signPay", "click", null);
            }
        }
    }

    /**
     * Sorts by ascending Sortable.index(), so indices 3 and 1 end up in the order 1, 3. If either
     * element is not Sortable, the pair compares as equal. Collections.sort is stable, so equal
     * elements keep their order.
     */
    private void sortOtherPayList() {
        if (otherPayList != null) {
            Collections.sort(otherPayList, new Comparator<IPay>() {
                @Override
                public int compare(IPay rightIPay, IPay leftIPay) {
                    if (!(rightIPay instanceof Sortable) || !(leftIPay instanceof Sortable))
                        return 0;
                    int rightSortIndex = ((Sortable) rightIPay).index();
                    int leftSortIndex = ((Sortable) leftIPay).index();
                    if (rightSortIndex > leftSortIndex) {
                        return 1;
                    } else if (rightSortIndex == leftSortIndex) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the recommended section: a title row, at most four option rows, then a "more" row
     * when the list is longer.
     */
    private void updateRecommondPay() {
        llRecommondPay.removeAllViews();
        View layoutRecommendTitle = LayoutInflater.from(getActivity()).inflate(R.layout.epaysdk_layout_universalpay_title, null);
        llRecommondPay.addView(layoutRecommendTitle);

        int num = Math.min(4, recommondPayList.size());
        for (int i = 0; i < num; i++) {
            PayItemLayout payLayout = new PayItemLayout(getContext());
            payLayout.setOnEventCallback(this);
            IPay iPay = recommondPayList.get(i);
            // The last-row flag is true only for the final element of the whole list. With six
            // options, none of the four rows shown is flagged, and the "more" row closes the
            // section.
            payLayout.setData(iPay, i == recommondPayList.size() - 1);
            llRecommondPay.addView(payLayout);
            payItemLayoutList.add(payLayout);
        }

        if (recommondPayList.size() > num) {
            View viewMore = LayoutInflater.from(getActivity()).inflate(R.layout.epaysdk_layout_universalpay_more, null);

            TextView tvPayMethodMore = viewMore.findViewById(R.id.tv_pay_method_more);
            // The server's own label replaces the layout's default text only when it is non-empty.
            if (payMethodModel != null && !TextUtils.isEmpty(payMethodModel.changeMorePayMethodMsg)) {
                tvPayMethodMore.setText(payMethodModel.changeMorePayMethodMsg);
            }
            viewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showUniversalPayChooserFragment();
                }
            });
            llRecommondPay.addView(viewMore);
        }
    }

    private void showUniversalPayChooserFragment() {
        // The chooser receives the full recommended list, including the entries beyond the first
        // four.
        UniversalPayChooserFragment.getInstance(recommondPayList).show(getFragmentManager(), UniversalPayChooserFragment.class.getSimpleName());
    }

    /**
     * Rebuilds the other section from otherPayList, with a "more" row when folded options remain.
     */
    private void updateOtherPay() {
        // 清除之前的数据
        int childCount = llOtherPay.getChildCount();
        // Removes this section's old rows from payItemLayoutList before they are detached, so
        // updateViews does not refresh stale rows. A child that is not in the list, such as the
        // old "more" row, is simply not found.
        for (int i = 0; i < childCount; i++) {
            payItemLayoutList.remove(llOtherPay.getChildAt(i));
        }
        llOtherPay.removeAllViews();
        inflateOtherPay(otherPayList, !otherFoldPayList.isEmpty());
        if (!otherFoldPayList.isEmpty()) {
            View view = getLayoutInflater().inflate(R.layout.epaysdk_view_pay_more, null);
            llOtherPay.addView(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unfolding merges the folded options, re-sorts, empties the folded list and
                    // rebuilds. Because the folded list is now empty, the rebuilt section has no
                    // "more" row.
                    otherPayList.addAll(otherFoldPayList);
                    sortOtherPayList();
                    otherFoldPayList.clear();
                    updateOtherPay();
                    updateViews(rootView);


                    trackData("choosePayMethod", "otherPayMethod", "click", null);
                }
            });
        }
        // The section is hidden when it ended up with no rows at all.
        llOtherPay.setVisibility(llOtherPay.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }

    private void inflateOtherPay(List<IPay> payMethodList,
                                 boolean hasDelegateMore) {
        for (int i = 0; i < payMethodList.size(); i++) {
            IPay iPay = payMethodList.get(i);
            PayItemLayout payLayout = new PayItemLayout(getContext());
            payLayout.setOnEventCallback(this);
            // When a "more" row follows, no option row is flagged as last.
            payLayout.setData(iPay, !hasDelegateMore && i == payMethodList.size() - 1);
            llOtherPay.addView(payLayout);
            payItemLayoutList.add(payLayout);
        }
    }

    // 刷新总金额，以及“使用优惠”的显示，以及部分支付方式的费率提示文案
    private void updateMomeny(IPay iPay) {
        // A missing option is reported with the code EP1216, and the displayed amount is left as
        // it was.
        if (iPay == null) {
            ExceptionUtil.uploadSentry("EP1216");
            return;
        }
        // The coupon is switched to match the option before calculate, so the amount shown
        // reflects that coupon.
        PayHelper.switchCoupon(iPay);
        PayTableShowConfig showConfig = iPay.calculate(getActivity());
        // When calculate returns no config or no real amount, the amount, discount area and fee
        // tip all keep their previous state.
        if (showConfig != null && showConfig.realPayAmount != null) {
            DecimalFormat format = new DecimalFormat("#,##0.00");
            tvMoney.setText(format.format(showConfig.realPayAmount));

            DiscountDisplayData displayData = new DiscountDisplayData();
            displayData.orderAmount = String.valueOf(showConfig.orderAmount);
            displayData.balanceDeductDesc = showConfig.balanceDeductDesc;
            displayData.discountDesc = showConfig.discountDesc;
            displayData.showOrderAmount = showConfig.showOrderAmount;
            displayData.showDiscount = showConfig.showDiscount;
            displayData.isPreAuth = isPreAuthPay();
            oadcView.updateByDiscountData(displayData);

            // 更新“订单优惠”tips的展示情况
            if (oadcView.getVisibility() != View.VISIBLE) {
                showOrderDiscount();
            }

            // 显示“微信费率”的文案
            // 非微信，都不显示“微信费率”的文案
            if (!(iPay instanceof WechatPay)) {
                tvWechatFeeTip.setVisibility(View.GONE);
                return;
            }
            showWechatFee((WechatPay) iPay);
        }
    }

    private boolean isPreAuthPay() {
        return "preAuth".equals(BaseData.payType);
    }

    /**
     * Acts only in plugin mode. It shows the promotion message when one exists and hides the
     * discount text otherwise. It reads payMethodModel, which is non-null only while parsed data
     * is loaded.
     */
    private void showOrderDiscount() {
        if (ControllerRouter.supportPluginMode()) {
            if (payMethodModel.outCbgPromotionInfo != null
                    && !TextUtils.isEmpty(payMethodModel.outCbgPromotionInfo.cashierPromotionMsg)
            ) {
                oadcView.setVisibility(View.VISIBLE);
                TextView tvDiscount = oadcView.findViewById(R.id.tvDiscount);
                tvDiscount.setVisibility(View.VISIBLE);
                tvDiscount.setText(payMethodModel.outCbgPromotionInfo.cashierPromotionMsg);
            } else {
                TextView tvDiscount = oadcView.findViewById(R.id.tvDiscount);
                tvDiscount.setVisibility(View.GONE);
            }
        }
    }

    private void showWechatFee(WechatPay wechatPay) {
        String realFeeNotes = wechatPay.getRealFeeNote();
        if (TextUtils.isEmpty(realFeeNotes)) {
            tvWechatFeeTip.setVisibility(View.GONE);
        } else {
            tvWechatFeeTip.setVisibility(View.VISIBLE);
            // The fee note is rendered as HTML, so any markup in it is shown as styled text.
            tvWechatFeeTip.setText(Html.fromHtml(realFeeNotes));
        }
    }

    @Override
    public void updateViews(View rootView) {
        IPay currentPay = getCurrentPay();
        updateMomeny(currentPay);

        // 刷新pay方式底部的文案显示
        boolean isPayValidate = currentPay != null && currentPay.selectable() && currentPay.isSelected();
        if (currentPay instanceof BalancePay) {
            // For a balance option, the button is enabled only if the balance also covers the
            // amount. The non-short-circuit & still calls isBalanceSufficient when the flag is
            // already false.
            isPayValidate = isPayValidate & ((BalancePay) currentPay).isBalanceSufficient(getActivity());
        }
        btnToPay.setEnabled(isPayValidate);
        // The label is picked by priority: an already-verified option first, then pre-auth mode,
        // then a new-card title, then password-free, and otherwise the default confirm text.
        if (currentPay != null && currentPay.isValidateFreePay()) {
            btnToPay.setText("已完成验证，直接支付");
        } else if (isPreAuthPay()) {
            btnToPay.setText(getString(R.string.epaysdk_preautopay_confirm));
        } else if (currentPay != null && currentPay instanceof NewCardPay) {
            btnToPay.setText(currentPay.getPayMethod().getTitle());
        } else if (currentPay != null && currentPay instanceof PasswdFreePay) {
            btnToPay.setText("免密支付");
        } else {
            btnToPay.setText(getString(R.string.epaysdk_pay_confirm));
        }

        if (payItemLayoutList != null) {
            for (PayItemLayout layout : payItemLayoutList) {
                layout.update();
            }
        }

        super.updateViews(rootView);
    }

    @Override
    protected int epayLogoBg() {
        return 0;//收银台不显示
    }

    /**
     * Adds the real-name flag and the order number to every event, and mutates the caller's map
     * when one is given. Card details are added only when the current chooser is a Card and the
     * caller supplied no bankId.
     */
    public void trackData(String operateId, String element, String operateType, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("isRealName", String.valueOf(BaseData.isRealName()));
        params.put("bizNo", BaseData.getBus().orderId);
        if (PayData.nowPayChooser instanceof Card &&
                !params.containsKey("bankId")) {
            params.put("bankId", ((Card) PayData.nowPayChooser).bankId);
            params.put("bankName", ((Card) PayData.nowPayChooser).bankName);
            params.put("cardType", ((Card) PayData.nowPayChooser).cardType);
        }

        EpayDaTrackUtil.trackEvent("cashier", "platformSdkCashier", operateId, element, operateType, params);
    }

    public void updateCoupon(Deduction deduction) {
        // Applies the deduction to the current option, then redraws so the amount reflects it.
        PayHelper.updateCoupon(getCurrentPay(), deduction);
        updateViews(rootView);
    }

    public boolean shouldShowOrderDiscount() {
        // Returns the inverse of whether the discount view is currently showing the order amount.
        return !oadcView.isShowingOrderAmount();
    }
}
