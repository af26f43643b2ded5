/*
 * Callback that receives a success flag and a message describing an outcome.
 */
package app.face;

public interface ResultCallback {

    void onResult(boolean success, String message);
}
