/*
 * Draws a vertical strip of index letters, "#" then A to Z by default, and reports the letter
 * under the finger while it is pressed or dragged. The view is its own touch listener. Down and
 * move tint the background translucent gray and map the touch y to a letter; up and cancel clear
 * the background. Drawing and touch mapping both split realHeight evenly among the letters, and
 * realHeight is taken from the view's height on the first draw.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.Locale;

public class AlphabetView extends View implements View.OnTouchListener {
    public static Thunder thunder;

    /**
     * 27 entries, "#" at index 0, so "A" is at index 1.
     */
    private static final String[] indexLetters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private String[] alphabet = indexLetters;
    private int alphabetColor = 0xff888888;
    /**
     * -1 means not measured yet; it is set once in the first onDraw and kept after later size
     * changes. A touch before that divides by -1, and the negative index is clamped to the first
     * letter.
     */
    private int realHeight = -1;
    private Paint paint = new Paint();
    private Typeface type = Typeface.DEFAULT_BOLD;
    private OnAlphabetTouchedListener listener;

    public AlphabetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (thunder != null) {
            Class[] argTypes_ActionUp = new Class[]{View.class, MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{v, event}, argTypes_ActionUp, this, thunder, false, 16182)) {
                return (boolean) ThunderUtil.drop(new Object[]{v, event}, argTypes_ActionUp, this, thunder, false, 16182);
            }
        }
        ThunderUtil.canTrace(16182);
        final int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                handleTouch(v, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setBackgroundResource(0);
                break;
        }

        // Returns true for every action so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    private void handleTouch(View v, MotionEvent event) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{v, event}, argTypes, this, thunder, false, 16183)) {
                ThunderUtil.dropVoid(new Object[]{v, event}, argTypes, this, thunder, false, 16183);
                return;
            }
        }
        ThunderUtil.canTrace(16183);
        v.setBackgroundResource(android.R.color.darker_gray);
        // Alpha 70 out of 255 makes the gray background mostly transparent.
        v.getBackground().setAlpha(70);

        String letter = getLetterAt(v, event);
        // Called on every down and move event, even when the letter has not changed.
        if (listener != null) {
            listener.onAlphabetTouched(letter);
        }
    }

    private String getLetterAt(View v, MotionEvent event) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{View.class, MotionEvent.class};
            if (ThunderUtil.canDrop(new Object[]{v, event}, argTypes, this, thunder, false, 16184)) {
                return (String) ThunderUtil.drop(new Object[]{v, event}, argTypes, this, thunder, false, 16184);
            }
        }
        ThunderUtil.canTrace(16184);
        // The cast holds because the listener is registered only on this view itself.
        final AlphabetView view = (AlphabetView) v;
        final String[] alphabet = view.getAlphabet();
        // With realHeight 540 and 27 letters, y = 100 gives 100 / 540 * 27 = 5, so "E"; a y below
        // 0 or past 540 is clamped to "#" or "Z".
        int index = (int) (event.getY() / view.getRealHeight() * alphabet.length);
        if (index < 0) {
            index = 0;
        } else if (index > alphabet.length - 1) {
            index = alphabet.length - 1;
        }

        return alphabet[index];
    }

    public String[] getAlphabet() {
        return alphabet;
    }

    /**
     * Stores the given array and does not redraw; the new letters appear on the next draw.
     */
    public void setAlphabet(String[] alphabet) {
        this.alphabet = alphabet;
    }

    public interface OnAlphabetTouchedListener {
        void onAlphabetTouched(String letter);
    }

    public void setAlphabetColor(int color) {
        this.alphabetColor = color;
    }

    public void setAlphabetTypeface(Typeface type) {
        this.type = type;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public void setOnAlphabetTouchedListener(
            OnAlphabetTouchedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (thunder != null) {
            Class[] argTypes = new Class[]{Canvas.class};
            if (ThunderUtil.canDrop(new Object[]{canvas}, argTypes, this, thunder, false, 16181)) {
                ThunderUtil.dropVoid(new Object[]{canvas}, argTypes, this, thunder, false, 16181);
                return;
            }
        }
        ThunderUtil.canTrace(16181);
        super.onDraw(canvas);

        if (-1 == this.realHeight) {
            this.realHeight = getHeight();
        }

        final int viewWidth = getWidth();
        final int viewHeight = realHeight;
        final float itemHeight = (float) viewHeight / (float) alphabet.length; // 根据字母数，获取每个字母的高度
        // realHeight / 26 is integer division done before the 0.7 factor and ignores the alphabet
        // length; a height of 540 gives 20 * 0.7 = 14.
        float size = realHeight / 26 * 0.7F; // 字体大小

        paint.setTextSize(size); // 设置字体大小
        paint.setColor(alphabetColor); // 字体颜色
        paint.setTypeface(type); // 字体
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER); // 居中
        for (int i = 0; i < alphabet.length; i++) {
            // Each letter is centred horizontally with its baseline at the middle of its slot;
            // with itemHeight 20 the letter at index 1 sits at y = 30.
            canvas.drawText(alphabet[i].toUpperCase(Locale.US), viewWidth / 2, i * itemHeight + itemHeight / 2, paint);
        }
        // Reset after drawing, and every paint setting is applied again at the start of the next
        // draw.
        paint.reset(); //清除画笔

    }
}
