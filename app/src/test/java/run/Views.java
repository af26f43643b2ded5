package run;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.shadows.ShadowToast;

/**
 * What a screen shows: the texts of the shown TextViews below a view, one a line, in layout
 * order; a list row as its adapter binds it (independent of how much of the list the placeholder
 * layouts leave on the screen); the latest toast; the first view of a type below a view.
 */
public final class Views {
    private Views() {
    }

    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    /** The number of data rows (headers and footers aside). */
    public static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? 0 : data(list).getCount();
    }

    public static String row(AdapterView<?> list, int position) {
        return texts(data(list).getView(position, null, list));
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
