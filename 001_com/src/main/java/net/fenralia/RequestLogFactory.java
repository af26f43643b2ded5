/*
 * Gives OkHttp a new RequestLogListener for every call, so each listener's metrics belong to one
 * call.
 */
package net.fenralia;

import androidx.annotation.NonNull;

import okhttp3.Call;
import okhttp3.EventListener;

public class RequestLogFactory {
    public static EventListener.Factory createFactory() {
        return new EventListener.Factory() {
            @NonNull
            @Override
            public EventListener create(@NonNull Call call) {
                return new RequestLogListener();
            }
        };
    }

}
