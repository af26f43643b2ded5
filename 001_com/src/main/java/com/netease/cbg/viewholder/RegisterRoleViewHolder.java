/*
 * Finds and holds the views of one registered-role row so that its list can fill them; it binds no
 * data and sets no listeners itself. The role summary at the top is a RoleInfoViewHolder inflated
 * into layout_role_info, and every other field is a view looked up once by id in the constructor.
 */
package com.netease.cbg.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbgbase.adapter.AbsViewHolder;

/**
 * One registered role of the seller (layout_item_register_role): the role's summary, its status
 * and time left, the agent/take-back/re-register buttons and the income account row.
 */
public class RegisterRoleViewHolder extends AbsViewHolder {
    public final RoleInfoViewHolder saleInfoView;
    public final TextView statusText;
    public final TextView timeDescText;
    public final TextView agentButton;
    public final TextView autoAgentButton;
    public final TextView reRegisterButton;
    public final TextView takeBackButton;
    public final View autoPutOnSaleQuestionIcon;
    public final View extraInfoLayout;
    public final View agentingMsgLayout;
    public final TextView agentingMsgText;
    public final View agentingMsgHelpView;
    public final View incomeAccountLayout;
    public final TextView incomeAccountNameText;
    public final View incomeAccountTipIcon;

    public RegisterRoleViewHolder(View view) {
        super(view);
        // create inflates the summary layout into layout_role_info and attaches it there, so
        // nothing else adds it; the cast needs that view to be a ViewGroup.
        saleInfoView = RoleInfoViewHolder.create((ViewGroup) findViewById(R.id.layout_role_info));
        // Each lookup runs once, so a layout without one of these ids leaves that field null.
        statusText = findViewById(R.id.tv_status);
        timeDescText = findViewById(R.id.tv_time_desc);
        agentButton = findViewById(R.id.tv_agent);
        autoAgentButton = findViewById(R.id.tv_auto_agent);
        reRegisterButton = findViewById(R.id.tv_re_register);
        takeBackButton = findViewById(R.id.tv_take_back);
        autoPutOnSaleQuestionIcon = findViewById(R.id.iv_auto_put_on_sale_question);
        extraInfoLayout = findViewById(R.id.layout_extra_info);
        agentingMsgLayout = findViewById(R.id.layout_agenting_msg);
        agentingMsgText = findViewById(R.id.tv_agenting_msg);
        agentingMsgHelpView = findViewById(R.id.iv_agenting_msg_help);
        incomeAccountLayout = findViewById(R.id.layout_income_account);
        incomeAccountNameText = findViewById(R.id.tv_income_account_name);
        incomeAccountTipIcon = findViewById(R.id.iv_income_account_tip);
    }
}
