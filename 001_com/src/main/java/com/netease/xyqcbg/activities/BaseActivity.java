package com.netease.xyqcbg.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.netease.cbg.activities.CbgBaseActivity;
import com.netease.cbg.common.BaseUserData;
import com.netease.xyqcbg.model.UserData;
import com.netease.xyqcbg.notification.AppNotificationViewHelper;

import login.LoginCallback;

/**
 * Base of the xyq screens that follow the user data. Once the page is built it loads its data
 * (loadData); each local event it observes (getObservedEvents, getActionNames) loads the data
 * again and refreshes the user data; every reload of UserData reaches onUserDataUpdate while the
 * page lives; on each resume refreshIfNeeded runs.
 */
public class BaseActivity extends CbgBaseActivity implements UserData.OnUserDataUpdateListener {
    protected boolean dataLoaded;
    protected boolean userDataLoaded;
    protected AppNotificationViewHelper mAppNotificationViewHelper;

    private final BroadcastReceiver eventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadData();
            refreshUserData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserData.get().addUserDataUpdateListener(this);
        IntentFilter filter = new IntentFilter();
        for (String[] names : new String[][]{getObservedEvents(), getActionNames()}) {
            for (String name : names) {
                filter.addAction(name);
            }
        }
        if (filter.countActions() > 0) {
            LocalBroadcastManager.getInstance(this).registerReceiver(eventReceiver, filter);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshIfNeeded();
    }

    @Override
    protected void onDestroy() {
        UserData.get().removeUserDataUpdateListener(this);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(eventReceiver);
        if (mAppNotificationViewHelper != null) {
            mAppNotificationViewHelper.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void initMessageHelper() {
        initAppNotification();
        if (mAppNotificationViewHelper != null) {
            messageHelper = mAppNotificationViewHelper;
        } else {
            super.initMessageHelper();
        }
    }

    /** The local events that reload this page. */
    protected String[] getObservedEvents() {
        return new String[0];
    }

    /** More local broadcast actions that reload this page. */
    protected String[] getActionNames() {
        return new String[0];
    }

    protected void loadData() {
    }

    protected void refreshUserData() {
    }

    protected void refreshIfNeeded() {
    }

    protected void loadUserData() {
        UserData.get().requestUpdate(this);
    }

    protected void initAppNotification() {
    }

    /** Asks for a login through the default flow; the callback hears how it ended. */
    public void login(LoginCallback callback) {
        loginWithDefaultFlow(callback);
    }

    protected boolean isXyq() {
        return true;
    }

    @Override
    public void onUserDataUpdate(BaseUserData userData) {
        userDataLoaded = true;
    }
}
