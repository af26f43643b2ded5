package com.netease.cc.util;

import android.content.Context;

import com.netease.cc.svgaplayer.rx.SVGARxParser;

/** Makes the parser that reads SVGA animations. */
public final class SvgaParserFactory {
    private SvgaParserFactory() {
    }

    public static SVGARxParser create(Context context) {
        return new SVGARxParser(context.getApplicationContext());
    }
}
