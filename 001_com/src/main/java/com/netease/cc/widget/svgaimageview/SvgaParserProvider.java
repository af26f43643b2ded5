/*
 * Lazily creates one SVGA parser from the application context and returns that same parser on
 * every call.
 */
package com.netease.cc.widget.svgaimageview;

import com.netease.cc.svgaplayer.rx.SVGARxParser;
import com.netease.cc.util.SvgaParserFactory;
import com.netease.cc.utils.AppContext;

/** The one parser the SVGA views share. */
final class SvgaParserProvider {
    private static SVGARxParser parser;

    private SvgaParserProvider() {
    }

    /**
     * Synchronized so that two first calls cannot make two parsers.
     */
    static synchronized SVGARxParser getParser() {
        if (parser == null) {
            parser = SvgaParserFactory.create(AppContext.getContext());
        }
        return parser;
    }
}
