/*
 * Runnable that MobileDecryptCallback posts to the main thread after a decrypt reply, passing the
 * number object to onSuccess with status 200.
 */
package urs.login;

import java.net.HttpURLConnection;

class SuccessNotifier implements Runnable {
    final MobileDecryptCallback owner;

    SuccessNotifier(MobileDecryptCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.callback.onSuccess(HttpURLConnection.HTTP_OK, owner.number);
    }
}
