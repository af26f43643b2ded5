/*
 * Base for list footers: subclasses build the view and redraw it for each state, and the three
 * texts are optional labels.
 */
package recyclerview;

import android.view.View;
import android.view.ViewGroup;

public abstract class FooterItem {
    public abstract void showState(View view, int state);

    public abstract View createView(ViewGroup parent);
    public CharSequence loadingText;
    public CharSequence endText;
    public CharSequence pullText;
}
