package com.wx.wheelview.common;

/** Stand-in for wheelview's item (com.wx.wheelview, on jcenter only): an id and a name. */
public class WheelData {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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
