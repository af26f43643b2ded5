/*
 * Shows a list of registered roles, choosing for each role a status label, a set of action buttons
 * and extra info from role.status. Button clicks go to an OnRoleActionListener or to local dialogs
 * and pages. setUpdateView sets the sale info and label, then calls updateButtons to reset and
 * configure every button for the status. It then tags the buttons with the role so the single
 * shared clickListener can find it from the clicked view. Take-back, agent and re-register go to
 * the listener; auto-agent opens the consignment sale page, and the two help icons open dialogs.
 * Each method first offers its call to ThunderUtil when the static thunder is set, and skips its
 * own body if ThunderUtil.canDrop accepts it.
 */
package com.netease.cbg.adapter;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.darkmode.DarkModeManager;
import tracking.ClickEvent;

import com.netease.cbg.R;
import com.netease.cbg.activities.ConsignmentSaleActivity;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.dialog.TipPopupHelper;
import com.netease.cbg.helper.CustomerServiceHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.Role;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.viewholder.RegisterRoleViewHolder;
import com.netease.cbgbase.adapter.ViewHolderAdapter;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DisplayUtil;

public class RegisterRoleAdapter extends ViewHolderAdapter<Role, RegisterRoleViewHolder> {
    public static Thunder thunder;
    /**
     * Read for the auto-agent button switch in updateButtons and handed to the customer service
     * launcher.
     */
    private final ProductContext config;
    private OnRoleActionListener listener;
    private final LayoutInflater inflater;

    /**
     * Callbacks for the three role actions that the adapter does not handle itself; the role
     * passed is the one tagged on the clicked row.
     */
    public interface OnRoleActionListener {
        void onTakeBack(Role role);

        void onReRegister(Role role);

        void onAgent(Role role);
    }

