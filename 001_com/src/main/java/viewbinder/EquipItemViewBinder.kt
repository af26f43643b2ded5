package viewbinder

import equip.scan.EquipScanBinder

/**
 * The equip cards of an equip list's two-column grid: the view factory's home equip card
 * ("home_equip"). EquipCbgMultiTypeAdapter hands it the page's scan action before each bind.
 */
class EquipItemViewBinder : EquipScanBinder() {
    override val viewType: String
        get() = "home_equip"
}
