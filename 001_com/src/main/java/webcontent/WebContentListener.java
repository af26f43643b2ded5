package webcontent;

import android.os.Bundle;

/**
 * Told what content a web page shows (its type, its url and the page's share data), so a host can
 * set up the menus and entries of that content.
 */
public interface WebContentListener {
    void onContentReady(String contentType, String url, Bundle bundle);
}
