/*
 * Shows one line of text in a small translucent box at the top end of the attached activity's
 * window, above its content; attach swaps the activity, and the next showText builds a new view
 * there.
 */
package monitor;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/** A line of text over the resumed activity's content (performance readings of internal builds). */
public class MonitorWindow {
    private static final MonitorWindow INSTANCE = new MonitorWindow();
    /**
     * Held weakly so that a closed activity can still be collected.
     */
    private WeakReference<Activity> activity = new WeakReference<>(null);
    private TextView textView;

    public static MonitorWindow getInstance() {
        return INSTANCE;
    }

    /** The activity to show over; QpmManager hands each resumed activity. */
    public void attach(Activity activity) {
        this.activity = new WeakReference<>(activity);
        // Takes the old view out of the previous activity's window before it is dropped.
        if (textView != null && textView.getParent() instanceof ViewGroup) {
            ((ViewGroup) textView.getParent()).removeView(textView);
        }
        textView = null;
    }

    public void showText(String text) {
        Activity current = activity.get();
        if (current == null || current.isFinishing()) {
            return;
        }
        // Built lazily on the first text after attach, inside the current activity's decor view.
        if (textView == null) {
            textView = new TextView(current);
            textView.setBackgroundColor(0x99000000);
            textView.setTextColor(Color.WHITE);
            ((ViewGroup) current.getWindow().getDecorView()).addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        textView.setText(text);
    }
}
