/*
 * Adapts WebChromeClient's file-chooser parameters and custom-view callback into this class's own
 * types, with each wrapper passing every call straight to the wrapped platform object. The
 * wrappers query that object on each call rather than copying values when they are created, so
 * they always reflect its current state.
 */
package app.webview2;

import android.webkit.WebChromeClient;

public class WebChromeClientHelper {

    public static FileChooserParams fromFileChooserParams(WebChromeClient.FileChooserParams chooserParams) {
        return new FileChooserParams() {
            @Override
            public int getMode() {
                return chooserParams.getMode();
            }

            @Override
            public String[] getAcceptTypes() {
                return chooserParams.getAcceptTypes();
            }
        };
    }

    public static CustomViewHiddenCallback fromCustomViewCallback(WebChromeClient.CustomViewCallback viewCallback) {
        return new CustomViewHiddenCallback() {
            @Override
            public void onCustomViewHidden() {
                viewCallback.onCustomViewHidden();
            }
        };
    }

    public interface CustomViewHiddenCallback {
        void onCustomViewHidden();
    }

    public static abstract class FileChooserParams {
        public abstract int getMode();
        public abstract String[] getAcceptTypes();
    }
}
