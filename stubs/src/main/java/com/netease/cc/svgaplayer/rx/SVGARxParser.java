package com.netease.cc.svgaplayer.rx;

import android.content.Context;

import com.netease.loginapi.RxTask;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.IOException;
import java.net.URL;

/**
 * Stand-in for the live-room SDK's reactive SVGA parser (its SVGA player fork is in no file): an
 * animation from a URL or the assets, read by SVGAPlayer's parser, as a task.
 */
public class SVGARxParser {
    private final SVGAParser parser;

    public SVGARxParser(Context context) {
        parser = new SVGAParser(context);
    }

    public RxTask<SVGAVideoEntity> loadURL(String url) {
        return new RxTask<>((observer, d) -> parser.parse(new URL(url), completion(observer, url)));
    }

    public RxTask<SVGAVideoEntity> loadAssets(String name) {
        return new RxTask<>((observer, d) -> parser.decodeFromAssets(name, completion(observer, name)));
    }

    private static SVGAParser.ParseCompletion completion(RxTask.Observer<SVGAVideoEntity> observer, String source) {
        return new SVGAParser.ParseCompletion() {
            @Override
            public void onComplete(SVGAVideoEntity videoItem) {
                observer.onNext(videoItem);
                observer.onComplete();
            }

            @Override
            public void onError() {
                observer.onError(new IOException("no animation read from " + source));
            }
        };
    }
}
