package com.opensource.svgaplayer;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not on Maven Central): the
 * images put in an animation's named slots; the renderer is not rebuilt, so they are only kept.
 */
public class SVGADynamicEntity {
    private final Map<String, Bitmap> dynamicImages = new HashMap<>();

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImages.put(forKey, bitmap);
    }
}
