/*
 * Copies the engine's current status and score out of a FaceStatus when built, and keeps both
 * landmark arrays as passed. toJson writes them as one object, with the score widened to double
 * and each landmark array as a JSON array.
 */
package model;

import com.netease.aoe.FaceStatus;

import org.json.JSONArray;
import org.json.JSONObject;

/** One detected frame of a face check: the engine's status and score with its landmarks. */
public class FrameEntry {
    public int status;
    public float score;
    public float[] flipLandmarks;
    public float[] landmarks;

    public FrameEntry(FaceStatus faceStatus, float[] flipLandmarks, float[] landmarks) {
        this.status = faceStatus.current_face_status;
        this.score = faceStatus.face_score;
        this.flipLandmarks = flipLandmarks;
        this.landmarks = landmarks;
    }

    JSONObject toJson() throws Exception {
        return new JSONObject().put("status", status).put("score", (double) score)
                .put("flipLandmarks", array(flipLandmarks)).put("landmarks", array(landmarks));
    }

    static JSONArray array(float[] values) throws Exception {
        JSONArray array = new JSONArray();
        // A null array gives an empty JSON array, so both landmark keys are always written.
        for (int i = 0; values != null && i < values.length; i++) {
            array.put((double) values[i]);
        }
        return array;
    }
}
