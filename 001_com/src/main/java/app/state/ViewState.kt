/*
 * Singleton view states sent as actions; because the fields live on the sealed base, each object
 * keeps one mutable set of them shared by every user, and values stay until overwritten.
 */
package app.state

import android.content.Intent
import android.text.Editable
import com.netease.cbg.common.ProductContext
import com.netease.cbg.mvi.Action

sealed class ViewState : Action() {
    object LoadingState : ViewState()
    object ErrorState : ViewState()
    object EmptyState : ViewState()
    object SuccessState : ViewState()
    object RetryState : ViewState()
    object CancelState : ViewState()

    var code: Int? = null

    var intent: Intent? = null

    var editable: Editable? = null

    var holder: ProductContext? = null

    var count: Int = 0

    var flag: Boolean = false

    object ClickState : ViewState()

    object RefreshState : ViewState()

    var isAdd: Boolean = false
}
