package r4;

import android.app.Activity;

/** A page that sets up its own status bar when it is shown. */
public interface PageListener {
    void onPageShown(Activity activity, boolean shown);
}
