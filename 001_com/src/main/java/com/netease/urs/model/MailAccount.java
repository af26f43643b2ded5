package com.netease.urs.model;

import com.netease.urs.annotation.SDKExport;

/** A mail account signed in. */
@SDKExport
public class MailAccount extends LoginResult {
}
