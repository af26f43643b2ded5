/*
 * Extends the banner web page with handling for page commands. receiveData lets BannerActivity
 * take its fields first, then reads cmd and turns "update-cover" and "update-audio-room-cover"
 * into cover events through CoverUploadController.CoverResultEvent.
 */
package com.netease.cc.activity.banner;

import com.netease.cc.common.log.CLog;
import com.netease.cc.js.CoverUploadController;
import com.netease.cc.utils.StringUtils;

import org.json.JSONObject;

public class AnchorHelperActivity extends BannerActivity {


    private void updateCover(String coverUrl) {
        if (coverUrl == null) {
            CLog.e("AnchorHelperActivity", "onCoverUpdated: url == null");
            return;
        }

        CoverUploadController.CoverResultEvent.postEvent(coverUrl);
    }

    private void updateAudioRoomCover(String coverUrl, String coverId, int status) {
        if (coverUrl == null) {
            CLog.e("AnchorHelperActivity", "onVoiceRoomCoverUpdated: url == null");
            return;
        }

        if (coverId == null) {
            CLog.e("AnchorHelperActivity", "onVoiceRoomCoverUpdated: coverId == null");
            return;
        }

        CoverUploadController.CoverResultEvent.postEvent(coverUrl, coverId, status);
    }

    @Override
    public void receiveData(JSONObject data) {
        super.receiveData(data);
        // Null data or a missing cmd is logged and ignored; other cmd values fall through with no
        // action.
        if (data == null) {
            CLog.e("AnchorHelperActivity", "onDataDelivered: data == null");
            return;
        }

        String apiName = data.optString("cmd");
        if (StringUtils.isEmpty(apiName)) {
            CLog.e("AnchorHelperActivity", "onDataDelivered: cmd == null");
            return;
        }

        if ("update-cover".equals(apiName)) {
            updateCover(data.optString("url"));
        } else if ("update-audio-room-cover".equals(apiName)) {
            // optInt yields 0 when status is absent; the url and cover_id are checked in
            // updateAudioRoomCover before the event is posted.
            updateAudioRoomCover(data.optString("url"), data.optString("cover_id"), data.optInt("status"));
        }

    }
}
