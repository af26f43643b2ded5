package com.netease.cc.roomplay.mall;

import com.netease.loginapi.RxTask;

/** The balance of the bag's own currency (consume sale) arrives: it is shown. */
class PurchaseResultObserver implements RxTask.Observer<Long> {
    private final MallPurchaseDialogFragment fragment;

    PurchaseResultObserver(MallPurchaseDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(Long money) {
        fragment.cachedMoney = money;
        fragment.updateMoneyDisplay(0);
    }

    @Override
    public void onError(Throwable error) {
    }

    @Override
    public void onComplete() {
    }
}
