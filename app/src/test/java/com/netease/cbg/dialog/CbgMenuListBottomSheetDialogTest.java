package com.netease.cbg.dialog;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import run.Views;

/**
 * The menu sheet (nothing in the program opens it yet: a plain page shows it with its menu): the
 * page turns with the device while the sheet shows, and the sheet, re-created without its menu,
 * closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgMenuListBottomSheetDialogTest {
    @Test
    public void aSheetReCreatedByATurnCloses() {
        ActivityController<FragmentActivity> page = Robolectric.buildActivity(FragmentActivity.class).setup();
        new CbgMenuListBottomSheetDialog(Arrays.asList("按价格", "按时间"), 0, (index, label) -> kotlin.Unit.INSTANCE)
                .show(page.get().getSupportFragmentManager(), "menu");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(Views.texts(shown.getWindow().getDecorView()).contains("按时间"));

        page.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
