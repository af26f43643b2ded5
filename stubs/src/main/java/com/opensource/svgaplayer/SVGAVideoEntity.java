package com.opensource.svgaplayer;

/** Stand-in for SVGAPlayer-Android (com.github.yyued:SVGAPlayer-Android, not on Maven Central): a loaded animation file; its frames are not decoded, as the renderer is not rebuilt. */
public class SVGAVideoEntity {
    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /** Its frame count: none is decoded here. */
    public int getFrames() {
        return 0;
    }
}
