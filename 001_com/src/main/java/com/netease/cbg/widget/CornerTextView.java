/*
 * Draws the text view's background as a rounded rectangle. The fill is one solid colour or a
 * left-to-right gradient of several colours, with an optional one-pixel border on top. Corner
 * radii, the first colour and the border settings come from XML attributes at construction. Each
 * public setter changes one piece of state and then calls updateBackground, which rebuilds the
 * fill, wraps it with the border layer when enabled and sets the result on the view. Every method
 * first offers the call to the static thunder hook: when ThunderUtil.canDrop accepts it, the
 * result of drop or dropVoid replaces the method body.
 */
package com.netease.cbg.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.netease.cbg.R;
import com.netease.cbg.kylin.ThunderUtil;
import com.netease.cbg.kylin.model.Thunder;

import java.util.ArrayList;
import java.util.List;

public class CornerTextView extends AppCompatTextView {
    // Patch hook consulted at the start of each method
    public static Thunder thunder;
    /**
     * Fill colours in gradient order, where one entry gives a solid fill. Construction seeds it
     * with the XML colour, and the setters replace its whole content rather than appending to it.
     */
    private List<Integer> bgColors = new ArrayList<>();
    // Float.MIN_VALUE means no uniform radius was set; the per-corner radii are used instead
    private float cornerRadius;
    /**
     * Per-corner radii in pixels from XML, each defaulting to 0. They are used only while
     * cornerRadius still holds the Float.MIN_VALUE marker, so setCorner overrides all four.
     */
    private float topLeftRadius = 0f;
    private float topRightRadius = 0f;
    private float bottomRightRadius = 0f;
    private float bottomLeftRadius = 0f;

    /**
     * Once setShowBorder turns this flag on, nothing in this class turns it off again.
     */
    private boolean showBorder = false;
    private int borderColor;

