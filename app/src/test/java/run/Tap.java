package run;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.robolectric.shadows.ShadowDialog;

/**
 * Taps as a user does: the shown view that shows a word (or the clickable view it sits in: a
 * tab, a list entry), a button of the dialog on screen; a list is scrolled to the row that shows
 * a text.
 */
public final class Tap {
    private Tap() {
    }

    /** Taps the first shown view below root whose text is the word, or the clickable view holding it. */
    public static void word(View root, String word) {
        View v = find(root, word);
        if (v == null) throw new AssertionError("nothing shows " + word + " in:\n" + Views.texts(root));
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        Journey.settle(Duration.ofMillis(300));
    }

    /** Taps the button of the latest dialog that shows the word. */
    public static void dialog(String word) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) throw new AssertionError("no dialog");
        word(dialog.getWindow().getDecorView(), word);
    }

    /** Scrolls the list to the first row that shows the text and returns that row; null when no row does. */
    public static View row(ListView list, String text) {
        for (int i = 0; i < list.getCount(); i++) {
            if (Views.texts(list.getAdapter().getView(i, null, list)).contains(text)) {
                list.setSelection(i);
                Journey.settle(Duration.ofMillis(200));
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        return null;
    }

    private static View find(View v, String word) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && word.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), word);
                if (found != null) return found;
            }
        }
        return null;
    }
}
