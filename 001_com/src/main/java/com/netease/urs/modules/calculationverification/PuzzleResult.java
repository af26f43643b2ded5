/*
 * Holds one solved puzzle's sid, its puzzle string, and a JSON object of answer values that a
 * solver fills by key.
 */
package com.netease.urs.modules.calculationverification;

import org.json.JSONException;
import org.json.JSONObject;

/** 算力结果: the puzzle's sid and string, and the answer values a solver put. */
public class PuzzleResult {
    private final String sid;
    private final String puzzle;
    private final JSONObject answer = new JSONObject();

    PuzzleResult(String sid, String puzzle) {
        this.sid = sid;
        this.puzzle = puzzle;
    }

    /**
     * A failed put is printed and dropped, and a repeated key replaces the earlier value.
     */
    void putArg(String key, Object value) {
        try {
            answer.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getSid() {
        return sid;
    }

    public String getPuzzle() {
        return puzzle;
    }

    /**
     * Serializes the answer on each call and returns {} when nothing was put.
     */
    public String getAnsJsonStr() {
        return answer.toString();
    }
}
