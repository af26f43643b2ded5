package com.netease.loginapi.expose;

/** Marks a login SDK type whose members are kept as they are. */
public interface Reserved {
}
