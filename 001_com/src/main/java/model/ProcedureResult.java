package model;

import org.json.JSONObject;

/** The procedure-check response: whether the account may go on to the face check, and why not. */
public class ProcedureResult {
    public boolean pass;
    public String message;

    public static ProcedureResult parse(String s) {
        try {
            JSONObject json = new JSONObject(s);
            ProcedureResult result = new ProcedureResult();
            result.pass = json.optBoolean("pass");
            result.message = json.optString("message", null);
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
