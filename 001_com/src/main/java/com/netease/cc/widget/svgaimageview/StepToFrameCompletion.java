/*
 * Completes a read by putting the animation into the view and moving it to one frame, without
 * starting playback.
 */
package com.netease.cc.widget.svgaimageview;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** The read animation is shown at the frame asked for. */
final class StepToFrameCompletion implements SVGAParser.ParseCompletion {
    private final CCSVGAImageView view;
    private final int frameIndex;

    StepToFrameCompletion(CCSVGAImageView view, int frameIndex) {
        this.view = view;
        this.frameIndex = frameIndex;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        view.sourceChanged = false;
        view.setSvgaDrawable(videoItem);
        // Runs after setSvgaDrawable so that the seek acts on the newly set animation.
        view.seekEntityToFrame(videoItem, frameIndex);
    }

    @Override
    public void onError() {
    }
}
