package run;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * What a screen shows: the texts of the shown TextViews below a view, one a line, in layout
 * order; a list's rows as laid out, the list scrolled to them (a list that does not show has
 * none); the latest toast; the first view of a type below a view.
 */
public final class Views {
    private Views() {
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The number of data rows (headers and footers aside) that lay out with a height, the list scrolled to each; 0 when the list does not show. */
    public static int rows(AdapterView<?> list) {
        int first = list.getFirstVisiblePosition(), count = 0;
        while (laidOut(list, count) != null) count++;
        if (list.getFirstVisiblePosition() != first) {
            list.setSelection(first);
            frame();
        }
        return count;
    }

    /** The texts of the data row at the index as laid out, the list scrolled to it; fails when it does not show. */
    public static String row(AdapterView<?> list, int index) {
        return texts(rowView(list, index));
    }

    public static View rowView(AdapterView<?> list, int index) {
        View row = laidOut(list, index);
        if (row == null) throw new AssertionError("row " + index + " does not show in a list " + list.getWidth() + "x" + list.getHeight());
        return row;
    }

    private static View laidOut(AdapterView<?> list, int index) {
        frame();
        if (list.getAdapter() == null || !list.isShown() || list.getHeight() == 0 || index >= data(list).getCount()) return null;
        int position = (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0) + index;
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            frame();
        }
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        return row != null && row.getVisibility() == View.VISIBLE && row.getHeight() > 0 ? row : null;
    }

    /** Runs the frame that lays out what changed (a bare idle lays out nothing). */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    private static Adapter data(AdapterView<?> list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The latest toast's text, whether set as text or as the app's own toast view. */
    public static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        return t.getView() != null ? texts(t.getView()).trim() : ShadowToast.getTextOfLatestToast();
    }

    public static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
