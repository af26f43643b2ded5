/*
 * Describes one request scene for the Train chain. Subclasses supply the url, the request body and
 * an optional dedicated Train. Builder-style setters return this and change the loading style,
 * loading message, home flag, or the biz data in the shared JsonBuilder. getReq wraps buildJson's
 * result with that builder, so the setters must be called before the request is sent.
 */
package com.netease.epay.sdk.train;

import com.netease.epay.sdk.base.model.CustomerDataBus;
import com.netease.epay.sdk.model.JsonBuilder;

import org.json.JSONObject;

/**
 * note:把SDK的发送请求的每一个场景描述为一个Ticket类，在其构造方法中，指明这一Ticket的response class。多个Ticket连续请求时，由Train类串成责任链。
 */
public abstract class BaseTicket {
    protected Class responseClass;
    /**
     * Loading style 1 is used unless loadingConfig is called.
     */
    protected int loadingConfig = 1;
    /**
     * Train.go passes this flag as the request's triggered argument.
     */
    protected boolean isHome;
    protected int loadMsg;
    private JsonBuilder jsonBuilder = new JsonBuilder();

    protected abstract String url();

    protected BaseTicket(Class responseClass) {
        this.responseClass = responseClass;
    }

    // 返回处理本车票的专用Train，为空时使用默认Train
    protected abstract Train getTargetTrain();

    protected abstract JSONObject buildJson();

    /**
     * buildJson runs on every call, and its result is completed by the shared jsonBuilder.
     */
    protected JSONObject getReq() {
        JSONObject json = buildJson();
        return jsonBuilder.build(json);
    }

    public BaseTicket bizType(String bizType) {
        jsonBuilder.setBizType(bizType);
        return this;
    }

    /**
     * Fills the builder from a CustomerDataBus instead of a plain biz-type string.
     */
    public BaseTicket bizType(CustomerDataBus big) {
        jsonBuilder.bus(big);
        return this;
    }

    public BaseTicket addBizType(boolean isChangeBindMobile) {
        jsonBuilder.addBizType(isChangeBindMobile);
        return this;
    }

    public BaseTicket homeUrl() {
        this.isHome = true;
        return this;
    }

    public BaseTicket loadingConfig(int loadingStyle) {
        this.loadingConfig = loadingStyle;
        return this;
    }

    public BaseTicket loadingMsg(int loadMsg) {
        this.loadMsg = loadMsg;
        return this;
    }
}
