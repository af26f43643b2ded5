package com.netease.cc.common.city;

import java.io.Serializable;

/** Stand-in (live-room SDK): a country/area calling code: its number and its name. */
public class CTCodeModel implements Serializable {
    public String num;
    public String cnm;
}
