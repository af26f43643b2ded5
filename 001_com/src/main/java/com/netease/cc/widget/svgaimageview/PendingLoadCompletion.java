/*
 * Wraps a view's parse completion so that a late result is dropped when the view has moved to
 * another source meanwhile.
 */
package com.netease.cc.widget.svgaimageview;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** Waits for a source being read; the view's completion runs only while the view still shows it. */
final class PendingLoadCompletion implements SVGAParser.ParseCompletion {
    private final CCSVGAImageView view;
    private final SVGAParser.ParseCompletion completion;
    private final String source;

    PendingLoadCompletion(CCSVGAImageView view, SVGAParser.ParseCompletion completion, String source) {
        this.view = view;
        this.completion = completion;
        this.source = source;
    }

    private boolean stillShown() {
        // Matches either the view's asset name or its URL; source must not be null, while null
        // getters simply fail the match.
        return source.equals(view.getAssetsName()) || source.equals(view.getSvgaUrl());
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        if (stillShown()) {
            completion.onComplete(videoItem);
        }
    }

    @Override
    public void onError() {
        if (stillShown()) {
            // Errors are filtered the same way as results.
            completion.onError();
        }
    }
}
