/*
 * Extends AccountRouter so that registering also starts BlockDetector and unregistering stops it.
 * Each block message from the watch callback is passed to the inherited report method with the tag
 * "BlockMonitor".
 */
package block.monitor;

import monitor.AccountRouter;
import monitor.DetailParams;
import monitor.ModelConfig;

import android.content.Context;

import watchdog.BlockDetector;

public class BlockMonitor extends AccountRouter {
    @Override
    public void register(final Context context, final DetailParams detailParams, final ModelConfig modelConfig) {
        super.register(context, detailParams, modelConfig);
        BlockDetector.start();
    }

    /**
     * Each call hands a new callback to BlockDetector.watch. Its messages reach report on this
     * instance.
     */
    public void startMonitoring(final long blockHeight) {
        BlockDetector.watch(blockHeight, new BlockDetector.Callback() {
            @Override
            public void onBlock(String message) {
                BlockMonitor.this.report(message, "BlockMonitor");
            }
        });
    }

    @Override
    public void unRegister() {
        BlockDetector.stop();
    }
}
