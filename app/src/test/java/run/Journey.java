package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cbg.R;

import com.netease.cbg.common.ProductSelector;
import com.netease.xyqcbg.activities.HomeActivity;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.server.Server;

/**
 * A user's way through the program, for the journey tests: the start from the launcher as a
 * returning user (the game chosen on an earlier start is all the device keeps), the pages that
 * each tap starts, and the waits for the server stand-in's answers.
 */
public final class Journey {
    /** The pages built here, to pause and resume them as a device does when a page opens over them and closes. */
    private static final Map<Activity, ActivityController<? extends Activity>> PAGES = new HashMap<>();

    private Journey() {
    }

    /** A returning xyq user starts the program from the launcher; returns the home screen. */
    public static HomeActivity start() {
        return start("xyq");
    }

    /** A returning user of the product starts the program: splash, game selector, home screen. */
    public static HomeActivity start(String product) {
        ProductSelector.getInstance().setCurrentIdentifier(product);
        Application app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** A link of the app's own scheme (in a message, a web page) opens the program: splash, game selector, home screen. */
    public static HomeActivity link(String url) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
        ActivityInfo page = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        return open(view.setClassName(page.packageName, page.name));
    }

    private static HomeActivity open(Intent launch) {
        Activity splash = Robolectric.buildActivity(launchClass(launch), launch).setup().get();
        settle(Duration.ofSeconds(3)); // the splash waits 2 s
        Activity selector = next(splash);
        return (HomeActivity) next(selector);
    }

    /** Taps the home bar's tab that shows the title (首页, 分类, 订单, 我, ...). */
    public static void tab(HomeActivity home, String title) {
        ViewGroup tabs = home.findViewById(R.id.layout_home_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView text = tabs.getChildAt(i).findViewById(R.id.tv_tab_text);
            if (tabs.getChildAt(i).isShown() && title.contentEquals(text.getText())) {
                Tap.view(tabs.getChildAt(i), title);
                settle(Duration.ofMillis(200));
                return;
            }
        }
        throw new AssertionError("no tab " + title);
    }

    /**
     * Signs the account in from the 我 tab: its login button, the URS pages ({@link Login#signIn}),
     * the role choice (the first row is tapped); returns once 我 shows the user.
     */
    public static void signInFromMe(HomeActivity home, String account) {
        tab(home, "我");
        Tap.id(home, R.id.login_btn);
        Login.signIn(nextIntent(home), account);
        chooseRole(home);
    }

    /**
     * After the URS pages: the role choice opens (for the home's result), its first row is tapped,
     * its result goes back to the home; waits until 我 shows the signed-in user.
     */
    public static void chooseRole(HomeActivity home) {
        Intent choice = nextIntent(home);
        Activity pick = Robolectric.buildActivity(launchClass(choice), choice).setup().get();
        PAGES.get(home).pause();
        ViewGroup roles = pick.findViewById(R.id.layout_role_list);
        until(() -> roles.getChildCount() > 0);
        // the role's answer asks the phone's bind status, whose answer shows its offer over the page
        // in front: over a device's network it comes after the home is back, the stand-in's at once
        Runnable bindStatus = Server.hold("bind_phone.py?show_bind_first_page");
        Tap.drawn(roles.getChildAt(0), "the first role").performClick();
        // task by task, so that the home resumes before the next task runs, as on a device (the
        // sign-in's later answers show their dialogs over the home)
        long end = System.currentTimeMillis() + 30000;
        while (!pick.isFinishing()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app");
            if (shadowOf(Looper.getMainLooper()).isIdle()) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        shadowOf(home).receiveResult(choice, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        PAGES.get(home).resume();
        bindStatus.run();
        View user = home.findViewById(R.id.login_user_info_layout);
        until(user::isShown);
    }

    /**
     * The page that {@code from} opened for its result (a server or role choice): waits for the
     * word there, taps it, and hands the page's result back to {@code from}.
     */
    public static void pick(Activity from, String word) {
        Intent choice = nextIntent(from);
        Activity page = Robolectric.buildActivity(launchClass(choice), choice).setup().get();
        until(() -> Tap.find(page.getWindow().getDecorView(), word) != null);
        Tap.text(page.getWindow().getDecorView(), word);
        until(page::isFinishing);
        shadowOf(from).receiveResult(choice, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
    }

    /** Waits for the next activity that {@code from} (or the application) starts; returns its intent. */
    public static Intent nextIntent(Activity from) {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null
                || (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> launchClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits (30 s at most) for the next activity that {@code from} (or else the application)
     * starts, builds and sets it up, and returns it.
     */
    public static Activity next(Activity from) {
        Intent next = nextIntent(from);
        ActivityController<? extends Activity> page = Robolectric.buildActivity(launchClass(next), next).setup();
        PAGES.put(page.get(), page);
        return page.get();
    }

    /** The back key on a page built here: it closes, and the page under it shows again. */
    public static void back(Activity page) {
        page.onBackPressed();
        until(page::isFinishing);
        PAGES.remove(page).pause().stop().destroy();
        settle(Duration.ofMillis(500));
    }

    /** Runs the main looper (with layout passes) for the given time, in 100 ms steps. */
    public static void settle(Duration time) {
        for (long ms = 0; ms < time.toMillis(); ms += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * As {@link #until}, drawing the page at each step as a device draws its frames: Robolectric draws nothing
     * itself, and a view that slides by a scroller (a drawer opening) moves only while it is drawn.
     */
    public static void drawnUntil(Activity page, BooleanSupplier done) {
        View decor = page.getWindow().getDecorView();
        android.graphics.Canvas frame = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        until(() -> {
            decor.draw(frame);
            return done.getAsBoolean();
        });
    }

    /**
     * Idles the main looper in 100 ms steps (and lets the stand-in's threads run) until the condition holds; fails after 30 s.
     * A reading that fails while the page changes (a list that reloads between counting and reading its rows) counts as not yet.
     */
    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        AssertionError last = null;
        while (true) {
            try {
                if (done.getAsBoolean()) return;
            } catch (AssertionError e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the app", last);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
