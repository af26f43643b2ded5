package com.netease.cc.roomplay.lottery;

import com.netease.cc.common.tcp.LiveServer;
import com.netease.cc.env.AppEnvironment;
import com.netease.cc.roomplay.lottery.model.ChannelModel;
import com.netease.cc.roomplay.lottery.model.PrizeModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live-room SDK's room lottery state (in no file), one for the open room: the
 * lottery the live server (the in-memory LiveServer) runs in the room's channel, its prizes, the
 * channels it offers a jump to, the user's chances and the stage (2 waiting for the countdown, 3
 * ready to draw, 4 drawing, 5 chances used up, 6 no lottery). No draw result comes: a draw needs
 * the live-room login, which is never up.
 */
public class LotteryHelper {
    public static class Config {
        public int startPosition;
        public int totalChance;
        public String imageUrl;
        public final List<PrizeModel> prizes = new ArrayList<>();

        @Override
        public String toString() {
            return "chances " + totalChance + ", prizes " + prizes;
        }
    }

    public static class State {
        public int resultIndex;
        public int leftChance;
        public int status;
    }

    private static LotteryHelper current;

    public String themeName = "";
    private final int roomId;
    private final int channelId;
    private final Config config;
    private final State state = new State();
    private final List<ChannelModel> channels = new ArrayList<>();
    private final int countdownSeconds;
    private int stage;

    /** The helper of the open room. */
    public static synchronized LotteryHelper current() {
        AppEnvironment env = AppEnvironment.getInstance();
        if (current == null || current.roomId != env.getRoomId() || current.channelId != env.getChannelId()) {
            current = new LotteryHelper(env.getRoomId(), env.getChannelId());
        }
        return current;
    }

    private LotteryHelper(int roomId, int channelId) {
        this.roomId = roomId;
        this.channelId = channelId;
        JSONObject lottery = LiveServer.lottery(roomId, channelId);
        if (lottery == null) {
            config = null;
            countdownSeconds = 0;
            stage = 6;
            return;
        }
        config = new Config();
        config.startPosition = lottery.optInt("start_position");
        config.totalChance = lottery.optInt("total_chance");
        config.imageUrl = lottery.optString("image_url", null);
        JSONArray prizes = lottery.optJSONArray("prizes");
        for (int i = 0; prizes != null && i < prizes.length(); i++) {
            config.prizes.add(new PrizeModel(prizes.optJSONObject(i)));
        }
        JSONArray jumps = lottery.optJSONArray("channels");
        for (int i = 0; jumps != null && i < jumps.length(); i++) {
            channels.add(new ChannelModel(jumps.optJSONObject(i)));
        }
        state.leftChance = lottery.optInt("left_chance");
        countdownSeconds = lottery.optInt("countdown");
        stage = state.leftChance <= 0 ? 5 : countdownSeconds > 0 ? 2 : 3;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public void resetState() {
        state.resultIndex = 0;
        state.status = 0;
    }

    public Config getConfig() {
        return config;
    }

    public State getState() {
        return state;
    }

    public boolean isConfigReady() {
        return config != null && !config.prizes.isEmpty();
    }

    public boolean isConfigValid() {
        return isConfigReady() && config.startPosition >= 0 && config.startPosition < config.prizes.size();
    }

    public boolean canStart() {
        return config != null && state.leftChance > 0;
    }

    public PrizeModel getPrizeModel(int index) {
        if (config != null) {
            for (PrizeModel prize : config.prizes) {
                if (prize.index == index) {
                    return prize;
                }
            }
        }
        return null;
    }

    public List<ChannelModel> getPrizeList() {
        return channels;
    }

    public int getCountdownSeconds() {
        return countdownSeconds;
    }

    /** Whether a room theme colours the texts: the room themes are not here, so none does. */
    public boolean useThemeColor() {
        return !themeName.isEmpty();
    }
}
