package model;

import com.netease.aoe.FaceStatus;

import org.json.JSONObject;

/** A frame kept as an image file (name) of a face check, with the colour shown and its score. */
public class ImageEntry extends FrameEntry {
    public String name;
    public ImageInfo imageInfo;
    public long time;

    public ImageEntry(String name, ImageInfo imageInfo, FaceStatus faceStatus, float[] flipLandmarks, float[] landmarks, long time) {
        super(faceStatus, flipLandmarks, landmarks);
        this.name = name;
        this.imageInfo = imageInfo;
        this.time = time;
    }

    @Override
    JSONObject toJson() throws Exception {
        return super.toJson().put("name", name).put("time", time)
                .put("color", imageInfo != null ? imageInfo.toJson() : null);
    }
}
