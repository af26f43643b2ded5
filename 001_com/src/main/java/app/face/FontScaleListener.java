package app.face;

import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Callback registered once by DisplayUtils.adaptScreen; it refreshes that class's cached scaled
 * density when a configuration change reports a positive font scale.
 */
class FontScaleListener implements ComponentCallbacks {

    final Context appContext;

    FontScaleListener(Context context) {
        appContext = context;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig != null && newConfig.fontScale > 0) {
            // Only the cached value changes here; fontScale is recomputed on the next adaptScreen
            // call.
            DisplayUtils.scaledDensity = appContext.getResources().getDisplayMetrics().scaledDensity;
        }
    }

    @Override
    public void onLowMemory() {

    }
}
