/*
 * Shows a confirmation screen for putting one role equip up for sale through an agent. onCreate
 * reads the RoleEquip from the "key_role_equip" extra, and initView binds the equip card, the
 * selling role's card and texts taken from the app config. Tapping confirm runs
 * checkSellConditions. That either lets startAgentEquipActivity run at once or shows a cash-ingot
 * dialog, and the dialog's listener starts it instead. addActions registers
 * agentEquipSuccessAction, and onReceiveAction finishes the screen when that action arrives. Each
 * activity method first offers its call to ThunderUtil with the shared patchThunder2 field and its
 * own numeric id, and skips its body when canDrop approves.
 */
package com.netease.cbg.activities;

import app.darkmode.DarkModeManager;
import app.ext.DimensionExtKt;
import tracking.ClickEvent;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.netease.cbg.R;
import com.netease.cbg.common.ActionBroadcasts;
import com.netease.cbg.common.EventTracker;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbg.models.RoleEquip;
import com.netease.cbg.models.SaleInfoWrapper;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbg.util.EquipViewUtils;
import com.netease.cbg.viewholder.EquipInfoViewHolder;
import com.netease.cbgbase.utils.DialogHelper;
import com.netease.cbgbase.utils.DialogUtil;

import java.util.List;

public class AgentEquipConfirmActivity extends BaseReceiverActivity {
    // Thunder patch hook
    public static Thunder patchThunder2;
    /**
     * Set once in onCreate from the intent, then read without null checks by initView,
     * checkSellConditions, startAgentEquipActivity and bindSaleRoleInfo, so the extra must be
     * present.
     */
    private RoleEquip roleEquip;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        if (patchThunder2 != null) {
            Class[] paramTypes = {Bundle.class};
            // When canDrop approves, dropVoid takes over the whole call, so even super.onCreate
            // and setContentView are skipped.
            if (ThunderUtil.canDrop(new Object[]{savedInstanceState}, paramTypes, this, patchThunder2, false, 12950)) {
                ThunderUtil.dropVoid(new Object[]{savedInstanceState}, paramTypes, this, patchThunder2, false, 12950);
                return;
            }
        }
        ThunderUtil.canTrace(12950);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agent_role_equip_confirm);
        setupToolbar();
        setTitle("");

        // startAgentEquipActivity forwards this same object under the same key.
        roleEquip = getIntent().getParcelableExtra("key_role_equip");

        // Must run after setContentView and the roleEquip read, because it looks up views and
        // dereferences roleEquip.
        initView();
    }

    @Override
    protected void onReceiveAction(String action, Intent intent) {
        if (patchThunder2 != null) {
            Class[] paramTypes = {String.class, Intent.class};
            if (ThunderUtil.canDrop(new Object[]{action, intent}, paramTypes, this, patchThunder2, false, 12952)) {
                ThunderUtil.dropVoid(new Object[]{action, intent}, paramTypes, this, patchThunder2, false, 12952);
                return;
            }
        }
        ThunderUtil.canTrace(12952);

        // TextUtils.equals also copes with a null action; any other action leaves the screen open.
        if (TextUtils.equals(action, ActionBroadcasts.agentEquipSuccessAction)) {
            finish();
        }
    }

    @Override
    protected void addActions(List<String> actions) {
        if (patchThunder2 != null) {
            Class[] paramTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{actions}, paramTypes, this, patchThunder2, false, 12951)) {
                ThunderUtil.dropVoid(new Object[]{actions}, paramTypes, this, patchThunder2, false, 12951);
                return;
            }
        }
        ThunderUtil.canTrace(12951);

        // Appending the action here is what routes agentEquipSuccessAction to onReceiveAction, so
        // the screen closes itself once that broadcast arrives.
        actions.add(ActionBroadcasts.agentEquipSuccessAction);
    }

    private void initView() {
        if (patchThunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder2, false, 12953)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder2, false, 12953);
            return;
        }
        ThunderUtil.canTrace(12953);

        EquipInfoViewHolder equipInfoViewHolder = EquipInfoViewHolder.create((ViewGroup) findViewById(R.id.layout_role_info));
        equipInfoViewHolder.setBgColor(R.color.contentGrayColor);
        // The background is set twice: once through the holder, and again on rootLayout with the
        // dark-mode adaptive version of the same color.
        equipInfoViewHolder.rootLayout.setBackgroundColor(DarkModeManager.instance.getAdaptiveColor(this, R.color.contentGrayColor));
        ViewGroup.LayoutParams layoutParams = equipInfoViewHolder.iconView.getLayoutParams();
        // The icon is forced to a 60dp square whatever size the holder's layout gave it; the
        // params object is changed and then set back.
        layoutParams.width = DimensionExtKt.intDpToPx(60);
        layoutParams.height = DimensionExtKt.intDpToPx(60);
        equipInfoViewHolder.iconView.setLayoutParams(layoutParams);
        // Forcing the count to 1 changes the shared roleEquip before binding, and
        // startAgentEquipActivity later forwards it with that count.
        roleEquip.equip_count = 1;
        equipInfoViewHolder.bindSaleInfo(new SaleInfoWrapper.EquipSaleInfoWrapper(roleEquip), AppManager.getProductName());

        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            // Thunder patch hook
            public static Thunder patchThunder;

            @Override
            public void onClick(View view) {
                if (patchThunder != null) {
                    Class[] paramTypes = {View.class};
                    if (ThunderUtil.canDrop(new Object[]{view}, paramTypes, this, patchThunder, false, 12336)) {
                        ThunderUtil.dropVoid(new Object[]{view}, paramTypes, this, patchThunder, false, 12336);
                        return;
                    }
                }
                ThunderUtil.canTrace(12336);

                EventTracker.getInstance().trackEvent(view, ClickEvent.AGENT_EQUIP_CONFIRM);
                // checkSellConditions also returns false after it has opened the cost dialog,
                // whose own listener starts the next screen, so returning here avoids a second
                // launch.
                if (!checkSellConditions()) {
                    return;
                }
                startAgentEquipActivity();

            }
        });

        bindSaleRoleInfo();

        TextView tvTopTip = findViewById(R.id.tv_top_tip);

        String tip = AppManager.getConfig().agentEquipConfirmTopTip.getValue();

        // The tip view is made visible only when the config text is non-empty; otherwise it keeps
        // the visibility set in the layout.
        if (!TextUtils.isEmpty(tip)) {
            tvTopTip.setText(tip);
            tvTopTip.setVisibility(View.VISIBLE);
        }

        String agentNickOrEmptyStr = AppManager.getConfig().agentNickname.getValue();
        if (agentNickOrEmptyStr.isEmpty()) {
            agentNickOrEmptyStr = "";
        }
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSellEquip = findViewById(R.id.tv_sell_equip);
        TextView tvOwnerRole = findViewById(R.id.tv_owner_role);
        // The same nickname fills the title, detail and owner-role strings.
        tvTitle.setText(getString(R.string.choose_agent_role_equip_confirm_title, agentNickOrEmptyStr));
        tvSellEquip.setText(getString(R.string.choose_agent_role_equip_confirm_detail, agentNickOrEmptyStr));
        tvOwnerRole.setText(getString(R.string.choose_agent_role_equip_confirm_owner_role, agentNickOrEmptyStr));
    }

    private boolean checkSellConditions() { //角色出售要求校验
        if (patchThunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder2, false, 12955)) {
            return (boolean) ThunderUtil.drop(new Object[0], null, this, patchThunder2, false, 12955);
        }
        ThunderUtil.canTrace(12955);

        // The cost check applies only when the app-wide switch is on, require data exists and
        // costCashIngot is positive; otherwise the method returns true and the tap starts the next
        // screen directly. Example: cost 5 with cashIngot 3 shows the shortage message; cost 5
        // with cashIngot 8 shows the confirm dialog. Both cases return false.
        if (AppManager.isCashIngotCheckEnabled() && roleEquip.agentRequireData != null
                && roleEquip.agentRequireData.costCashIngot > 0) {
            RoleEquip.AgentRequireData requireData = roleEquip.agentRequireData;
            if (requireData.costCashIngot > requireData.cashIngot) {
                DialogHelper.showMessageWithTitle(this, String.format("付费玉璧不足%s个，无法上架当前商品", requireData.costCashIngot), "");
                return false;
            }
            DialogUtil.confirm(this, String.format("出售此道具需消耗%s个付费玉璧（若交易失败，取回道具时付费玉璧将通过游戏内邮件退还）请确认是否出售",
                    requireData.costCashIngot), new DialogInterface.OnClickListener() {
                // Thunder patch hook
                public static Thunder patchThunder;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (patchThunder != null) {
                        Class[] paramTypes = {DialogInterface.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{dialog, new Integer(which)}, paramTypes, this, patchThunder, false, 12630)) {
                            ThunderUtil.dropVoid(new Object[]{dialog, new Integer(which)}, paramTypes, this, patchThunder, false, 12630);
                            return;
                        }
                    }
                    ThunderUtil.canTrace(12630);

                    // This listener repeats the launch an unblocked confirm tap would do, once the
                    // user accepts the cost in the dialog.
                    startAgentEquipActivity();
                }
            });
            // Returns false even on the dialog path, so the caller waits for the dialog instead of
            // launching.
            return false;
        }
        return true;
    }

    private void startAgentEquipActivity() {
        if (patchThunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder2, false, 12954)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder2, false, 12954);
            return;
        }
        ThunderUtil.canTrace(12954);

        Intent intent = new Intent(getContext(), AgentEquipActivity.class);
        // Passes the whole RoleEquip, with equip_count already set to 1 by initView.
        intent.putExtra("key_role_equip", roleEquip);
        startActivity(intent);
    }

    private void bindSaleRoleInfo() {
        if (patchThunder2 != null && ThunderUtil.canDrop(new Object[0], null, this, patchThunder2, false, 12956)) {
            ThunderUtil.dropVoid(new Object[0], null, this, patchThunder2, false, 12956);
            return;
        }
        ThunderUtil.canTrace(12956);

        View view = findViewById(R.id.layout_sale_role);
        // A null role icon hides the image view instead of loading an image.
        if (roleEquip.role.icon == null) {
            view.findViewById(R.id.iv_role_icon).setVisibility(View.GONE);
        } else {
            ImageView ivIcon = view.findViewById(R.id.iv_role_icon);
            EquipViewUtils.loadImage(ivIcon, roleEquip.role.icon);
        }
        ((TextView) view.findViewById(R.id.tv_role_name)).setText(roleEquip.role.nickname);
        ((TextView) view.findViewById(R.id.tv_level)).setText(roleEquip.role.user_level_desc);

        // The area and server names are combined into one text by
        // AttrsParser.formatTipUnlessHidden.
        String areaServer = AttrsParser.formatTipUnlessHidden(roleEquip.role.area_name, roleEquip.role.server_name);
        ((TextView) view.findViewById(R.id.tv_area_server)).setText(areaServer);
        ImageView ivType = view.findViewById(R.id.iv_platform_type);

        // The platform badge depends on the role's platform type, its game channel and the
        // identifier of the current product.
        EquipViewUtils.setPlatformIcon(ivType, roleEquip.role.platform_type, roleEquip.role.game_channel, requireProduct().getIdentifier());
    }
}
