/*
 * Asynchronous id source: init starts loading and reports the id or an error to the listener.
 */
package deviceid;

public interface IdSource {
    void init(OaidListener listener);

    boolean isSupported();
}
