/*
 * Runnable that MobileDecryptCallback posts to the main thread after a failed request; it passes
 * the number object to onSuccess with status 200.
 */
package urs.login;

import java.net.HttpURLConnection;

class FailureNotifier implements Runnable {
    final MobileDecryptCallback owner;

    FailureNotifier(MobileDecryptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(HttpURLConnection.HTTP_OK, owner.number);
    }
}
