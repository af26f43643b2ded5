// Stand-in for the maker's face-quality engine SDK (com.netease.aoe, native, not served): the status
// of one analysed frame.
package com.netease.aoe;

public class FaceStatus {
    public int current_face_status;
    public float face_score;
    public float[] face_landmarks;
}
