/*
 * Flattens a Role or a RoleEquip into one set of display fields, such as icon, title, subtitle,
 * description and status, and keeps the source object in target. Each nested subclass copies
 * fields in its constructor. It then changes some of them according to the product returned by
 * ProductContext.getDefaultFactory(). Fields that a subclass does not set keep their initial
 * values.
 */
package com.netease.cbg.models;

import com.google.gson.JsonElement;
import com.netease.cbg.R;
import com.netease.cbg.common.ProductContext;
import com.netease.cbg.util.AttrsParser;
import com.netease.cbgbase.utils.ResourceUtils;

public class SaleInfoWrapper<T> {
    public T target;
    // basic
    public String icon;
    public String title;
    public String subTitle;
    public String desc;
    public boolean showIconRound = false;
    public String levelLargeDesc;

    public JsonElement basicAttrs;
    public long equip_count;

    // status
    public int status;
    public boolean disabled;
    public String disabled_reason;
    public String enable_hint;
    public boolean is_advance_trade;
    public boolean disabled_status_success;

    public int platform_type;
    public String game_channel;
    public long price;

    /**
     * Stays -1 unless the Lh or F7 branch sets a pixel size from R.dimen.text_size_L.
     */
    public int titleTextSize = -1;

    public SaleInfoWrapper(T target) {
        this.target = target;
    }

    public static class RoleSaleInfoWrapper extends SaleInfoWrapper<Role> {
        public RoleSaleInfoWrapper(final Role role) {
            super(role);

            status = role.status;

            icon = role.icon;
            title = role.nickname;
            subTitle = role.user_level_desc;
            // The description line is built from the role's area name and server name.
            desc = AttrsParser.formatCurrentTip(role.area_name, role.server_name);

            disabled = role.disabled;
            disabled_reason = role.disabled_reason;
            enable_hint = role.enable_hint;
            is_advance_trade = role.is_advance_trade;
            disabled_status_success = role.disabled_status_success;

            platform_type = role.platform_type;
            game_channel = role.game_channel;
            price = role.price;
            ProductContext factory = ProductContext.getDefaultFactory();
            // Only the first matching product check applies. Every branch clears icon; Lh and F7
            // also move user_level_desc into title.
            if (factory.isStzb()) {
                icon = "";
                subTitle = "";
            } else if(factory.isLh()){
                icon = "";
                title = role.user_level_desc;
                subTitle = "";
                titleTextSize = ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L);
            } else if(factory.isYys()) {
                icon = "";
                subTitle = "";
                // The numeric level becomes text, so user_level 85 gives "85".
                levelLargeDesc = role.user_level + "";
            } else if(factory.isF7()) {
                icon = "";
                title = role.user_level_desc;
                subTitle = "";
                titleTextSize = ResourceUtils.getDimensionPixelSize2(R.dimen.text_size_L);
            } else if(factory.isSd()) {
                icon = "";
                subTitle = "";
                levelLargeDesc = role.user_level + "";
            }
        }
    }

    public static class EquipSaleInfoWrapper extends SaleInfoWrapper<RoleEquip> {
        public EquipSaleInfoWrapper(final RoleEquip equip) {
            super(equip);

            icon = equip.icon;
            title = equip.equip_name;
            // The level text shows only for a positive level: equip_level 0 gives "", and
            // equip_level 3 gives level_desc.
            subTitle = equip.equip_level > 0 ? equip.level_desc : "";

            basicAttrs = equip.basic_attrs;
            equip_count = equip.equip_count;

            disabled = equip.disabled;
            disabled_reason = equip.disabled_reason;

            // For Clx, the subtitle is cleared whatever the level.
            if (ProductContext.getDefaultFactory().isClx()) {
                subTitle = "";
            }
        }
    }
}