    public RegisterRoleAdapter(Context context, ProductContext config) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        this.config = config;
    }

    /**
     * Opens the consignment sale page for the role with two boolean flags in the extras, both
     * true; it is reached only from the auto-agent button.
     */
    private void openSaleActivity(Role role) {
        if (thunder != null) {
            Class[] cs = {Role.class};
            if (ThunderUtil.canDrop(new Object[]{role}, cs, this, thunder, false, 14842)) {
                ThunderUtil.dropVoid(new Object[]{role}, cs, this, thunder, false, 14842);
                return;
            }
        }
        ThunderUtil.canTrace(14842);
        Bundle extra = new Bundle();
        extra.putBoolean("key_support_auto_put_on_sale", true);
        extra.putBoolean("key_need_show_auto_register_finish_tip", true);
        ConsignmentSaleActivity.openPage(getContext(), role, extra);
    }

    /**
     * One listener is shared by every row. It tells the buttons apart by view id and gets the role
     * from the view tag that setUpdateView sets.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        public static Thunder thunder;

        @Override
        public void onClick(View v) {
            if (thunder != null) {
                Class[] cs = {View.class};
                if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 14882)) {
                    ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 14882);
                    return;
                }
            }
            ThunderUtil.canTrace(14882);
            // Returning here means no click does anything, including the help dialogs and the
            // auto-agent page, until setListener has been given a non-null listener.
            if (listener == null) {
                return;
            }
            // Only the take-back, agent, re-register and auto-agent buttons carry the role as a
            // tag; the two help icon cases never use role.
            Role role = (Role) v.getTag();
            switch (v.getId()) {
                case R.id.tv_take_back:
                    listener.onTakeBack(role);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.TAKE_BACK);
                    break;
                case R.id.tv_agent:
                    listener.onAgent(role);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.AGENT);
                    break;
                case R.id.tv_re_register:
                    listener.onReRegister(role);
                    EventTracker.getInstance().trackEvent(v, ClickEvent.RE_REGISTER);
                    break;
                case R.id.iv_income_account_tip:
                    showSettlementTip(v);
                    break;
                // Unlike the three listener actions, auto-agent is handled here by opening the
                // sale page directly, and the event is tracked before the page opens.
                case R.id.tv_auto_agent:
                    EventTracker.getInstance().trackEvent(v, ClickEvent.AUTO_AGENT);
                    openSaleActivity(role);
                    break;
                case R.id.iv_auto_put_on_sale_question:
                    showRegisterDialog();
                    EventTracker.getInstance().trackEvent(v, ClickEvent.AUTO_PUT_ON_SALE_QUESTION);
                    break;
            }
        }
    };

    /**
     * Maps the numeric status to the row's label. Statuses 0, 5 and 6 and any unknown value give
     * an empty string, which makes setUpdateView hide the label. Status 4 shows the
     * review-rejected text when is_review_reject is true and the cancelled text otherwise.
     */
    private String getStatusText(Role role) {
        switch (role.status) {
            case 0:
                return "";
            case 1:
                return "登记中";
            case 2:
                return "登记成功";
            case 3:
                return "登记已过期";
            case 4:
                return role.is_review_reject ? "审核未通过" : "登记已取消";
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "寄售失败";
            default:
                return "";
        }
    }

    /**
     * Rows are recycled, so every control this method may change is first put back to a default:
     * buttons hidden, extra info shown and time text cleared. Only then does the status switch
     * turn on what that status needs; without the reset, a reused row would keep buttons from the
     * role it showed before. The trailing checks hide the time text and agenting message whenever
     * they ended up empty, so status 0 or an unknown status shows neither.
     */
    private void updateButtons(RegisterRoleViewHolder holder, Role role) {
        if (thunder != null) {
            Class[] cs = {RegisterRoleViewHolder.class, Role.class};
            if (ThunderUtil.canDrop(new Object[]{holder, role}, cs, this, thunder, false, 14841)) {
                ThunderUtil.dropVoid(new Object[]{holder, role}, cs, this, thunder, false, 14841);
                return;
            }
        }
        ThunderUtil.canTrace(14841);
        holder.autoAgentButton.setVisibility(View.GONE);
        holder.autoAgentButton.setOnClickListener(clickListener);
        holder.takeBackButton.setVisibility(View.GONE);
        holder.agentButton.setVisibility(View.GONE);
        holder.reRegisterButton.setVisibility(View.GONE); // 重新登记
        holder.extraInfoLayout.setVisibility(View.VISIBLE);
        holder.agentingMsgLayout.setVisibility(View.GONE);
        holder.autoPutOnSaleQuestionIcon.setVisibility(View.GONE);
        holder.timeDescText.setText("");
        switch (role.status) {
            case 0:
                break;
            case 1://登记中
                holder.autoAgentButton.setVisibility(View.VISIBLE);
                holder.takeBackButton.setVisibility(View.VISIBLE);
                //设置剩余登记时间
                holder.timeDescText.setVisibility(View.VISIBLE);
                holder.timeDescText.setText(role.register_left_time_desc);
                // is_auto_agent chooses between the two button styles; only the auto-agent style
                // also shows the question icon that opens the auto put-on-sale dialog.
                if (role.is_auto_agent) {
                    styleAutoAgentButton(holder.autoAgentButton);
                    holder.autoAgentButton.setOnClickListener(clickListener);

                    holder.autoPutOnSaleQuestionIcon.setVisibility(View.VISIBLE);
                    holder.autoPutOnSaleQuestionIcon.setOnClickListener(clickListener);
                } else {
                    styleRegisterButton(holder.autoAgentButton);
                }
                // The product switch is checked after styling, so when it is off the button is
                // hidden whatever is_auto_agent says. The take-back button and question icon stay
                // as set above.
                if (!config.getProductConfig().enableAutoAgentButton.isEnabled()) {
                    holder.autoAgentButton.setVisibility(View.GONE);
                }
                break;
            case 2://登记成功
            case 7://寄售失败
                holder.takeBackButton.setVisibility(View.VISIBLE); //取消寄售
                holder.agentButton.setVisibility(View.VISIBLE);
                //设置：剩余寄售时间
                holder.timeDescText.setVisibility(View.VISIBLE);
                holder.timeDescText.setText(role.agent_left_time_desc);
                break;
            // For 3 and 4 the re-register button is the only action, and both the time text and
            // the extra info area are hidden.
            case 3://登记过期
            case 4://登记取消
                // 重新登记
                holder.reRegisterButton.setVisibility(View.VISIBLE);
                holder.timeDescText.setVisibility(View.GONE);
                holder.extraInfoLayout.setVisibility(View.GONE);
                break;
            // Status 5 shows agent_time_desc and the agenting message, and its help view opens the
            // customer service tip for this holder. If agenting_msg is empty, the trailing check
            // hides the message layout again.
            case 5:
                holder.timeDescText.setVisibility(View.VISIBLE);
                holder.timeDescText.setText(role.agent_time_desc);
                holder.agentingMsgLayout.setVisibility(View.VISIBLE);
                holder.agentingMsgText.setText(role.agenting_msg);
                holder.agentingMsgHelpView.setOnClickListener(v -> showCustomerService(holder, v));

                break;
            // Status 6 hides the status label that setUpdateView made visible just before calling
            // this method; that call order is what lets the hiding stick.
            case 6:
                holder.statusText.setVisibility(View.GONE);
                holder.extraInfoLayout.setVisibility(View.GONE);
                holder.timeDescText.setVisibility(View.VISIBLE);
                holder.timeDescText.setText(role.agent_time_desc);
                break;
            default:
                break;
        }

        // agentingMsgText is only written for status 5, so on a recycled row it can hold old text.
        // The layout was hidden in the reset, though, and stays hidden for other statuses.
        if (TextUtils.isEmpty(holder.agentingMsgText.getText())) {
            holder.agentingMsgLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(holder.timeDescText.getText())) {
            holder.timeDescText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a tip anchored on the row's help view, with text that ends in a clickable
     * customer-service phrase. Tapping the phrase opens customer service through
     * CustomerServiceHelper with this adapter's config.
     */
    private void showCustomerService(RegisterRoleViewHolder holder, View v) {
        if (thunder != null) {
            Class[] cs = {RegisterRoleViewHolder.class, View.class};
            if (ThunderUtil.canDrop(new Object[]{holder, v}, cs, this, thunder, false, 14847)) {
                ThunderUtil.dropVoid(new Object[]{holder, v}, cs, this, thunder, false, 14847);
                return;
            }
        }
        ThunderUtil.canTrace(14847);
        EventTracker.getInstance().trackEvent(v, ClickEvent.AGENTING_MSG_HELP);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        final String configName = "人工客服";
        SpannableString sp = new SpannableString(configName);
        // The span covers the whole phrase, from 0 to its length, and the phrase is appended after
        // the lead text, so only the phrase is clickable.
        sp.setSpan(new ClickableSpan() {
            public static Thunder thunder;

            @Override
            public void onClick(View view) {
                if (thunder != null) {
                    Class[] cs = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, cs, this, thunder, false, 14790)) {
                        ThunderUtil.dropVoid(new Object[]{view}, cs, this, thunder, false, 14790);
                        return;
                    }
                }
                ThunderUtil.canTrace(14790);
                CustomerServiceHelper.CustomerServiceLauncher.open(config, view.getContext());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                if (thunder != null) {
                    Class[] cs = {TextPaint.class};
                    if (ThunderUtil.canDrop(new Object[]{ds}, cs, this, thunder, false, 14791)) {
                        ThunderUtil.dropVoid(new Object[]{ds}, cs, this, thunder, false, 14791);
                        return;
                    }
                }
                ThunderUtil.canTrace(14791);
                // The colour comes from DarkModeManager's adaptive lookup using the help view's
                // context, and the underline is turned off so the link reads as highlighted text.
                ds.setColor(DarkModeManager.instance.getAdaptiveColor(v.getContext(),R.color.color_red_highlight));
                ds.setUnderlineText(false);
            }
        }, 0, configName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.append("因数据量较大需等待系统处理，如您遇到异常，请联系");
        builder.append(sp);
        TipPopupHelper.showClickableTextTip(holder.agentingMsgHelpView, builder, false);
    }

    /**
     * Styles the button for a role with is_auto_agent set: a fixed width of 106 dp converted to
     * pixels, white text on a red rounded background, and a leading white icon.
     */
    private void styleAutoAgentButton(TextView button) {
        if (thunder != null) {
            Class[] cs = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{button}, cs, this, thunder, false, 14843)) {
                ThunderUtil.dropVoid(new Object[]{button}, cs, this, thunder, false, 14843);
                return;
            }
        }
        ThunderUtil.canTrace(14843);
        button.setWidth(DisplayUtil.dp2px(getContext(), 106.f));
        button.setTextColor(DarkModeManager.instance.getAdaptiveColor(mContext, R.color.white_without_skin));
        button.setBackground(getContext().getDrawable(R.drawable.shape_bg_primary_red_corner_50dp));
        Drawable icon = getContext().getDrawable(R.drawable.ic_select_white);
        // setCompoundDrawables draws a drawable at its own bounds, so the bounds are set to the
        // drawable's minimum size first; without this the icon would have empty bounds. The
        // padding below is in pixels.
        icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
        button.setCompoundDrawables(icon, null, null, null);
        button.setCompoundDrawablePadding(3);
    }

    /**
     * Returns the button to the plain register style and removes any icon left by
     * styleAutoAgentButton on a recycled row.
     */
    private void styleRegisterButton(TextView button) {
        if (thunder != null) {
            Class[] cs = {TextView.class};
            if (ThunderUtil.canDrop(new Object[]{button}, cs, this, thunder, false, 14844)) {
                ThunderUtil.dropVoid(new Object[]{button}, cs, this, thunder, false, 14844);
                return;
            }
        }
        ThunderUtil.canTrace(14844);
        button.setTextColor(DarkModeManager.instance.getAdaptiveColor(R.color.colorPrimaryNew1));
        button.setBackground(getContext().getDrawable(R.drawable.btn_red_corner_50dp));
        button.setCompoundDrawables(null, null, null, null);
    }

    /**
     * Shows a fixed message dialog explaining where sale proceeds are settled; it is reached from
     * the income account tip icon.
     */
    private void showSettlementTip(View v) {
        if (thunder != null) {
            Class[] cs = {View.class};
            if (ThunderUtil.canDrop(new Object[]{v}, cs, this, thunder, false, 14845)) {
                ThunderUtil.dropVoid(new Object[]{v}, cs, this, thunder, false, 14845);
                return;
            }
        }
        ThunderUtil.canTrace(14845);
        DialogHelper.showMessageWithTitle(mContext,
                "物品售出后，货款将结算至该账号的藏宝阁钱包。", "确认");
    }

    private void showRegisterDialog() {
        // The method takes no arguments, so the ThunderUtil check passes an empty array and no
        // class list.
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 14846)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 14846);
            return;
        }
        ThunderUtil.canTrace(14846);
        // Inflated with no parent, so the root gets no layout params from a container. The
        // dialog's only button is given a null listener.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_regitster_and_put_on_sale_view, null);
        DialogHelper.builder(getContext())
                .setButtonColor(ContextCompat.getColor(getContext(), R.color.colorPrimary))
                .setContentView(view).setPositiveButton("我知道了", null).create().show();
    }

    @Override
    protected RegisterRoleViewHolder createViewHolder(int position, ViewGroup parent) {
        if (thunder != null) {
            Class[] cs = {int.class, ViewGroup.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(position), parent}, cs, this, thunder, false, 14839)) {
                return (RegisterRoleViewHolder) ThunderUtil.drop(new Object[]{new Integer(position), parent}, cs, this, thunder, false, 14839);
            }
        }
        ThunderUtil.canTrace(14839);
        // Inflated against parent without attaching, which gives the root the parent's layout
        // params and leaves attachment to the list.
        View convertView = inflater.inflate(R.layout.layout_item_register_role, parent, false);
        RegisterRoleViewHolder viewHolder = new RegisterRoleViewHolder(convertView);
        return viewHolder;
    }

    @Override
    protected void setUpdateView(RegisterRoleViewHolder holder, int position) {
        if (thunder != null) {
            Class[] cs = {RegisterRoleViewHolder.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 14840)) {
                ThunderUtil.dropVoid(new Object[]{holder, new Integer(position)}, cs, this, thunder, false, 14840);
                return;
            }
        }
        ThunderUtil.canTrace(14840);
        Role role = getItem(position);
        holder.saleInfoView.setData(new SaleInfoWrapper.RoleSaleInfoWrapper(role));
        // The label is made visible before its text is set, so a row recycled with a hidden label
        // is reset. It is hidden again when getStatusText returned an empty string.
        holder.statusText.setVisibility(View.VISIBLE);
        holder.statusText.setText(getStatusText(role));
        if (TextUtils.isEmpty(holder.statusText.getText())) {
            holder.statusText.setVisibility(View.GONE);
        }

        updateButtons(holder, role);

        // Tags are set on every bind so the shared listener gets this row's role, not the role the
        // holder showed earlier.
        holder.agentButton.setTag(role);
        holder.agentButton.setOnClickListener(clickListener);
        holder.reRegisterButton.setTag(role);
        holder.reRegisterButton.setOnClickListener(clickListener); // 重新登记
        holder.takeBackButton.setTag(role);
        holder.takeBackButton.setOnClickListener(clickListener); // 取消寄售
        // The auto-agent button only gets its tag here; its listener is attached in updateButtons.
        holder.autoAgentButton.setTag(role);

        // The income account row and its tip icon appear only when the role has a non-empty
        // account name. Otherwise the row is hidden, which also clears it on recycled holders.
        if (!TextUtils.isEmpty(role.receive_income_account_name)) {
            holder.incomeAccountLayout.setVisibility(View.VISIBLE);
            holder.incomeAccountNameText.setText(role.receive_income_account_name);
            holder.incomeAccountTipIcon.setOnClickListener(clickListener);
        } else {
            holder.incomeAccountLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Replaces any earlier listener; passing null makes all clicks do nothing.
     */
    public void setListener(OnRoleActionListener listener) {
        this.listener = listener;
    }
}
