package run;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** A user's tap on the shown word: the view that shows it, or the row or button around it that takes the tap. */
public final class Tap {
    private Tap() {
    }

    /** Taps the word on the page or in a popup it shows. */
    public static void text(Activity page, String word) {
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(page.getWindowManager())).getViews()) {
            if (find(window, word) != null) {
                text(window, word);
                return;
            }
        }
        text(page.getWindow().getDecorView(), word);
    }

    public static void text(View root, String word) {
        View v = find(root, word);
        if (v == null) throw new AssertionError("nothing shows " + word);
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
