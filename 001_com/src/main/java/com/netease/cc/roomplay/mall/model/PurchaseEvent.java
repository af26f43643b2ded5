package com.netease.cc.roomplay.mall.model;

/** A bag was bought: its id and the count the server now holds for it. */
public class PurchaseEvent {
    public final int bagId;
    public final int num;

    public PurchaseEvent(int bagId, int num) {
        this.bagId = bagId;
        this.num = num;
    }
}
