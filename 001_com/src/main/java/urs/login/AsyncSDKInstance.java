/*
 * Adds to AbstractSDKInstance a startAsync call that runs the inherited start method on a
 * single-thread executor instead of on the caller's thread. The executor is wrapped in NLazy and
 * is requested through get only when startAsync runs.
 */
package urs.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.netease.android.extension.modular.base.AbstractSDKInstance;
import com.netease.android.extension.servicekeeper.controller.IServiceKeeperController;
import com.netease.android.extension.servicekeeper.master.IServiceKeeperMaster;
import com.netease.android.extension.usage.NLazy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class AsyncSDKInstance<Config> extends AbstractSDKInstance<Config> {
    private final NLazy<ExecutorService> executor = new NLazy<>(Executors::newSingleThreadExecutor);


    public AsyncSDKInstance(@NonNull Context context, @NonNull Config config, @Nullable IServiceKeeperMaster master, @Nullable IServiceKeeperController controller) {
        super(context, config, master, controller);
    }

    public AsyncSDKInstance(@NonNull Context context, @NonNull Config config, @Nullable IServiceKeeperMaster master, @NonNull IServiceKeeperMaster use) {
        super(context, config, master, use);
    }

    public void startAsync() {
        // A single-thread executor runs tasks one at a time in submission order, so repeated calls
        // handled by the same executor run start one after another.
        executor.get().execute(this::start);
    }


}
