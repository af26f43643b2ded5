/*
 * An ImageView that tints its drawable from a ColorStateList, taken from the nts_game_tint
 * attribute or passed to setColorFilter. It picks the colour that matches the view's current
 * drawable state. The tint is applied once after the attributes are read, and again on each
 * drawable state change when the list is stateful, so a state such as pressed can change the
 * colour.
 */
package com.netease.ps.gamecenter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TintableImageView extends ImageView {
	private ColorStateList tintColors;

	public TintableImageView(Context context) {
		super(context);
	}

	public TintableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		readStyledAttributes(context, attrs, 0);
	}

	public TintableImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readStyledAttributes(context, attrs, defStyle);
	}

	private void readStyledAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.NtesPsGameCenter__TintableImageView, defStyle, 0);
		tintColors = ta.getColorStateList(R.styleable.NtesPsGameCenter__TintableImageView_nts_game_tint);
		ta.recycle();
		if (tintColors != null)
			applyTint();

	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (tintColors != null && tintColors.isStateful())
			applyTint();
	}

	public void setColorFilter(ColorStateList color) {
		this.tintColors = color;
		// 0 is the fallback colour used when no state in the list matches.
		super.setColorFilter(color.getColorForState(getDrawableState(), 0));
	}

	private void applyTint() {
		setColorFilter(tintColors.getColorForState(getDrawableState(), 0));
	}

}
