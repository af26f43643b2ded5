package com.netease.cc.common.tcp.event.login;

/** Stand-in (live-room SDK event): the live-room account signed out. */
public class LoginOutEvent {
}
