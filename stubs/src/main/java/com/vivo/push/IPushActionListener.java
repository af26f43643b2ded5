package com.vivo.push;

/** Stand-in for the vivo push SDK (a vendor AAR, not on Maven Central): the result state of a push call (0 is success). */
public interface IPushActionListener {
    void onStateChanged(int state);
}
