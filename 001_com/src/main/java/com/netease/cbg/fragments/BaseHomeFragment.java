/*
 * Base fragment that, for the lifetime of each created view, listens to static file provider
 * changes, user data updates and a config update event, and gives subclasses empty hooks to
 * override. onViewCreated registers everything and calls registerEvent; onDestroyView removes the
 * provider and the user data listener. The config event is turned into a call to
 * onProviderChanged, so subclasses handle both sources in one place.
 */
package com.netease.cbg.fragments;

import android.os.Bundle;
import android.view.View;

import com.netease.cbg.common.UserData;
import com.netease.cbg.fragment.BaseSwitchFragment;
import com.netease.cbg.helper.BikeHelper;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import app.staticfile.StaticFileManager;

public abstract class BaseHomeFragment extends BaseSwitchFragment implements StaticFileManager.ProviderListener {
    public static Thunder thunderPatch;

    /**
     * Kept in one final field so the same instance is passed to both add and remove. A new method
     * reference at each call would be a different object, and removal would not find it.
     */
    private final UserData.OnUserDataUpdateListener userDataListener = this::onUserDataUpdate;

    public void onAdvertiseUpdate() {
    }

    /**
     * Called on each change of the user data while the view exists.
     */
    public void onUserDataUpdate(UserData userData) {
    }

    /**
     * Subclasses observe their events here, once per created view.
     */
    protected void registerEvent() {
    }

    /**
     * Also reached from onConfigUpdated whenever the config event fires.
     */
    @Override
    public void onProviderChanged() {
    }

    public boolean interceptRunnable(Runnable runnable) {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{View.class, Bundle.class};
            if (ThunderUtil.canDrop(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14589)) {
                ThunderUtil.dropVoid(new Object[]{view, savedInstanceState}, argTypes, this, thunderPatch, false, 14589);
                return;
            }
        }

        ThunderUtil.canTrace(14589);
        super.onViewCreated(view, savedInstanceState);
        StaticFileManager.getInstance().addProvider(this);
        UserData.get().addUserDataUpdateListener(userDataListener);
        registerEvent();
        // The Boolean payload reaches onConfigUpdated but is not used there.
        BikeHelper.instance.observe("KEY_STATIC_AND_BACKSTAGE_CONFIG_UPDATE", this, (Boolean it) -> {
            this.onConfigUpdated(it);
        });
    }

    private void onConfigUpdated(Boolean it) {
        if (thunderPatch != null) {
            Class[] argTypes = new Class[]{Boolean.class};
            if (ThunderUtil.canDrop(new Object[]{it}, argTypes, this, thunderPatch, false, 14591)) {

                ThunderUtil.dropVoid(new Object[]{it}, argTypes, this, thunderPatch, false, 14591);
                return;
            }
        }

        ThunderUtil.canTrace(14591);
        this.onProviderChanged();
    }

    @Override
    public void onDestroyView() {
        if (thunderPatch != null) {
            if (ThunderUtil.canDrop(new Object[0], null, this, thunderPatch, false, 14590)) {
                ThunderUtil.dropVoid(new Object[0], null, this, thunderPatch, false, 14590);
                return;
            }
        }

        ThunderUtil.canTrace(14590);
        super.onDestroyView();
        // Undoes the two registrations from onViewCreated, so a recreated view registers them
        // again instead of adding a second copy.
        StaticFileManager.getInstance().removeProvider(this);
        UserData.get().removeUserDataUpdateListener(userDataListener);
    }
}
