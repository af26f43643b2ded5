package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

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

    public abstract static class BaseDragCallback<T extends AppBarLayout> extends AppBarLayout.BaseBehavior.BaseDragCallback<T> {
    }
}
