package com.netease.cc.common.tcp.event.login;

/** Stand-in (live-room SDK event): the live-room login came up (never, here). */
public class LoginSuccessEvent {
}
