/*
 * Parses the real-name record from response text, giving null when the text is not a JSON object
 * and null fields for missing keys. isRealNamed holds only when name and idNumber are both
 * non-null and non-empty.
 */
package model;

import android.text.TextUtils;

import org.json.JSONObject;

/** The real-name record of the account that the face-detect service holds. */
public class RealNameInfo {
    public String name;
    public String idNumber;

    public static RealNameInfo parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            RealNameInfo info = new RealNameInfo();
            info.name = json.optString("name", null);
            info.idNumber = json.optString("idNumber", null);
            return info;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isRealNamed() {
        return !TextUtils.isEmpty(name) && !TextUtils.isEmpty(idNumber);
    }
}
