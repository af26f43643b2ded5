package callbacks;

import com.netease.cbg.models.Server;

/**
 * Result of the area/server picker that CbgBaseActivity starts: callers override the form they
 * need; the two-argument form hands on to the one-argument form.
 */
public abstract class ServerSelectCallback {
    public void onSelectSuccess(Server server) {
    }

    public void onSelectSuccess(Server server, int openServerType) {
        onSelectSuccess(server);
    }

    public void onSelectCancel() {
    }
}
