package app.callback

/** Told which coupon was picked from a list: null with position -1 when none is. */
fun interface CouponSelectCallback<T> {
    fun onCouponSelected(item: T?, position: Int, selected: Boolean)
}
