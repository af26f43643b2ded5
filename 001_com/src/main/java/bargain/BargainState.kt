package bargain

import androidx.annotation.Keep
import com.netease.cbg.kylin.model.Thunder
import com.netease.cbg.mvi.ViewState

/**
 * Every field defaults to null; bargainId, and title, which is the ViewState title, are vars, so
 * changing them alters equals and hashCode.
 */
data class BargainState(
    override var title : String? = null,
    val equipName : String? = null,
    val priceFen : Long? = null,
    val price : String? = null,
    val bargainOdds : CharSequence? = null,
    val bargainOddsColor : Int? = null,
    val subTitle : String? = null,
    val priceHint : String? = null,
    val bargainPriceTips : String? = null,
    val bargainNum : CharSequence? = null,
    val icon : String? = null,
    val remainCount : CharSequence? = null,
    val discount : ArrayList<Double>? = null,
    val error : Throwable? = null,
    var bargainId : Int? = null,
    val ivClearVisibility : Int? = null,
    val setSelectQuickBtnIndex : Int? = null,
    val mBargainMsg: CharSequence? = null,
    val mBargainSubMsg: CharSequence? = null,
) : ViewState(){
    companion object {
        /**
         * One static field shared by all states, excluded from equals and copy; kept unrenamed by
         * shrinkers.
         */
        @Keep
        @JvmField
        var thunder: Thunder? = null
    }
}
