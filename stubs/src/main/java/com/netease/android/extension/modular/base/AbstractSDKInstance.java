package com.netease.android.extension.modular.base;

import android.content.Context;

import com.netease.android.extension.modular.AbstractSDKModule;
import com.netease.android.extension.modular.SDKLaunchMode;
import com.netease.android.extension.modular.SDKModule;
import com.netease.android.extension.servicekeeper.controller.IServiceKeeperController;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;

import java.util.List;

/**
 * Stand-in for the maker's Android extension library: an SDK made of modules. start() launches
 * them in order (each hands the config on to the next), then tells each that the SDK started;
 * the first start is COLD, later ones HOT.
 */
public abstract class AbstractSDKInstance<Config> {
    public static Context APPLICATION_CONTEXT;

    protected final Config config;
    protected final IServiceKeeperMaster master;
    private boolean started;

    public AbstractSDKInstance(Context context, Config config, IServiceKeeperMaster master, IServiceKeeperController controller) {
        APPLICATION_CONTEXT = context.getApplicationContext();
        this.config = config;
        this.master = master != null ? master : new IServiceKeeperMaster.Default();
    }

    public AbstractSDKInstance(Context context, Config config, IServiceKeeperMaster master, IServiceKeeperMaster use) {
        this(context, config, master != null ? master : use, (IServiceKeeperController) null);
    }

    protected abstract List<? extends AbstractSDKModule<Config>> modules();

    public synchronized void start() {
        final SDKLaunchMode mode = started ? SDKLaunchMode.HOT : SDKLaunchMode.COLD;
        final List<? extends AbstractSDKModule<Config>> modules = modules();
        try {
            launch(mode, modules, 0, config);
            for (AbstractSDKModule<Config> module : modules) {
                module.onSDKStart(mode, config);
            }
            started = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launch(final SDKLaunchMode mode, final List<? extends AbstractSDKModule<Config>> modules, final int index, final Config current) throws Exception {
        if (index >= modules.size()) {
            return;
        }
        modules.get(index).launch(mode, master, new SDKModule.Chain<Config>() {
            @Override
            public Config config() {
                return current;
            }

            @Override
            public void proceed(SDKLaunchMode launchMode, Config next) throws Exception {
                launch(launchMode, modules, index + 1, next);
            }
        });
    }
}
