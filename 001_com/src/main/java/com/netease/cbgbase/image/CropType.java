package com.netease.cbgbase.image;

/** Which part of a too-tall image {@link VerticalCropTransformation} keeps. */
public enum CropType {
    KEEP_TOP,
    KEEP_CENTER,
    KEEP_BOTTOM
}
