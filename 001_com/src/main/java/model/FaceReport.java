/*
 * Builds the report's JSON text: scalar fields go in as they are, each frame map becomes an object
 * keyed by its map keys, selectedKeys becomes an array and baseImage its own object. Any exception
 * while building gives "{}" rather than partial output.
 */
package model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/** The report of one face check that is saved as JSON beside the zipped frames. */
public class FaceReport {
    public String time;
    public int reportType;
    public String osVersion;
    public String model;
    public String sdkVersion;
    public int width;
    public int height;
    public Map<String, FrameEntry> frames;
    public Map<String, ImageEntry> selectedFrames;
    public List<String> selectedKeys;
    public ImageEntry baseImage;

    public String toJson() {
        try {
            // A null string, list or baseImage drops its key, since JSONObject.put with a null
            // value removes the mapping.
            JSONObject json = new JSONObject().put("time", time).put("reportType", reportType)
                    .put("osVersion", osVersion).put("model", model).put("sdkVersion", sdkVersion)
                    .put("width", width).put("height", height)
                    .put("frames", entries(frames)).put("selectedFrames", entries(selectedFrames))
                    .put("selectedKeys", selectedKeys != null ? new JSONArray(selectedKeys) : null)
                    .put("baseImage", baseImage != null ? baseImage.toJson() : null);
            return json.toString();
        } catch (Exception e) {
            return "{}";
        }
    }

    /**
     * Accepting FrameEntry subtypes lets selectedFrames go through ImageEntry.toJson, which adds
     * name, time and color. A null map gives an empty object.
     */
    private static JSONObject entries(Map<String, ? extends FrameEntry> map) throws Exception {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, ? extends FrameEntry> e : map.entrySet()) {
                json.put(e.getKey(), e.getValue().toJson());
            }
        }
        return json;
    }
}
