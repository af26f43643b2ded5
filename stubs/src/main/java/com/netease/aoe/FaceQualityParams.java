// Stand-in for the maker's face-quality engine SDK (com.netease.aoe, native, not served): its tuning.
package com.netease.aoe;

public class FaceQualityParams {
    public int currentFaceAction;
    public int sendImageTopK;
}
