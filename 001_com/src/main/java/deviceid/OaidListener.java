/*
 * Receives a loaded id or the exception that stopped loading. DeviceIds uses it for both the OAID
 * and the GAID.
 */
package deviceid;

public interface OaidListener {
    void onError(Exception e);

    void onOaidLoaded(String id);
}
