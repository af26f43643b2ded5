/*
 * Drives one settings row that shows whether the logged-in user has an Alipay merchant account
 * bound, and lets the user bind or unbind it. updateView reads the user data from the page's cache
 * source and then does one of three things: hides the row, shows the bound account with a click
 * that opens an unbind confirmation, or shows the unbound state with a click that opens
 * AlipayPayDialog. Confirming the unbind calls DeleteMerchantApi and, on success, refreshes the
 * cached user data. A result from the bind dialog opens AlipayOpenAccountFragment. Every method
 * except getNullResult begins with the thunder prologue, so ThunderUtil.drop or dropVoid can run
 * in place of its body.
 */
package com.netease.cbg.viewholder;

import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.utils.ToastUtils;
import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.LoginInformation;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.common.ProductFactory;
import com.netease.cbg.dialog.AlipayPayDialog;
import com.netease.cbg.http.cbgapi.DeleteMerchantApi;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.AlipayUserInfo;
import com.netease.cbg.module.onsale.AlipayOpenAccountFragment;
import com.netease.cbg.widget.HorizontalItem;
import com.netease.cbgbase.adapter.AbsViewHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;
import com.netease.cbgbase.utils.ResourceUtils;
import com.netease.xyqcbg.net.BaseHttpCallback;

import kotlin.Unit;

import org.json.JSONObject;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

public class AlipaySettingViewHolder extends AbsViewHolder {

    /**
     * Instance methods pass this to ThunderUtil; the anonymous callback in onUnbindConfirmed
     * declares its own separate thunder field.
     */
    public static Thunder thunder;
    private final ProductContext page;
    private final HorizontalItem accountItem;
    private final CbgBaseActivity activity;
    /**
     * Holds the title view added by the last updateView so the next call can remove it; without
     * it, each refresh would stack another tag on the row.
     */
    private TextView levelTag;

    public AlipaySettingViewHolder(ProductContext page, CbgBaseActivity activity, HorizontalItem accountItem) {
        super(accountItem);
        this.page = page;
        this.accountItem = accountItem;
        this.activity = activity;
        // The tracking label is read from the row's title text once, at construction, so later
        // changes to that text do not reach it.
        ClickEvent.ALIPAY_ACCOUNT.bindView(accountItem).withLabel((accountItem.getTextView().getText().toString()));
    }

