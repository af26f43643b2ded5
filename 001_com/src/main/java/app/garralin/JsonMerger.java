/*
 * Merges two JSON object strings with JsonBundleUtils.mergeJson and returns the first object as a
 * string, treating null or empty input as {}. If parsing or merging throws, src is returned
 * unchanged; for example, src "{}" with an unparseable dst returns "{}".
 */
package app.garralin;

import android.text.TextUtils;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;
import com.netease.cbgbase.utils.JsonBundleUtils;

import org.json.JSONObject;

/**
 * 用于合并两个JSON对象
 */
public class JsonMerger {
    public static Thunder thunder;
    public static String mergeJson(String src, String dst) {
        if (thunder != null) {
            Class[] argTypes = new Class[] {String.class, String.class};
            if (ThunderUtil.canDrop(new Object[] {src, dst}, argTypes, null, thunder, true, 25813)) {
                return (String) ThunderUtil.drop(new Object[] {src, dst}, argTypes, null, thunder, true, 25813);
            }
        }
        ThunderUtil.canTrace(25813);
        try {
            JSONObject json1 = TextUtils.isEmpty(src) ? new JSONObject() : new JSONObject(src);
            JSONObject json2 = TextUtils.isEmpty(dst) ? new JSONObject() : new JSONObject(dst);
            // json1 is changed in place, and its string form becomes the result.
            JsonBundleUtils.mergeJson(json1, json2);
            return json1.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }
}
