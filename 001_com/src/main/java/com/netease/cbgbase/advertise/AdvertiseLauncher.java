package com.netease.cbgbase.advertise;

import android.content.Context;
import android.os.Bundle;

/** Opens what an {@link Advertise} points to when it is clicked; the app decides how. */
public abstract class AdvertiseLauncher {

    public void launch(Context context, Advertise advertise) {
        launch(context, advertise, null);
    }

    /** @param bundle extras for the page that opens, or null */
    public abstract void launch(Context context, Advertise advertise, Bundle bundle);
}
