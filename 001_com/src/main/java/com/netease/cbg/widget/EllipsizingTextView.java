/*
 * Ellipsizes a text view's content itself instead of using TextView's built-in ellipsizing. Text
 * set from outside is kept in fullText and marks a pass as pending. The pass runs in onDraw, when
 * the size is known: it measures the text with StaticLayout at the inner width, cuts it to the
 * allowed line count at word boundaries, strips trailing punctuation and appends an ellipsis. The
 * allowed count is maxLines or, when that is unlimited, the number of whole lines that fit in the
 * height. The shortened text is written back with setText under the settingText guard so fullText
 * is kept, and listeners are told when the ellipsized state flips.
 */
package com.netease.cbg.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * TextView that ellipsizes a multi-line text at the end of the last shown line.
 * <p/>
 * With unlimited max lines, the number of shown lines is derived from the
 * view's height.
 */
public class EllipsizingTextView extends AppCompatTextView {

    /**
     * Matches the run of periods, commas, ellipsis characters, semicolons, colons and whitespace
     * at the very end, and may be empty. In "Hello, world. " it matches ". ".
     */
    private static final Pattern END_PUNCTUATION_PATTERN = Pattern.compile(
            "[\\.,\u2026;\\:\\s]*$", Pattern.DOTALL);

    /**
     * Own copy of the line limit. Integer.MAX_VALUE means unlimited, which switches to the
     * height-based line count.
     */
    private int maxLines;

    private final List<EllipsizeListener> listeners = new ArrayList<EllipsizeListener>();

    /**
     * Set by changes to text or maxLines, and in unlimited mode also by size or padding changes.
     * It is cleared at the end of ellipsizeText and tested in onDraw.
     */
    private boolean layoutPending;
    private boolean ellipsized;
    /**
     * True only while ellipsizeText calls setText, so that onTextChanged leaves fullText as the
     * untruncated text.
     */
    private boolean settingText;
    private CharSequence fullText;
    /**
     * Mirrors of the view's line spacing, so measuring layouts wrap the same way the view does.
     * These initializers run after super(...) returns and would discard values set during it,
     * which is why the constructor reads them back.
     */
    private float lineSpacingMult = 1.0f;
    private float lineSpacingExtra = 0.0f;

    public interface EllipsizeListener {
        void onEllipsizeChanged(boolean ellipsized);
    }

