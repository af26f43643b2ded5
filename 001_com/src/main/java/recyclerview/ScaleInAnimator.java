/*
 * Creates scale-up animators for a view; the caller is responsible for starting them.
 */
package recyclerview;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleInAnimator {

	private final float initialScale;

	public ScaleInAnimator() {
		// The default of 0.6 starts the view at 60% of its full size.
		this(.6f);
	}

    public ScaleInAnimator(float initialScale) {
        this.initialScale = initialScale;
    }

    /**
     * Returns one X animator and one Y animator, each running from initialScale to 1; neither is
     * started here.
     */
    public Animator[] createAnimators(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", initialScale, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", initialScale, 1f);
        return new ObjectAnimator[] { scaleX, scaleY };
    }

}
