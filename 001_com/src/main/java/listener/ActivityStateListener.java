package listener;

import android.app.Activity;

/** A page told when its host activity is shown to the user or hidden. */
public interface ActivityStateListener {
    void onActivityStateChanged(Activity activity, boolean state);
}
