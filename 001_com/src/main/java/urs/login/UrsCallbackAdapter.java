/*
 * Adapts a public URSCallback to the internal ResultCallback. Success is forwarded with its
 * status, and onFailure is mapped to onError. A null callback turns both into no-ops, and the type
 * class is passed on to ResultCallback.
 */
package urs.login;

import androidx.annotation.NonNull;

import com.netease.urs.err.URSException;
import com.netease.urs.export.URSCallback;

public class UrsCallbackAdapter<T> extends ResultCallback<T> {
    protected final URSCallback<T> callback;

    public UrsCallbackAdapter(URSCallback<T> callback, @NonNull  Class<T> type) {
        super(type);
        this.callback = callback;
    }

    @Override
    public void onSuccess(int status, T result) {
        if(callback != null) {
            callback.onSuccess(status, result);
        }
    }

    @Override
    public void onFailure(@NonNull URSException e) {
        if(callback != null) {
            callback.onError(e);
        }
    }
}
