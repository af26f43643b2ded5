/*
 * Sends one asynchronous OkHttp request to a fixed address and reports the outcome through finish,
 * which subclasses implement. When r() is true, the callback stores the text from k().t() in
 * result; otherwise it closes the response.
 */
package com.netease.epay.sdk.datac;

import com.netease.epay.okhttp3.Call;
import com.netease.epay.okhttp3.Callback;
import com.netease.epay.okhttp3.OkHttpClient;
import com.netease.epay.okhttp3.Request;
import com.netease.epay.okhttp3.Response;

import java.io.IOException;

public abstract class SoldierQueryIp {

    private static final String QUERY_IP_URL = "https://iptool.example/info.js";

    /**
     * An instance field that is never reset, so a later call passes on text stored by an earlier
     * one if its own request stores nothing.
     */
    private String result = null;

    public void getIpInfo(final OkHttpClient client) {
        client.newCall(new Request.Builder().k(QUERY_IP_URL).b()).enqueue(queryIpCallback);
    }

    private Callback queryIpCallback = new Callback() {

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            try {
                if (response.r()) {
                    result = response.k().t();
                    System.out.println(result);
                } else {
                    response.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // finish runs even after an exception or a false r(), so subclasses must handle a null
            // argument.
            finish(result);
        }

        @Override
        public void onFailure(Call call, IOException e) {
            // On failure, finish receives the current field value, which is null unless an earlier
            // response stored text.
            finish(result);
        }
    };

    public abstract void finish(String jsonResult);
}
