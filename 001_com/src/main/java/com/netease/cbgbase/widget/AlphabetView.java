/*
 * Draws a vertical index of letters and maps touches on it to a letter, reporting changes to a
 * listener. Height comes from a fixed row height times the number of letters; onDraw places each
 * letter's baseline in its row and stores a vertical center per letter in positionMap. Touch
 * events go through onTouch to dispatchTouchAt, which picks the letter under the finger with
 * alphabetAt, redraws the highlight and, when selectionCache reports a change, moves an optional
 * large bubble (bigDotView) beside the letter and notifies the listener. While a finger is down,
 * setSelectedAlphabet calls from outside are ignored, so external sync cannot fight the touch.
 */
package com.netease.cbgbase.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.netease.cbgbase.common.TimedReference;
import com.netease.cbgbase.utils.DisplayUtil;

import java.util.HashMap;
import java.util.Locale;

public class AlphabetView extends FrameLayout implements View.OnTouchListener {
  /**
   * Default index: "#" followed by A to Z, 27 entries.
   */
  private static final String[] ALPHABET = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
                                            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
                                            "V", "W", "X", "Y", "Z"};
  private String[] alphabet;
  private Paint paint;
  private OnAlphabetTouchedListener onAlphabetTouchedListener;
  private int alphabetColor;
  private Typeface typeface;
  private int viewHeight;
  private ScrollView parentScrollView;
  private String selectedAlphabet;
  /**
   * Gate for listener callbacks: dispatchTouchAt notifies only when updateIfChanged returns true;
   * setSelectedAlphabet feeds it too.
   */
  private TimedReference<String> selectionCache;
  /**
   * Height of one letter row in pixels (16 dp by default); both drawing and touch mapping divide
   * the view by it.
   */
  private float textAreaHeight;

  private int selectedBigDotResId;
  private int selectedBackgroundColor;
  private TextView bigDotView;

  private boolean disallowParentIntercept;
  private boolean touching;
  private final Rect textBounds = new Rect();

  private float selectedY = -1;
  /**
   * Maps each letter to the y of its glyph center; used to line up the bubble with the touched
   * letter.
   */
  private HashMap<String, Float> positionMap;

  public AlphabetView(Context context) {
    this(context, null);
  }

  public AlphabetView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public AlphabetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    alphabet = ALPHABET;
    paint = new Paint();
    alphabetColor = Color.GRAY;
    typeface = Typeface.DEFAULT_BOLD;
    viewHeight = -1;
    parentScrollView = null;
    selectionCache = new TimedReference<String>("null", 1000);
    textAreaHeight = DisplayUtil.dpToPx(getContext(), 16);
    selectedBigDotResId = -1;
    selectedBackgroundColor = -1;
    disallowParentIntercept = false;
    touching = false;

    positionMap = new HashMap<>();

    setOnTouchListener(this);
    // With the default resource id of -1 this creates no bubble; setSelectedAlphabetBigDotResId
    // adds one later.
    updateBigDot();
    // FrameLayout skips onDraw by default, and the letters are drawn there.
    setWillNotDraw(false);
  }

  public void setDisallowParentIntercept(boolean disallowParentIntercept) {
    this.disallowParentIntercept = disallowParentIntercept;
  }

  public boolean isTouching() {
    return touching;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    // Height is always forced to EXACTLY, so children and onDraw see the height chosen in
    // measureHeight.
    super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(
        measureHeight(heightMeasureSpec), MeasureSpec.EXACTLY));
  }

  public String[] getAlphabet() {
    return alphabet;
  }

  public void setAlphabet(String[] alphabet) {
    this.alphabet = alphabet;
    // Cached positions belong to the old letters, so they are dropped and recomputed on the next
    // draw.
    positionMap.clear();
    requestLayout();
  }

  private int measureHeight(int heightMeasureSpec) {
    int mode = MeasureSpec.getMode(heightMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    if (mode != MeasureSpec.EXACTLY) {
      // Example: 27 letters at 48 px rows with no padding predicts 1296 px; under AT_MOST 1000 the
      // view gets 1000, and when unspecified it gets 1296.
      int predictHeight = (int) (textAreaHeight * alphabet.length) + getPaddingTop() +
                          getPaddingBottom();
      if (mode == MeasureSpec.AT_MOST) {
        height = Math.min(predictHeight, height);
      } else {
        height = predictHeight;
      }
    }
    return height;
  }

  public void setAlphabetColor(int alphabetColor) {
    this.alphabetColor = alphabetColor;
  }

  public void setOnAlphabetTouchedListener(OnAlphabetTouchedListener onAlphabetTouchedListener) {
    this.onAlphabetTouchedListener = onAlphabetTouchedListener;
  }

  public void setParentScrollView(ScrollView scrollView) {
    this.parentScrollView = scrollView;
  }

  public void setSelectedAlphabet(String alphabet) {
    // A touch in progress owns the selection; without this, a list scrolled by the touch callback
    // would push a different letter back.
    if (touching) {
      return;
    }

    if (TextUtils.equals(alphabet, selectedAlphabet)) {
      return;
    }

    selectionCache.updateIfChanged(alphabet);
    selectedAlphabet = alphabet;
    invalidate();
  }

  public void setSelectedAlphabetBackgroundColor(int selectedColor) {
    this.selectedBackgroundColor = selectedColor;
  }

  public void setSelectedAlphabetBigDotResId(int selectedBigDotResId) {
    this.selectedBigDotResId = selectedBigDotResId;
    updateBigDot();
  }

  private void updateBigDot() {
    if (selectedBigDotResId != -1) {
      if (bigDotView == null) {
        bigDotView = new TextView(getContext());
        bigDotView.setVisibility(INVISIBLE);
        // 52 x 44 dp bubble; its x of -(44 + 5) dp puts it left of the letter column.
        bigDotView.setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(getContext(), 52),
                DisplayUtil.dpToPx(getContext(), 44)));
        bigDotView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 30);
        bigDotView.setTypeface(Typeface.DEFAULT_BOLD);
        bigDotView.setGravity(Gravity.CENTER_VERTICAL);
        bigDotView.setPadding(DisplayUtil.dpToPx(getContext(), 10), 0, 0, 0);
        bigDotView.setTextColor(Color.WHITE);
        bigDotView.setBackgroundResource(selectedBigDotResId);
        bigDotView.setX(-DisplayUtil.dpToPx(getContext(), 44) - DisplayUtil.dpToPx(getContext(), 5));
        addView(bigDotView);
      }
    } else if (bigDotView != null && bigDotView.getParent() != null) {
      ((ViewGroup) (bigDotView.getParent())).removeView(bigDotView);
      bigDotView = null;
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // viewHeight is refreshed on every draw and sizes the text.
    viewHeight = getHeight();
    int measuredWidth = getWidth();
    // Example: height 1296 with 27 letters gives 24 px text; if the view is only 40 px wide the
    // size is capped at 20 px.
    float textSize = 0.5f * viewHeight / alphabet.length;
    if (textSize > measuredWidth * 0.5) {
      textSize = measuredWidth * 0.5f;
    }
    paint.setTextSize(textSize);
    paint.setTypeface(typeface);
    paint.setAntiAlias(true);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(alphabetColor);
    paint.setTypeface(typeface);

    for (int i = 0; i < alphabet.length; i++) {
      final String text = alphabet[i];
      paint.getTextBounds(text, 0, text.length(), textBounds);

      float x = measuredWidth / 2;
      // Rows are laid out with textAreaHeight, and alphabetAt maps touches with the same row
      // height.
      float y = textAreaHeight * (i + .75f);

      // Half the glyph's bounding height; subtracting it from the baseline gives the glyph's
      // vertical center, where the highlight circle is centered.
      float penOffset = (Math.abs(textBounds.top) + Math.abs(textBounds.bottom)) / 2.0f;
      float fixedY = y - penOffset;

      // Only the first position for each text is kept. setAlphabet and setTextAreaHeight clear
      // the cache.
      if(!positionMap.containsKey(text)){
        positionMap.put(text,fixedY);
      }

      if (selectedAlphabet != null && selectedAlphabet.equals(text)) {
        selectedY = fixedY;
        if (selectedBackgroundColor != -1) {
          paint.setColor(selectedBackgroundColor);
        }
        canvas.drawCircle(x, fixedY, 1 + DisplayUtil.dpToPx(getContext(), 6), paint);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setColor(Color.WHITE);
        // The selected letter is drawn white over the circle, then color and typeface go back for
        // the remaining letters.
        canvas.drawText(text.toUpperCase(Locale.US), x, y, paint);

        paint.setColor(alphabetColor);
        paint.setTypeface(typeface);
      } else {
        canvas.drawText(text.toUpperCase(Locale.US), x, y, paint);
      }
    }

    // Resetting clears all paint settings; every draw sets them again above, so nothing carries
    // over between draws.
    paint.reset();
  }

  @Override
  public boolean onTouch(View view, MotionEvent motionEvent) {
    switch (motionEvent.getAction()) {
      case MotionEvent.ACTION_DOWN:
        if (disallowParentIntercept) {
          // Only done when enabled, and only the immediate parent is asked; parentScrollView is
          // handled separately below.
          getParent().requestDisallowInterceptTouchEvent(true);
        }
        touching = true;
        if (parentScrollView != null) {
          parentScrollView.requestDisallowInterceptTouchEvent(true);
        }
        if (onAlphabetTouchedListener != null) {
          // Called before the first dispatch, so the listener sees the start of a gesture before
          // any letter.
          onAlphabetTouchedListener.traceDownTouchEvent();
        }
        dispatchTouchAt(view, motionEvent);
        break;
      case MotionEvent.ACTION_MOVE:
        dispatchTouchAt(view, motionEvent);
        break;
      case MotionEvent.ACTION_UP:
        touching = false;
        // Hiding is posted, not done inline, so it runs after events already queued.
        post(() -> hideBigDot());
        if (parentScrollView != null) {
          parentScrollView.requestDisallowInterceptTouchEvent(false);
        }
        break;
      case MotionEvent.ACTION_CANCEL:
        touching = false;
        post(() -> hideBigDot());
        if (parentScrollView != null) {
          parentScrollView.requestDisallowInterceptTouchEvent(false);
        }
        if (disallowParentIntercept) {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
      // Other actions, such as a second pointer, hand interception back to the parent when
      // enabled.
      default:
        if (disallowParentIntercept) {
          getParent().requestDisallowInterceptTouchEvent(false);
        }
        break;
    }

    // Consuming every event keeps this view receiving MOVE and UP for the whole gesture.
    return true;
  }

  private void dispatchTouchAt(View view, MotionEvent event) {
    String newAlphabet = alphabetAt(view, event);
    // Redraws only when the letter under the finger changes, which moves the highlight circle.
    if (!TextUtils.equals(selectedAlphabet, newAlphabet)) {
      invalidate();
    }
    selectedAlphabet = newAlphabet;
    if (onAlphabetTouchedListener != null && selectionCache.updateIfChanged(newAlphabet)) {
      if(bigDotView != null) {
        Float top = positionMap.get(newAlphabet);
        if (top == null) {
          // A letter with no stored position (not drawn yet) falls back to the raw touch y.
          top = event.getY();
        }
        // Moving up by 22 dp, half the 44 dp bubble height, centers the bubble on the letter.
        bigDotView.setY((int)(top - DisplayUtil.dpToPx(getContext(), 22)));
        bigDotView.setText(newAlphabet);
        bigDotView.setVisibility(VISIBLE);
        invalidate();
      }

      onAlphabetTouchedListener.onAlphabetTouched(newAlphabet);
    }
  }

  private void hideBigDot() {
    if (bigDotView != null) {
      bigDotView.setVisibility(INVISIBLE);
    }
  }

  private String alphabetAt(View view, MotionEvent event) {
    // The cast relies on this view being the one that set itself as its own touch listener.
    AlphabetView alphabetView = (AlphabetView) view;
    String[] alphabet = alphabetView.getAlphabet();
    // For example, textAreaHeight 20 and y 100 gives index 5. A y above or below the
    // view is clamped to the first or last entry.
    int index = (int) (event.getY() / textAreaHeight);
    if (index < 0) {
      index = 0;
    } else if (index > alphabet.length - 1) {
      index = alphabet.length - 1;
    }
    String resAlphabet = alphabet[index];
    return resAlphabet;
  }

  public void setTextAreaHeight(float textAreaHeight) {
    this.textAreaHeight = textAreaHeight;
    positionMap.clear();
    requestLayout();
    invalidate();
  }

  public void setTypeface(Typeface typeface) {
    // A null typeface is ignored and the current one is kept.
    if (typeface != null) {
      this.typeface = typeface;
    }
  }

  /**
   * traceDownTouchEvent is called once per finger-down; onAlphabetTouched receives the letter as
   * stored in the alphabet array, not upper-cased.
   */
  public static interface OnAlphabetTouchedListener {
    public abstract void traceDownTouchEvent();
    public abstract void onAlphabetTouched(String alphabet);
  }
}
