package com.netease.android.extension.servicekeeper.master;

import com.netease.android.extension.servicekeeper.service.IServiceTick;
import com.netease.android.extension.servicekeeper.service.observable.ObservableServiceUniqueId;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyService;
import com.netease.android.extension.servicekeeper.service.proxy.ProxyServiceUniqueId;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the maker's Android extension library: the registry that modules find each other's services in. */
public interface IServiceKeeperMaster {
    <T> T obtainProxyOrNull(ProxyServiceUniqueId<T> id);

    IServiceTick obtainServiceOrNull(ObservableServiceUniqueId<?> id);

    <S extends IServiceTick> S register(S service);

    void unregister(IServiceTick service);

    /** The registry itself: one service per id, the last registered wins. */
    class Default implements IServiceKeeperMaster {
        private final Map<String, IServiceTick> services = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        @Override
        public <T> T obtainProxyOrNull(ProxyServiceUniqueId<T> id) {
            IServiceTick service = services.get(id.id);
            return service instanceof ProxyService ? ((ProxyService<T>) service).getProxy() : null;
        }

        @Override
        public IServiceTick obtainServiceOrNull(ObservableServiceUniqueId<?> id) {
            return services.get(id.id);
        }

        @Override
        public <S extends IServiceTick> S register(S service) {
            services.put(service.uniqueId(), service);
            return service;
        }

        @Override
        public void unregister(IServiceTick service) {
            services.remove(service.uniqueId(), service);
        }
    }
}
