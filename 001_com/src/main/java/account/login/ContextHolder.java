/*
 * Holds the Android Context passed at construction and hands it back through getContext.
 */
package account.login;

import android.content.Context;

public class ContextHolder {

    public Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }

    protected Context getContext() {
        return context;
    }
}
