/*
 * Opens the bank card scan page for a named user under Robolectric, where no camera is available,
 * and checks its layout and two buttons. The scan overlay must be the first child of the first
 * view inside the content frame. Tapping the flashlight leaves the off icon in place, and the back
 * button finishes the page.
 */
package com.netease.epay.sdk.face.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.netease.epay.sdk.face.R;
import com.netease.epay.sdk.face.view.ScanOverlayView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class BankCardScanActivityTest {

    @Test
    public void theScanShowsTheGuideAndWithoutACameraTheFlashlightStaysOffAndBackCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BankCardScanActivity.class)
                .putExtra("username", "张三");
        BankCardScanActivity page = Robolectric.buildActivity(BankCardScanActivity.class, intent).setup().get();
        // Goes from the content frame to its first child, the layout root, whose own first child
        // is then checked.
        ViewGroup overlay = (ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(overlay.getChildAt(0) instanceof ScanOverlayView);

        ImageView light = page.findViewById(R.id.ivLight);
        light.performClick();
        // getCreatedFromResId gives the drawable resource the image was made from, so the off icon
        // still showing after the click means the light did not come on.
        assertEquals(R.drawable.epaysdk_ic_fc_light_off, shadowOf(light.getDrawable()).getCreatedFromResId());

        page.findViewById(R.id.ivBack).performClick();
        assertTrue(page.isFinishing());
    }
}
