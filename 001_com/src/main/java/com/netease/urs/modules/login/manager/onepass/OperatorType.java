package com.netease.urs.modules.login.manager.onepass;

/** The mobile carrier that one-pass login goes through. */
public enum OperatorType {
    UNKNOWN,
    CM,
    CU,
    CT
}
