/*
 * Abstract error view with a code and a description; of builds one that queries a platform
 * WebResourceError each time a value is asked for.
 */
package app.webview2;

import android.webkit.WebResourceError;

public abstract class WebResourceErrorInfo {

    public abstract int getErrorCode();

    public abstract CharSequence getDescription();

    public static WebResourceErrorInfo of(WebResourceError error) {
        return new WebResourceErrorInfo() {
            @Override
            public int getErrorCode() {
                return error.getErrorCode();
            }

            @Override
            public CharSequence getDescription() {
                return error.getDescription();
            }
        };
    }

}
