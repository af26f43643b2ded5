/*
 * Builds a GameAppInfo by hand and passes it as the app_info extra to CbgGameDetailsActivity. It
 * then compares the bar title with the full name shown in the game's own name view.
 */
package com.netease.cbg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.netease.ps.gamecenter.GameAppInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A game's detail page in the app's own bar: a title over 10 characters is cut to 9 and "...". */
@RunWith(RobolectricTestRunner.class)
@Config(application = run.TestApp.class)
public class CbgGameDetailsActivityTest {
    @Test
    public void showsTheGameUnderTheAppBar() {
        GameAppInfo game = new GameAppInfo();
        game.name = "梦幻西游三维版官方正式版本";
        game.packageName = "com.example.notinstalled";
        game.description = "回合制";
        game.extraInfo = "";
        game.intro = "";
        game.summary = "";
        game.iconUrl = "http://127.0.0.1:1/icon.png";
        game.downloadUrl = "http://127.0.0.1:1/a.apk";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CbgGameDetailsActivity.class).putExtra("app_info", game);
        CbgGameDetailsActivity page = Robolectric.buildActivity(CbgGameDetailsActivity.class, intent).setup().get();
        // The name has 13 characters, over 10, so the bar keeps the first 9, 梦幻西游三维版官方, and adds
        // ...; the name view keeps all 13.
        assertEquals("梦幻西游三维版官方...", ((TextView) page.findViewById(R.id.txt_bar_title)).getText().toString());
        assertEquals("梦幻西游三维版官方正式版本", ((TextView) page.findViewById(R.id.ntes_ps_gamecenter__app_name)).getText().toString());
    }
}
