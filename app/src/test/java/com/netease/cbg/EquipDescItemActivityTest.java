/*
 * Puts one description map, the -1 index and the product into EquipDescItemActivity's intent. It
 * checks three outputs: the url loaded in the web view under layout_con, the javascript call built
 * for the page, and the title shown in the window.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * One item description, as the item page's show_equip_desc opens it: the game's www page loads in
 * the app's web view under the given title, and the description is handed to the page's script.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class, shadows = {run.RealTabHost.class, run.RealTabHost.RealTabSpec.class})
public class EquipDescItemActivityTest {
    @Test
    public void loadsTheDescriptionPage() {
        Screens.pickGame("xyq", "梦幻西游");
        Map<String, String> data = new HashMap<>();
        data.put("file", "equip_desc.html");
        data.put("desc", "109级大唐官府\n修炼满");
        data.put("title", "人物属性");
        data.put("create_time", "2026-12-01");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EquipDescItemActivity.class)
                .putExtra("data", (Serializable) data).putExtra("currentIdx", -1).putExtra("product", "xyq");
        EquipDescItemActivity page = Robolectric.buildActivity(EquipDescItemActivity.class, intent).setup().get();
        WebView web = Screens.find(page.findViewById(R.id.layout_con), WebView.class);
        // The url is built from the product and the map's file, with platform=android added as a
        // query parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("xyq/www/equip_desc.html?platform=android"));
        // The script gets desc and create_time as two quoted arguments to render_desc, with the
        // newline in desc removed.
        assertEquals("javascript:render_desc(\"109级大唐官府修炼满\", \"2026-12-01\");", page.getLoadingJavascript());
        assertEquals("人物属性", Screens.text(page.getWindow().getDecorView(), "人物属性").getText().toString());
    }
}
