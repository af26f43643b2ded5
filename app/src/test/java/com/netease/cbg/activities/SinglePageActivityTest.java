/*
 * Checks two web-hook paths with xyq entered. EquipDescWebHook gets a show_single_page prompt
 * naming a file, a JSON param and a title; the started intent builds SinglePageActivity, whose
 * WebView must load a URL containing the file, whose setup script must wrap the param, and whose
 * title must match. MultiWebDialogWebHook gets show_dialog with an empty url and height 300, and
 * the MultiWebDialog found by its tag must be showing with its page view 300 dp tall.
 */
package com.netease.cbg.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.netease.cbg.R;
import com.netease.cbg.dialog.MultiWebDialog;
import com.netease.cbg.web.EquipDescWebHook;
import com.netease.cbg.web.MultiWebDialogWebHook;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.Games;
import run.TestApp;
import run.Views;

/** A description page's show_single_page: the game's www page loads under its title, set up with the page's param. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class SinglePageActivityTest {
    @Test
    public void loadsTheGamesPageWithItsSetup() {
        Games.enter("xyq");
        Activity desc = Robolectric.buildActivity(Activity.class).setup().get();
        // The param is itself a JSON string escaped inside the message, which is why it comes out
        // as {"skill": 301} in the setup script.
        new EquipDescWebHook(desc, "xyq").onJsPrompt("", "show_single_page",
                "{\"file\": \"pet_skill.html\", \"param\": \"{\\\"skill\\\": 301}\", \"title\": \"技能说明\"}");
        SinglePageActivity page = Robolectric.buildActivity(SinglePageActivity.class,
                shadowOf(desc).getNextStartedActivity()).setup().get();
        WebView web = Views.find(page.findViewById(R.id.layout_con), WebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("pet_skill.html"));
        // The param text is placed inside javascript:setup(...) unchanged: {"skill": 301} gives
        // javascript:setup({"skill": 301});.
        assertEquals("javascript:setup({\"skill\": 301});", page.buildSetupScript());
        assertEquals("技能说明", page.getTitle().toString());
    }

    @Test
    public void showDialogWithNoUrlOpensItAtTheAskedHeight() {
        Games.enter("xyq");
        FragmentActivity desc = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        new MultiWebDialogWebHook(desc).onJsPrompt("", "show_dialog", "{\"url\": \"\", \"height\": \"300\"}");
        // The dialog arrives as a fragment transaction, which commits on the main looper, so
        // idling runs that commit before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        MultiWebDialog dialog = (MultiWebDialog) desc.getSupportFragmentManager().findFragmentByTag("multi_web");
        assertTrue(dialog.getDialog().isShowing());
        float density = desc.getResources().getDisplayMetrics().density;
        // The height is given in dp: at density 2.0, 300 becomes Math.round(600.0) = 600 pixels,
        // which the layout height must equal.
        assertEquals(Math.round(300 * density), dialog.getView().findViewById(R.id.view_page).getLayoutParams().height);
    }
}
