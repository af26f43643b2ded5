package com.netease.cc.component.app.services.audiohall;

import org.json.JSONObject;

/** Stand-in for the live-room SDK's audio-hall service (its module is not in the repo). */
public interface AudioHallService {
    JSONObject getHostInfo();
}
