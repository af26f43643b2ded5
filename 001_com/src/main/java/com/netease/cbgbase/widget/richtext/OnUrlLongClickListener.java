package com.netease.cbgbase.widget.richtext;

import ui.richtext.LinkSpanOptions;

/**
 * The long-click listener of the links JRichText makes; handed to each LongCallableURLSpan as its link options.
 */
public interface OnUrlLongClickListener extends LinkSpanOptions {
}
