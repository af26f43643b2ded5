package com.netease.epay.sdk.base.hybrid.common;

import org.json.JSONObject;

/** The answer to a bridge command: its code (0 is success), message and result. */
public class FinanceRep {
    public String command;
    public String code;
    public String retDesc;
    public JSONObject result;

    public static FinanceRep createRep(int code, String command) {
        return createRep(String.valueOf(code), null, command);
    }

    public static FinanceRep createRep(String code, String msg, String command) {
        FinanceRep rep = new FinanceRep();
        rep.code = code;
        rep.retDesc = msg;
        rep.command = command;
        return rep;
    }
}
