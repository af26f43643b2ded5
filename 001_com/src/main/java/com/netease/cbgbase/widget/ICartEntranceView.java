package com.netease.cbgbase.widget;

/** A view that shows the cart's unpaid order count and countdown, fed by {@link com.netease.cbgbase.common.CartManager}. */
public interface ICartEntranceView {

    /** Remaining milliseconds of the oldest unpaid order; -1 hides the countdown. */
    void showTimeCount(long remainingTime);

    void showUnPaidNum(int unpaidNum);

    void onAttach();

    void onDetach();
}
