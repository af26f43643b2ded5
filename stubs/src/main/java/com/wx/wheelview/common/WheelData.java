package com.wx.wheelview.common;

/** Stand-in for wheelview's item (com.wx.wheelview, on jcenter only): a name. */
public class WheelData {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
