package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** The answer to a token check: the account the token stands for. */
@SDKExport
public class CheckTokenResult extends LoginResult {
}
