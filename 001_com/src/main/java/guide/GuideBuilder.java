package guide;

import android.view.animation.Animation;

import androidx.annotation.IdRes;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects what the components of one guide register while their views are made: the views whose
 * click goes on to the next step, the views that close the guide, and the enter and exit
 * animations of the guide layer.
 */
public class GuideBuilder {
    private final List<Integer> nextStepViewIds = new ArrayList<>();
    private final List<Integer> closeViewIds = new ArrayList<>();
    private Animation enterAnimation;
    private Animation exitAnimation;

    public GuideBuilder addNextStepView(@IdRes int id) {
        nextStepViewIds.add(id);
        return this;
    }

    public GuideBuilder addCloseView(@IdRes int id) {
        closeViewIds.add(id);
        return this;
    }

    public GuideBuilder setEnterAnimation(Animation animation) {
        enterAnimation = animation;
        return this;
    }

    public GuideBuilder setExitAnimation(Animation animation) {
        exitAnimation = animation;
        return this;
    }
}