    public CornerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before updateBackground, because the drawable is built from the
        // fields they fill.
        readAttributes(context, attrs);
        updateBackground();
    }

    public CornerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        updateBackground();
    }

    /**
     * Returns the fill unchanged when no border is wanted. Otherwise it stacks a rounded rectangle
     * with only a stroke set over the fill in a LayerDrawable, where the later layer draws on top.
     * The stroke is 1 pixel wide and uses the uniform cornerRadius, not the per-corner radii.
     */
    private Drawable addBorder(Drawable drawable) {
        if (thunder != null) {
            Class[] paramTypes = {Drawable.class};
            if (ThunderUtil.canDrop(new Object[]{drawable}, paramTypes, this, thunder, false, 16198)) {
                return (Drawable) ThunderUtil.drop(new Object[]{drawable}, paramTypes, this, thunder, false, 16198);
            }
        }
        ThunderUtil.canTrace(16198);
        if (!showBorder) {
            return drawable;
        }

        final GradientDrawable draw = new GradientDrawable();
        draw.setShape(GradientDrawable.RECTANGLE);
        draw.setStroke(1, borderColor);
        draw.setCornerRadius(cornerRadius);

        final Drawable[] layers = new Drawable[2];
        layers[0] = drawable;
        layers[1] = draw;

        return new LayerDrawable(layers);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (thunder != null) {
            Class[] paramTypes = {Context.class, AttributeSet.class};
            if (ThunderUtil.canDrop(new Object[]{context, attrs}, paramTypes, this, thunder, false, 16190)) {
                ThunderUtil.dropVoid(new Object[]{context, attrs}, paramTypes, this, thunder, false, 16190);
                return;
            }
        }
        ThunderUtil.canTrace(16190);
        // Values are read by index from the CornerTextView styleable. The recycle in finally
        // releases the TypedArray even if a read throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CornerTextView, 0, 0);
        try {
            // The XML colour defaults to 0 and is appended, so after construction the list holds
            // exactly one entry and the fill is solid.
            int color = a.getColor(1, 0);
            bgColors.add(color);
            cornerRadius = a.getDimension(0, Float.MIN_VALUE);
            topLeftRadius = a.getDimension(6, 0);
            topRightRadius = a.getDimension(7, 0);
            bottomRightRadius = a.getDimension(4, 0);
            bottomLeftRadius = a.getDimension(3, 0);
            showBorder = a.getBoolean(5, false);
            borderColor = a.getColor(2, 0);
        } finally {
            a.recycle();
        }
    }

    /**
     * The parameter order (top-left, top-right, bottom-left, bottom-right) differs from the array
     * order. RoundRectShape reads the array as x/y pairs clockwise from top-left, so a uniform
     * radius of 8 fills every entry with 8. No inner rectangle is passed, so the shape is fully
     * filled.
     */
    private Drawable createBackground(float topLeftRadius, float topRightRadius, float bottomLeftRadius, float bottomRightRadius, List<Integer> colors) {
        if (thunder != null) {
            Class[] paramTypes = {float.class, float.class, float.class, float.class, List.class};
            if (ThunderUtil.canDrop(new Object[]{topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, colors}, paramTypes, this, thunder, false, 16199)) {
                return (Drawable) ThunderUtil.drop(new Object[]{topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, colors}, paramTypes, this, thunder, false, 16199);
            }
        }
        ThunderUtil.canTrace(16199);
        float[] outerRadius = {
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        ShapeDrawable drawable = new ShapeDrawable();
        drawable.setShape(new RoundRectShape(outerRadius, null, null));

        // A single colour paints solid. Otherwise the list is copied into an int array, so the
        // shader keeps those colours even after a setter clears bgColors.
        if (colors.size() == 1) {
            drawable.getPaint().setColor(colors.get(0));
        } else {
            final int[] colors2 = new int[colors.size()];
            for (int i = 0; i < colors.size(); i++) {
                colors2[i] = colors.get(i);
            }
            drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
                public static Thunder thunder;

                @Override
                public Shader resize(int width, int height) {
                    if (thunder != null) {
                        Class[] paramTypes = {int.class, int.class};
                        if (ThunderUtil.canDrop(new Object[]{new Integer(width), new Integer(height)}, paramTypes, this, thunder, false, 16037)) {
                            return (Shader) ThunderUtil.drop(new Object[]{new Integer(width), new Integer(height)}, paramTypes, this, thunder, false, 16037);
                        }
                    }
                    ThunderUtil.canTrace(16037);
                    // The gradient runs horizontally across the view's current width, not the
                    // width argument. Colours are evenly spaced because positions are null, and
                    // CLAMP extends the edge colours beyond the ends. For example, two colours on
                    // a 200 px wide view fade from the first at x=0 to the second at x=200.
                    Shader shader = new LinearGradient(0, 0, getWidth(), 0, colors2, null, Shader.TileMode.CLAMP);
                    return shader;
                }

            });
        }
        return drawable;
    }

    private void applyBackground(View view, Drawable backgroundDrawable) {
        if (thunder != null) {
            Class[] paramTypes = {View.class, Drawable.class};
            if (ThunderUtil.canDrop(new Object[]{view, backgroundDrawable}, paramTypes, this, thunder, false, 16196)) {
                ThunderUtil.dropVoid(new Object[]{view, backgroundDrawable}, paramTypes, this, thunder, false, 16196);
                return;
            }
        }
        ThunderUtil.canTrace(16196);
        // updateBackground always passes this view as the target.
        view.setBackground(backgroundDrawable);
    }

    private void updateBackground() {
        if (thunder != null && ThunderUtil.canDrop(new Object[0], null, this, thunder, false, 16195)) {
            ThunderUtil.dropVoid(new Object[0], null, this, thunder, false, 16195);
            return;
        }
        ThunderUtil.canTrace(16195);
        // Every call builds a new background from scratch. Any value other than the marker applies
        // the uniform radius to all four corners; otherwise the four stored corner radii are used.
        if (cornerRadius != Float.MIN_VALUE) {
            applyBackground(this, addBorder(createBackground(cornerRadius, cornerRadius, cornerRadius, cornerRadius, bgColors)));
        } else {
            applyBackground(this, addBorder(
                    createBackground(topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, bgColors)));
        }
    }

    /**
     * Replaces any gradient with a single solid colour.
     */
    public void setBgColor(int color) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(color)}, paramTypes, this, thunder, false, 16193)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(color)}, paramTypes, this, thunder, false, 16193);
                return;
            }
        }
        ThunderUtil.canTrace(16193);
        bgColors.clear();
        bgColors.add(color);
        updateBackground();
    }

    /**
     * The entries are copied, so later changes to the caller's list have no effect here. A
     * one-entry list gives a solid fill.
     */
    public void setBgColors(List<Integer> colors) {
        if (thunder != null) {
            Class[] paramTypes = {List.class};
            if (ThunderUtil.canDrop(new Object[]{colors}, paramTypes, this, thunder, false, 16194)) {
                ThunderUtil.dropVoid(new Object[]{colors}, paramTypes, this, thunder, false, 16194);
                return;
            }
        }
        ThunderUtil.canTrace(16194);
        bgColors.clear();
        bgColors.addAll(colors);
        updateBackground();
    }

    /**
     * The int becomes the uniform radius in pixels. Since it can never equal the marker,
     * updateBackground ignores the per-corner radii from then on.
     */
    public void setCorner(int radius) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(radius)}, paramTypes, this, thunder, false, 16191)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(radius)}, paramTypes, this, thunder, false, 16191);
                return;
            }
        }
        ThunderUtil.canTrace(16191);
        cornerRadius = radius;
        updateBackground();
    }

    /**
     * Enables the border with the given colour; every later rebuild keeps drawing it.
     */
    public void setShowBorder(int borderColor) {
        if (thunder != null) {
            Class[] paramTypes = {int.class};
            if (ThunderUtil.canDrop(new Object[]{new Integer(borderColor)}, paramTypes, this, thunder, false, 16197)) {
                ThunderUtil.dropVoid(new Object[]{new Integer(borderColor)}, paramTypes, this, thunder, false, 16197);
                return;
            }
        }
        ThunderUtil.canTrace(16197);
        showBorder = true;
        this.borderColor = borderColor;
        updateBackground();
    }
}
