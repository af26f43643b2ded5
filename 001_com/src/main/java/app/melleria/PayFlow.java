/*
 * Contract for flows started with a callback reporting success or failure.
 */
package app.melleria;

public interface PayFlow {
    void start(PayCallback callback);

    interface PayCallback {
        void onSuccess(Object object);

        void fail(String retcode, String msg);
    }
}
