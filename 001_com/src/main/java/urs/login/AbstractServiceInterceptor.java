/*
 * Base for interceptors that need the service keeper; it holds the master through a weak
 * reference, so the interceptor does not keep the master alive.
 */
package urs.login;

import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.urs.err.URSException;

import java.lang.ref.WeakReference;

public abstract class AbstractServiceInterceptor implements UrsInterceptor {
    private final WeakReference<IServiceKeeperMaster> masterRef;

    public AbstractServiceInterceptor(IServiceKeeperMaster master) {
        masterRef = new WeakReference<>(master);
    }

    /**
     * Fails with URSException 669011 once the master has been garbage collected; the exception
     * carries the concrete subclass's simple name.
     */
    public IServiceKeeperMaster getMaster() throws URSException {
        IServiceKeeperMaster master = masterRef.get();
        if (master == null) throw URSException.create(669011, this.getClass().getSimpleName());
        return master;
    }
}
