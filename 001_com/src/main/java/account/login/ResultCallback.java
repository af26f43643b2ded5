/*
 * Two-method callback: a no-argument check, plus delivery of a payment result object.
 */
package account.login;

public interface ResultCallback {
    void check();

    void onResult(PayResultChecker.PayResultCallback result);
}
