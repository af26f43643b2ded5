package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import com.netease.cbg.FeedbackActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.TestApp;

/** An older page takes the status bar of the game picked before: its colour from the game list, darkened. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CommonActivityBaseTest {

    @Test
    public void theStatusBarHasThePickedGamesColour() {
        Md5FileManager.initMd5File();
        SettingData.setCurrentIdentifier("yys").save();
        FeedbackActivity page = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // the server's game list gives yys the colour 5B7DB8; the bar shows it at 80 %
        assertEquals(Color.rgb(72, 100, 147), page.getWindow().getStatusBarColor());
    }
}
