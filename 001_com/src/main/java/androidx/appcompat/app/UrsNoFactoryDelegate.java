package androidx.appcompat.app;

import android.app.Activity;
import android.view.Window;

/**
 * The login screen's AppCompat delegate: it installs no view factory, so the login layouts keep
 * the framework widgets they name. In this package because AppCompat's delegate is package-private.
 * It is made before the activity has its window, so the window is taken from the activity later.
 */
public class UrsNoFactoryDelegate extends AppCompatDelegateImpl {
    public UrsNoFactoryDelegate(Activity activity, Window window, AppCompatCallback callback) {
        super(activity, callback);
    }

    @Override
    public void installViewFactory() {
    }
}
