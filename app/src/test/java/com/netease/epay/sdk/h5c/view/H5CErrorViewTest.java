/*
 * Checks the web error view. With no config its diagnose button is hidden. With a common config
 * marked gray "1" and a diagnostic URL, a newly built view shows the button and returns that URL,
 * and its retry button runs the listener the caller set.
 */
package com.netease.epay.sdk.h5c.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.netease.epay.sdk.base.core.BaseData;
import com.netease.epay.sdk.base.model.DemoteCfgData;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class H5CErrorViewTest {

    @Test
    public void theDiagnoseEntryShowsOnlyForTheGrayAppsAndRetryRunsTheCallersListener() {
        assertEquals(View.GONE, new H5CErrorView(RuntimeEnvironment.getApplication(), null).getDiagnoseButton().getVisibility());

        // The config is static and is set before the second view is built; the first view above
        // saw none.
        BaseData.sCfgData = new DemoteCfgData();
        BaseData.sCfgData.commonConfig = new DemoteCfgData.CommonConfig();
        BaseData.sCfgData.commonConfig.gray = "1";
        BaseData.sCfgData.commonConfig.networkDiagnosticUrl = "https://diagnose.example/";
        H5CErrorView view = new H5CErrorView(RuntimeEnvironment.getApplication(), null);
        AtomicBoolean retried = new AtomicBoolean();
        view.setOnRetryBtnClickListener(v -> retried.set(true));
        // The click must reach the caller's listener, which the assertion on retried checks.
        view.findViewById(com.netease.epay.sdk.h5c.R.id.base_btn_retry).performClick();

        assertEquals(View.VISIBLE, view.getDiagnoseButton().getVisibility());
        assertEquals("https://diagnose.example/", view.getNetworkDiagnosticUrl());
        assertTrue(retried.get());
    }
}
