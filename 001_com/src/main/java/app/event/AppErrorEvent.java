/*
 * Builds an "app_error" log event carrying an error type and an info string.
 */
package app.event;

public class AppErrorEvent extends BaseLogEvent {

    public AppErrorEvent(String type, String info) {
        setLog("app_error");
        putString("error_type", type);
        putString("info", info);
    }
}
