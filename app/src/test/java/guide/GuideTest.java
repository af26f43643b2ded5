/*
 * Builds a two-page guide on a plain activity and records each listener callback as a string. It
 * then walks the guide by clicking the shown GuidePageLayout, idling the main looper after each
 * step so posted work has run before the assertions. find searches the content view depth-first,
 * and shown also asserts that the match is a page layout.
 */
package guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cbg.helper.guideView.GuidePageLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * The new-user guide: its pages cover the page one after another, a tap moves on to the next, and
 * the listener hears each page shown and finished.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void pagesShowInTurnAndATapMovesOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GuidePage first = new GuidePage();
        GuidePage second = new GuidePage();
        List<String> heard = new ArrayList<>();
        Guide.Companion.ofActivity(activity, builder -> {
            builder.addPages(first, second);
            builder.setListener(new GuideObserverAdapter() {
                @Override
                public void onShow(GuidePage page) {
                    // Pages are told apart by identity; any page that is not the first is labelled
                    // 2.
                    heard.add("show " + (page == first ? 1 : 2));
                }

                @Override
                public void onFinish(GuidePage page) {
                    heard.add("finish " + (page == first ? 1 : 2));
                }
            });
            // The builder is a Kotlin lambda returning Unit, so Java has to return Unit.INSTANCE
            // explicitly.
            return Unit.INSTANCE;
        }).show();
        // Runs what show() posted to the main looper; before this, the first onShow may not have
        // been delivered yet.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(List.of("show 1"), heard);
        // A click finishes the shown page before the next one is shown: "finish 1" is recorded
        // ahead of "show 2".
        shown(content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show 1", "finish 1", "show 2"), heard);
        shown(content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("show 1", "finish 1", "show 2", "finish 2"), heard);
        // After the last click, no GuidePageLayout is left anywhere under the content view.
        assertEquals(null, find(content));
    }

    private static View shown(ViewGroup content) {
        View page = find(content);
        assertTrue(page instanceof GuidePageLayout);
        return page;
    }

    /**
     * Checks each child before descending into it and returns the first GuidePageLayout met, or
     * null when there is none.
     */
    private static View find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof GuidePageLayout) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = find((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