    public void updateView() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 15398)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 15398);
            return;
        }
        ThunderUtil.canTrace(15398);
        // Both a login and the product config's supportAlipay flag are needed; failing either one
        // hides the whole row and skips everything below.
        if(!LoginInformation.getInstance().isLoggedIn() || !page.getProductConfig().supportAlipay.isTrue()) {
            accountItem.setVisibility(View.GONE);
            return;
        }
        accountItem.setVisibility(View.VISIBLE);
        // Cleared before the branches below so the tag is present only while the current status
        // still calls for it.
        if (levelTag != null) {
            accountItem.removeTitleView(levelTag);
            levelTag = null;
        }
        int alipayUserLevel = page.getCacheSource().getUserData().getUserAlipayMerchantStatus();
        if(page.getCacheSource().getUserData().isAlipayMerchantBound()) {
            // The tag is added only when the account is bound and the merchant status equals 1;
            // any other status leaves the title without it.
            if(alipayUserLevel == 1) {
                levelTag = new TextView(mContext);
                levelTag.setText("");
                levelTag.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.text_size_M));
                levelTag.setTextColor(Color.parseColor("#FFAE00"));
                levelTag.setBackgroundResource(R.drawable.bg_round_yellow_2dp);
                // Only the left and right sides get padding, 2dp each, converted to pixels for the
                // screen density.
                levelTag.setPadding(DisplayUtil.dp2px(mContext, 2f), 0, DisplayUtil.dp2px(mContext, 2f), 0);
                accountItem.addTitleView(levelTag);
            }
            // The third text is the account, then a space, then a second part. Each part gets its
            // own colour span from DarkModeManager, covering its full length and exclusive at both
            // ends.
            SpannableStringBuilder tvThird = new SpannableStringBuilder();
            SpannableString part1 = new SpannableString(page.getCacheSource().getUserData().getAlipayAccount());
            SpannableString part2 = new SpannableString("");
            part1.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.textColor2)),
                    0, part1.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            part2.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.textColor4)),
                    0, part2.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvThird.append(part1);
            tvThird.append(" ");
            tvThird.append(part2);
            accountItem.getThirdTextView().setText(tvThird);
            // The listener is replaced on every update, so a click always follows the state seen
            // by the latest updateView.
            accountItem.setOnClickListener(v->showUnbindDialog(v));
        } else {
            // Unbound state: the third text is coloured colorPrimaryNew1 and a click opens the
            // bind dialog.
            SpannableString tvThird = new SpannableString("");
            tvThird.setSpan(new ForegroundColorSpan(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1)),
                    0, tvThird.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountItem.getThirdTextView().setText(tvThird);
            accountItem.setOnClickListener(v -> showBindDialog(v));
        }
    }

    private void showBindDialog(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{ v }, argTypes, this, thunder, false, 15399)) {
                ThunderUtil.dropVoid(new Object[]{ v }, argTypes, this, thunder, false, 15399);
                return;
            }
        }
        ThunderUtil.canTrace(15399);
        // page is cast to ProductFactory, so it must implement that type or the cast throws.
        // openAccountPage receives the AlipayUserInfo from the dialog, and the second callback
        // only returns null.
        new AlipayPayDialog(mContext, (ProductFactory) page, this::openAccountPage, AlipaySettingViewHolder::getNullResult).show();
    }

    private void showUnbindDialog(View v) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class};
            if (ThunderUtil.canDrop(new Object[]{ v }, argTypes, this, thunder, false, 15401)) {
                ThunderUtil.dropVoid(new Object[]{ v }, argTypes, this, thunder, false, 15401);
                return;
            }
        }
        ThunderUtil.canTrace(15401);
        // When present, the account fills the format placeholder of the first tip string; an empty
        // or null account falls back to the second tip, which is used as it is.
        String balance = page.getCacheSource().getUserData().getAlipayAccount();
        String s;
            if(!TextUtils.isEmpty(balance)) {
                s = String.format(mContext.getString(R.string.alipay_accout_un_bind_tips1), balance);
            } else {
                    s = mContext.getString(R.string.alipay_accout_un_bind_tips2);
            }

        // Only onUnbindConfirmed is passed as a listener; the other listener argument is null.
        DialogHelper.showDialogWithButtons(mContext, s,
                "", "",
                null, this::onUnbindConfirmed);

    }

    private void onUnbindConfirmed(DialogInterface dialog, int which) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{DialogInterface.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{ dialog,which }, argTypes, this, thunder, false, 15402)) {
                ThunderUtil.dropVoid(new Object[]{ dialog,which }, argTypes, this, thunder, false, 15402);
                return;
            }
        }
        ThunderUtil.canTrace(15402);
        // Only onSuccess is overridden in this callback, so this code changes nothing on the page
        // until the request succeeds.
        DeleteMerchantApi.INSTANCE.deleteMerchant(page, new BaseHttpCallback(mContext, true) {
            public static Thunder thunder;

            @Override
            protected void onSuccess(JSONObject data) {
                if (thunder != null) {
                    Class[] argTypes = new Class[]{JSONObject.class};
                    if (ThunderUtil.canDrop(new Object[]{ data }, argTypes, this, thunder, false, 15889)) {
                        ThunderUtil.dropVoid(new Object[]{ data }, argTypes, this, thunder, false, 15889);
                        return;
                    }
                }
                ThunderUtil.canTrace(15889);
                // The merchant state comes with the user data: ask for it again.
                page.getCacheSource().refresh(activity);
                ToastUtils.showToastText(activity, "");
            }
        });
    }

    /**
     * Declared to return kotlin Unit so it can be passed as a function reference to
     * AlipayPayDialog; it returns null rather than a Unit value.
     */
    private Unit openAccountPage(AlipayUserInfo result) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{AlipayUserInfo.class};
            if (ThunderUtil.canDrop(new Object[]{ result }, argTypes, this, thunder, false, 15400)) {
                return (Unit) ThunderUtil.drop(new Object[]{ result }, argTypes, this, thunder, false, 15400);
            }
        }
        ThunderUtil.canTrace(15400);
        AlipayOpenAccountFragment.Companion.start(mContext, result);
        return null;
    }

    /**
     * Used as the dialog's second callback; it does nothing and returns null.
     */
    private static Unit getNullResult() {
        return null;
    }
}
