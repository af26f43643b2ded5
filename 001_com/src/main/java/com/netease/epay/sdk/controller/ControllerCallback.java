/*
 * Receives a controller's result, then removes that controller from ControllerRouter using the key
 * that route assigned through setKey; dealResult runs first.
 */
package com.netease.epay.sdk.controller;

public abstract class ControllerCallback {

    private String key;

    protected void sendResult(ControllerResult controllerResult) {
        dealResult(controllerResult);
        removeSelf();
    }

    public abstract void dealResult(ControllerResult result);

    void removeSelf() {
        ControllerRouter.removeController(key);
    }

    public void setKey(String key) {
        this.key = key;
    }


}
