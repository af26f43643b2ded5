package com.netease.ccdsroomsdk.activity.effect;

/** Stand-in for the live-room SDK's effect data: what an effect shows. */
public abstract class EffectData {
}
