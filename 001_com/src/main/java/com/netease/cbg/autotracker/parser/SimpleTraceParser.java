/*
 * Gives every ITraceParser callback an empty body, so a parser such as DefaultTraceParser or
 * RepeatActionFilter overrides only the events it handles and can call super without effect. An
 * event a subclass does not override passes through that parser unchanged.
 */
package com.netease.cbg.autotracker.parser;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.netease.cbg.autotracker.entity.AutoTraceAction;

public class SimpleTraceParser implements ITraceParser {
    @Override
    public void onClickEvent(View view, AutoTraceAction action) {

    }

    @Override
    public void onItemClickEvent(View view, int position, Object object, AutoTraceAction action) {

    }

    @Override
    public void onPageEnter(Activity activity, boolean isNewInstance, AutoTraceAction action) {

    }

    @Override
    public void onPageSelected(Activity activity, int position, Object object, AutoTraceAction action) {

    }

    @Override
    public void onOptionsItemSelected(Activity activity, MenuItem item, AutoTraceAction action) {

    }

    @Override
    public void onPageStop(Activity activity, AutoTraceAction action) {

    }

    @Override
    public void onPageCreate(Activity activity, AutoTraceAction action) {

    }
}
