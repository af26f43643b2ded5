// Stands in for the base of the self-check monitors of an APM SDK that is not here (its
// registration entry and report upload): a monitor is registered with the app context and its
// settings, and reports go to the log.
package app.check;

import android.content.Context;
import android.util.Log;

public abstract class AccountRouter {
    protected Context context;
    protected DetailParams params;
    protected ModelConfig config;

    public void register(Context context, DetailParams params, ModelConfig config) {
        this.context = context;
        this.params = params;
        this.config = config;
    }

    public abstract void unRegister();

    /** Reports what a monitor caught (here: to the log, under the monitor's name). */
    protected void report(String text, Throwable throwable) {
        Log.e(getClass().getSimpleName(), text, throwable);
    }
}
