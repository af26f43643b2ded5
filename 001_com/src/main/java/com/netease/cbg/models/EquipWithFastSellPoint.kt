package com.netease.cbg.models

/**
 * An equip of the user's own for sale, as the publish guide lists it, with how much more it
 * would be seen (max_relatively_impression, in percent) at a better price.
 */
class EquipWithFastSellPoint : Equip() {
    @JvmField
    var max_relatively_impression: Int = 0
}
