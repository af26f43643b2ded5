package loginstatus;

import android.app.Activity;

/** What a login page reports its state to, when the host app sets one on the login helper. */
public interface LoginStatusHelper {
    void attach(Activity activity);

    void setTitle(Activity activity, String title);

    void start(Activity activity);
}
