/*
 * Runs the bargain (counter-offer) screen for one item. The static reBargain overloads turn a
 * server response plus item data into a BargainInfoEntity and start XyqNewBargainActivity for
 * result, using the same extra keys this activity reads. The activity reads that entity from its
 * intent, fills the item header, and checks each typed price against the allowed range and the
 * listed price. validatePrice both returns a verdict and rewrites the odds label and submit
 * button, and onClick relies on that label to decide whether to warn before submitting. Nearly
 * every method first checks the static thunder hook and, when ThunderUtil.canDrop agrees, hands
 * the call to ThunderUtil and skips its own body.
 */
package com.netease.xyqcbg.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.netease.cbg.R;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.activities.XyqNewBargainActivity;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Equip;
import com.netease.cbgbase.net.ImageHelper;
import com.netease.cbgbase.widget.PriceTextView;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.util.UrlUtils;
import com.netease.cbgbase.common.SimpleTextWatcher;
import com.netease.cbgbase.utils.DialogUtil;
import com.netease.cbgbase.utils.ToastUtil;
import com.netease.xyqcbg.net.ApiResponse;
import com.netease.xyqcbg.model.BargainInfoEntity;
import com.netease.xyqcbg.net.BaseHttpCallback;
import com.netease.xyqcbg.statis.action.ScanAction;

