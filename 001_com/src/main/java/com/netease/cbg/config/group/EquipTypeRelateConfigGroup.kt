/*
 * Reads per-equip-type settings from equip_type_relate_config: image scale settings by scene, plus
 * labels, icons and AI filter limits from custom_equip_type_config. findScaleConfig reads this
 * group's own equip_image_size_json. The companion helpers reach the group through
 * ProductContext.getProductConfig().equipTypeRelateConfig. The label and icon lookups map the raw
 * type through getActualEquipType first, while buildAiFilterLimit uses the type unchanged. Only
 * the label and AI limit helpers check companionThunder.
 */
package com.netease.cbg.config.group

import configitem.BooleanConfigItem
import configitem.JsonConfigItem
import com.netease.cbg.common.ProductContext
import com.netease.cbg.kylin.ThunderUtil
import com.netease.cbg.kylin.model.Thunder
import org.json.JSONObject

class EquipTypeRelateConfigGroup(configSource: ConfigSource) :
    ConfigGroup("equip_type_relate_config", configSource) {

    val supportEquipTypeListInGameTab = BooleanConfigItem("support_equip_type_list_in_game_tab", this)

    private val customEquipTypeConfig = JsonConfigItem("custom_equip_type_config", this)

    private val equipImageSizeJson: JsonConfigItem = JsonConfigItem("equip_image_size_json", this)


    // 按装备类型前缀查找对应场景的图片缩放配置，scale 需大于 0
    fun findScaleConfig(equipType: String, scene: String): JSONObject? {
        // When thunder is set and ThunderUtil.canDrop accepts the call, ThunderUtil.drop
        // supplies the result and the lookup below is skipped. 379 is the id shared with canTrace.
        if (thunder != null && ThunderUtil.canDrop(arrayOf(equipType, scene), arrayOf(String::class.java, String::class.java), this, thunder, false, 379)) {
            return ThunderUtil.drop(arrayOf(equipType, scene), arrayOf<Class<*>>(String::class.java, String::class.java), this, thunder, false, 379) as JSONObject?
        } else {
            ThunderUtil.canTrace(379)
            // Keys are tried in the JSON object's iteration order, and the first key starting with
            // equipType whose scene entry has a positive scale wins; for example, equipType "12"
            // also matches the key "123".
            val jsonObject = equipImageSizeJson.getJsonObject()
            if (jsonObject != null) {
                val keyIterator = jsonObject.keys()

                while (keyIterator.hasNext()) {
                    val key = keyIterator.next()
                    if (key.startsWith(equipType)) {

                        // runCatching catches the NullPointerException raised when the key's value
                        // or its scene entry is not a JSON object, and the loop moves on to the
                        // next key. Because runCatching is inline, the return inside still exits
                        // findScaleConfig.
                        runCatching {
                            // optDouble yields NaN for a missing scale, and NaN > 0 is false, so
                            // such entries are skipped like zero or negative ones.
                            val scale = jsonObject.optJSONObject(key).optJSONObject(scene).optDouble("scale")
                            val translateX = jsonObject.optJSONObject(key).optJSONObject(scene).optInt("translatex")
                            val translateY = jsonObject.optJSONObject(key).optJSONObject(scene).optInt("translatey")
                            if (scale > 0) {
                                return jsonObject.optJSONObject(key).optJSONObject(scene)
                            }
                        }

                    }
                }
            }
            // Reached when the config is absent or no matching key has a scene entry with a usable
            // scale.
            return null
        }
    }

    companion object{

        @JvmField
        var thunder: Thunder? = null

        @JvmField
        var companionThunder: Thunder? = null

        /**
         * Looks up equip_type_labels under the actual equip type. Returns null when the type is
         * null or empty, the config is absent or the labels table is missing. A table that lacks
         * the key gives optString's empty string, not null.
         */
        fun getEquipTypeLabel(equipType: String?, productFactory: ProductContext) : String?{
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf(equipType, productFactory), arrayOf(String::class.java, ProductContext::class.java), this, companionThunder, false, 389)) {
                return ThunderUtil.drop(arrayOf(equipType, productFactory), arrayOf<Class<*>>(String::class.java, ProductContext::class.java), this, companionThunder, false, 389) as String?
            } else {
                ThunderUtil.canTrace(389)
                val productConfig = productFactory.getProductConfig()
                val relateConfigGroup = productConfig.equipTypeRelateConfig
                // The companion can read this private field of the product's group because it sits
                // inside the class.
                val customEquipTypeConfig = relateConfigGroup.customEquipTypeConfig
                val jsonObject = customEquipTypeConfig.getJsonObject()
                if(!equipType.isNullOrEmpty() && jsonObject != null){
                    val actualEquipType = productFactory.getGameInfoStore().getActualEquipType(equipType)
                    val jEquipTypeLabel = jsonObject.optJSONObject("equip_type_labels")
                    return jEquipTypeLabel?.optString(actualEquipType)
                }
                return null
            }
        }

        /**
         * The type's icon from equip_type_icons, keyed like the labels by the actual equip type;
         * null when the type, the config or the table is missing.
         */
        fun getTypeIconUrl(equipType: String?, productFactory: ProductContext): String? {
            val jsonObject = productFactory.getProductConfig().equipTypeRelateConfig.customEquipTypeConfig.getJsonObject()
            if (equipType.isNullOrEmpty() || jsonObject == null) {
                return null
            }
            val actualEquipType = productFactory.getGameInfoStore().getActualEquipType(equipType)
            // As with labels, a present table that lacks the key yields an empty string.
            return jsonObject.optJSONObject("equip_type_icons")?.optString(actualEquipType)
        }

        /**
         * Builds {"limit_count": n, "limit_tip": text} from ai_filter_min_count and
         * ai_filter_min_limit_tip, both keyed by the raw equipType. Returns null unless the count
         * is above zero and the tip is non-empty. For example, count 5 with a tip gives a result,
         * while a missing count, which optInt reads as 0, gives null.
         */
        fun buildAiFilterLimit(equipType: String?, productFactory: ProductContext) : JSONObject?{
            if (companionThunder != null && ThunderUtil.canDrop(arrayOf(equipType, productFactory), arrayOf(String::class.java, ProductContext::class.java), this, companionThunder, false, 390)) {
                return ThunderUtil.drop(arrayOf(equipType, productFactory), arrayOf<Class<*>>(String::class.java, ProductContext::class.java), this, companionThunder, false, 390) as JSONObject?
            } else {

                ThunderUtil.canTrace(390)

                val productConfig = productFactory.getProductConfig()
                val relateConfigGroup = productConfig.equipTypeRelateConfig
                val customEquipTypeConfig = relateConfigGroup.customEquipTypeConfig
                val jsonObject = customEquipTypeConfig.getJsonObject()

                if (!equipType.isNullOrEmpty() && jsonObject != null) {

                    val result = JSONObject()
                    var limitCount = 0
                    var limitTip = ""
                    val jLimitCnt = jsonObject.optJSONObject("ai_filter_min_count")
                    val jLimitTip = jsonObject.optJSONObject("ai_filter_min_limit_tip")
                    if (jLimitCnt != null) {
                        limitCount = jLimitCnt.optInt(equipType)
                    }
                    if (jLimitTip != null) {
                        limitTip = jLimitTip.optString(equipType)
                    }
                    if (limitCount > 0 && limitTip.isNotEmpty()) {
                        result.put("limit_count", limitCount)
                        result.put("limit_tip", limitTip)
                        return result
                    }
                }
                return null

            }
        }

    }

}
