package com.netease.urs.android.sfl;

/** The error codes one-pass login reports in the login API's numbering. */
public interface ErrorCodes {
}
