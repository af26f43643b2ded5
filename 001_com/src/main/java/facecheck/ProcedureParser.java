/*
 * Parses a procedure-check response body into a ProcedureResult. The constructor argument is
 * unused.
 */
package facecheck;

import com.netease.glfacedetect.http.HttpUtils;

import model.ProcedureResult;

class ProcedureParser implements HttpUtils.Processor {
    ProcedureParser(ProcedureCallback callback) {
    }

    @Override
    public ProcedureResult handle(String s) {
        return ProcedureResult.parse(s);
    }
}
