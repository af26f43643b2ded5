package com.netease.epay.okhttp3;

import java.io.IOException;

/** Told the end of a call run on the pay SDK's HTTP client. */
public interface Callback {
    void onFailure(Call call, IOException e);

    void onResponse(Call call, Response response) throws IOException;
}
