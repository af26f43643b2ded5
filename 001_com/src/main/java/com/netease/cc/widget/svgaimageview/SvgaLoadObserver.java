/*
 * Receives the parser's result for one source and hands it, through SvgaCache.finish, to every
 * completion waiting on that source.
 */
package com.netease.cc.widget.svgaimageview;

import com.netease.cc.common.log.CLog;
import com.netease.loginapi.RxTask;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** A read of a view's animation: those who wait for the source get it on the main thread. */
final class SvgaLoadObserver implements RxTask.Observer<SVGAVideoEntity> {
    private final CCSVGAImageView view;
    private final String source;

    SvgaLoadObserver(CCSVGAImageView view, String source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public void onNext(SVGAVideoEntity entity) {
        RxTask.mainThread().execute(() -> {
            // finish runs inside the main-thread task, so requests made before that task runs
            // still join the waiting list and are served by this result.
            for (SVGAParser.ParseCompletion completion : SvgaCache.getInstance().finish(source, entity)) {
                completion.onComplete(entity);
            }
        });
    }

    @Override
    public void onError(Throwable error) {
        CLog.w("CCSVGAImageView", "svga not read: " + source + " " + error);
        RxTask.mainThread().execute(() -> {
            // Null keeps nothing in the cache and removes the waiting list, so a later request
            // starts a new read.
            for (SVGAParser.ParseCompletion completion : SvgaCache.getInstance().finish(source, null)) {
                completion.onError();
            }
        });
    }

    @Override
    public void onComplete() {
    }
}
