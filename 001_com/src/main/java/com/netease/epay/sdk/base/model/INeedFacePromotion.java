package com.netease.epay.sdk.base.model;

/** A pay method that may ask the user to raise its limit by a face check. */
public interface INeedFacePromotion {
    boolean needFacePromotion();
}
