package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.OverScroller;

import java.lang.reflect.Field;

/**
 * AppBarLayout's behaviour opened up for the app's behaviours: it sits in material's package, so it
 * can reach the package-private drag offsets of AppBarLayout.BaseBehavior and offer them for
 * overriding from other packages.
 */
public class BaseBehaviorM<T extends AppBarLayout> extends AppBarLayout.BaseBehavior<T> {

    public BaseBehaviorM() {
        super();
    }

    public BaseBehaviorM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getMaxDragOffset(T view) {
        return super.getMaxDragOffset(view);
    }

    @Override
    public int getScrollRangeForDragFling(T view) {
        return super.getScrollRangeForDragFling(view);
    }

    /** HeaderBehavior's fling scroller (package-private there); null before the first fling. */
    public OverScroller getScroller() {
        return scroller;
    }

    /** HeaderBehavior's pending fling step (private there, so read through reflection). */
    public Runnable getFlingRunnable() {
        try {
            return (Runnable) flingRunnableField().get(this);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }

    public void setFlingRunnable(Runnable runnable) {
        try {
            flingRunnableField().set(this, runnable);
        } catch (ReflectiveOperationException ignored) {
        }
    }

    private static Field flingRunnableField() throws NoSuchFieldException {
        Field field = HeaderBehavior.class.getDeclaredField("flingRunnable");
        field.setAccessible(true);
        return field;
    }

    public abstract static class BaseDragCallback<T extends AppBarLayout> extends AppBarLayout.BaseBehavior.BaseDragCallback<T> {
    }
}
