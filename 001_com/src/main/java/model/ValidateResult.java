package model;

import org.json.JSONObject;

/** The validation response of a face check: passed or not, with the service's score. */
public class ValidateResult {
    public boolean pass;
    public double score;

    public static ValidateResult parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            ValidateResult result = new ValidateResult();
            result.pass = json.optBoolean("pass");
            result.score = json.optDouble("score", 0);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
