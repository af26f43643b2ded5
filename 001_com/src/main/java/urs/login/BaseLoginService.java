/*
 * Lifecycle base for login services that hold an HTTP client and a service master. Services begin
 * stopped. start runs onStart and clears the flag only if onStart returns normally, while stop
 * marks the service stopped after onStop.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;

public abstract class BaseLoginService {
    private boolean stopped = true;
    protected final UrsHttpClient config;
    protected final IServiceKeeperMaster serviceMaster;

    public BaseLoginService(UrsHttpClient config, IServiceKeeperMaster serviceMaster) {
        this.config = config;
        this.serviceMaster = serviceMaster;
    }

    public void start() throws URSException {
        onStart();
        stopped = false;
    }

    public void stop() {
        onStop();
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public abstract void onStart() throws URSException;

    public abstract void onStop();
}
