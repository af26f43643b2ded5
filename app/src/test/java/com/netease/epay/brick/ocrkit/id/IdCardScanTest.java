/*
 * Checks how an ID card scan ends at the host, through the static OcrKitHost callback whose
 * onResult calls are recorded in two parallel lists. A scan activity that cannot run its engine
 * here finishes with exactly one result, code 3001 and a null card. On the result page, a
 * confirmed and edited front starts the scan of side 2, and the back page, delivered to the same
 * activity through newIntent, finishes with code -1 and the edited name. With the double-page
 * extra false, confirming the front ends the flow at once and starts no scan.
 */
package com.netease.epay.brick.ocrkit.id;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;


import com.netease.epay.brick.ocrkit.R;
import com.netease.epay.brick.ocrkit.model.IdCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import callback.OcrCallback;
import support.OcrKitHost;

@RunWith(RobolectricTestRunner.class)
public class IdCardScanTest {
    /**
     * codes and cards are appended together in onResult, so index i of each list belongs to the
     * same call.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<IdCard> cards = new ArrayList<>();

    @Before
    public void setUp() {
        OcrKitHost.setCallback(new OcrCallback() {
            @Override
            public void call(Context context, String url, Map params) {
            }

            @Override
            public void dataCollect(String key, String subKey, String result, Map data) {
            }

            @Override
            public void onResult(int code, IdCard idCard) {
                codes.add(code);
                cards.add(idCard);
            }
        });
    }

    @After
    public void tearDown() {
        // Clears the static callback so a later test cannot reach this instance's lists.
        OcrKitHost.setCallback(null);
    }

    @Test
    public void aScanEndsWithTheEnginesErrorWhenItCannotRun() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdCardActivity.class)
                .putExtra("extra_scan_side", 1);
        IdCardActivity activity = Robolectric.buildActivity(IdCardActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        // Exactly one result: the failure reaches the host once.
        assertEquals(1, codes.size());
        assertEquals(3001, (int) codes.get(0));
        assertNull(cards.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bothSidesConfirmedHandTheEditedCardToTheHost() {
        Intent front = new Intent(RuntimeEnvironment.getApplication(), IdCardResultActivity.class)
                .putExtra("extra_ocr_scan_page", 1).putExtra("extra_name", "Li Lei").putExtra("extra_number", "110101");
        // The controller is kept so that the back side can later be delivered to this same
        // activity through newIntent.
        ActivityController<IdCardResultActivity> controller = Robolectric.buildActivity(IdCardResultActivity.class, front).setup();
        IdCardResultActivity activity = controller.get();
        ShadowLooper.idleMainLooper();

        EditText name = activity.findViewById(R.id.tvName);
        assertEquals("Li Lei", name.getText().toString());
        // Edited before Next, so the card handed over must take the field's text and not the
        // "extra_name" extra.
        name.setText("Han Meimei");
        activity.findViewById(R.id.btnNext).performClick();
        Intent scanBack = shadowOf(activity).getNextStartedActivity();
        assertEquals(IdCardActivity.class.getName(), scanBack.getComponent().getClassName());
        // The front page asks for the back by starting the scan with side 2; the default 0 here
        // would mean the extra was missing.
        assertEquals(2, scanBack.getIntExtra("extra_scan_side", 0));

        // newIntent hands page 2 to the running activity; draining the looper afterwards lets the
        // back fragment be committed before it is looked up by its tag.
        controller.newIntent(new Intent().putExtra("extra_ocr_scan_page", 2).putExtra("extra_authority", "Beijing"));
        ShadowLooper.idleMainLooper();
        activity.getSupportFragmentManager().findFragmentByTag("IdResultBackFragment").getView()
                .findViewById(R.id.btnNext).performClick();

        assertEquals(-1, (int) codes.get(0));
        // The name edited on the front page survives the back-side step.
        assertEquals("Han Meimei", cards.get(0).getName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheDoublePageTheConfirmedFrontIsHandedToTheHost() {
        Intent front = new Intent(RuntimeEnvironment.getApplication(), IdCardResultActivity.class)
                .putExtra("extra_ocr_scan_page", 1).putExtra("extra_name", "Li Lei")
                .putExtra("extra_ocr_scan_double_page_result", false);
        IdCardResultActivity activity = Robolectric.buildActivity(IdCardResultActivity.class, front).setup().get();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.btnNext).performClick();

        // Null means no back-side scan was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, (int) codes.get(0));
        assertEquals("Li Lei", cards.get(0).getName());
        assertTrue(activity.isFinishing());
    }
}
