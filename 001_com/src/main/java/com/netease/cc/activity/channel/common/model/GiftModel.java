package com.netease.cc.activity.channel.common.model;

import com.netease.cc.utils.JsonModel;

/** A gift of the live room: its sale id and picture; a DIY gift is drawn round with a border. */
public class GiftModel extends JsonModel {
    public int SALE_ID;
    public String NAME;
    public String PIC_URL;
    /** 1 for a gift the user designed. */
    public int diy;
    /** 1 for a gift only a noble may give. */
    public int noble;

    public boolean isNobleGift() {
        return noble == 1;
    }
    public int PRICE;
    /** The owned count of a package gift (-1: a gift bought with money). */
    public int cn;
    /** The most that go at once; 1 in onlyone: one at a time. */
    public int max;
    public int onlyone;
    public int tag;
    /** The numbers offered for sending, with their descriptions. */
    public int[] options;
    public String[] optionsDesc;

    public boolean isDIYGift() {
        return diy == 1;
    }

    public int[] getOptions() {
        return options;
    }

    public String[] getOptionsDesc() {
        return optionsDesc;
    }

    /** The description of an offered number (null for a number not offered, or one without). */
    public String getOptionDesc(int num) {
        for (int i = 0; options != null && i < options.length; i++) {
            if (options[i] == num) {
                return optionsDesc != null && i < optionsDesc.length ? optionsDesc[i] : null;
            }
        }
        return null;
    }
}
