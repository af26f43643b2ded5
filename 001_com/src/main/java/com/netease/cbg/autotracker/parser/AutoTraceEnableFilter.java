package com.netease.cbg.autotracker.parser;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;

import com.netease.cbg.autotracker.entity.AutoTraceAction;

/**
 * First parser of the chain: cancels every automatic event while auto tracing is off, or while
 * the sample rate is below this device's local sample rate (the same rule as Tracker's).
 */
public class AutoTraceEnableFilter extends SimpleTraceParser {
    private boolean enable;
    private float sampleRate;
    private float localSampleRate;

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setSampleRate(float sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setLocalSampleRate(float localSampleRate) {
        this.localSampleRate = localSampleRate;
    }

    public boolean isSampling() {
        return enable && sampleRate >= localSampleRate;
    }

    private void check(AutoTraceAction action) {
        if (!isSampling()) {
            action.setCancel(true);
        }
    }

    @Override
    public void onClickEvent(View view, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onItemClickEvent(View view, int position, Object object, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onPageEnter(Activity activity, boolean isNewInstance, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onPageSelected(Activity activity, int position, Object object, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onOptionsItemSelected(Activity activity, MenuItem item, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onPageStop(Activity activity, AutoTraceAction action) {
        check(action);
    }

    @Override
    public void onPageCreate(Activity activity, AutoTraceAction action) {
        check(action);
    }
}
