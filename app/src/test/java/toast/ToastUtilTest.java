/*
 * Checks how ToastUtil shows text under Robolectric. Text given to showText reaches the toast's
 * content view only after the main looper is idled. The same Toast object is reused across calls
 * on the default brand but replaced when ShadowBuild sets another brand. HandlerCallbackWrapper
 * reports a message as handled even when the wrapped handler throws.
 */
package toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.glfacedetect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToastUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads R.id.tvToastContent from the latest toast's custom view, so it relies on ToastUtil
     * inflating that layout; a toast without that view makes this throw.
     */
    private static String shownText() {
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(R.id.tvToastContent)).getText().toString();
    }

    @Test
    public void textIsShownOnTheMainThreadInOneReusedToast() {
        ToastUtil.showText(context, "first");
        // Idling first lets work posted to the main looper run, so the toast exists and holds the
        // new text.
        ShadowLooper.idleMainLooper();
        Toast first = ShadowToast.getLatestToast();
        assertEquals("first", shownText());

        ToastUtil.showText(context, "second");
        ShadowLooper.idleMainLooper();
        // assertSame, not just equal text: the second call must update the first toast's view
        // instead of creating another Toast.
        assertSame(first, ShadowToast.getLatestToast());
        assertEquals("second", shownText());
    }

    @Test
    public void xiaomiGetsANewToastEachTime() {
        // Setting this brand switches ToastUtil to building a fresh toast per call, which
        // assertNotSame below relies on.
        ShadowBuild.setBrand("Xiaomi");
        ToastUtil.showText(context, "one");
        ShadowLooper.idleMainLooper();
        Toast one = ShadowToast.getLatestToast();
        ToastUtil.showText(context, "two");
        ShadowLooper.idleMainLooper();
        assertNotSame(one, ShadowToast.getLatestToast());
        assertEquals("two", shownText());
    }

    @Test
    public void wrappedHandlerSwallowsWhatItsMessageThrows() {
        Handler failing = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                throw new IllegalStateException("token expired");
            }
        };
        // handleMessage returns true although the wrapped handler throws, so the exception is
        // caught inside the wrapper instead of reaching the looper.
        assertTrue(new HandlerCallbackWrapper(failing).handleMessage(Message.obtain()));
    }
}
