package com.netease.cbg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import run.Login;

/** Signs in, and finds what the older screens show. */
final class Screens {
    private Screens() {
    }

    /** The first shown TextView under root whose text contains the given text, or null. */
    static TextView text(View root, String contains) {
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(contains)) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), contains);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** The child of the list container that shows the given text (the row its click listener is on). */
    static View row(ViewGroup container, String contains) {
        for (int i = 0; i < container.getChildCount(); i++) {
            if (text(container.getChildAt(i), contains) != null) return container.getChildAt(i);
        }
        return null;
    }

    /** Whether the latest dialog is showing with the given text (the server's error messages show so). */
    static boolean alert(String contains) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && text(d.getWindow().getDecorView(), contains) != null;
    }

    /** Signs the buyer of the server's seed data in (through the app's login) and forgets the pages the login opened. */
    static void loginBuyer() {
        login(Login.BUYER);
    }

    /** Signs the account in as the program does, with a game picked first (xyq, server 1: the seed's roles). */
    static void login(String account) {
        login(account, "xyq", 1);
    }

    /** Signs the account in to the product's server (the product becomes the current one, as picking its game does). */
    static void login(String account, String product, int serverid) {
        Login.as(account, product, serverid);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** The first view of the given class under root, or null. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Waits, as run.Await does, for the server's answers, and also lets the frames pass, so that
     * lists lay out the rows they were given (Robolectric runs a frame only when its clock moves).
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Picks the game as the game list does (after the splash's md5 set-up): its static data is
     * fetched from the server; then it is the current game, as its main page makes it.
     */
    static void pickGame(String product, String name) {
        com.netease.cbg.common.Md5FileManager.initMd5File();
        GameListActivity games = org.robolectric.Robolectric.buildActivity(GameListActivity.class).setup().get();
        android.widget.ListView list = null;
        for (androidx.fragment.app.Fragment f : games.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("index") == 0) list = f.getView().findViewById(R.id.listView_game);
        }
        View row = row(list, name);
        list.performItemClick(row, list.getPositionForView(row), 0);
        until(() -> shadowOf(games).peekNextStartedActivity() != null);
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        com.netease.cbg.common.SettingData.setCurrentIdentifier(product).save();
        com.netease.cbg.common.ProductSelector.getInstance().setCurrentIdentifier(product);
    }
}
