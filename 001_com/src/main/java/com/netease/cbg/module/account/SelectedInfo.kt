package com.netease.cbg.module.account

import android.os.Parcelable

/**
 * The receiver picked for a gift or a purchase: a role, an account (urs) or a game's own role. An
 * order carries the receiver's params only when it is not the buyer's own.
 */
abstract class SelectedInfo : Parcelable {
    abstract fun isAppendParams(): Boolean

    abstract fun isOwn(): Boolean
}
