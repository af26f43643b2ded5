/*
 * Names user operations on goods, carts, orders and messages; each constant carries a tip text in
 * Chinese, which its constructor stores in the public tip field.
 */
package com.netease.cbg.enums;

import com.netease.cbg.kylin.model.Thunder;

public enum OPERATION {
    ADD_CART("加入购物车"),
    SHOW_CART("查看购物车"),
    ADD_ORDER("购买"),
    DRAW("抽签"),
    ADD_COLLECT("收藏"),
    CANCEL_COLLECT("取消收藏"),
    BARGAIN("还价"),
    CONTACT_CUSTOME_SERVICE("联系客服"),
    SHARE_TO_FRIEND("分享给游戏好友"),

    ON_SALE("上架"),
    TAKE_BACK("取回"),
    MODIFY_PRICE("改价"),
    OFF_SALE("下架"),
    DUE_OFF_SALE("预约下架"),
    CHECK_BARGAIN_MSG("查看还价信息"),
    PAY("支付"),
    SEARCH("搜索商品"),
    SHOW_MESSAGE("查看站内信"),
    OPEN_BARGAIN("开启还价"),
    ;
    /**
     * This field is not final, so it can be reassigned after construction.
     */
    public String tip;

    OPERATION(String tip) {
        this.tip = tip;
    }

    public static Thunder thunder;
}
