package com.netease.cbg.modules.smallwidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.netease.cbg.R;
import com.netease.cbg.modules.smallwidget.provider.CbgAppWeekWidget2x2Provider;
import com.netease.cbg.react.setting.ReactSetting;
import com.netease.cbg.react.xrouter.RouterRequest;
import com.netease.cbg.react.xrouter.XRouterRegistry;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import run.Await;
import run.TestApp;

/**
 * The home-screen week widget: placed with no widget token it shows its logged-out face; when the
 * RN page hands the app a token (its XRouter route), the widget updates to the logged-in face with
 * today's date. (The token lives in the RN storage, MMKV: its native library load is Robolectric's
 * no-op in an instrumented package, and the MMKV stand-in keeps the values.) The widget info
 * request is answered with no data (the stand-in takes it as telemetry), so no info bar shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class, instrumentedPackages = "com.netease.cbg.react.helper")
public class AppWidgetHelperTest {

    @Test
    public void aTokenTurnsThePlacedWidgetToTheLoggedInFace() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the RN storage without a running RN host: the app's own forced-MMKV setting
        ReactSetting.companion.getInstance().getForceUseMmkv().enable();
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int id = widgets.createWidget(CbgAppWeekWidget2x2Provider.class, R.layout.widget_cbg_week_2x2);
        assertEquals(View.VISIBLE, widgets.getViewFor(id).findViewById(R.id.v_not_logged_in).getVisibility());

        new XRouterRegistry().dispatch(new RouterRequest(app, "xrouter://common/set_widget_token",
                new JSONObject().put("token", "w1"), args -> { }, null));
        // (Robolectric hands the provider's update broadcast to every widget provider of the app)
        Await.until(() -> {
            View loggedIn = widgets.getViewFor(id).findViewById(R.id.layout_logged_in);
            return loggedIn != null && loggedIn.getVisibility() == View.VISIBLE;
        });

        assertEquals(View.GONE, widgets.getViewFor(id).findViewById(R.id.v_not_logged_in).getVisibility());
        assertEquals(new SimpleDateFormat("MM月dd日", Locale.CHINA).format(new Date()),
                ((TextView) widgets.getViewFor(id).findViewById(R.id.tv_date)).getText().toString());
    }
}
