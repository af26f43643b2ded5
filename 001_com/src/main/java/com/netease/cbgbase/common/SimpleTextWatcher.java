/*
 * Gives all three TextWatcher callbacks empty bodies, so an editor listener overrides only the
 * ones it uses.
 */
package com.netease.cbgbase.common;

import android.text.Editable;
import android.text.TextWatcher;

/** A text watcher whose callbacks do nothing unless overridden. */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
