package com.netease.cbg.widget;

/** What a page does with the card code typed into a PpcDialog. */
public interface PpcListener {
    default void onPpcSubmit(String code) {
        onSubmit(code);
    }

    default void onPpcCancel() {
        onCancel();
    }

    /** The same answers under the item page's names. */
    default void onSubmit(String code) {
    }

    default void onCancel() {
    }
}
