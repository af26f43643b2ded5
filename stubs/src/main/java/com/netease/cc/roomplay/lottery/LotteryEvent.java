package com.netease.cc.roomplay.lottery;

/** Stand-in (live-room SDK lottery, in no file): a message of the room's lottery: its type and the values it carries. */
public class LotteryEvent {
    public int type;
    public int code;
    public int value;
    public boolean success;
    public int netErrorCode;
    public int resultErrorCode;
    public int waitTime;
}