    private Pattern endPunctuation;

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        lineSpacingMult = getLineSpacingMultiplier();
        lineSpacingExtra = getLineSpacingExtra();
        // super is called directly because the override below ignores every value; null turns
        // built-in ellipsizing off.
        super.setEllipsize(null);
        // maxLines is read from XML with Integer.MAX_VALUE (unlimited) as the default, and stored
        // through setMaxLines.
        final int[] attribute = new int[]{android.R.attr.maxLines};
        final TypedArray taArray = context.obtainStyledAttributes(attrs, attribute);
        setMaxLines(taArray.getInt(0, Integer.MAX_VALUE));
        taArray.recycle();
        setEndPunctuationPattern(END_PUNCTUATION_PATTERN);
    }

    /**
     * Changing the pattern does not mark a pass as pending, so it applies from the next pass. If a
     * pattern fails to match, spanned text gets no ellipsis appended.
     */
    public void setEndPunctuationPattern(Pattern pattern) {
        this.endPunctuation = pattern;
    }

    public boolean hasUnlimitedLines() {
        return maxLines == Integer.MAX_VALUE;
    }

    @Override
    @SuppressLint("Override")
    public int getMaxLines() {
        return maxLines;
    }

    /**
     * Builds a fresh StaticLayout at the content width (view width minus horizontal padding),
     * using the view's paint and line spacing and no extra font padding.
     */
    private Layout createLayout(CharSequence text) {
        if (thunder != null) {
            Class[] paramTypes = {CharSequence.class};
            if (ThunderUtil.canDrop(new Object[]{text}, paramTypes, this, thunder, false, 16065)) {
                return (Layout) ThunderUtil.drop(new Object[]{text}, paramTypes, this, thunder, false, 16065);
            }
        }
        ThunderUtil.canTrace(16065);
        return new StaticLayout(text, getPaint(),
                getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMult,
                lineSpacingExtra, false);
    }

    private void ellipsizeText() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16062)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16062);
            return;
        }
        ThunderUtil.canTrace(16062);
        boolean isEllipsized = false;
        CharSequence text = fullText;
        final Layout layout = createLayout(text);
        final int linesCount = getLinesCount();
        if (layout.getLineCount() > linesCount) {
            CharSequence workingText = fullText.subSequence(0, layout.getLineEnd(linesCount - 1));

            while (createLayout(workingText + "\u2026").getLineCount() > linesCount) {
                final int lastSpace = workingText.toString().lastIndexOf(' ');

                if (lastSpace == -1) {
                    break;
                }

                workingText = workingText.subSequence(0, lastSpace);
            }

            // Make sure there is no period or comma directly before the
            // ellipsize
            if (workingText instanceof Spannable) {
                // Spanned text is edited in a builder so its styling survives. The default pattern
                // also matches the empty end, so find() succeeds and the replace appends the
                // ellipsis even without trailing punctuation.
                text = new SpannableStringBuilder(workingText);
                final Matcher m = endPunctuation.matcher(workingText);

                if (m.find()) {
                    ((SpannableStringBuilder) text).replace(m.start(),
                            workingText.length(), "\u2026");
                }
            } else {
                // Plain text loses its trailing punctuation and whitespace and then gets the
                // ellipsis; for example "and so," becomes "and so…".
                text = endPunctuation.matcher(workingText).replaceFirst(
                        "") + '\u2026';
            }
            isEllipsized = true;
        }

        // Compared against the previous state before that state is updated, so listeners fire only
        // on a flip.
        final boolean isEllipsizedChanged = isEllipsized != ellipsized;

        // When nothing needs cutting, text is fullText, so this also restores the full text after
        // an earlier pass shortened it, for example once the view grows. Skipping equal text
        // avoids a needless setText.
        if (!text.equals(getText())) {
            // The finally block clears the guard even if setText throws, so later changes from
            // outside are still recorded.
            settingText = true;
            try {
                setText(text);
            } finally {
                settingText = false;
            }
        }

        layoutPending = false;

        if (isEllipsizedChanged) {
            ellipsized = isEllipsized;
            for (final EllipsizeListener listener : listeners) {
                listener.onEllipsizeChanged(isEllipsized);
            }
        }
    }

    /**
     * Divides the content height by the bottom of the first line of an empty layout, which is one
     * line height. Integer division drops a partial line: for example (100 - 5 - 5) / 20 = 4.
     */
    private int getFullyVisibleLinesCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16064)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16064);
        }
        ThunderUtil.canTrace(16064);
        Layout layout = createLayout("");
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / layout.getLineBottom(0);
    }

    /**
     * In unlimited mode the result is at least 1, so a height of zero before layout still allows
     * one line.
     */
    private int getLinesCount() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16063)) {
            return (Integer) ThunderUtil.drop(new Object[0], null, this, thunder, false, 16063);
        }
        ThunderUtil.canTrace(16063);
        if (hasUnlimitedLines()) {
            final int fullyVisibleLinesCount = getFullyVisibleLinesCount();
            return (fullyVisibleLinesCount < 1) ? 1 : fullyVisibleLinesCount;
        } else {
            return maxLines;
        }
    }

    @Override
    public void setEllipsize(TextUtils.TruncateAt where) {
        // Ellipsize settings are not respected
    }

    /**
     * Runs the pending pass just before drawing. An exception is printed and the current text is
     * still drawn; if it was thrown before the flag was cleared, the next draw retries.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] paramTypes = {Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, paramTypes, this, thunder, false, 16061)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, paramTypes, this, thunder, false, 16061);
                return;
            }
        }
        ThunderUtil.canTrace(16061);
        if (layoutPending) {
            try {
                ellipsizeText();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Only the height-based mode is marked pending on a size change; with a fixed maxLines, a size
     * change does not set the flag here.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, paramTypes, this, thunder, false, 16059)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(w), new Integer(h), new Integer(oldw), new Integer(oldh)}, paramTypes, this, thunder, false, 16059);
                return;
            }
        }
        ThunderUtil.canTrace(16059);
        super.onSizeChanged(w, h, oldw, oldh);
        if (hasUnlimitedLines()) {
            layoutPending = true;
        }
    }

    /**
     * super runs first, and only changes made from outside update fullText.
     */
    @Override
    protected void onTextChanged(CharSequence text, int start,
                                 int lengthBefore, int lengthAfter) {
        if (thunder != null) {
            Class[] paramTypes = {CharSequence.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, paramTypes, this, thunder, false, 16058)) {
                ThunderUtil.dropVoid(new Object[]{text, new Integer(start), new Integer(lengthBefore), new Integer(lengthAfter)}, paramTypes, this, thunder, false, 16058);
                return;
            }
        }
        ThunderUtil.canTrace(16058);
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (!settingText) {
            fullText = text;
            layoutPending = true;
        }
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        if (thunder != null) {
            Class[] paramTypes = {float.class, float.class};
            if (ThunderUtil.canDrop(new Object[]{new Float(add), new Float(mult)}, paramTypes, this, thunder, false, 16057)) {
                ThunderUtil.dropVoid(new Object[]{new Float(add), new Float(mult)}, paramTypes, this, thunder, false, 16057);
                return;
            }
        }
        ThunderUtil.canTrace(16057);
        this.lineSpacingExtra = add;
        this.lineSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    /**
     * super also gets the value, so TextView itself limits the height. A pass is marked pending in
     * both modes.
     */
    @Override
    public void setMaxLines(int maxLines) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(maxLines)}, paramTypes, this, thunder, false, 16056)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(maxLines)}, paramTypes, this, thunder, false, 16056);
                return;
            }
        }
        ThunderUtil.canTrace(16056);
        super.setMaxLines(maxLines);
        this.maxLines = maxLines;
        layoutPending = true;
    }

    /**
     * Padding changes the content width and height used by createLayout and
     * getFullyVisibleLinesCount.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        if (thunder != null) {
            Class[] paramTypes = {int.class, int.class, int.class, int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, paramTypes, this, thunder, false, 16060)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, paramTypes, this, thunder, false, 16060);
                return;
            }
        }
        ThunderUtil.canTrace(16060);
        super.setPadding(left, top, right, bottom);
        if (hasUnlimitedLines()) {
            layoutPending = true;
        }
    }

    // Patch hook consulted at the start of each method
    public static Thunder thunder;
}
