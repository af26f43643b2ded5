package com.netease.epay.sdk.base.datacoll;

/** Sends a batch of analytics events held in memory. */
public class RamDataSendTask extends DataSendTask<DataPoint> {
    @Override
    protected String doInBackground(DataPoint... points) {
        String data = dataPoints2request(points);
        return sendRquest(data) ? data : null;
    }
}
