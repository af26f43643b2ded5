/*
 * Open item binder for nullable Equip values that carries a ScanAction, which stays null until a
 * caller assigns one.
 */
package equip.scan

import com.netease.cbg.models.Equip
import com.netease.cbg.viewholder.viewbinder.BaseItemViewBinder
import com.netease.xyqcbg.statis.action.ScanAction

open class EquipScanBinder : BaseItemViewBinder<Equip?>() {
    var scanAction: ScanAction? = null
}
