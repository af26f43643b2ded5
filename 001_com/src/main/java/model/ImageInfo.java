package model;

import android.graphics.Color;

import org.json.JSONObject;

/**
 * One colour step of the face-detect light sequence: the colour, how long it shows (delay) and how
 * long the fade into the next step takes (duration), in milliseconds.
 */
public class ImageInfo {
    public int red;
    public int green;
    public int blue;
    public long delay;
    public long duration;

    public ImageInfo(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public int getColor() {
        return Color.rgb(red, green, blue);
    }

    public String toRgbString() {
        return red + "," + green + "," + blue;
    }

    public String describe() {
        return "rgb(" + toRgbString() + ") delay=" + delay + " duration=" + duration;
    }

    static ImageInfo parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        ImageInfo info = new ImageInfo(json.optInt("r"), json.optInt("g"), json.optInt("b"));
        info.delay = json.optLong("delay");
        info.duration = json.optLong("duration");
        return info;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("r", red).put("g", green).put("b", blue).put("delay", delay).put("duration", duration);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
