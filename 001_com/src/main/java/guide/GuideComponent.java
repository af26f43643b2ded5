package guide;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

/**
 * One view of a guide built with GuideBuilder: its layout, where it sits around the highlighted
 * target (a Gravity value, the "fit position") and its distance from it. Subclasses fill the
 * inflated view in onViewCreated and may place it themselves in getPosition.
 */
public abstract class GuideComponent {
    @LayoutRes
    private final int layoutRes;
    private final int fitPosition;
    private final int offset;
    private Target target;

    public GuideComponent(@LayoutRes int layoutRes, int fitPosition) {
        this(layoutRes, fitPosition, 0);
    }

    public GuideComponent(@LayoutRes int layoutRes, int fitPosition, int offset) {
        this.layoutRes = layoutRes;
        this.fitPosition = fitPosition;
        this.offset = offset;
    }

    @LayoutRes
    public int getLayoutRes() {
        return layoutRes;
    }

    public int getFitPosition() {
        return fitPosition;
    }

    public int getOffset() {
        return offset;
    }

    public Target getTarget() {
        return target;
    }

    public void setTarget(View view) {
        target = view == null ? null : new Target(view);
    }

    public void onViewCreated(View view) {
    }

    /**
     * Puts the view under the target (a BOTTOM gravity) or over it (any other), aligned to the
     * target's left, centre or right edge as the horizontal gravity says; null without a target.
     */
    public Position getPosition(int fitPosition, ViewGroup group, View view) {
        if (target == null) {
            return null;
        }
        RectF rect = target.getRectIn(group);
        if (rect == null) {
            return null;
        }
        view.measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
        Position position = new Position();
        if ((fitPosition & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            position.setTop((int) (rect.bottom + offset));
        } else {
            position.setTop((int) (rect.top - view.getMeasuredHeight() - offset));
        }
        switch (fitPosition & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.CENTER_HORIZONTAL:
                position.setLeft((int) (rect.centerX() - view.getMeasuredWidth() / 2f));
                break;
            case Gravity.RIGHT:
                position.setLeft((int) (rect.right - view.getMeasuredWidth()));
                break;
            default:
                position.setLeft((int) rect.left);
                break;
        }
        return position;
    }

    /** Where the component's view goes, in the guide layer's coordinates. */
    public static class Position {
        private int left;
        private int top;

        public int getLeft() {
            return left;
        }

        public void setLeft(int left) {
            this.left = left;
        }

        public int getTop() {
            return top;
        }

        public void setTop(int top) {
            this.top = top;
        }
    }

    /** The highlighted view. */
    public static class Target {
        private final View view;

        public Target(View view) {
            this.view = view;
        }

        public View getView() {
            return view;
        }

        /** The view's bounds relative to group, or null when it is not inside group. */
        public RectF getRectIn(ViewGroup group) {
            Rect rect = new Rect();
            view.getDrawingRect(rect);
            try {
                group.offsetDescendantRectToMyCoords(view, rect);
            } catch (IllegalArgumentException e) {
                return null;
            }
            return new RectF(rect);
        }
    }
}
