package com.netease.cbg.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.cbg.R;
import com.netease.cbg.models.Equip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;

/**
 * The pages' base hides the keyboard when a tap lands outside the focused edit box (here the bargain page's price box).
 * Job of {@link CbgBaseActivity0}.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CbgBaseActivity0Test {
    @Test
    public void aTapOutsideTheEditBoxHidesTheKeyboard() {
        Games.enter("yys");
        Equip e = new Equip();
        e.product = "yys";
        e.serverid = 11;
        e.game_ordersn = "311-11-CCCC01";
        e.price = 266600;
        BargainActivity page = Robolectric.buildActivity(BargainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BargainActivity.class).putExtra("key_equip", (Parcelable) e)).setup().get();
        EditText price = page.findViewById(R.id.edit_txt_bargain);
        InputMethodManager imm = (InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE);
        price.requestFocus();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        imm.showSoftInput(price, 0);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Robolectric's activity reports the focused view only as told (a device asks its window)
        shadowOf(page).setCurrentFocus(price);

        // a tap on the toolbar
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(price.hasFocus());
    }
}
