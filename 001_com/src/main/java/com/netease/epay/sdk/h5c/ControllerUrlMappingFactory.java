package com.netease.epay.sdk.h5c;

/** Makes the H5 cashier mapping of a controller key. */
public class ControllerUrlMappingFactory {
    private ControllerUrlMappingFactory() {
    }

    public static ControllerUrlMapping create(String controllerKey) {
        return controllerKey == null ? null : new ControllerUrlMapping(controllerKey);
    }
}
