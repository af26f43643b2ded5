/*
 * Turns a touch on the letter index into a scroll: the touched letter is matched against the
 * handler's recorded letter positions, and the handler scrolls to every match.
 */
package com.netease.cbg.viewholder

import com.netease.cbgbase.widget.AlphabetView

/** 字母视图点击处理器，将其滚动到对应的 Web 内楼层位置。 */
class AlphabetTouchListener internal constructor(private val handler: WebScrollHandler) : AlphabetView.OnAlphabetTouchedListener {

    override fun onAlphabetTouched(touchedAlphabet: String) {
        for (letterPosition in handler.letterPositions) {
            if (letterPosition.letter == touchedAlphabet) {
                handler.scrollToOffset(letterPosition.top)
            }
        }
    }

    override fun traceDownTouchEvent() {
    }
}
