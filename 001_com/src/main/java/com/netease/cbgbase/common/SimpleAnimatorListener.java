package com.netease.cbgbase.common;

import android.animation.AnimatorListenerAdapter;

/** An animator listener whose callbacks do nothing unless overridden. */
public abstract class SimpleAnimatorListener extends AnimatorListenerAdapter {
}
