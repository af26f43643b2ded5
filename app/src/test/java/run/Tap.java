package run;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Taps as a user does: the shown view that shows a word (or the row, button or clickable view
 * around it that takes the tap: a tab, a list or grid entry), on a page or in a popup it shows;
 * a button of the dialog on screen; a list is scrolled to the row that shows a text. A view is
 * tapped only when it is drawn: brought into view as a user scrolls to it, it has an area inside
 * its window.
 */
public final class Tap {
    private Tap() {
    }

    /**
     * Taps the word on the page or in a popup or dialog it shows (a window on the page's token:
     * another page's leftover window, still up here, is not looked in).
     */
    public static void text(Activity page, String word) {
        shows(() -> window(page, word) != null, word);
        text(window(page, word), word);
    }

    private static View window(Activity page, String word) {
        IBinder app = page.getWindow().getAttributes().token, own = page.getWindow().getDecorView().getWindowToken();
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews()) {
            IBinder token = ((WindowManager.LayoutParams) window.getLayoutParams()).token;
            if ((token == app || token == own) && find(window, word) != null) return window;
        }
        return find(page.getWindow().getDecorView(), word) != null ? page.getWindow().getDecorView() : null;
    }

    /** Waits (as {@link Journey#until}) for the word to show, when it does not show yet: the app may still be waiting for an answer. */
    private static void shows(java.util.function.BooleanSupplier shown, String word) {
        if (shown.getAsBoolean()) return;
        try {
            Journey.until(shown);
        } catch (AssertionError e) {
            throw new AssertionError("nothing shows " + word);
        }
    }

    public static void text(View root, String word) {
        shows(() -> find(root, word) != null, word);
        View v = drawn(find(root, word), word);
        // a grid or list cell: its adapter view hears the tap
        for (View c = v; c.getParent() instanceof View; c = (View) c.getParent()) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                return;
            }
            if (c.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) c.getParent();
                int position = list.getPositionForView(c);
                list.performItemClick(c, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        v.performClick();
    }

    /** Taps the first shown view below root whose text is the word, or the clickable view holding it. */
    public static void word(View root, String word) {
        shows(() -> find(root, word) != null, word + " in:\n" + Views.texts(root));
        View v = drawn(find(root, word), word);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Journey.settle(Duration.ofMillis(300));
    }

    /** Taps the page's view with the id (a button with no text: an icon, a tab, an area), once it is drawn. */
    public static void id(Activity page, int id) {
        shows(() -> page.findViewById(id) != null && page.findViewById(id).isShown(), page.getResources().getResourceEntryName(id));
        view(page.findViewById(id), page.getResources().getResourceEntryName(id));
    }

    /** Taps the view (named by what in a failure) once it is drawn. */
    public static void view(View v, String what) {
        drawn(v, what).performClick();
        Journey.settle(Duration.ofMillis(300));
    }

    /** The shown view below root that shows the word, waited for, as drawn (it fails when it is not). */
    public static View seen(View root, String word) {
        shows(() -> find(root, word) != null, word + " in:\n" + Views.texts(root));
        return drawn(find(root, word), word);
    }

    /** As {@link #seen(View, String)}, on the page or a popup or dialog it shows. */
    public static View seen(Activity page, String word) {
        shows(() -> window(page, word) != null, word);
        return seen(window(page, word), word);
    }

    /**
     * Brings the view into view as a user scrolls to it (its scrolling parents move) and runs a
     * frame; a view that slides in (a pager's page, a drawer) moves only while frames are drawn, as
     * on a device, so frames are drawn, 60 at most (about three seconds of the looper's time). Fails with "what is not drawn" when it is
     * not shown or has no area inside its window.
     */
    public static View drawn(View v, String what) {
        android.graphics.Canvas frames = null;
        for (int i = 0; !drawn(v); i++) {
            if (i == 60) throw new AssertionError(what + " is not drawn");
            View root = v.getRootView();
            if (frames == null && root.getWidth() > 0 && root.getHeight() > 0) {
                frames = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                        root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
            }
            if (frames != null) root.draw(frames);
            Views.frame();
        }
        return v;
    }

    private static boolean drawn(View v) {
        Views.frame();
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Views.frame();
        Rect area = new Rect();
        return v.isShown() && v.getGlobalVisibleRect(area) && !area.isEmpty()
                && area.intersect(0, 0, v.getRootView().getWidth(), v.getRootView().getHeight());
    }

    /** Taps the button of the latest dialog that shows the word. */
    public static void dialog(String word) {
        shows(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), word) != null, word + " in a dialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        word(dialog.getWindow().getDecorView(), word);
    }

    /** Scrolls the list to the first row that shows the text as laid out and returns that row; null when no row does. */
    public static View row(AdapterView<?> list, String text) {
        for (int i = 0; i < Views.rows(list); i++) {
            if (Views.row(list, i).contains(text)) return Views.rowView(list, i);
        }
        return null;
    }

    /** The shown TextView below root whose text is the word, or null. */
    public static View find(View root, String word) {
        if (!root.isShown()) return null;
        if (root instanceof TextView && word.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }
}
