package com.netease.loginapi.expose.vo;

/** A one-time ticket that signs a web page in, and the page address that carries it. */
public class WebTicket {
    public String ticket;
    public String recommendUrl;

    public WebTicket(String ticket, String recommendUrl) {
        this.ticket = ticket;
        this.recommendUrl = recommendUrl;
    }

    public String getTicket() {
        return ticket;
    }

    public String getRecommendUrl() {
        return recommendUrl;
    }
}
