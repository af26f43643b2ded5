package com.netease.epaysdk.sac;

import com.netease.epay.sdk.base.core.UserCredentialsInternal;

/** What the account switch keeps between its businesses: the main account and its credentials. */
public class SacGloabData {
    public static String mainAccountId;
    public static UserCredentialsInternal mainCredential;
}