import account.login.BroadcastSender;
import support.ExceptionLogger;
import tracking.ClickEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BargainActivity extends CbgBaseActivity implements View.OnClickListener {

    /**
     * Static hook shared by the guarded methods of this class. When it is non-null and
     * ThunderUtil.canDrop accepts the arguments, the call goes to ThunderUtil.dropVoid, or to drop
     * for validatePrice's boolean, and the method returns without running its own body. When it is
     * null the guard is skipped.
     */
    public static Thunder thunder;

    private ImageView equipImage;
    private TextView nameView;
    private PriceTextView totalPriceView;
    private TextView bargainNumView;
    private TextView subtitleView;
    private TextView remainCountView;
    private ImageView closeView;
    private EditText priceInput;
    private Button sureButton;
    private TextView oddsView;

    /**
     * Handler on the thread that creates the activity. The price watcher posts its delayed
     * validation here, so the check runs on the UI thread and may touch views.
     */
    private final Handler handler = new Handler();
    /**
     * Set only by readIntentExtras from the bargain_info_entity extra. refreshEquipViews,
     * validatePrice and submitBargain dereference it without a null check, so the launching intent
     * must carry it.
     */
    private BargainInfoEntity bargainInfo;
    /**
     * Optional; when present, its view location is sent as view_loc with the bargain request.
     */
    private ScanAction scanAction;
    /**
     * Optional share id, forwarded as from_shareid only when non-empty.
     */
    private String shareId;

    /**
     * 价格输入监听
     */
    private final TextWatcher priceWatcher = new SimpleTextWatcher() {
        // The watcher's own hook, separate from the activity's thunder field.
        public static Thunder thunder;

        // Runs one second after a change and reads the input's current trimmed text rather than
        // the Editable seen when it was posted, so it validates whatever is typed when it fires.
        // validatePrice updates the label and button as a side effect, and its return value is
        // discarded here.
        private void runCheckPrice() {
            if (thunder != null) {
                if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10424)) {
                    ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10424);
                    return;
                }
            }
            checkPrice(BargainActivity.this, getPriceInput(BargainActivity.this).getText().toString().trim());
        }

        @Override
        public void afterTextChanged(Editable price) {
            if (thunder != null) {
                Class[] argTypes = new Class[]{Editable.class};
                if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunder, false, 10423)) {
                    ThunderUtil.dropVoid(new Object[]{price}, argTypes, this, thunder, false, 10423);
                    return;
                }
            }
            // Empty input hides the clear icon, blanks the odds label and disables submit at once,
            // with no delayed check. Tapping the clear icon also lands here, because setText("")
            // fires this watcher.
            if (TextUtils.isEmpty(price.toString())) {
                getCloseView(BargainActivity.this).setVisibility(View.GONE);
                getOddsView(BargainActivity.this).setText("");
                disableSureButton();
            } else {
                // Non-empty input shows the clear icon and schedules a validation. Each change
                // posts its own delayed check, so rapid typing queues several checks that run in
                // order.
                getCloseView(BargainActivity.this).setVisibility(View.VISIBLE);
                //延时1秒后校验输入的价格
                getHandler(BargainActivity.this).postDelayed(this::runCheckPrice, 1000L);
            }
        }
    };

    /**
     * 还价
     */
    private void submitBargain(String bargainPrice) {
        if (thunder != null) {
            Class[] argsType = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{bargainPrice}, argsType, this, thunder, false, 10436)) {
                ThunderUtil.dropVoid(new Object[]{bargainPrice}, argsType, this, thunder, false, 10436);
                return;
            }
        }
        // Parameters are the price string as typed, the item's server id and eid, a fixed loc of
        // hag_msg, new_bargain=1 and accept_text_message=0. The SMS preference is sent separately
        // by setAcceptTextMessage after a first bargain.
        Bundle data = new Bundle();
        data.putString("price", bargainPrice);
        data.putInt("obj_serverid", bargainInfo.serverId);
        data.putString("eid", bargainInfo.eid);
        data.putString("loc", "hag_msg");
        if (scanAction != null) {
            data.putString("view_loc", scanAction.getViewLoc());
        }
        data.putInt("new_bargain", 1);
        data.putInt("accept_text_message", 0);
        if (!TextUtils.isEmpty(shareId)) {
            data.putString("from_shareid", shareId);
        }
        // Sent as a string map to message.py?act=bargain_by_eid. On success, onBargainSuccess runs
        // before the change broadcast, so the broadcast goes out even while onBargainSuccess
        // leaves a dialog open. On error, the server's msg is shown, falling back to a generic
        // bargain-error text.
        currentProduct.getHttp().request(
                "message.py?act=bargain_by_eid",
                UrlUtils.INSTANCE.bundleToStringMap(data),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 10425)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 10425);
                                return;
                            }
                        }
                        onBargainSuccess(jsonObject);
                        BroadcastSender.notifyBargainChanged(getContext());
                    }

                    @Override
                    protected void onErrorWithoutIntercepted(JSONObject jSONObject) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jSONObject}, argTypes, this, thunder, false, 10426)) {
                                ThunderUtil.dropVoid(new Object[]{jSONObject}, argTypes, this, thunder, false, 10426);
                                return;
                            }
                        }
                        showToast(jSONObject.optString("msg", "还价错误"));
                    }
                });
    }

    /**
     * 主动提醒
     *
     * @param bargainId
     * @param accept    是否接受提醒
     */
    public void setAcceptTextMessage(boolean accept, int bargainId) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{boolean.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{accept, bargainId}, argTypes, this, thunder, false, 10438)) {
                ThunderUtil.dropVoid(new Object[]{accept, bargainId}, argTypes, this, thunder, false, 10438);
                return;
            }
        }
        // Sends the SMS-feedback choice for a bargain id to
        // message.py?act=bargain_change_accept_sms as 1 or 0. Both outcomes close the screen
        // through finishDelayed and differ only in the toast: failure says no SMS will be sent,
        // success says feedback comes by SMS and site message.
        Bundle bundle = new Bundle();
        bundle.putInt("bargainid", bargainId);
        bundle.putInt("accept_text_message", accept ? 1 : 0);
        currentProduct.getHttp().request(
                "message.py?act=bargain_change_accept_sms",
                UrlUtils.INSTANCE.bundleToStringMap(bundle),
                new BaseHttpCallback(getContext(), true) {
                    public static Thunder thunder;

                    @Override
                    protected void onError(ApiResponse error) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{ApiResponse.class};
                            if (ThunderUtil.canDrop(new Object[]{error}, argTypes, this, thunder, false, 10428)) {
                                ThunderUtil.dropVoid(new Object[]{error}, argTypes, this, thunder, false, 10428);
                                return;
                            }
                        }
                        showToast("指令接收失败，老夫就不发短信给少侠您了。");
                        finishDelayed();
                    }

                    @Override
                    protected void onSuccess(JSONObject jsonObject) {
                        if (thunder != null) {
                            Class[] argTypes = new Class[]{JSONObject.class};
                            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 10427)) {
                                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 10427);
                                return;
                            }
                        }
                        showToast("少侠，卖家反馈将通过短信、站内信通知您。");
                        finishDelayed();
                    }
                }
        );
    }

    /**
     * 还价成功回调
     */
    public void onBargainSuccess(JSONObject jsonObject) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{JSONObject.class};
            if (ThunderUtil.canDrop(new Object[]{jsonObject}, argTypes, this, thunder, false, 10437)) {
                ThunderUtil.dropVoid(new Object[]{jsonObject}, argTypes, this, thunder, false, 10437);
                return;
            }
        }
        // A missing bargainid reads as -1 and a missing is_first_bargain as false, and either one
        // skips the SMS prompt. The prompt appears only for a first bargain on an item priced at
        // least 30000. Price is in fen elsewhere (setPriceFen, times 0.01), so that threshold is
        // 300.00 yuan.
        boolean firstBargain = jsonObject.optBoolean("is_first_bargain");
        int bargainId = jsonObject.optInt("bargainid", -1);
        if (bargainId >= 0 && firstBargain) {
            if (bargainInfo.price >= 30000) {
                // Returns with the dialog open instead of finishing. Accept calls
                // setAcceptTextMessage, and reject toasts and finishes. The remaining count shown
                // subtracts the bargain just made, so 5 left before submitting is shown as 4.
                DialogUtil.confirm(
                        getContext(),
                        "还价成功，总剩余还价次数" + (bargainInfo.toayRemainBargainCount - 1) +
                                "，您希望卖家给您短信反馈吗？",
                        "接受", "拒绝",
                        (dialog, which) -> onAcceptSmsFeedback(bargainId, dialog, which),
                        (dialog, which) -> onRejectSmsFeedback(dialog, which)
                );
                return;
            }
        }
        // Path for repeat bargains, cheaper items or a missing id: toast the remaining count minus
        // one and close.
        showToast("还价成功，总剩余还价次数" + (bargainInfo.toayRemainBargainCount - 1));
        finishDelayed();
    }

    /**
     * Positive choice of the SMS prompt; closing the screen is left to setAcceptTextMessage's
     * callbacks.
     */
    private void onAcceptSmsFeedback(int bargainId, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{int.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{bargainId, dialog, which}, argTypes, this, thunder, false, 10447)) {
                ThunderUtil.dropVoid(new Object[]{bargainId, dialog, which}, argTypes, this, thunder, false, 10447);
                return;
            }
        }
        setAcceptTextMessage(true, bargainId);
    }

    /**
     * Negative choice sends no request, tells the user that feedback comes by site message only,
     * then closes.
     */
    private void onRejectSmsFeedback(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{dialog, which}, argTypes, this, thunder,false,10448)) {
                ThunderUtil.dropVoid(new Object[]{dialog, which}, argTypes, this, thunder,false,10448);
                return;
            }
        }
        showToast("少侠，卖家反馈将通过站内信通知您");
        finishDelayed();
    }

    /**
     * Submit state is driven by validatePrice, the watcher's empty branch and the clear icon.
     */
    public void disableSureButton() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10441)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10441);
                return;
            }
        }
        sureButton.setEnabled(false);
    }

    public void enableSureButton() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10440)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10440);
                return;
            }
        }
        sureButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, argTypes, this, thunder, false, 10433)) {
                ThunderUtil.dropVoid(new Object[]{v}, argTypes, this, thunder, false, 10433);
                return;
            }
        }
        // Emptying the field here also triggers the watcher's empty branch, which hides this icon
        // and clears the odds label.
        if (v.getId() == R.id.imageview_icon_x) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.CLEAR_BARGAIN_PRICE);
            priceInput.setText("");
            disableSureButton();
        } else if (v.getId() == R.id.btn_sure_bargain) {
            EventTracker.getInstance().trackEvent(v, ClickEvent.SURE_BARGAIN);
            String bargainPrice = priceInput.getText().toString().trim();
            // Validates synchronously instead of waiting for the watcher's delayed check, so a tap
            // right after typing still judges the current input. validatePrice rewrites oddsView
            // on every true path before this contains check, so the 极低 (very low odds) label
            // tested here always belongs to this price. That case asks for confirmation; any other
            // valid price is submitted directly.
            if (validatePrice(bargainPrice)) {
                if (oddsView.getText().toString().contains("极低")) {
                    showHighBargainWarning(bargainPrice);
                } else {
                    submitBargain(bargainPrice);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 10429)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, argTypes, this, thunder, false, 10429);
                return;
            }
        }
        // readIntentExtras must run before initViews, since initViews ends in refreshEquipViews,
        // which reads bargainInfo.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.indenpendent_xyq_activity_bargain);
        readIntentExtras();
        initViews();
        EventTracker.getInstance().trackPageView(this, "还价页");
    }

    /**
     * 视图刷新
     */
    private void refreshEquipViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10432)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10432);
                return;
            }
        }
        // A bargainTime of 0 gets a generic hint. Otherwise the hint shows the server's range
        // strings, so rangeStart 650 and rangeEnd 950 give 还价区间为650-950元.
        if (bargainInfo.bargainTime == 0) {
            priceInput.setHint("请输入您的还价价格...");
        } else {
            priceInput.setHint("还价区间为" + bargainInfo.rangeStart + "-" + bargainInfo.rangeEnd + "元");
        }
        nameView.setText(bargainInfo.bargainName);
        // price is in fen, and PriceTextView.setPriceFen formats it.
        totalPriceView.setPriceFen(bargainInfo.price);
        subtitleView.setText(bargainInfo.subTitle);
        bargainNumView.setText(Html.fromHtml("已有<font color='#e63535'>"
                + bargainInfo.bargainCount + "</font>人还价"));
        // Prefers the per-item remaining count when it is positive, and otherwise falls back to
        // today's total remaining count.
        if (bargainInfo.equipTodayRemainBargainCount > 0) {
            remainCountView.setText(Html.fromHtml("对该商品还剩<font color='#e63535'>"
                    + bargainInfo.equipTodayRemainBargainCount + "</font>次还价机会"));
        } else {
            remainCountView.setText(Html.fromHtml("今天还剩<font color='#e63535'>"
                    + bargainInfo.toayRemainBargainCount + "</font>次还价机会"));
        }
        ImageHelper.getInstance().display(equipImage, bargainInfo.icon);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10431)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10431);
                return;
            }
        }
        // Views are bound before the listeners are attached and before refreshEquipViews fills
        // them. closeView and sureButton share this activity as click listener, and onClick tells
        // them apart by id.
        setupToolbar();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("还价");
        }
        nameView = findViewById(R.id.tv_equip_name);
        totalPriceView = findViewById(R.id.tv_equip_total);
        bargainNumView = findViewById(R.id.tv_equip_bargain_num);
        subtitleView = findViewById(R.id.tv_equip_gradle);
        remainCountView = findViewById(R.id.tv_remain_count);
        closeView = findViewById(R.id.imageview_icon_x);
        priceInput = findViewById(R.id.et_price);
        sureButton = findViewById(R.id.btn_sure_bargain);
        oddsView = findViewById(R.id.tv_bargain_odds);
        equipImage = findViewById(R.id.equip_img);
        closeView.setOnClickListener(this);
        priceInput.addTextChangedListener(priceWatcher);
        sureButton.setOnClickListener(this);
        refreshEquipViews();
    }

    public void finishDelayed() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10439)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10439);
                return;
            }
        }
        // Finishing is posted 250 ms later on the name view's queue instead of happening at once.
        // Every caller reaches finishWithResult this way, so the result set is RESULT_OK.
        nameView.postDelayed(this::finishWithResult, 250L);
    }

    private void finishWithResult() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10446)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10446);
                return;
            }
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void readIntentExtras() {
        if (thunder != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 10430)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 10430);
                return;
            }
        }
        // Missing extras leave the fields null; scanAction and shareId are optional, but
        // bargainInfo is not.
        if (getIntent() != null) {
            bargainInfo = getIntent().getParcelableExtra("bargain_info_entity");
            scanAction = getIntent().getParcelableExtra("key_scan_action");
            shareId = getIntent().getStringExtra("key_from_share_id");
        }
    }

    private boolean validatePrice(String price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunder, false, 10435)) {
                return (boolean) ThunderUtil.drop(new Object[]{price}, argTypes, this, thunder, false, 10435);
            }
        }
        // Empty text fails quietly, without touching the label or the button.
        if (TextUtils.isEmpty(price)) {
            return false;
        }
        try {
            // All comparisons are in yuan: price is in fen, so 100000 becomes 1000.0, and the
            // range ends arrive as strings and are parsed here. Non-numeric input or range strings
            // throw NumberFormatException, caught below, which returns false and leaves the label
            // and button unchanged.
            double totalPrice = bargainInfo.price * 0.01d;
            double userOffPrice = Double.parseDouble(price);
            double rangePriceStart = Double.parseDouble(bargainInfo.rangeStart);
            double rangePriceEnd = Double.parseDouble(bargainInfo.rangeEnd);
            // The range test depends on hasLastBargainPriceLimit. When it is set, only a price at
            // or below rangeStart fails here, and the upper end is checked later. When it is
            // clear, anything outside rangeStart..rangeEnd fails. With range 650-950, an input of
            // 650 passes without the flag and fails with it.
            if (bargainInfo.hasLastBargainPriceLimit ? userOffPrice <= rangePriceStart : userOffPrice < rangePriceStart || userOffPrice > rangePriceEnd) {
                oddsView.setTextColor(getResources().getColor(R.color.color_red));
                // With the flag, the message is always the range message. Without it, the range
                // message appears if the price is still at least 65% of the listed price, and the
                // below-65% message otherwise. For a 1000 listing with range 700-950, 600 gets the
                // below-65% message and 680 gets the range message.
                if (bargainInfo.hasLastBargainPriceLimit || userOffPrice >= totalPrice * 0.65d) {
                    oddsView.setText("不符合还价区间");
                } else {
                    oddsView.setText(Html.fromHtml("<font color='#e63535'>卖家不接受65%以下的价格</font>"));
                }
                disableSureButton();
                return false;
            }

            // Even inside the range, anything under 65% of the listed price is refused, so
            // anything under 650 is refused for a 1000 listing.
            if (userOffPrice < totalPrice * 0.65d) {
                oddsView.setTextColor(getResources().getColor(R.color.color_red));
                oddsView.setText(Html.fromHtml("<font color='#e63535'>卖家不接受65%以下的价格</font>"));
                disableSureButton();
                return false;
            }

            // A discount above 30% is allowed but labelled 极低 (very low odds), the word onClick
            // keys its warning dialog on. After the 65% floor, this catches only prices from 65%
            // up to below 70%, such as 680 on a 1000 listing (discount 320 > 300). It returns
            // before the upper-range check below.
            if (totalPrice - userOffPrice > totalPrice * 0.3d) {
                enableSureButton();
                oddsView.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsView.setText(Html.fromHtml("还价成功率:<font color='#e63535'>极低</font>"));
                return true;
            }

            // rangeEnd or above is refused, so the upper end is exclusive even though the first
            // test let it through when the flag was clear. With range 650-950, 950 is refused
            // here.
            if (userOffPrice >= rangePriceEnd) {
                disableSureButton();
                oddsView.setTextColor(getResources().getColor(R.color.color_red));
                oddsView.setText("不符合还价区间");
                return false;
            }

            // For the remaining valid prices, a discount of at most 10% is labelled 高 (high), as
            // with 920 on a 1000 listing, and a discount between 10% and 30% is labelled 一般
            // (average), as with 850. Both enable submit and fall through to return true.
            if (totalPrice - userOffPrice <= totalPrice * 0.1d) {
                enableSureButton();
                oddsView.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsView.setText(Html.fromHtml("还价成功率:<font color='#00D17B'>高</font>"));
            } else {
                enableSureButton();
                oddsView.setTextColor(getResources().getColor(R.color.textGrayColor));
                oddsView.setText(Html.fromHtml("还价成功率:<font color='#F39840'>一般</font>"));
            }
        } catch (Exception e) {
            ExceptionLogger.log(e);
            return false;
        }
        return true;
    }

    /**
     * 极低提示
     *
     * @param price 输入价格
     */
    private void showHighBargainWarning(String price) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class};
            if (ThunderUtil.canDrop(new Object[]{price}, argTypes, this, thunder, false, 10434)) {
                ThunderUtil.dropVoid(new Object[]{price}, argTypes, this, thunder, false, 10434);
                return;
            }
        }
        // Warns that a large cut may get the user blacklisted by the seller. Only the 继续还价
        // (continue) button leads to submitBargain, with the same price string.
        DialogUtil.confirm(this,
                "当前还价幅度过大，您很可能被卖家拉入黑名单，请谨慎还价。",
                "继续还价",
                (dialog, which) -> onConfirmHighBargain(price, dialog, which));
    }

    private void onConfirmHighBargain(String price, DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{String.class, DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{price, dialog, which}, argTypes, this, thunder, false, 10449)) {
                ThunderUtil.dropVoid(new Object[]{price, dialog, which}, argTypes, this, thunder, false, 10449);
                return;
            }
        }
        submitBargain(price);
    }

    /**
     * Static bridges the anonymous price watcher uses to reach this activity's private validation,
     * handler and views; none of them has a hook guard.
     */
    static boolean checkPrice(BargainActivity activity, String price) {
        return activity.validatePrice(price);
    }

    static Handler getHandler(BargainActivity activity) {
        return activity.handler;
    }

    static EditText getPriceInput(BargainActivity activity) {
        return activity.priceInput;
    }

    static TextView getOddsView(BargainActivity activity) {
        return activity.oddsView;
    }

    static ImageView getCloseView(BargainActivity activity) {
        return activity.closeView;
    }

    /**
     * Shortest entry point: no share id and no error callback, so errors appear as toasts or
     * alerts.
     */
    public static void reBargain(Activity activity,
                                 JSONObject response,
                                 Equip equip,
                                 ScanAction scanAction,
                                 int requestCode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class, Equip.class,
                    ScanAction.class,
                    int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, equip, scanAction, requestCode}, argTypes, null, thunder, true, 10443)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, equip, scanAction, requestCode}, argTypes, null, thunder, true, 10443);
                return;
            }
        }
        reBargain(activity, response, equip, scanAction, null, requestCode, null);
    }

    /**
     * Same as above, but forwards a share id, which the started screen receives as
     * key_from_share_id.
     */
    public static void reBargain(Activity activity,
                                 JSONObject response,
                                 Equip equip,
                                 ScanAction scanAction,
                                 String shareId,
                                 int requestCode) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class,
                    Equip.class, ScanAction.class,
                    String.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, equip, scanAction, shareId, requestCode}, argTypes, null, thunder, true, 10444)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, equip, scanAction, shareId, requestCode}, argTypes, null, thunder, true, 10444);
                return;
            }
        }
        reBargain(activity, response, equip, scanAction, shareId, requestCode, null);
    }

    /**
     * 由商品信息生成还价信息后还价
     */
    public static void reBargain(Activity activity,
                                 JSONObject response,
                                 Equip equip,
                                 ScanAction scanAction,
                                 String shareId,
                                 int requestCode,
                                 ErrorCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class, Equip.class,
                    ScanAction.class, String.class, int.class, ErrorCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, equip, scanAction, shareId, requestCode, callback}, argTypes, null, thunder, true, 10442)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, equip, scanAction, shareId, requestCode, callback}, argTypes, null, thunder, true, 10442);
                return;
            }
        }
        // Copies from Equip only the item fields the bargain screen needs. The server-supplied
        // counts and range are filled by the next overload, which also receives the original Equip
        // to pass along.
        BargainInfoEntity bargainInfo = new BargainInfoEntity();
        bargainInfo.bargainName = equip.equip_name;
        bargainInfo.price = equip.price;
        bargainInfo.icon = equip.icon;
        bargainInfo.subTitle = equip.subtitle;
        bargainInfo.serverId = equip.serverid;
        bargainInfo.equipid = equip.equipid;
        bargainInfo.firstOnSalePrice = equip.first_onsale_price;
        bargainInfo.storageType = equip.storage_type;
        bargainInfo.eid = equip.eid;
        bargainInfo.equipOrderSn = equip.game_ordersn;
        reBargain(activity, response, bargainInfo, scanAction, shareId, requestCode, equip, callback);
    }

    /**
     * 还价
     */
    @SuppressLint("JSONGetValueError")
    public static void reBargain(Activity activity,
                                 JSONObject response,
                                 BargainInfoEntity bargainInfo,
                                 ScanAction scanAction,
                                 String shareId,
                                 int requestCode,
                                 Equip equip,
                                 ErrorCallback callback) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Activity.class, JSONObject.class, BargainInfoEntity.class,
                    ScanAction.class, String.class, int.class, Equip.class, ErrorCallback.class};
            if (ThunderUtil.canDrop(new Object[]{activity, response, bargainInfo, scanAction, shareId, requestCode, equip, callback}, argTypes, null, thunder, true, 10445)) {
                ThunderUtil.dropVoid(new Object[]{activity, response, bargainInfo, scanAction, shareId, requestCode, equip, callback}, argTypes, null, thunder, true, 10445);
                return;
            }
        }
        try {
            // A null response shows a parameter-error toast. An error key takes precedence over
            // everything else and goes to the callback if one was given, otherwise to a toast.
            if (response != null) {
                if (response.has("error")) {
                    if (callback != null) {
                        callback.onError("error", response.optString("error"));
                    } else {
                        ToastUtil.show(activity, response.optString("error"));
                    }
                } else {
                    // A missing count reads as 0 and falls into the daily-limit branch below. When
                    // the count is positive, an optional per-item count of 0 or less stops here
                    // with the per-item limit message, so a limit of 3 gives 每天对单个商品还价的次数不能超过3次.
                    bargainInfo.toayRemainBargainCount = response.optInt("today_remain_bargain_count");
                    if (bargainInfo.toayRemainBargainCount > 0) {
                        if (response.has("equip_today_remain_bargain_count")) {
                            bargainInfo.equipTodayRemainBargainCount = response.optInt(
                                    "equip_today_remain_bargain_count");
                            if (bargainInfo.equipTodayRemainBargainCount <= 0) {
                                bargainInfo.equipDailyBargainLimit =
                                        response.optInt("equip_daily_bargain_limit");
                                if (callback != null) {
                                    callback.onError("error",
                                            "抱歉，每天对单个商品还价的次数不能超过"
                                                    + bargainInfo.equipDailyBargainLimit + "次");
                                } else {
                                    DialogUtil.alert(
                                            activity,
                                            "抱歉，每天对单个商品还价的次数不能超过"
                                                    + bargainInfo.equipDailyBargainLimit + "次");
                                }
                                return;
                            }
                        }
                        // These getX calls require range_desc with at least two entries, plus
                        // bargain_count, daily_bargain_limit and bargain_times. Any missing value
                        // throws JSONException, caught below with the parameter-error toast, and
                        // no screen is started. has_last_bargain_price_limit is optional and reads
                        // as false when absent.
                        JSONArray rangeArray = response.getJSONArray("range_desc");
                        bargainInfo.rangeStart = String.valueOf(rangeArray.get(0));
                        bargainInfo.rangeEnd = String.valueOf(rangeArray.get(1));
                        bargainInfo.bargainCount = response.getInt("bargain_count");
                        bargainInfo.dailyBargainLimit = response.getInt("daily_bargain_limit");
                        bargainInfo.hasLastBargainPriceLimit =
                                response.optBoolean("has_last_bargain_price_limit");
                        bargainInfo.bargainTime = response.getInt("bargain_times");
                        // Starts the new bargain screen for result under requestCode, putting the
                        // Equip under key_equip next to the entity, share id and scan action.
                        Intent intent = new Intent(activity, XyqNewBargainActivity.class);
                        intent.putExtra("key_equip", (Parcelable) equip);
                        intent.putExtra("bargain_info_entity", bargainInfo);
                        if (!TextUtils.isEmpty(shareId)) {
                            intent.putExtra("key_from_share_id", shareId);
                        }
                        intent.putExtra("key_scan_action", scanAction);
                        activity.startActivityForResult(intent, requestCode);
                    } else {
                        // Today's total is used up, so the limit from daily_bargain_limit (0 if
                        // absent) goes to the callback, or to an alert when there is no callback.
                        int max = response.optInt("daily_bargain_limit");
                        if (callback != null) {
                            callback.onError("error",
                                    "抱歉，您今天总还价次数已达上限" + max + "次，请明天再来");
                        } else {
                            DialogUtil.alert(activity,
                                    "抱歉，您今天总还价次数已达上限" + max + "次，请明天再来");
                        }
                    }
                }
            } else {
                ToastUtil.show(activity, "参数错误");
            }
        } catch (JSONException e) {
            ExceptionLogger.log(e);
            ToastUtil.show(activity, "参数错误");
        }
    }

    /**
     * Receives the error and limit messages in place of the default toast or alert; every call in
     * this class passes "error" as the first argument.
     */
    interface ErrorCallback {
        void onError(String s, CharSequence msg);
    }
}
