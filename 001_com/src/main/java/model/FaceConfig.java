package model;

import org.json.JSONObject;

/** The face-detect settings that the init response gives: action, how many best frames, frame rate. */
public class FaceConfig {
    public static final int ACTION_NONE = 0;

    public int faceAction = ACTION_NONE;
    public int topK = -1;
    public int fps = 30;

    static FaceConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        FaceConfig config = new FaceConfig();
        config.faceAction = json.optInt("faceAction", ACTION_NONE);
        config.topK = json.optInt("topK", -1);
        config.fps = json.optInt("fps", 30);
        return config;
    }

    /** The parameters in the form the detection engine takes them. */
    public String toFaceParamsV1() {
        JSONObject json = new JSONObject();
        try {
            json.put("face_action", faceAction).put("send_image_topk", topK).put("fps", fps);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
