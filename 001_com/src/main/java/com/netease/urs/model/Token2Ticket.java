package com.netease.urs.model;

import android.net.Uri;

import com.netease.urs.annotation.SDKExport;

/** A one-time ticket exchanged for a token, and the URL that signs a web page in with it. */
@SDKExport
public class Token2Ticket {
    private String ticket;
    private String upMessage;
    private String authorizedUrl;

    public String getTicket() {
        return ticket;
    }

    public String getUpMessage() {
        return upMessage;
    }

    public String getAuthorizedUrl() {
        return authorizedUrl;
    }

    /** The sign-in URL of the ticket on the domain: on to url after, or to errorUrl on failure. */
    public void buildAuthorizedUrl(String product, String url, String errorUrl, String domain) {
        authorizedUrl = new Uri.Builder().scheme("https").authority(domain).path("/ticketlogin")
                .appendQueryParameter("product", product)
                .appendQueryParameter("ticket", ticket)
                .appendQueryParameter("url", url)
                .appendQueryParameter("url2", errorUrl)
                .build().toString();
    }
}
