package dranera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.netease.cbg.business.exposure.ExposureCardDetailActivity;
import com.netease.cbg.config.GlobalManualCenterConfig;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import run.Views;

import run.TestApp;

/**
 * A safe page's error goes to the catcher, which handles it by the backstage rules (the global
 * config's android_catch_main_thread_error_action): a rule whose keyword is in the error's stack
 * swallows it and shows the rule's message; an error that no rule matches is thrown on. (The
 * catcher's main-looper proxy can't run here: Looper.loop() on Robolectric's main thread blocks.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MainThreadErrorCatcherTest {
    private ExposureCardDetailActivity page;

    @Before
    public void setUp() throws Exception {
        GlobalManualCenterConfig.getInstance().getJson().put("android_catch_main_thread_error_action", new JSONArray().put(new JSONObject()
                .put("catch_main_thread_error_stack_info", "stale view").put("type", "toast").put("msg", "页面出错了，请重试")));
        page = Robolectric.buildActivity(ExposureCardDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExposureCardDetailActivity.class).putExtra("product", "xyq").putExtra("key_exposure_card_id", "1")).setup().get();
    }

    @Test
    public void aPageErrorMatchingARuleIsCaughtAndShowsTheRuleMessage() {
        MainThreadErrorCatcher.INSTANCE.reportPageError(page, null, new IllegalStateException("stale view"));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("页面出错了，请重试", Views.toast());
    }

    @Test
    public void aPageErrorNoRuleMatchesIsThrownOn() {
        IllegalStateException error = new IllegalStateException("no such item");
        try {
            MainThreadErrorCatcher.INSTANCE.reportPageError(page, null, error);
            fail("the error was swallowed");
        } catch (IllegalStateException e) {
            assertSame(error, e);
        }
    }
}
