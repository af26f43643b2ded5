/*
 * Holds on-sale settings under "onsale_config": bargain tip texts, a seller activity tip,
 * distribution text and links, and the flags for appointing a role.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.StringConfigItem

class OnsaleConfigGroup(configSource: ConfigSource) : ConfigGroup("onsale_config", configSource) {
    val bargainAutoAgreeTips =
        StringConfigItem("bargain_auto_agree_tips", this) /*自动同意议价时的提示文案*/

    val bargainNotRemindTips =
        StringConfigItem(
            "bargain_not_remind_tips",
            this
        ) /*提示用户不再弹出该议价提示*/

    val sellerPdgActivityTips =
        StringConfigItem(
            "seller_pdg_activity_tips",
            this
        )

    /**
     * Distribution comes as one tip text and two links, a guide page and a rule page, each read as
     * a plain string.
     */
    val distributionTip = StringConfigItem("distribution_tip", this)

    val distributionGuideUrl = StringConfigItem("distribution_guide_url", this)

    val distributionRuleUrl = StringConfigItem("distribution_rule_url", this)
    /**
     * This flag and the three after it are separate items, and nothing here ties one to another.
     */
    val appointRoleFromServer =
        BooleanConfigItem("appoint_role_from_server", this) /*是否查询指定角色*/

    val canMigrateEquipAppointRoleId = BooleanConfigItem(
        "can_migrate_equip_appoint_role_id", this
    ) /*是否能迁移角色*/

    val useNewAppointRoleIdStyle = BooleanConfigItem(
        "use_new_appoint_role_id_style", this
    ) /*使用新角色id样式*/

    val canAppointRoleIdModify = BooleanConfigItem(
        "can_appoint_role_id_modify", this
    ) /*是否可以指定角色id修改*/


}
