/*
 * Describes one SVGA effect: portrait and landscape animation sources, loop count and sound URL.
 * Gson can fill these fields. A container interface can be attached to supply a custom view and
 * image view to play in. When none is attached, the getters return null.
 */
package com.netease.cc.svga.model;

import android.view.View;

import com.google.gson.annotations.SerializedName;
import com.netease.cc.interfaces.svga.SvgaContainerInterface;
import com.netease.cc.utils.StringUtils;
import com.netease.cc.widget.svgaimageview.CCSVGAImageView;

import java.io.Serializable;
import java.util.Locale;

public class SVGAEffect implements Serializable {

    @SerializedName("svga_portrait")
    public String svgaPortrait;

    @SerializedName("svga_landscape")
    public String svgaLandscape;

    /**
     * Plays once unless the data says otherwise.
     */
    public int loops = 1;
    public String soundUrl;

    private SvgaContainerInterface svgaContainer;

    /**
     * A quick text check on raw JSON that does not parse it. The text must be non-empty, start
     * with "[" as an array does, and name at least one of the two SVGA keys.
     */
    public static boolean isValid(String svgaEffectJson) {
        return StringUtils.isNotEmpty(svgaEffectJson)
                && svgaEffectJson.startsWith("[")
                && (svgaEffectJson.contains("svga_portrait") || svgaEffectJson.contains("svga_landscape"));
    }

    public CCSVGAImageView getCCSVGAImageView() {
        if (svgaContainer != null) {
            return svgaContainer.getCCSVGAImageView();
        }
        return null;
    }

    public View getContainerView() {
        if (svgaContainer != null) {
            return svgaContainer.getContainView();
        }
        return null;
    }

    /**
     * True only when a container is set and it gives back both a container view and an image view.
     */
    public boolean isCustomSVGAContainer() {
        return svgaContainer != null && svgaContainer.getContainView() != null && svgaContainer.getCCSVGAImageView() != null;
    }

    /**
     * An effect with neither a portrait nor a landscape source has nothing to play.
     */
    public boolean isEmpty() {
        return StringUtils.isEmpty(svgaPortrait) && StringUtils.isEmpty(svgaLandscape);
    }

    public void setSvgaContainer(SvgaContainerInterface svgaContainer) {
        this.svgaContainer = svgaContainer;
    }

    @Override
    public String toString() {
        return String.format(Locale.getDefault(), "SVGAEffect{svgaPortrait=\'%s\', svgaLandscape=\'%s\', loops=%d, soundUrl=\'%s\'}",
                svgaPortrait, svgaLandscape, loops, soundUrl);
    }
}
