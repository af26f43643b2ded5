package com.netease.cbg.models;

/**
 * One button of the coin amount grid: the amount (in units of ten thousand), the image that shows
 * it and an optional name. An amount of 0 stands for the custom amount button.
 */
public class CoinOption {
    public int num;
    public int resId;
    public String name;

    public CoinOption(long num, int resId) {
        this(num, resId, null);
    }

    public CoinOption(long num, int resId, String name) {
        this.num = (int) num;
        this.resId = resId;
        this.name = name;
    }
}
