/*
 * Converts between a plain-string markup, where highlighted runs are wrapped in "[#" and "#]", and
 * spanned text whose highlighted runs carry a RoundBackgroundSpan. parseHighlight splits the
 * markup into segments, and buildHighlightedText turns each tagged segment into a span.
 * getRealData does the reverse on an Editable. setTextWithHighlight inserts a new highlighted run
 * at the cursor. removeBrokenSpans compares a snapshot with the current text and deletes a
 * highlight that was only partly erased. fillFlowLayout is separate: it fills a FlowLayout with
 * TextViews and reuses existing children.
 */
package com.netease.cbg.helper

import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.MetricAffectingSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.netease.cbg.R
import com.netease.cbgbase.widget.FlowLayout
import dranera.MainThreadErrorCatcher
import java.util.Arrays

class NLPHelper() {

    private var text: SpannableStringBuilder = SpannableStringBuilder()

    fun setText(text: SpannableStringBuilder) {
        this.text = text
    }

    fun getText(): SpannableStringBuilder {

        return text
    }

    companion object {

        /**
         * Each tagged segment has its markers stripped and is padded with minPlaceHolder on both
         * sides, and the span covers only the inner text. For example, "[#ab#]" with placeholder "
         * " becomes " ab " with the span on [1,3). If a segment fails, it is appended raw and the
         * exception is reported, so one bad segment does not drop the rest.
         */
        private fun buildHighlightedText(
            segments: ArrayList<String>,
            getSpan: Function0<MetricAffectingSpan>,
            minPlaceHolder: String
        ): SpannableStringBuilder {
            val nluSpanBuilder = SpannableStringBuilder()
            for (segment in segments) {
                try {
                    var tag = false
                    var copyText = segment
                    // The length > 4 check leaves "[##]" as literal text, because a span needs at
                    // least one inner character.
                    if (segment.startsWith("[#") && segment.endsWith("#]") && segment.length > 4) {
                        copyText = copyText.substring(2, copyText.length - 2)
                        tag = true
                    }
                    val textBuilder = SpannableStringBuilder()
                    if (tag) {
                        textBuilder.append(minPlaceHolder).append(copyText).append(minPlaceHolder)
                        textBuilder.setSpan(
                            getSpan(), minPlaceHolder.length,
                            copyText.length + minPlaceHolder.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    } else {
                        textBuilder.append(copyText)
                    }
                    nluSpanBuilder.append(textBuilder)
                } catch (e: Exception) {
                    nluSpanBuilder.append(segment)
                    MainThreadErrorCatcher.reportException(e)
                }
            }
            return nluSpanBuilder
        }

        /**
         * Wraps the whole of data in one span and inserts it at selectionStart, or appends it when
         * there is no selection (-1). A disabled EditText is left untouched.
         */
        fun setTextWithHighlight(editText: EditText, data: String) {
            if (!editText.isEnabled) {
                return
            }

            val nightWordColor: Int
            val bgColor = Color.parseColor("#EA9D57")
            nightWordColor = Color.parseColor("#CB7C34")

            val nHighLightText = SpannableString(data);
            val mNightModeSpan = RoundBackgroundSpan(bgColor,
                nightWordColor)
            nHighLightText.setSpan(mNightModeSpan, 0, data.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            val nightSpabBuilder = SpannableStringBuilder().append(nHighLightText)

            val cursorPos = editText.selectionStart
            if (cursorPos >= 0) {
                val builder = SpannableStringBuilder(editText.text).insert(cursorPos, nightSpabBuilder)
                editText.setText(builder)
                // For example, cursor 3 and data "abc" put the cursor at 6. If the EditText
                // changed the text on setText, so that it differs from builder or is shorter, the
                // cursor goes to the end instead.
                val selectionLength = cursorPos + nightSpabBuilder.length
                if (selectionLength > editText.text.length || !TextUtils.equals(builder, editText.text)) {
                    editText.setSelection(editText.text.length)
                } else {
                    editText.setSelection(selectionLength)
                }
            } else {
                editText.setText(SpannableStringBuilder(editText.text).append(nightSpabBuilder))
                editText.setSelection(editText.text.length)
            }
        }

        /**
         * Acts only when the text has become shorter than the snapshot and both contain the same
         * number of highlight spans. Spans are paired by their index in the getSpans order. Only
         * the first cut-off highlight found is deleted, and the method then returns.
         */
        fun removeBrokenSpans(
            editText: EditText,
            lastSpannableStringBuilder: SpannableStringBuilder
        ) {
            if (lastSpannableStringBuilder.isNotEmpty() && editText.text.length < lastSpannableStringBuilder.length) {
                val spanArrayLast = lastSpannableStringBuilder.getSpans(
                    0,
                    lastSpannableStringBuilder?.length!!, RoundBackgroundSpan::class.java
                )
                val spanArrayNow = editText.text.getSpans(
                    0,
                    editText.text.length!!, RoundBackgroundSpan::class.java
                )
                if (spanArrayLast.size != spanArrayNow.size) {
                    return
                }

                var i = 0
                for (spanLast in spanArrayLast) {
                    val spanNow = spanArrayNow[i]
                    i++

                    val startLast = lastSpannableStringBuilder?.getSpanStart(spanLast)!!
                    val endLast = lastSpannableStringBuilder?.getSpanEnd(spanLast)!!

                    val startNow = editText.text.getSpanStart(spanNow)
                    val endNow = editText.text.getSpanEnd(spanNow)

                    val lastString =
                        lastSpannableStringBuilder?.subSequence(startLast, endLast).toString()
                    val nowString = editText.text.subSequence(startNow, endNow).toString()

                    // A match requires the paired spans to be equal, with a moved end and
                    // different covered text.
                    if (spanLast == spanNow && endLast != endNow && lastString != nowString) {
                        //高亮块被截断,删除其剩余部分
                        editText.text.delete(startNow, endNow)
                        return
                    }
                }
            }
        }

        /**
         * Rebuilds the markup that parseHighlight reads: text between spans is copied as is, and
         * each span's text is wrapped in "[#" and "#]". For example, "hi" plus a span over "ab"
         * plus "!" gives "hi[#ab#]!".
         */
        fun getRealData(editable: Editable): String {
            val text = editable.toString()
            val sb = StringBuilder()

            val spans = editable.getSpans(0, text.length, RoundBackgroundSpan::class.java)
            val compar = { a: RoundBackgroundSpan, b: RoundBackgroundSpan ->
                editable.getSpanStart(a) - editable.getSpanStart(b)
            }
            // getSpans does not promise document order, so spans are sorted by start before the
            // text between them is sliced.
            Arrays.sort(spans, compar)

            var firstSpan = 0
            for (span in spans) {
                if (null == span) {
                    continue
                }
                val spanStart = editable.getSpanStart(span)
                val spanEnd = editable.getSpanEnd(span)
                if (firstSpan < spanStart) {
                    val firstStr = text.substring(firstSpan, spanStart)
                    sb.append(firstStr)
                }
                firstSpan = spanEnd
                sb.append("[#")
                val searchString = text.substring(spanStart, spanEnd)
                sb.append(searchString)
                sb.append("#]")
            }
            if (firstSpan < text.length) {
                val lastStr = text.substring(firstSpan, text.length)
                sb.append(lastStr)
            }

            return sb.toString()
        }

        /**
         * If parsing throws, the exception is reported and data comes back unstyled.
         */
        fun parseHighlight(
            data: String,
            minPlaceHolder: String = "",
            getSpan: Function0<MetricAffectingSpan>
        ): SpannableStringBuilder {
            //[#hereisareadablestring#]
            try {
                val segments = ArrayList<String>()
                var startPos = 0
                var tmpPos = 0
                val startTag = '['
                val endTag = '#'
                //找到[#与#]之间的所有字符串
                while (startPos < data.length) {
                    val ch = data[startPos]
                    if (startPos < data.length - 1) {
                        val nextCh = data[startPos + 1]
                        // A "[#" closes the running segment just before it. The startPos != 0 test
                        // avoids adding an empty first segment when data begins with "[#".
                        if (ch == startTag && nextCh == endTag && startPos != 0) {
                            segments.add(data.substring(tmpPos, startPos))
                            tmpPos = startPos
                        } else if (ch == endTag && nextCh == ']') {
                            segments.add(data.substring(tmpPos, startPos + 2))
                            tmpPos = startPos + 2
                        }
                    } else {
                        segments.add(data.substring(tmpPos, data.length))
                    }
                    startPos++
                }
                return buildHighlightedText(segments, getSpan, minPlaceHolder)
            } catch (e: Exception) {
                MainThreadErrorCatcher.reportException(e)
                return SpannableStringBuilder(data)
            }
        }

        /**
         * Null or empty strings hide the layout. Otherwise the loop runs over max(childCount,
         * count). For example, 5 children and 3 strings update children 0–2 and hide 3–4, while 2
         * children and 3 strings reuse both and inflate one more.
         */
        fun fillFlowLayout(
            flowLayout: FlowLayout,
            strings: Array<String>?,
            @DrawableRes bgId: Int,
            @ColorRes textColorId: Int,
            layoutId: Int,
            onClickListener: View.OnClickListener
        ) {
            val count = strings?.size ?: 0
            if (count == 0) {
                flowLayout.visibility = View.GONE
                return
            }
            flowLayout.visibility = View.VISIBLE
            val childCount = flowLayout.childCount
            val length = childCount.coerceAtLeast(count)
            for (i in 0..length - 1) {
                if (i >= count) {
                    flowLayout.getChildAt(i).visibility = View.GONE
                    continue
                }
                val textView: TextView
                if (i >= childCount) {
                    val finalLayoutId: Int

                    // A layoutId of 0 or less selects the default item layout.
                    if (layoutId > 0) {
                        finalLayoutId = layoutId
                    } else {
                        finalLayoutId = R.layout.layout_equip_highlight_item
                    }
                    textView =
                        LayoutInflater.from(flowLayout.context).inflate(finalLayoutId, flowLayout, false) as TextView
                    // The background and text colour are applied only to newly inflated views, and
                    // 0 skips each one. Reused children keep the styling they already had.
                    if (bgId != 0) {
                        textView.setBackgroundResource(bgId)
                    }
                    if (textColorId != 0) {
                        textView.setTextColor(ContextCompat.getColor(flowLayout.context, textColorId))
                    }
                    flowLayout.addView(textView)
                } else {
                    // The cast requires every existing child of the layout to be a TextView.
                    textView = flowLayout.getChildAt(i) as TextView
                    textView.visibility = View.VISIBLE
                }
                textView.setOnClickListener(onClickListener)
                textView.text = strings!![i]
            }
        }
    }
}
