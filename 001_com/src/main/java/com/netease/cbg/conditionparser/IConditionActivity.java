package com.netease.cbg.conditionparser;

import android.app.Activity;

/** A page that shows search conditions: a condition's picker opens over it and asks it to redraw. */
public interface IConditionActivity {
    Activity getActivity();

    void refresh();
}
