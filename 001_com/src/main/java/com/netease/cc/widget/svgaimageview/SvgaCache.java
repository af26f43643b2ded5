package com.netease.cc.widget.svgaimageview;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SVGA animations read so far, by source, and those who wait for one being read. */
final class SvgaCache {
    private static final SvgaCache INSTANCE = new SvgaCache();
    private final Map<String, SVGAVideoEntity> entities = new HashMap<>();
    private final Map<String, List<SVGAParser.ParseCompletion>> loading = new HashMap<>();

    static SvgaCache getInstance() {
        return INSTANCE;
    }

    synchronized SVGAVideoEntity get(String source) {
        return entities.get(source);
    }

    /** Waits for the source; true when it is already being read (no new read is needed). */
    synchronized boolean addLoadingCallback(String source, SVGAParser.ParseCompletion completion) {
        List<SVGAParser.ParseCompletion> waiting = loading.get(source);
        boolean reading = waiting != null;
        if (!reading) {
            waiting = new ArrayList<>();
            loading.put(source, waiting);
        }
        waiting.add(completion);
        return reading;
    }

    /** The read ended: its animation (null when it failed) is kept, and those who waited get it. */
    List<SVGAParser.ParseCompletion> finish(String source, SVGAVideoEntity entity) {
        List<SVGAParser.ParseCompletion> waiting;
        synchronized (this) {
            if (entity != null) {
                entities.put(source, entity);
            }
            waiting = loading.remove(source);
        }
        return waiting == null ? new ArrayList<>() : waiting;
    }
}
