package com.netease.cbg.models;

/**
 * One payment of an order paid in instalments, as the server lists it: its title (or whether it
 * is the deposit or the balance), what paid it (coupon, wallet), the amount in fen, the status
 * (0 failed, 1 and 4 paid, 2 and 3 refunded, else waiting) and when it was paid.
 */
public class InstalmentItem {
    public String sub_title;
    public boolean is_first_pay;
    public boolean is_coupon_pay_item;
    public boolean is_wallet_pay_item;
    public long amount_fen;
    public int status;
    public String pay_time_desc;
}
