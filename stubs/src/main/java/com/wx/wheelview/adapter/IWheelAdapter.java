package com.wx.wheelview.adapter;

import java.util.List;

/** Stand-in for wheelview's adapter contract (com.wx.wheelview, on jcenter only): takes the wheel's data. */
public interface IWheelAdapter<T> {
    void setData(List<T> list);
}
