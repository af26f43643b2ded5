package com.netease.cbgbase.widget.richtext;

import ui.richtext.UrlClickListener;

/**
 * Told of a click on a link of a {@link JRichText}; returning true keeps the link from opening.
 * It is the span's {@link UrlClickListener}.
 */
public interface OnURLClickListener extends UrlClickListener {
}
