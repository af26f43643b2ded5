/*
 * Builds styled CharSequences for TextViews and restyles TextViews. Most text methods hand off to
 * SpannableTextHelper, and colours come through DarkModeManager so they follow dark mode.
 * buildPrefixedRules joins a coloured prefix to a clickable rules link whose click opens a web
 * page. The applyXTextStyle methods swap the text appearance but put back the view's previous text
 * size.
 */
package com.netease.cbg.util

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import com.netease.cbg.R
import com.netease.cbg.config.GlobalManualCenterConfig
import app.darkmode.DarkModeManager
import ext.pxToDp
import util.textview.setTextSizePx

object TextSpanHelper {
    
    /**
     * Opens the virtual trade rule URL from GlobalManualCenterConfig with a fixed page title.
     */
    private fun showTradeRules(context: Context, view: View) {
        WebNavigator.PageRouter.openWebPage(context,GlobalManualCenterConfig.getInstance().virtualTradeRuleUrl.value(),"藏宝阁平台虚拟物品交易规则",)
    }

    fun formatText(text: CharSequence): CharSequence {
        return SpannableTextHelper.boldSpan(text)
    }

    fun createClickableText(
        text: String,
        onClickListener: View.OnClickListener?,
        ratentionClickColor: Boolean = true,
        ratentionUnderline: Boolean = false
    ): CharSequence {
        return SpannableTextHelper.linkColorText(text, onClickListener, ratentionClickColor, ratentionUnderline)
    }

    fun truncateText(text: CharSequence, maxLength: Int): CharSequence {
        return SpannableTextHelper.foregroundColor(text, maxLength)
    }

    fun buildPrefixedRules(
        context: Context,
        prefix: String,
        withLineBreak: Boolean = true
    ): SpannableStringBuilder {
        val sb = SpannableStringBuilder()

        val prefixText = SpannableString(prefix)
        // Uses white in dark mode and textColor otherwise; the int is written as hex and parsed
        // back, e.g. 0xFF333333 becomes "#ff333333".
        val textColorInt = Integer.toHexString(
            ContextCompat.getColor(context,
                if (DarkModeManager.isDarkMode()) R.color.color_white else R.color.textColor
            )
        )
        // The span covers the whole prefix, and its exclusive ends keep the colour from spreading
        // onto the link appended next.
        prefixText.setSpan(
            ForegroundColorSpan(Color.parseColor("#$textColorInt")),
            0,
            prefix.length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        sb.append(prefixText)

        // Adds the link after the prefix with neither link colour nor underline kept.
        val clickableRules = createClickableText(
            "《藏宝阁平台虚拟物品交易规则》",
            { view -> showTradeRules(context, view) },
            ratentionClickColor = false,
            ratentionUnderline = false
        )
        sb.append(clickableRules)

        // The default is true; buildPrefixedText passes false to get the same text without the
        // trailing newline.
        if (withLineBreak) {
            sb.append('\n')
        }

        return sb
    }

    /**
     * "\r\n" is replaced before "\n" so a CRLF break becomes one <br> rather than leaving a stray
     * \r.
     */
    fun htmlToText(rawText: String): CharSequence {
        // Turn line breaks into <br> so they survive HTML parsing
        val processedString = rawText
            .replace("\r\n", "<br>")
            .replace("\n", "<br>")

        return HtmlCompat.fromHtml(processedString, HtmlCompat.FROM_HTML_MODE_LEGACY)
    }

    /**
     * This is a member extension, so callers need TextSpanHelper in scope, for example through
     * with(TextSpanHelper).
     */
    fun CharSequence.colorPrimaryText(): CharSequence {
        val colorPrimary = DarkModeManager.getAdaptiveColor(R.color.colorPrimary)
        // colorText is called inside with(SpannableTextHelper) so that object supplies the
        // receiver scope.
        return with(SpannableTextHelper) { this@colorPrimaryText.colorText(colorPrimary) }
    }

    fun applyDefaultTextStyle(textView: TextView) {
        // Keep the current size, setTextAppearance would replace it
        val originalTextSize = textView.textSize

        textView.setTextAppearance(R.style.ConTextColorTextAppearance)

        // textSize is in pixels, so it goes through pxToDp to match the DIP unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, pxToDp(originalTextSize))
    }

    fun applyTextStyle3(textView: TextView) {
        val originalTextSize = textView.textSize

        textView.setTextAppearance(R.style.ConTextColor3TextAppearance)

        textView.setTextSizePx(originalTextSize)
    }

    fun applyYellowTextStyle(textView: TextView) {
        val originalTextSize = textView.textSize

        textView.setTextAppearance(R.style.TextColorXy2Yellow5TextAppearance)

        // The PX unit takes the saved pixel size as it is, with no conversion.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize)
    }

    fun colorBlueText(text: CharSequence): CharSequence = text.colorBlueText()

    /**
     * On the JVM both colorBlueText functions compile to colorBlueText(CharSequence), so this one
     * is renamed to avoid the clash.
     */
    @JvmName("colorBlueTextExt")
    fun CharSequence.colorBlueText(): CharSequence {
        val cbgBlue = DarkModeManager.getAdaptiveColor(R.color.blue_1)
        return with(SpannableTextHelper) { this@colorBlueText.colorText(cbgBlue) }
    }

    /**
     * Underline is always off here; only the click colour can be chosen.
     */
    fun createClickableLink(
        text: String,
        action: View.OnClickListener?,
        ratentionClickColor: Boolean
    ): CharSequence {
        return createClickableText(text, action, ratentionClickColor, false)
    }

    fun buildPrefixedText(context: Context, prefix: String): SpannableStringBuilder {
        return buildPrefixedRules(context, prefix, false)
    }
}
