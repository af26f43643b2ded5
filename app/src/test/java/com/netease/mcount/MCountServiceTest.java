/*
 * Calls the counting service's intent handler directly and reads the "flag" value stored in the
 * "mcount_stub" preferences. Extra "0" set to true stores true, and a null intent stores false.
 */
package com.netease.mcount;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCountServiceTest {
    @Test
    public void startHandsItsFlagToTheSdkAndANullIntentTheDefault() {
        MCountService service = Robolectric.buildService(MCountService.class).create().get();
        SharedPreferences prefs = service.getSharedPreferences("mcount_stub", Context.MODE_PRIVATE);

        service.onHandleIntent(new Intent(MCountService.ACTION).putExtra("0", true));
        assertTrue(prefs.getBoolean("flag", false));

        service.onHandleIntent(null);
        // Reading with a default of true shows that false was actually written, not merely absent.
        assertFalse(prefs.getBoolean("flag", true));
    }
}
