package com.netease.cbg.autotracker.parser;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.netease.cbg.autotracker.entity.AutoTraceAction;

/**
 * One step of AutoTracker's chain: each event goes through the parsers in order, and any of them
 * may fill the action or cancel it.
 */
public interface ITraceParser {
    void onClickEvent(View view, AutoTraceAction action);

    void onItemClickEvent(View view, int position, Object object, AutoTraceAction action);

    void onPageEnter(Activity activity, boolean isNewInstance, AutoTraceAction action);

    void onPageSelected(Activity activity, int position, Object object, AutoTraceAction action);

    void onOptionsItemSelected(Activity activity, MenuItem item, AutoTraceAction action);

    void onPageStop(Activity activity, AutoTraceAction action);

    void onPageCreate(Activity activity, AutoTraceAction action);
}
