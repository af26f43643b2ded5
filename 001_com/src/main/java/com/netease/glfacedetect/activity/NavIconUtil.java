package com.netease.glfacedetect.activity;

/** A clickable stretch of text; subclasses say what a click does. */
abstract class NavIconUtil extends android.text.style.ClickableSpan {
}
