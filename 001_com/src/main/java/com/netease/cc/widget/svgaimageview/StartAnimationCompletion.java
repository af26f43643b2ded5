package com.netease.cc.widget.svgaimageview;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

/** The read animation is shown, and plays while the view was asked to play it. */
final class StartAnimationCompletion implements SVGAParser.ParseCompletion {
    private final CCSVGAImageView view;

    StartAnimationCompletion(CCSVGAImageView view) {
        this.view = view;
    }

    @Override
    public void onComplete(SVGAVideoEntity videoItem) {
        view.sourceChanged = false;
        view.setSvgaDrawable(videoItem);
        if (view.animationRunning) {
            view.startAnimation();
        }
    }

    @Override
    public void onError() {
        view.animationRunning = false;
    }
}
