package com.netease.epay.sdk.universalpay.pay;

/** An entry of the pay list that the user may choose. */
public interface Selectable {
    boolean selectable();

    boolean isSelected();

    void setSelect(boolean select);
}
