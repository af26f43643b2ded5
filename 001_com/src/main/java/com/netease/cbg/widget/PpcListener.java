package com.netease.cbg.widget;

/** What a page does with the card code typed into a PpcDialog. */
public interface PpcListener {
    void onPpcSubmit(String code);

    void onPpcCancel();
}
