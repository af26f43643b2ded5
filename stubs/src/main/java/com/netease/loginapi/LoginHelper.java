package com.netease.loginapi;

/** Stand-in (live-room SDK): its login helper; no live-room login is ever up. */
public class LoginHelper {
}
