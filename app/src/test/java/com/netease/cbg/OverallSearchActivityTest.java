/*
 * Checks that OverallSearchActivity, opened with file and title extras after the game is picked,
 * loads that file from the game's updatable www folder into its ClientWebView and shows the title.
 * It then calls the page's JavaScript bridge, as the page's script would. From the activity
 * Robolectric records as started, it checks that the form's JSON values arrive as a map of
 * strings.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.netease.cbg.widget.ClientWebView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The overall-search form page loads the game's www file; its search call opens the results with the form's values. */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class OverallSearchActivityTest {
    @Test
    @SuppressWarnings("unchecked")
    public void theFormsSearchOpensTheResults() throws Exception {
        // The loaded url is built from the current game, so xyq must be picked before the page
        // starts.
        Screens.pickGame("xyq", "梦幻西游");
        // as the search tab opens a form page
        OverallSearchActivity page = Robolectric.buildActivity(OverallSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OverallSearchActivity.class)
                        .putExtra("file", "overall_search_role.html").putExtra("title", "角色搜索")).setup().get();
        WebView web = Screens.find(page.findViewById(R.id.layout_con), ClientWebView.class);
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().contains("/updatable/xyq/www/overall_search_role.html?platform=android"));
        assertTrue(Screens.text(page.getWindow().getDecorView(), "角色搜索") != null);

        Object js = shadowOf(web).getJavascriptInterface("Android");
        // loadMethod is invoked by reflection because the bridge object's class is not named here;
        // the numeric level_min of 109 reaches the map as the string "109".
        js.getClass().getMethod("loadMethod", String.class, String.class).invoke(js, "search", "{\"act\":\"overall_search_role\",\"level_min\":109}");
        Intent results = shadowOf(page).getNextStartedActivity();
        assertEquals(OverallSearchResultActivity.class.getName(), results.getComponent().getClassName());
        Map<String, String> params = (Map<String, String>) results.getSerializableExtra("params");
        assertEquals("overall_search_role", params.get("act"));
        assertEquals("109", params.get("level_min"));
    }
}
